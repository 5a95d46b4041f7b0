/*
 * Animates a curve wound around a torus, whose tube radius varies with two eccentricity terms,
 * next to a rotating coordinate system. The applet draws into an offscreen image beside a side
 * panel of input fields. start builds the panel, copies applet parameters into fields and
 * variables, and launches a thread. run repeatedly calls paint with offGraphics and copies the
 * image to the window, advancing the time t while on is set. paint turns t into the view angle
 * phi, recomputes the projection coefficients with calcCoeff, then draws axes and curve through
 * screenU and screenV. Every field's Enter and the button go to actionPerformed, which rereads all
 * fields through newValue and toggles the rotation.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class TorkadoExc12 extends Applet
                        implements ActionListener, Runnable {

  /**
   * width is the fixed width of the offscreen drawing area; height comes from the applet size in
   * init.
   */
  int width=600,height,totalWidth;
  Graphics windowGraphics,offGraphics;
  Image offscreen;
  /**
   * b1Color to b4Color colour the curve segments by quadrant in drawTorus; all colours can be
   * replaced by hex applet parameters in start.
   */
  Color bgColor=Color.white,pColor=new Color(200,200,200),sColor=Color.black, 
  xColor=Color.red,yColor=new Color(0,128,0),zColor=Color.blue, // Achsenfarben
  a1Color=Color.black,a2Color=Color.black,a3Color=Color.red,a4Color=Color.red,  // Farben A1, A2, A3, A4
  b1Color=Color.magenta,b2Color=Color.magenta,b3Color=Color.blue,b4Color=Color.blue;// Farben B1, B2, B3, B4
  Font fSS; // Font für Screenschrift
  Panel p;
  Checkbox cbA,cbB;
  Button bPause;
  Label lR,lr,lWA,lWB,lmasse,lexc1,lexc2,ldexc,lS,lbvk;
  TextField tfR,tfr,tfwA,tfmasse,tfexc1,tfexc2,tfdexc,tfwB,tfS,tfTheta,tfbvk; 
  /**
   * run keeps looping only while thr is its own thread; stop clears it to end the loop, and
   * volatile makes that change visible to the running thread.
   */
  volatile Thread thr;
  double t;
  boolean on;  // Rotation; on/off
  /**
   * phi=omega*t, so the view turns once every 2π/(0.1π) = 20 seconds of running time.
   */
  final double omega=-0.1*Math.PI,PI=Math.PI;
  final double zPI=2*PI;
  /**
   * Set in init to the centre of the drawing area, e.g. u0 = 300 for the 600-pixel width.
   */
  int u0,v0;  // Pixelkoordinaten des Ursprungs (0,0,0)
  /**
   * a1..c3 are the projection coefficients from calcCoeff; vR and vr are the radii, wA and wB the
   * angle steps, and kreisteile the number of curve steps.
   */
  double theta,phi,a1,a2,b1,b2,b3,c1,c2,c3,vR,vr,wA,wB,kreisteile; 
  /**
   * bvk divides every world coordinate before projection, so 2 draws everything at half size;
   * exc1write and exc2write are the values printed on screen.
   */
  double bvk=1.0, exc1=0.2,exc2=0.2, dexc=0.00001,exc1write=0.0,exc2write=0.0;
  double masse=1.0; // Einstellparameter
  final int max=1000; 
  String KA,KB, lang;
  String[] text;
  String[] german={"Maße und Winkelschritte","Schrittanzahl","Kipp-Winkel","Stop / Weiter",
                  "","Daten speichern im HTM-Code","Download www.download.example",
                  "© A.Muster 2003, © B.Beispiel 1998","Bildverkleinerung"};

  /**
   * Places c at column x, row y, spanning w columns in the panel's GridBagLayout, filled
   * horizontally with the given insets. p must already carry a GridBagLayout because of the cast,
   * so this is only usable after start has created p.
   */
  void addComponent(Component c, Color cx, int x, int y, int w, int top,
                                                int left,int btm,int right) { 
                 
     GridBagConstraints gbc=new GridBagConstraints();
     gbc.gridx=x; gbc.gridy=y; gbc.gridwidth=w; gbc.gridheight=1; 
     gbc.fill=GridBagConstraints.HORIZONTAL;
     gbc.anchor=GridBagConstraints.CENTER;
     gbc.weightx=1; gbc.weighty=1;
     gbc.insets=new Insets(top,left,btm,right);
     ((GridBagLayout)p.getLayout()).setConstraints(c,gbc);
     c.setFont(fSS); // Screenschrift
     c.setBackground(cx); p.add(c);
  } 

  public void init() { 
   totalWidth=getSize().width; height=getSize().height;
   windowGraphics=getGraphics();
   offscreen=createImage(width,height);
   offGraphics=offscreen.getGraphics();
   fSS=new Font("SansSerif",Font.BOLD,12);
   setLayout(new BorderLayout());
   // u0 is the centre of the 600-pixel area, not of the full applet, since the panel takes the
   // east side.
   u0=(int)width/2; v0=(int)height/2;
  } 

  /**
   * Runs on every start; stop calls removeAll, so the panel is rebuilt here each time.
   */
  public void start() {
   double inTheta=30.;
   text=german;
   lang=getParameter("language");
   if (lang==null) { lang="German"; }

   String panelColor=getParameter("ColorPanel");
      // The value is parsed as hex by Integer.parseInt, e.g. "C8C8C8" gives 0xC8C8C8, the same
      // grey as the default (200,200,200); any text that is not hex throws out of start.
      if (panelColor!=null) { pColor=new Color(Integer.parseInt(panelColor,16)); }
   p=new Panel(); p.setLayout(new GridBagLayout());
   p.setBackground(pColor);
   
   Label l=new Label(text[0]);
   addComponent(l,pColor,0,0,3,30,10,0,10);

// R
   lR=new Label("R ="); lR.setForeground(Color.black);
   addComponent(lR,pColor,0,1,1,00,60,0,0);  
   tfR=new TextField(8); tfR.setText("4"); 
   addComponent(tfR,Color.white,1,1,1,0,0,0,20);
// r
   lr=new Label("r ="); lr.setForeground(Color.black);
   addComponent(lr,pColor,0,2,1,00,60,0,0);  
   tfr=new TextField(8); tfr.setText("4"); 
   addComponent(tfr,Color.white,1,2,1,0,0,0,20);
// exc1
   lexc1=new Label("exc1 ="); lexc1.setForeground(Color.black);
   addComponent(lexc1,pColor,0,3,1,00,60,0,0);  
   tfexc1=new TextField(8); tfexc1.setText("0.2"); 
   addComponent(tfexc1,Color.white,1,3,1,0,0,0,20);
// exc2
   lexc2=new Label("exc2 ="); lexc2.setForeground(Color.black);
   addComponent(lexc2,pColor,0,4,1,00,60,0,0);  
   tfexc2=new TextField(8); tfexc2.setText("0.2"); 
   addComponent(tfexc2,Color.white,1,4,1,0,0,0,20);
// dexc
   ldexc=new Label("d exc ="); ldexc.setForeground(Color.black);
   addComponent(ldexc,pColor,0,5,1,00,60,0,0);  
   // The field shows 0.2, but dexc keeps its declared 0.00001 until the d_exc parameter or
   // newValue sets it; exc1, exc2 and masse likewise come from the field only through parameters
   // or newValue.
   tfdexc=new TextField(8); tfdexc.setText("0.2"); 
   addComponent(tfdexc,Color.white,1,5,1,0,0,0,20);
   
// d phi
   lWA=new Label("d phi ="); lWA.setForeground(Color.black);
   addComponent(lWA,pColor,0,6,1,00,60,0,0);
   tfwA=new TextField(8); tfwA.setText("32"); 
   addComponent(tfwA,Color.white,1,6,1,0,0,0,20);
// d theta
   lWB=new Label("d theta ="); lWB.setForeground(Color.black);
   addComponent(lWB,pColor,0,7,1,00,60,0,0); 
   tfwB=new TextField(8); tfwB.setText("32");
   addComponent(tfwB,Color.white,1,7,1,0,0,0,20);
// Faktor
   lmasse=new Label("Faktor ="); lmasse.setForeground(Color.black);
   addComponent(lmasse,pColor,0,8,1,00,60,0,0);  
   tfmasse=new TextField(8); tfmasse.setText("1.0"); 
   addComponent(tfmasse,Color.white,1,8,1,0,0,0,20);
// Schrittanzahl   
   lS=new Label(text[1]); lS.setForeground(Color.black);
   addComponent(lS,pColor,0,9,1,00,10,0,0);
   tfS=new TextField(4); tfS.setText("360");
   addComponent(tfS,Color.white,1,9,1,0,0,0,20);
// Kipp-Winkel   
   l=new Label(text[2]);
   addComponent(l,pColor,0,10,1,00,10,0,0);
   tfTheta=new TextField(4); tfTheta.setText("30");
   addComponent(tfTheta,Color.white,1,10,1,10,0,0,20);
// Bildverkleinerung
   l=new Label(text[8]);
   addComponent(l,pColor,0,11,1,0,10,0,0);
   tfbvk=new TextField(4); tfbvk.setText("1");
   addComponent(tfbvk,Color.white,1,11,1,10,0,0,20);   
   
// Variation von exc1
   String pa=getParameter("VariationExc1");
      // Only the exact text "false" leaves the box unchecked; a missing or any other value leaves
      // it checked.
      if (pa==null) { cbA=new Checkbox("Variat.Exc1",true); }
      if ("false".equals(pa)) { cbA=new Checkbox("Variat.Exc1",false); }
      else { cbA=new Checkbox("Variat.Exc1",true); }
      
 // Variation von exc2
   pa=getParameter("VariationExc2");
      if (pa==null) { cbB=new Checkbox("Variat.Exc2",true); }
      if ("false".equals(pa)) { cbB=new Checkbox("Variat.Exc2",false); }
      else { cbB=new Checkbox("Variat.Exc2",true); }     
   
   addComponent(cbA,pColor,0,12,1,0,40,0,0); 
   addComponent(cbB,pColor,1,12,1,0,0,0,0); 

   bPause=new Button(text[3]);
   // The button and the text rows below span four columns so they run across the whole panel.
   addComponent(bPause,Color.white,0,13,4,10,10,0,10);

   l=new Label(text[4]);
   addComponent(l,pColor,0,14,4,0,10,0,0);

   l=new Label(text[5]);
   addComponent(l,pColor,0,15,4,0,10,0,0); 
   
   l=new Label(text[6]);
   addComponent(l,pColor,0,16,4,0,10,0,0); 
   
   l=new Label(text[7]);
   addComponent(l,pColor,0,17,4,0,10,0,0); 
  
   // The panel sits on the east side; the area to its left is not a component and is painted
   // directly by run.
   add("East",p);
   // All fields and the button share one listener, so they all trigger the same actionPerformed.
   tfR.addActionListener(this); tfr.addActionListener(this);
   tfexc1.addActionListener(this);
   tfexc2.addActionListener(this);
   tfdexc.addActionListener(this);
   tfwA.addActionListener(this); tfwB.addActionListener(this);
   tfmasse.addActionListener(this);
   tfS.addActionListener(this); tfTheta.addActionListener(this);
   tfbvk.addActionListener(this);  
   bPause.addActionListener(this);
   
// Parameterübergabe: Wert des großen Radius
   pa=getParameter("Radius_gross"); // Radius des großen Torus
   // Each field text takes the parameter when it exists; vR, vr, wA, wB and kreisteile are then
   // read from the field texts further below, so the field defaults apply without parameters.
   if (pa!=null) {
      // stringToDouble accepts a comma as decimal point, e.g. "4,5" gives 4.5.
      tfR.setText(pa); vR=stringToDouble(pa);
   }
// Parameterübergabe: Wert des kleinen Radius
   pa=getParameter("Radius_klein"); // Radius des kleinen Torus
   if (pa!=null) {
      tfr.setText(pa); vr=stringToDouble(pa);
   }
// Parameterübergabe: Werte der Exzentrizität
   pa=getParameter("exc1");
   if (pa!=null) {
      tfexc1.setText(pa); exc1=stringToDouble(pa);
   }
   pa=getParameter("exc2");
   if (pa!=null) {
      tfexc2.setText(pa); exc2=stringToDouble(pa);
   }
   pa=getParameter("d_exc"); // Änderung der Exzentrizität
   if (pa!=null) {
      tfdexc.setText(pa); dexc=stringToDouble(pa);
   }   
// Parameterübergabe: Wert der Schrittanzahl
   pa=getParameter("Schrittzahl");
   if (pa!=null) {
      tfS.setText(pa); kreisteile=stringToDouble(pa);
   } 
// Parameterübergabe: Winkelschritte
   pa=getParameter("d_phi"); // Änderung von phi
   if (pa!=null) {
      tfwA.setText(pa); wA=stringToDouble(pa);
   }
   pa=getParameter("d_theta"); // Änderung von theta
   if (pa!=null) {
      tfwB.setText(pa); wB=stringToDouble(pa);
   }
   pa=getParameter("Faktor");
   if (pa!=null) {
      tfmasse.setText(pa); masse=stringToDouble(pa);
   }
// Parameter für den Kipp-Winkel
   pa=getParameter("Kipp-Winkel");
   if (pa!=null) {
      // inTheta is in degrees and is converted to theta below.
      tfTheta.setText(pa); inTheta=stringToDouble(pa);
   }       
// Parameter für die Bildverkleinerung
   pa=getParameter("Bildverkleinerung");
   if (pa!=null) {
      tfbvk.setText(pa); bvk=stringToDouble(pa);
   }   
// Farben (hexadezimal)
   pa=getParameter("ColorBackground");
      if (pa!=null) { bgColor=new Color(Integer.parseInt(pa,16)); }
   pa=getParameter("ColorSchrift");
      if (pa!=null) { sColor=new Color(Integer.parseInt(pa,16)); }
   pa=getParameter("ColorX_Achse");
      if (pa!=null) { xColor=new Color(Integer.parseInt(pa,16)); }
   pa=getParameter("ColorY_Achse");
      if (pa!=null) { yColor=new Color(Integer.parseInt(pa,16)); }
   pa=getParameter("ColorZ_Achse");
      if (pa!=null) { zColor=new Color(Integer.parseInt(pa,16)); }
   pa=getParameter("ColorA1");
      if (pa!=null) { a1Color=new Color(Integer.parseInt(pa,16)); }
   pa=getParameter("ColorA2");
      if (pa!=null) { a2Color=new Color(Integer.parseInt(pa,16)); }
   pa=getParameter("ColorA3");
      if (pa!=null) { a3Color=new Color(Integer.parseInt(pa,16)); }
   pa=getParameter("ColorA4");
      if (pa!=null) { a4Color=new Color(Integer.parseInt(pa,16)); }     
   pa=getParameter("ColorB1");
      if (pa!=null) { b1Color=new Color(Integer.parseInt(pa,16)); }
   pa=getParameter("ColorB2");
      if (pa!=null) { b2Color=new Color(Integer.parseInt(pa,16)); }   
   pa=getParameter("ColorB3");
      if (pa!=null) { b3Color=new Color(Integer.parseInt(pa,16)); }
   pa=getParameter("ColorB4");
      if (pa!=null) { b4Color=new Color(Integer.parseInt(pa,16)); }      
     
   // Reading back from the field texts makes the field defaults apply wherever no parameter was
   // given.
   vR=stringToDouble(tfR.getText()); vr=stringToDouble(tfr.getText());
   wA=stringToDouble(tfwA.getText()); wB=stringToDouble(tfwB.getText());
   kreisteile=stringToDouble(tfS.getText());
   // The tilt is offset by 180 degrees; the default 30 gives 210 degrees, about 3.665 radians.
   theta=(PI/180.0)*(180+inTheta);
   exc1write=exc1;
   exc2write=exc2;
   on=true;
   thr=new Thread(this);
   thr.start();
  }

  /**
   * Clearing thr ends run after its current pass; removeAll drops the panel so start can add a new
   * one.
   */
  public void stop() {
   removeAll(); thr=null;
  }

  public void destroy() {
   bPause.removeActionListener(this);
   tfR.removeActionListener(this); tfr.removeActionListener(this);
   tfexc1.removeActionListener(this);
   tfexc2.removeActionListener(this);
   tfdexc.removeActionListener(this);
   tfwA.removeActionListener(this); tfwB.removeActionListener(this);
   tfmasse.removeActionListener(this);
   tfS.removeActionListener(this); tfTheta.removeActionListener(this);
   tfbvk.removeActionListener(this);
   windowGraphics=null; offGraphics=null; offscreen=null;
   System.gc();
  }

  /**
   * Each pass sleeps 50 ms, and t grows by the real elapsed time, e.g. a pass of 62 ms adds 0.062.
   * While on is false t stands still, which freezes the rotation but keeps redrawing.
   */
  public void run() {       // concurrency, computation of t
   long ts=System.currentTimeMillis(),nts;
   Thread myThr=Thread.currentThread();
   while (thr==myThr) {
     paint(offGraphics); 
     windowGraphics.drawImage(offscreen,0,0,this);
     // Synchronisation:
     try { Thread.sleep(50); } catch (InterruptedException e) { }
     nts=System.currentTimeMillis();
     if (on) { t+=(nts-ts)/1000.0; }
     ts=nts;
   }
  }

  /**
   * Projects onto the horizontal screen axis at 20 pixels per unit; e.g. with bvk=1 and phi=0
   * (a1=0, a2=-1) the point (0,10) lands at u0-200.
   */
  int screenU(double x, double y) { 
   x=x/(1.0*bvk); y=y/(1.0*bvk);
   return (int)Math.round(u0+20*(a1*x+a2*y)); 
  }

  /**
   * The vertical counterpart of screenU, using the b row of calcCoeff; with theta at 210 degrees
   * b3=0.866, so (0,0,10) lands at v0+173.
   */
  int screenV(double x, double y, double z) { 
   x=x/(1.0*bvk);
   y=y/(1.0*bvk); z=z/(1.0*bvk);
   return (int)Math.round(v0+20*(b1*x+b2*y+b3*z)); 
  }

  /**
   * Fills the rows of a view rotation by phi about z followed by a tilt of theta. a1,a2 feed
   * screenU, b1..b3 feed screenV, and c1..c3 form the third row.
   */
  void calcCoeff() { 
   double st=Math.sin(theta),ct=Math.cos(theta);
   double sp=Math.sin(phi),cp=Math.cos(phi);
   a1=sp; a2=-cp;
   b1=st*(-cp); b2=-st*(sp); b3=-ct;
   c1=-ct*(-cp); c2=ct*(sp); c3=-st;
  }

  /**
   * Replaces every comma with a dot before parsing, so "0,5" gives 0.5; text that Double.valueOf
   * rejects gives 0.0.
   */
  double stringToDouble(String s) {
   StringBuffer sb=new StringBuffer(s);
   double z;
   for (int i=0; i<sb.length(); i++) {
    if (sb.charAt(i)==',') { sb.setCharAt(i,'.'); } }
   try {
     z=Double.valueOf(sb.toString()).doubleValue();
   } catch (NumberFormatException e) { z=0.0; }
   return z;
  }
  
  void drawArrow(int x0, int y0, int x1, int y1) { //Pfeil von (x0,y0) bis
    // (x1,y1) auf offgraphics. Der Pfeil zeigt nach (x1,y1)
    double alpha=0.2; int l=10; //Länge l, Winkel alpha
    // dy is flipped because screen y grows downward, so atan2 yields the arrow's angle in the
    // usual mathematical orientation. A zero-length arrow draws nothing.
    double dx=x1-x0, dy=y0-y1;
    if (dx==0 & dy==0) return;
    offGraphics.drawLine(x0,y0,x1,y1);
    double phi=Math.atan2(dy,dx);
    // The two head strokes run 10 pixels back from the tip at ±0.2 rad; e.g. for a rightward arrow
    // (phi=0) they end near (x1-10, y1+2) and (x1-10, y1-2).
    int xl=(int)Math.round(x1-l*Math.cos(phi+alpha));
    int yl=(int)Math.round(y1+l*Math.sin(phi+alpha));
    offGraphics.drawLine(xl,yl,x1,y1);
    int xr=(int)Math.round(x1-l*Math.cos(phi-alpha));
    int yr=(int)Math.round(y1+l*Math.sin(phi-alpha));
    offGraphics.drawLine(xr,yr,x1,y1);
  }
  
  void thickLine(int x0, int y0, int x1, int y1) {
  // Eine fetter aussehende Linie wird von (x0,y0) nach(x1,y1) gezeichnet
  // Insbesondere Pixel links, rechts, oben und unten davon
    offGraphics.drawLine(x0,y0,x1,y1); 
    // The extra lines are offset across the dominant direction, above and below for mostly
    // horizontal lines, left and right otherwise, so the stroke looks three pixels wide.
    if (Math.abs(x1-x0)>Math.abs(y1-y0)) {
      offGraphics.drawLine(x0,y0-1,x1,y1-1);
      offGraphics.drawLine(x0,y0+1,x1,y1+1);
    }
    else {
      offGraphics.drawLine(x0-1,y0,x1-1,y1);
      offGraphics.drawLine(x0+1,y0,x1+1,y1);
    }
  }
  
   /**
    * Same head geometry as drawArrow, but with 8-pixel head strokes drawn through thickLine.
    */
   void thickArrow(int x0, int y0, int x1, int y1) { //fetter Pfeil von (x0,y0) bis
    // (x1,y1) auf offgraphics. Der Pfeil zeigt nach (x1,y1)
    double alpha=0.2; int l=8; //Länge l, Winkel alpha
    double dx=x1-x0, dy=y0-y1;
    if (dx==0 & dy==0) return;
    thickLine(x0,y0,x1,y1);
    double phi=Math.atan2(dy,dx);
    int xl=(int)Math.round(x1-l*Math.cos(phi+alpha));
    int yl=(int)Math.round(y1+l*Math.sin(phi+alpha));
    thickLine(xl,yl,x1,y1);
    int xr=(int)Math.round(x1-l*Math.cos(phi-alpha));
    int yr=(int)Math.round(y1+l*Math.sin(phi-alpha));
    thickLine(xr,yr,x1,y1);
  }
   
   void drawAxis(int x0, int y0, int x1, int y1) { //Pfeil von (x0,y0) bis
    // (x1,y1) auf offgraphics. Der Pfeil zeigt nach (x1,y1)
    int a=12; //Anzahl der Unterteilungen des Pfeils
    int b=3; //Breite des Orthogonalstrichs
    // dx,dy are one twelfth of the axis span, and (rr1,rr2) is the normal (-dy,dx) scaled to 3
    // pixels.
    double dx=(x1-x0)/(1.0*a), dy=(y1-y0)/(1.0*a);
    double r1=-dy, r2=dx;
    double leng=Math.sqrt(r1*r1+r2*r2);
    int rr1=(int)Math.round(b*r1/leng);
    int rr2=(int)Math.round(b*r2/leng);
    drawArrow(x0,y0,x1,y1);
    for (int i=1; i<=a-1; i++) {
      int xi=(int)Math.round(x0+i*dx), yi=(int)Math.round(y0+i*dy);
    }
  }

    
  /**
   * Each axis runs from -10 to 10 world units; the colour is set before drawAxis because drawArrow
   * draws in the current colour of offGraphics.
   */
  void drawCoordSystem() {
   int les=10,x0,y0,x1,y1;
   x0=screenU(-les,0); y0=screenV(-les,0,0);
   x1=screenU(les,0); y1=screenV(les,0,0);
   offGraphics.setColor(xColor);
   drawAxis(x0,y0,x1,y1);
   offGraphics.drawString("x",x1-4,y1+12);
   x0=screenU(0,-les); y0=screenV(0,-les,0);
   x1=screenU(0,les); y1=screenV(0,les,0);
   offGraphics.setColor(yColor);
   drawAxis(x0,y0,x1,y1);
   offGraphics.drawString("y",x1-4,y1+12);
   x0=screenU(0,0); y0=screenV(0,0,-les);
   // screenU ignores z, so the z axis is always a vertical screen line.
   x1=x0; y1=screenV(0,0,les);
   offGraphics.setColor(zColor);
   drawAxis(x0,y0,x1,y1);
   offGraphics.drawString("z",x1-12,y1+4);
  }
  
  /**
   * Each call first shifts exc1 up and exc2 down by dexc for the checked boxes, so the curve
   * changes from frame to frame. It then steps kreisteile times: beta, the angle around the tube,
   * falls by wB*Lb and alpha, the angle around the z axis, rises by wA/Lb. Both steps are added as
   * radians, and each step draws one line segment from the previous point.
   */
  void drawTorus() {  
   int i=0;
   double x_null=0,y_null=0,z_null=0,x=0,y=0,z=0,x1,y1,z1,s;
   int xx0,yy0,xx1,yy1,falt,fneu;
   double beta,betatheta,alpha;
   double Lmassexc,m1,m2,L=0,Lges=0,r;
   s=1000000;
   double Lb,A=vR+vr; // A: Abstand des aktuellen Punktes von der z-Achse
   betatheta=0;
   if (cbA.getState()) { exc1+=dexc; }
   if (cbB.getState()) { exc2-=dexc; }
   m1=vr*exc1;
   m2=vr*exc2;
   beta=0;
   y=0; x=vR+vr; z=0;
   alpha=0; betatheta=wB; beta=0;
   fneu=0;
     for (i=1; i<=kreisteile; i++) {
// Translationsbewegung  
      Lb=1+masse*(A-vR)/(4*PI);
// Drehbewegungen der kleinen Kreise      
      beta=beta-betatheta*Lb; // so groß soll die Änderung in theta sein
      // With wA=32 and Lb ≈ 1.318, alpha advances about 24.28 rad per step.
      alpha=alpha+(wA/Lb); // so groß soll die Änderung sein      
// Winkel auf eine Umdrehung begrenzen
      if (beta<-zPI) { beta=beta+zPI; }
      if (alpha>zPI) { alpha=alpha-zPI; }
// Abfrage in welchem Quadranten ist A:      
      falt=fneu;
      if ((beta<(-PI)) && (alpha<PI)) { fneu=3; }
      if ((beta<(-PI)) && (alpha>PI)) { fneu=4; }
      if ((beta>(-PI)) && (alpha<PI)) { fneu=1; }
      if ((beta>(-PI)) && (alpha>PI)) { fneu=2; }
      if (fneu!=falt) {
         if (fneu==1) { offGraphics.setColor(b1Color); }
	  if (fneu==2) { offGraphics.setColor(b2Color); }
         if (fneu==3) { offGraphics.setColor(b3Color); }
         if (fneu==4) { offGraphics.setColor(b4Color); }         
      }    
      // The tube radius is r = vr + m1(1+cosβ)cosβ + m2(1+sinβ)sinβ; e.g. vr=4, exc1=0.2 (m1=0.8),
      // β=0, m2 ignored gives r = 4+2·0.8 = 5.6.
      Lmassexc=Math.cos(beta);
      L=Math.sin(beta);
      r=vr+m1*(1+Lmassexc)*Lmassexc+m2*(1+L)*L;	
      // On the first step the previous point is set to (vR+r,0,0), so the first segment starts on
      // the tube of the current radius.
      if (i==1) { y=0; x=vR+r; z=0; }   
      A=vR+r*Lmassexc;
      x1=x; y1=y; z1=z;
      // The new point lies at distance A from the z axis at azimuth alpha, at height r·sinβ.
      x=A*Math.cos(alpha);
      y=A*Math.sin(alpha);
      z=r*L;
      if (i==1) { double ddx=x-x1, ddy=y-y1, ddz=z-z1; }
      xx0=screenU(x1,y1);
      yy0=screenV(x1,y1,z1);
      xx1=screenU(x,y);
      yy1=screenV(x,y,z);
      offGraphics.drawLine(xx0,yy0,xx1,yy1);
      Lges=Lges+Math.sqrt((x-x1)*(x-x1)+(y-y1)*(y-y1)+(z-z1)*(z-z1));
     }
     // exc1write and exc2write hold the values copied in start or newValue, rounded to six
     // decimals through s, e.g. 0.2000004 shows as 0.2.
     offGraphics.setColor(sColor);
     if (cbA.getState()) {
     exc1write=(Math.round((1.0*exc1write*s))/s);
     String st="exc1 = "+Double.toString(exc1write)+" ";
     offGraphics.drawString(st,5,15); }
     if (cbB.getState()) {
     exc2write=(Math.round((1.0*exc2write*s))/s);
     String st="exc2 = "+Double.toString(exc2write)+" ";
     offGraphics.drawString(st,5,30); }
     offGraphics.setColor(sColor);
  }
 
  /**
   * AWT calls with the window graphics only copy the finished image; only the thread's call with
   * offGraphics redraws. phi and the coefficients are set first so every projection in one frame
   * uses the same view.
   */
  public void paint(Graphics  g) { 
   if (g!=offGraphics) { g.drawImage(offscreen,0,0,this); return; }
   g.setFont(fSS);
   phi=omega*t; calcCoeff();
   // Only the 600-pixel drawing area is cleared; the panel on the east is left alone.
   g.setColor(bgColor); g.fillRect(0,0,width,height);
   drawCoordSystem();   
   drawTorus(); 
  }
  
  /**
   * Writes the parsed number back into the field, so "0,5" shows as "0.5" and unreadable text as
   * "0.0".
   */
  double inputTF(TextField tf, double min, double max) {
   double y;
   y=stringToDouble(tf.getText());
   tf.setText(""+y); 
   return y; 
  }

  /**
   * exc1write and exc2write take the animated values reached so far, before exc1 and exc2 are
   * reset from their fields.
   */
  void newValue() {
   vR=inputTF(tfR,-1000.,1000.);
   vr=inputTF(tfr,-1000.,1000.);
   exc1write=exc1;
   exc2write=exc2;
   exc1=inputTF(tfexc1,-1000.,1000.);
   exc2=inputTF(tfexc2,-1000.,1000.);
   dexc=inputTF(tfdexc,-1000.,1000.);   
   wA=inputTF(tfwA,-1000.,1000.);
   wB=inputTF(tfwB,-1000.,1000.); 
   masse=inputTF(tfmasse,-1000.,1000.);
   kreisteile=inputTF(tfS,-1000.,1000.);
   theta=(PI/180.0)*(180+inputTF(tfTheta,-360.,360.));
   double newBvk=inputTF(tfbvk,-1000.0,1000.0);
   // Coordinates are divided by bvk, so zero or a negative value is replaced by 1.0, e.g. "-2"
   // becomes "1.0" in the field.
   if (newBvk>0.0) { bvk=newBvk; }
   else { bvk=1.0; tfbvk.setText("1.0"); }
   // Recomputing with the current phi applies the new tilt at once; the next paint recomputes it
   // anyway.
   calcCoeff();
  }
  
 /**
  * Every action, including Enter in any field, both rereads all values and toggles on, so
  * submitting a value also pauses or resumes the rotation.
  */
 public void actionPerformed(ActionEvent ev) {
   newValue();
   on=!on;
  }

}
