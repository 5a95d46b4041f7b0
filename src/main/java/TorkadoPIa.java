/*
 * Applet that draws a parametric curve winding around a torus, with coordinate axes, in a slowly
 * turning 3D view, and plots how its length compares to the circle of radius R as R grows. start
 * builds a GridBag side panel of text fields, copies applet parameters into them, reads them back
 * through newValue and launches the animation thread. run repaints every 50 ms into an offscreen
 * image: paint sets the view angle from elapsed time, calcCoeff turns it into projection
 * coefficients, and drawCoordSystem and drawTorus draw through screenU/screenV. actionPerformed
 * and each frame lock the applet, so a parameter reset never interleaves with a half-drawn frame.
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

public class TorkadoPIa extends Applet implements ActionListener,
                                                 Runnable{
 
 
 /**
  * Width of the drawing area in pixels; the offscreen image and the projection origin use it,
  * while the control panel takes the space to its right.
  */
 int width=600;
 int totalWidth,height;
 
 Graphics g1,g2;            // Damit fuer die Darstellung 2x
 Image offscreen;           // puffern zu koennen
 Color bgColor=Color.white;       
 Color pColor=new Color(200,200,200);
 Color sColor=Color.black;
 Color xColor=Color.red;
 Color yColor=new Color(0,128,0);
 Color zColor=Color.blue;
 Color a1Color=Color.black;
 Color a2Color=Color.black;
 Color a3Color=Color.red;
 Color a4Color=Color.red;
 Color b1Color=Color.magenta;
 Color b2Color=Color.magenta;
 Color b3Color=Color.blue;
 Color b4Color=Color.blue;
 Font fSS;
 Panel p;                   // Bedienelemente und Parameter

 Checkbox cbA,cbB;
 Button bPause;
 Label lR;
 Label ldvR;
 Label lr;
 Label lWA, lWB,lexc1,lexc2,lS,lmasse;
 TextField tfR,tfdvR,tfr,tfwA,tfwB,tfexc1,tfexc2,tfS,tfTheta,tfbvk,tfmasse;

 Thread thr;
 double t;
 boolean on;
 /**
  * View rotation rate in rad per second of running time, so the view turns once every 20 s while
  * the animation runs.
  */
 final double omega=-Math.PI/10.0;
 final double PI=Math.PI;
 int u0,v0;
 int p0x=30,p0y=30,p1x=30,p1y=30,iPimin,iPimax;
 int ikurv=0,ymin=1000;
 double theta;              // Kipp-Winkel (rad)
 double phi;                // Drehwinkel  (rad)
 double a1,a2,b1,b2,b3,c1,c2,c3;
 /**
  * bvk divides every model coordinate before projection, so a value of 30 makes 30 model units
  * cover 20 pixels.
  */
 double vR,vr,wA,wB,kreisteile,exc1=0.2,exc2=0.2,bvk,dvR=0.1;
 double Pimin=1.0E+100,Pimin_alt=0,Pimax=0,Rmin=Pimin,masse=1.0;
 final int max=1000;
 /**
  * X pixel positions of the ratio plot, one per row; it is cleared on every parameter reset.
  */
 int[] KurvE=new int[400];
 
 
 String KA;
 String KB;
 String lang;
 String[] text;

 String[] german
   ={"Ma\u00dfe und Winkelschritte",
     "Schrittanzahl",
     "Kipp-Winkel",
     "Stop / Weiter",
     "",
     "Daten speichern im HTM-Code",
     "Download www.torus-applet.example",
     "\u00a9 A.Autor 2003, \u00a9 B.Autor 1998",
     "Bildverkleinerung(0)"
   };

 /* addComponent: fuegt eine Gui-Komponente dem Panel hinzu

    Eingabe: Komponente, Hintergrundfarbe, Startpos. (gridx,gridy),
             Ausdehnung des Feldes (gridwidth),
             Luecke (oben, links, unten, rechts)
 */
 void addComponent(Component c,Color bg,
                   int gridx,int gridy,
                   int gridwidth,
                   int insetTop,int insetLeft,
                   int insetBottom,int insetRight){
  // Each component gets its own constraints object, because setConstraints stores the values per
  // component.
  GridBagConstraints gc;

  gc=new GridBagConstraints();
  
  gc.gridx=gridx;
  gc.gridy=gridy;
  gc.gridwidth=gridwidth;
  gc.gridheight=1;
  // Horizontal fill with weight 1 in both directions lets every cell stretch to share spare panel
  // space instead of bunching in the centre.
  gc.fill=GridBagConstraints.HORIZONTAL;
  gc.anchor=GridBagConstraints.CENTER;
  gc.weightx=1.0;
  gc.weighty=1.0;
  gc.insets=new Insets(insetTop,insetLeft,insetBottom,insetRight);
  ((GridBagLayout)p.getLayout()).setConstraints(c,gc);

  // Font and background are set before the component is added, so every label, field and button
  // shares the bold 12-point font.
  c.setFont(fSS);
  c.setBackground(bg);
  p.add(c);
 }
 
 /* init: Initialisierung von Groesse, Puffer, Schrift und Layout
  */
 public void init(){
  // totalWidth and height come from the applet's size; only height is used for the offscreen
  // buffer, whose width is the fixed 600.
  totalWidth=getSize().width;
  height=getSize().height;
  g1=getGraphics();
  offscreen=createImage(width,height);
  g2=offscreen.getGraphics();
  fSS=new Font("SansSerif",Font.BOLD,12);
  setLayout(new BorderLayout());
  // Projection origin is the centre of the 600-pixel drawing area; screenU and screenV offset from
  // here.
  u0= width/2;                      // Ursprung: Mitte
  v0= height/2;                     // des Bildes
 }
 
 public void start(){
  // Tilt in degrees, defaulting to 30 and replaced by the Kippwinkel parameter if it is given.
  double vtheta=30.0;

  // Text in der passender Sprache

  text=german;
  lang=getParameter("language");
  if(lang==null) lang="German";

  // Panel fuer rechte Seite

  p=new Panel();
  // Each start builds a fresh panel; stop removes all components, so a restarted applet rebuilds
  // the controls from scratch.
  p.setLayout(new GridBagLayout());
  p.setBackground(pColor);

  // Eingabefelder

  addComponent(new Label(text[0]),pColor,0,0,3,30,10,0,10);
  lR=new Label("R(0) =");
  lR.setForeground(Color.black);
  addComponent(lR,pColor,0,1,1,0,60,0,0);
  tfR=new TextField(8); tfR.setText("4");
  addComponent(tfR,Color.white,1,1,1,0,0,0,20);
  
  ldvR=new Label("dR =");
  ldvR.setForeground(Color.black);
  addComponent(ldvR,pColor,0,2,1,0,60,0,0);
  tfdvR=new TextField(8); tfdvR.setText("0.1");
  addComponent(tfdvR,Color.white,1,2,1,0,0,0,20);
  
  lr=new Label("r =");
  lr.setForeground(Color.black);
  addComponent(lr,pColor,0,3,1,0,60,0,0);
  tfr=new TextField(8); tfr.setText("4");
  addComponent(tfr,Color.white,1,3,1,0,0,0,20);
  
  lexc1=new Label("exc1 =");
  lexc1.setForeground(Color.black);
  addComponent(lexc1,pColor,0,4,1,0,60,0,0);
  tfexc1=new TextField(8); tfexc1.setText("0.2");
  addComponent(tfexc1,Color.white,1,4,1,0,0,0,20);
  
  lexc2=new Label("exc2 =");
  lexc2.setForeground(Color.black);
  addComponent(lexc2,pColor,0,5,1,0,60,0,0);
  tfexc2=new TextField(8); tfexc2.setText("0.2");
  addComponent(tfexc2,Color.white,1,5,1,0,0,0,20);

  lWA=new Label("d phi =");
  lWA.setForeground(Color.black);
  addComponent(lWA,pColor,0,6,1,0,60,0,0);
  tfwA=new TextField(8); tfwA.setText("32");
  addComponent(tfwA,Color.white,1,6,1,0,0,0,20);
  
  lWB=new Label("d theta =");
  lWB.setForeground(Color.black);
  addComponent(lWB,pColor,0,7,1,0,60,0,0);
  tfwB=new TextField(8); tfwB.setText("32");
  addComponent(tfwB,Color.white,1,7,1,0,0,0,20);
  
  lmasse=new Label("Faktor =");
  lmasse.setForeground(Color.black);
  addComponent(lmasse,pColor,0,8,1,0,60,0,0);
  tfmasse=new TextField(8); tfmasse.setText("1.0");
  addComponent(tfmasse,Color.white,1,8,1,0,0,0,20);
  
  lS=new Label(text[1]);
  lS.setForeground(Color.black);
  addComponent(lS,pColor,0,9,1,0,10,0,0);
  tfS=new TextField(4); tfS.setText("360");
  addComponent(tfS,Color.white,1,9,1,0,0,0,20);

  addComponent(new Label(text[2]),pColor,0,10,1,0,10,0,0);
  tfTheta=new TextField(4); tfTheta.setText("30");
  addComponent(tfTheta,Color.white,1,10,1,10,0,0,20);

  addComponent(new Label(text[8]),pColor,0,11,1,0,10,0,0);  
  tfbvk=new TextField(4); tfbvk.setText("30");
  addComponent(tfbvk,Color.white,1,11,1,10,0,0,20);  

  // Checkboxen: Kurven A und B anzeigen ja/nein

  String kurveA=getParameter("anzeigenKurveA");
  if(kurveA==null) cbA=new Checkbox("KurveA", true);
  if("false".equals(kurveA)) cbA=new Checkbox("KurveA",false);
  else cbA=new Checkbox("KurveA", true);

  String kurveB=getParameter("anzeigenKurveB");
  if(kurveB==null) cbB=new Checkbox("KurveB", true);
  if("false".equals(kurveB)) cbB=new Checkbox("KurveB",false);
  else cbB=new Checkbox("KurveB", true);
 
  // Button Stop / Weiter und Textzeilen

  addComponent(bPause=new Button(text[3]),Color.white,0,12,4,10,10,0,10);
  addComponent(new Label(text[4]),pColor,0,13,4,0,10,0,0);
  addComponent(new Label(text[5]),pColor,0,14,4,0,10,0,0);
  addComponent(new Label(text[6]),pColor,0,15,4,0,10,0,0);
  addComponent(new Label(text[7]),pColor,0,16,4,0,10,0,0);

  
  add("East",p);

  // One listener serves all fields and the button: pressing Enter in any field rereads every
  // parameter.
  tfR.addActionListener(this);
  tfdvR.addActionListener(this);
  tfr.addActionListener(this);
  tfexc1.addActionListener(this);
  tfexc2.addActionListener(this);
  tfwA.addActionListener(this);
  tfwB.addActionListener(this);
  tfS.addActionListener(this);
  tfTheta.addActionListener(this);
  tfbvk.addActionListener(this);
  tfmasse.addActionListener(this); // ein Listener fuer alle Komponenten
  bPause.addActionListener(this);

  // Each applet parameter, when present, is written into its text field; newValue later rereads
  // the fields, so parameters and typed input pass through the same parsing.
  String taa=getParameter("Radius_gross");
  if(taa!=null){
   tfR.setText(taa);
   vR=stringToDouble(taa);
  }
  String tba=getParameter("Delta_Radius");
  if(tba!=null){
   tfdvR.setText(tba);
   dvR=stringToDouble(tba);
  }
  String tab=getParameter("Radius_klein");
  if(tab!=null){
   tfr.setText(tab);
   vr=stringToDouble(tab);
  }
  String tua=getParameter("Exzentr1");
  if(tua!=null){
   tfexc1.setText(tua);
   exc1=stringToDouble(tua);
  }
  String tub=getParameter("Exzentr2");
  if(tub!=null){
   tfexc2.setText(tub);
   exc2=stringToDouble(tub);
  }
  String tva=getParameter("Schrittzahl");
  if(tva!=null){
   tfS.setText(tva);
   kreisteile=stringToDouble(tva);
  }
  String tvb=getParameter("dphi");
  if(tvb!=null){
   tfwA.setText(tvb);
   wA=stringToDouble(tvb);
  }
  String tvc=getParameter("dtheta");
  if(tvc!=null){
   tfwB.setText(tvc);
   wB=stringToDouble(tvc);
  }
  String tvm=getParameter("Faktor");
  if(tvm!=null){
   tfmasse.setText(tvm);
   masse=stringToDouble(tvm);
  }
  String tvd=getParameter("Kippwinkel");
  if(tvd!=null){
   tfTheta.setText(tvd);
   vtheta=stringToDouble(tvd);
  };
  String t_bvk=getParameter("Bildverkleinerung");
  if(t_bvk!=null){
   tfbvk.setText(t_bvk);
   bvk=stringToDouble(t_bvk);
  };
  // Hintergrundfarbe

  String tc1=getParameter("ColorBackground");
  // Colour parameters are hex RGB strings, for example "ff0000" gives pure red.
  if(tc1!=null) bgColor=new Color(Integer.parseInt(tc1,16));
  
  // Hintergrundfarbe Panel
  
  String tc8=getParameter("ColorPanel");
  if(tc8!=null) pColor=new Color(Integer.parseInt(tc8,16));
  
  // Schriftfarbe

  String tc2=getParameter("ColorSchrift");
  if(tc2!=null) sColor=new Color(Integer.parseInt(tc2,16));

  // Koordinatenachsen

  String tc3=getParameter("ColorX_Achse");
  if(tc3!=null) xColor=new Color(Integer.parseInt(tc3,16));
  String tc4=getParameter("ColorY_Achse");
  if(tc4!=null) yColor=new Color(Integer.parseInt(tc4,16));
  String tc5=getParameter("ColorZ_Achse");
  if(tc5!=null) zColor=new Color(Integer.parseInt(tc5,16));
  
  String tc6=getParameter("ColorA1");
  if(tc6!=null) a1Color=new Color(Integer.parseInt(tc6,16));
  String tc7=getParameter("ColorA2");
  if(tc7!=null) a2Color=new Color(Integer.parseInt(tc7,16));
  String tc9=getParameter("ColorA3");
  if(tc9!=null) a3Color=new Color(Integer.parseInt(tc9,16));
  String tc10=getParameter("ColorA4");
  if(tc10!=null) a4Color=new Color(Integer.parseInt(tc10,16));

  String tc11=getParameter("ColorB1");
  if(tc11!=null) b1Color=new Color(Integer.parseInt(tc11,16));
  String tc12=getParameter("ColorB2");
  if(tc12!=null) b2Color=new Color(Integer.parseInt(tc12,16));
  String tc13=getParameter("ColorB3");
  if(tc13!=null) b3Color=new Color(Integer.parseInt(tc13,16));
  String tc14=getParameter("ColorB4");
  if(tc14!=null) b4Color=new Color(Integer.parseInt(tc14,16));
  
  // newValue must run after all parameters are written into the fields, since it takes every
  // setting from the field text and resets the ratio tracking.
  newValue();
  // The tilt is offset by 180 degrees; with the default 30 this gives 210 degrees, about 3.665
  // rad, so sin is -0.5 and cos is about -0.866.
  theta=Math.PI/180.0*(180.0+vtheta);
  for(int i=0;i<400;i++){KurvE[i]=0;}
  // The animation starts paused: t stays 0 and the view does not rotate until the Stop / Weiter
  // button is pressed.
  on=false;
  thr=new Thread(this);
  thr.start();
 }

 
 public void stop(){
  // Clearing thr makes the run loop's identity check fail, so the thread ends after its current
  // sleep.
  removeAll();
  thr=null;
 }

 public void destroy(){
  bPause.removeActionListener(this);
  tfR.removeActionListener(this);
  tfdvR.removeActionListener(this);
  tfr.removeActionListener(this);
  tfexc1.removeActionListener(this);
  tfexc2.removeActionListener(this);
  tfwA.removeActionListener(this);
  tfwB.removeActionListener(this);
  tfS.removeActionListener(this);
  tfTheta.removeActionListener(this);
  tfbvk.removeActionListener(this);
  tfmasse.removeActionListener(this);
  g1=null;
  g2=null;
  offscreen=null;
  System.gc();
 }

 public void run(){
  long t1,t2,millisTick=50;
  t1=System.currentTimeMillis();
  Thread tt=Thread.currentThread();
  
  // The loop runs only while thr still refers to this thread, so stop or a new start ends it.
  while(thr==tt){
   // Drawing happens under the applet's lock, the same one actionPerformed holds while newValue
   // resets values.
   synchronized(this){ paint(g2); }
   g1.drawImage(offscreen,0,0,this);
   try{ Thread.sleep(millisTick);}
   catch(InterruptedException e){}
   t2=System.currentTimeMillis();
   // Time advances only while on is true; t1 still moves on while paused, so a pause is not
   // counted once resumed.
   if(on) t+=(double)(t2-t1)/1000.0;
   t1=t2;
  }
 }

 int screenU(double x,double y){
  x=x/bvk;
  y=y/bvk;
  if(x>5){bvk=bvk*2;};
  // Projects onto the screen x axis at 20 pixels per scaled unit; with bvk 30 and a1 1, model x 30
  // maps to u0 + 20.
  return (int)Math.round(u0+(a1*x+a2*y) *20);
 }
  
 int screenV(double x,double y,double z){
  x=x/bvk;
  y=y/bvk;
  z=z/bvk;
  // Screen y uses b1..b3; for a z only point, v0 + 20*b3*z/bvk, with b3 = -cos(theta).
  return (int)Math.round(v0+(b1*x+b2*y+b3*z) *20);
 }

 void calcCoeff(){
  // Coefficients describe a view rotated by phi about z and tilted by theta; screenU and screenV
  // use a1, a2, b1, b2 and b3.
  double s=Math.sin(theta),c=Math.cos(theta);

  a1=Math.sin(phi);  a2=-Math.cos(phi);
  b1=s*a2;           b2=-s*a1;
  b3=-c;             c1=-c*a2;
  c2=c*a1;           c3=-s;    
 }

 /* stringToDouble: wandelt String mit Komma als Dezimalkomma
                   zurueck in double
 */
 double stringToDouble(String ds){
  StringBuffer sb=new StringBuffer(ds);
  double d;

  // Commas become dots so input such as "3,5" parses as 3.5; text that still fails to parse yields
  // 0.
  for(int i=0;i<sb.length();i++)
   if((sb.charAt(i))==',') sb.setCharAt(i,'.');
  try{
   d=Double.valueOf(sb.toString()).doubleValue();
  }
  catch(NumberFormatException e){d=0;}
  return d;
 }
 
 void drawArrow(int x1,int y1,int x2,int y2){
  double arrowAlpha=0.2;
  double arrowSize=10.0;
  double alpha,dx,dy;
  int xDach,yDach, xDach2,yDach2;

  dx=x2-x1;
  // Screen y grows downward, so dy is negated to get a normal mathematical angle from atan2.
  dy=y1-y2;
  // A zero-length arrow has no direction, so nothing is drawn.
  if((dx==0.0)&&(dy==0.0)) return;
  else{
   g2.drawLine(x1,y1,x2,y2);
   alpha=Math.atan2(dy,dx);
   // The two head strokes run back from the tip at alpha ± 0.2 rad; for a rightward arrow ending
   // at (100,0) they start near (90,2) and (90,-2).
   xDach=(int)Math.round(x2-arrowSize*Math.cos(alpha+arrowAlpha));
   yDach=(int)Math.round(y2+arrowSize*Math.sin(alpha+arrowAlpha));
   g2.drawLine(xDach, yDach, x2, y2);
   xDach2=(int)Math.round(x2-arrowSize*Math.cos(alpha-arrowAlpha));
   yDach2=(int)Math.round(y2+arrowSize*Math.sin(alpha-arrowAlpha));
   g2.drawLine(xDach2, yDach2, x2, y2);
  }
 }

 void thickLine(int x1,int y1,int x2,int y2){
  g2.drawLine(x1,y1,x2,y2);
  // Mostly horizontal lines are thickened with copies one pixel above and below, steeper ones with
  // copies left and right, giving a three-pixel stroke.
  if(Math.abs(x2-x1)>Math.abs(y2-y1)){
   g2.drawLine(x1,y1-1,x2,y2-1);
   g2.drawLine(x1,y1+1,x2,y2+1);
  }else{
   g2.drawLine(x1-1,y1,x2-1,y2);
   g2.drawLine(x1+1,y1,x2+1,y2);

  }
 }

  /* thickArrow: zeichnet einen verdickten Pfeil von (x1,y1) nach (x2,y2)
  */
 void thickArrow(int x1,int y1,int x2,int y2){
  double arrowAlpha=0.2;
  // Same head geometry as drawArrow but 8 pixels long and drawn with thickLine.
  double arrowSize=8.0;
  double alpha,dx,dy;
  int dachPunktX, dachPunktY, dachPunkt2X, dachPunkt2Y;
  
  
  
  dx=x2-x1;
  dy=y1-y2;
  if((dx==0.0)&&(dy==0.0)) return;
  else{
   thickLine(x1,y1,x2,y2);
   alpha=Math.atan2(dy,dx);
   dachPunktX=(int)Math.round(x2-arrowSize*Math.cos(alpha+arrowAlpha));
   dachPunktY=(int)Math.round(y2+arrowSize*Math.sin(alpha+arrowAlpha));
   thickLine(dachPunktX, dachPunktY, x2, y2);
   dachPunkt2X=(int)Math.round(x2-arrowSize*Math.cos(alpha-arrowAlpha));
   dachPunkt2Y=(int)Math.round(y2+arrowSize*Math.sin(alpha-arrowAlpha));
   thickLine(dachPunkt2X, dachPunkt2Y, x2, y2);
  }
 }

 
 void drawAxis(int x1, int y1, int x2, int y2){
  double px, py;
  double r;
  int hx1, hy1, hx2, hy2;
  // The axis is split into 12 equal steps along its screen direction.
  px=(x2-x1)/12.0;
  py=(y2-y1)/12.0;
  r=Math.sqrt(px*px+py*py);
  // Unit normal of the axis scaled to 3 pixels.
  hx1=(int)Math.round(3.0*(-py)/r);
  hy1=(int)Math.round(3.0*(px)/r);
  drawArrow(x1,y1,x2,y2);
  for(int i=1;i<=11;i++){
   hx2=(int)Math.round(x1+i*px);
   hy2=(int)Math.round(y1+i*py);
  }
 }
 /* drawCoordSystem: erzeugt ein Koordinatensystem
 */
 void drawCoordSystem(){
  // Local width shadows the field: each axis runs from -10 to 10 model units before bvk scaling.
  int width=10;
  int a=screenU(-width,0.0),b=screenV(-width,0.0,0.0);
  int c=screenU(width,0.0),d=screenV(width,0.0,0.0);

  g2.setColor(xColor);
  drawAxis(a,b,c,d);
  g2.drawString("x",c-4,d+12);
  a=screenU(0.0,-width);
  b=screenV(0.0,-width,0.0);
  c=screenU(0.0,width);
  d=screenV(0.0,width,0.0);
  g2.setColor(yColor);
  drawAxis(a,b,c,d);
  g2.drawString("y",c-4,d+12);
  a=screenU(0.0,0.0);
  b=screenV(0.0,0.0,-width);
  // The z axis projects straight up and down on screen, so its start and end share one x value.
  c=a; d=screenV(0.0,0.0,width);
  g2.setColor(zColor);
  drawAxis(a,b,c,d);
  g2.drawString("z",c-12,d+4);
 }

  /* drawTorus: zeichnet die Kurve schrittweise auf dem Torus, summiert
                ihre Laenge LB und traegt LB/(R*2Pi) fuer wachsendes R auf
  */
 void drawTorus(){
  int i;
  double x=0.0,y=0.0,z=0.0;
  double refX=0.0,dx=0.0,refY=0.0,dy=0.0,refZ=0.0,dz=0.0;
  double che=1.0E+6,alphaFac=2*PI;
  // Local copies take R and r at the start of this frame; this.vR is advanced further down, after
  // the curve has been drawn.
  double vR=this.vR,vr=this.vr;
  double R_plus_r=vR+vr;
  double r1=this.vr*exc1;
  double r2=this.vr*exc2;
  double kreuzwinkel=0.0;
  // Distance of the current point from the z axis; it starts at R + r and is updated each step,
  // feeding the next step's speed factor.
  double R_plus_rcosa=vR+vr;        // Abstand von der z-Achse
  double wA=this.wA,wB=this.wB;
  double varMasse,alphaVal=0.0,betaVal=0.0,laengeB=0.0;
  double oldx,oldy,oldz,cosb,sinb,rVar;
  int x1,y1,x0,y0,antIt,quadrant=0,oldQuadrant;

  for(i=1;i<=this.kreisteile;i++){
   // Speed factor grows with distance from the z axis; with masse 1 and the start value R + r, r 4
   // gives 1 + 4/(4π), about 1.318.
   varMasse=1.0+masse*(R_plus_rcosa-this.vR)/(4.0*PI);
   // The angle around the tube decreases by wB times the factor while the angle around the z axis
   // grows by wA divided by it, so outer points turn faster around the tube and slower around the
   // axis.
   betaVal-=wB*varMasse;
   alphaVal+=wA/varMasse;
   antIt=i;
       
   // Each angle is wrapped by one turn when it leaves its range, keeping beta above -2π and alpha
   // below 2π for the quadrant test.
   if (betaVal<(-alphaFac)) betaVal+=alphaFac;
   if (alphaVal>alphaFac) alphaVal-=alphaFac;
   
   // Quadrant 0 before the loop makes the first step set a colour; angles lying exactly on π or -π
   // keep the previous quadrant.
   oldQuadrant=quadrant;
   if ((betaVal<(-PI))&&(alphaVal<PI)) quadrant=3;
   if ((betaVal<(-PI))&&(alphaVal>PI)) quadrant=4;
   if ((betaVal>(-PI))&&(alphaVal<PI)) quadrant=1;
   if((betaVal>(-PI))&&(alphaVal>PI)) quadrant=2;
   if (quadrant!=oldQuadrant){
    if(quadrant==1){ g2.setColor(b1Color);}
    if(quadrant==2){ g2.setColor(b2Color);}
    if(quadrant==3){ g2.setColor(b3Color);}
    if(quadrant==4){ g2.setColor(b4Color);}
   }
   cosb=Math.cos(betaVal);
   sinb=Math.sin(betaVal);
   // Rohrradius mit Exzentrizitaeten
   rVar=this.vr+r1*(cosb*cosb+cosb)+r2*(sinb*sinb+sinb);
   
   if(i==1){
    // On the first step the previous point becomes (R + radius, 0, 0), so the first segment starts
    // on the outer equator at alpha 0.
    x=vR+rVar; y=0.0; z=0.0;
   }

   R_plus_rcosa=vR+rVar*cosb;
   oldx=x;
   oldy=y;
   oldz=z;
   x=R_plus_rcosa*Math.cos(alphaVal);
   y=R_plus_rcosa*Math.sin(alphaVal);
   z=rVar*sinb;
   if(i==1){
    dx=x-oldx; dy=y-oldy; dz=z-oldz;
   }
   
   x0=screenU(oldx,oldy);
   y0=screenV(oldx,oldy,oldz);
   x1=screenU(x,y);
   y1=screenV(x,y,z);
   g2.drawLine(x0, y0, x1, y1);
   // The curve length is the sum of the 3D segment lengths.
   laengeB+=Math.sqrt((x-oldx)*(x-oldx)+(y-oldy)*(y-oldy)+(z-oldz)*(z-oldz));
   
  }
  g2.setColor(sColor);
  double laengeBgerundet=Math.round(laengeB*che)/che;
  if(kreuzwinkel==0.0){
   String laengeBstring="L\u00e4ngeB= "+Double.toString(laengeBgerundet)+" ";
   g2.drawString(laengeBstring,5,30);
  }
  // Ratio of the curve length to the circle of radius R, 2πR.
  double verhaeltnis=laengeB/this.vR/alphaFac;
  Pimin_alt=Pimin;
  if(verhaeltnis<Pimin){Pimin=verhaeltnis; Rmin=this.vR; ymin=ikurv+1;};
  // When a new minimum is found, the maximum is reset to it and only grows again from there.
  if(Pimin_alt!=Pimin){Pimax=Pimin;};
  if(verhaeltnis>Pimax){Pimax=verhaeltnis;};
  String PiminString="Min(LB/(R*2Pi))= "+Double.toString(Pimin)+" Min-R= "+Double.toString(Rmin)+" ";
  g2.drawString(PiminString,5,45);
  PiminString="R= "+Double.toString(this.vR)+" ";
  g2.drawString(PiminString,5,60);
  // While fewer than 385 rows exist, each frame advances R by dR and stores the ratio at 50 pixels
  // per unit; a ratio of 1.2 becomes x = 60.
  if(ikurv<385){this.vR+=dvR;
  p1x=(int)Math.round(verhaeltnis*50.0);
  iPimin=(int)Math.round(Pimin*50.0);
  iPimax=(int)Math.round(Pimax*50.0);
  ikurv+=1;
  KurvE[ikurv]=p1x;}
   // Each stored ratio is drawn as a short dash on its own row from y = 48 downward, so the plot
   // grows one pixel row per frame.
   for(i=0;i<ikurv;i++){
   p0y=i+48;
    p1y=p0y;
    p1x=KurvE[i];
    p0x=p1x-1;
    g2.drawLine(p0x, p0y, p1x, p1y);
    // ymin was set to ikurv + 1 before the increment, so it matches the row index under which the
    // minimum ratio is stored.
    if(i==ymin+0){g2.drawLine(10, p0y, iPimin, p1y);}
   }
   
   // Vertical lines mark the smallest and largest ratio seen since the last reset.
   g2.drawLine(iPimin, 50, iPimin,430);
   g2.drawLine(iPimax, 50, iPimax,430);
   if(kreuzwinkel>0.0){
    g2.drawString(PiminString,5,60);
    String kreuzWinkelString;
    kreuzwinkel=Math.round(180.0/PI*Math.acos((refX*dx+refY*dy+refZ*dz)/Math.sqrt((refX*refX+refY*refY+refZ*refZ)*(dx*dx+dy*dy+dz*dz)))*1000.0)/1000.0;
    kreuzWinkelString="Kreuz(R+r,0,0)= "+Double.toString(kreuzwinkel)+" Grad";
    g2.drawString(kreuzWinkelString,5,430);
   }
   g2.setColor(sColor);
   g2.drawString("schrittweise addiert:", 5, 15);
 }  
 
 public void paint(Graphics g){
  // Repaints requested by AWT only copy the buffer; new frames are drawn only when run passes the
  // offscreen graphics g2.
  if(g!=g2){
   if(offscreen!=null) g.drawImage(offscreen,0,0,this);
   return;
  }
  g.setFont(fSS);
  // View angle follows elapsed running time, so pausing freezes the rotation.
  phi=omega*t;
  calcCoeff();
  g.setColor(bgColor);
  g.fillRect(0,0,width,height);
  drawCoordSystem();
  drawTorus();
 }

 /* inputTF: Eingabefeld tf wird ausgelesen, in double umgewandelt
             und wieder als String in tf eingetragen
 */
 double inputTF(TextField tf,double min,double max){
  double x;

  // The field is rewritten with the parsed value, so input that can't be parsed visibly turns into
  // 0.0.
  x=stringToDouble(tf.getText());
  tf.setText(""+x);
  return x;
 } 
 
 void newValue(){
  // Every setting is reread from its field, whichever field fired the event.
  vR=inputTF(tfR,-1000.0,1000.0);
  dvR=inputTF(tfdvR,-1000.0,1000.0);
  vr=inputTF(tfr,-1000.0,1000.0);
  exc1=inputTF(tfexc1,-1000.0,1000.0);
  exc2=inputTF(tfexc2,-1000.0,1000.0);
  wA=inputTF(tfwA,-1000.0,1000.0);
  wB=inputTF(tfwB,-1000.0,1000.0);
  kreisteile=inputTF(tfS,-1000.0,1000.0);
  // Same 180-degree offset as in start, so the field holds the plain tilt in degrees.
  theta=Math.PI/180.0*(180.0+inputTF(tfTheta,-360.0,360.0));
  bvk=inputTF(tfbvk,-1000.0,1000.0);
  // Minimum, maximum, plot rows and row counter are reset, so the ratio plot starts over at the
  // current R.
  Pimin=1.0E+100;
  Pimin_alt=0;
  Pimax=0;
  Rmin=Pimin;
  p0x=30;
  p0y=30;
  p1x=30;
  p1y=30;
  for(int i=0;i<400;i++){KurvE[i]=0;}
  ikurv=0;
  ymin=1000;
  masse=inputTF(tfmasse,-1000.0,1000.0);
  calcCoeff();
 }
 
 public void actionPerformed(ActionEvent e){
  synchronized(this){
   // The pause button flips on before the parameters are reread, so pressing it also resets the
   // plot.
   if(e.getSource()==bPause) on=!on;
   newValue();
  }
 }

}
