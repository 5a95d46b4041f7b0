/*
 * Animates a parallel projection of three curves and the x, y and z axes. The black curve is a
 * spiral that winds inward and then back out while its height keeps falling. Curves A (red) and B
 * (blue) wind around a tube that follows a similar shrinking and then growing spiral. start builds
 * the control panel, reads applet parameters and calls newValue to load the numbers. It then
 * starts a thread whose run loop redraws an offscreen image about every 50 ms and copies it to the
 * applet. The unpaused seconds in t set the view angle phi, calcCoeff turns phi and the tilt theta
 * into projection coefficients, and screenU/screenV map every 3D point to pixels through them.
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

/**
 * The same object is the drawing thread's Runnable and the single listener for every text field
 * and the pause button.
 */
public class MoSchnecke4 extends Applet
       implements Runnable,ActionListener {
  /**
   * Width of the drawing area in pixels, fixed at 900; the offscreen image and the origin u0 are
   * derived from it, while height comes from the applet size in init.
   */
  int width=900,totalWidth,height;
  Graphics g1, g2;
  Image offscreen;
  Color bgColor=Color.white,
        pColor=new Color(200,200,200),
        sColor=Color.black,
        xColor=Color.red,yColor=new Color(0,128,0),zColor=Color.blue,
        a1Color=Color.black,a2Color=Color.black,
        a3Color=Color.red,a4Color=Color.red,
        b1Color=Color.magenta,b2Color=Color.magenta,
        b3Color=Color.blue,b4Color=Color.blue;
  Font fSS;
  Panel p;
  Checkbox cbA,cbB,cbC;
  Button bPause;
  Label   lR,lhfakt,lsvh;
  TextField tfR,tfsvh,tfhfakt,tfTheta,tfbvk;
  /**
   * Volatile so that run sees stop's null assignment and leaves its loop.
   */
  volatile Thread thr;
  /**
   * Accumulated unpaused running time in seconds; it drives the view rotation in paint.
   */
  double t;
  /**
   * Pause flag: run only advances t while this is true.
   */
  boolean on;
  final double PI=3.1415926535897932384;
  /**
   * Rotation rate in radians per second: the view turns once every 256 seconds of unpaused time,
   * in the negative direction.
   */
  final double omega=(-2*PI/256);
  final double zPI=2*PI;
  final double dreiPI=3*PI;
  int u0,v0;   // Koordinaten des Ursprungs
  double phi,a1,a2,b1,b2,b3,c1,c2,c3,
         vR,kreisteile,bvk,teile,vN,vZ,svh,delta,hfakt,theta;
  final int max=1000;
  String KA,KB,lang;
  String[] text;
  /**
   * Labels are looked up by position, so text[0] is the panel heading and text[8] is the
   * image-reduction label; text[4] is an empty spacer row.
   */
  String[] german={
    "Maße und Winkelschritte",
    "Höhenfaktor",
    "Kipp-Winkel",
    "Stop / Weiter","","Daten speichern im HTM-Code",
    "Download www.download-page.example","© J.Schmidt 2004, © K.Weber 1998",
    "Bildverkleinerung"
  };
  /**
   * Places c in the GridBag panel p at column x, row y, spanning w columns, with insets in top,
   * left, bottom, right order. p must already use a GridBagLayout and fSS must be set, so init has
   * to run before start.
   */
  void addComponent(Component c, Color color, int x, int y, int w,
                    int npadt, int npadw, int npadst, int npadsb) {
    GridBagConstraints g;
    g = new GridBagConstraints();
    g.gridx = x; g.gridy = y;
    g.gridwidth = w; g.gridheight = 1;
    g.fill = GridBagConstraints.HORIZONTAL;
    g.anchor = GridBagConstraints.CENTER;
    g.weightx = 1; g.weighty = 1;
    g.insets = new Insets(npadt,npadw,npadst,npadsb);
    ((GridBagLayout)p.getLayout()).setConstraints(c,g);
    c.setFont(fSS);
    c.setBackground(color);
    p.add(c);
  }

  public void init(){
    totalWidth=getSize().width;
    height=getSize().height;
    // g1 draws directly on the applet, while g2 draws into the offscreen image that run copies
    // over in one step.
    g1=getGraphics();
    offscreen=createImage(width,height);
    g2=offscreen.getGraphics();
    fSS=new Font("SansSerif", Font.BOLD, 12);
    setLayout(new BorderLayout());
    // The projection origin sits in the middle of the drawing area, for example u0=450 for width
    // 900.
    u0 = width/2;
    v0 = height/2;
  }

  public void start() {
    double theta_Grad=30;
    String s,schprofil="360";
    text=german;
    lang=getParameter("language");
    if(lang==null) lang="German";
    p=new Panel();
    p.setLayout(new GridBagLayout());
    p.setBackground(pColor);
    // Running row index for the GridBag panel; each control row increments it.
    int y=0;
    addComponent(new Label(text[0]),pColor,0,y,3,30,10,0,10);
    y+=1;
      lR=new Label("R     ");
      lR.setForeground(Color.black);
    addComponent(lR,pColor,0,y,1,0,10,0,0);
      tfR=new TextField(8);tfR.setText("4");
    addComponent(tfR,Color.white,1,y,1,0,0,0,20);
    y+=6;
      lsvh=new Label("d_theta / d_phi    ");
      lsvh.setForeground(Color.black);
    addComponent(lsvh,pColor,0,y,1,0,10,0,0);
      tfsvh=new TextField(8);tfsvh.setText("63");
    addComponent(tfsvh,Color.white,1,y,1,0,0,0,20);
    y+=1;
      lhfakt=new Label(text[1]);
      lhfakt.setForeground(Color.black);
    addComponent(lhfakt,pColor,0,y,1,0,10,0,0);
      tfhfakt=new TextField(4);tfhfakt.setText("2.71828");
    addComponent(tfhfakt,Color.white,1,y,1,10,0,0,20);
    y+=1;
    addComponent(new Label(text[2]),pColor,0,y,1,0,10,0,0);
      tfTheta=new TextField(4);tfTheta.setText("30");
    addComponent(tfTheta,Color.white,1,y,1,10,0,0,20);
    y+=1;
    addComponent(new Label(text[8]),pColor,0,y,1,0,10,0,0);
      tfbvk=new TextField(4);tfbvk.setText("1");
    addComponent(tfbvk,Color.white,1,y,1,10,0,0,20);

    y+=1;
    // Only the exact text "false" unchecks a curve; a missing parameter or any other value leaves
    // it checked.
    s=getParameter("anzeigenKurveA");
    if (s==null) cbA=new Checkbox("KurveA",true);
    if (s!=null)
      if (s.equals("false")) cbA=new Checkbox("KurveA",false);
      else                   cbA=new Checkbox("KurveA",true);
    s=getParameter("anzeigenKurveB");
    if (s==null) cbB=new Checkbox("KurveB",true);
    if (s!=null)
      if (s.equals("false")) cbB=new Checkbox("KurveB",false);
      else                   cbB=new Checkbox("KurveB",true);
    s=getParameter("anzeigenKurveC");
    if (s==null) cbC=new Checkbox("KurveC",true);
    if (s!=null)
      if (s.equals("false")) cbC=new Checkbox("KurveC",false);
      else                   cbC=new Checkbox("KurveC",true);
    addComponent(cbA,pColor,0,y,1,0,20,0,0);
    addComponent(cbB,pColor,1,y,1,0, 0,0,0);
    addComponent(cbC,pColor,2,y,1,0, 0,0,0);
    y+=1;
    bPause=new Button(text[3]);
    addComponent(bPause,Color.white,0,y,4,10,10,0,10);
    y+=1;
    addComponent(new Label(text[4]),pColor,0,y,4,0,10,0,0);
    y+=1;
    addComponent(new Label(text[5]),pColor,0,y,4,0,10,0,0);
    y+=1;
    addComponent(new Label(text[6]),pColor,0,y,4,0,10,0,0);
    y+=1;
    addComponent(new Label(text[7]),pColor,0,y,4,0,10,0,0);
    // A new panel is built on every start, and stop removes it again with removeAll.
    add("East",p);

    tfR.addActionListener(this);
    tfsvh.addActionListener(this);
    tfhfakt.addActionListener(this);
    tfTheta.addActionListener(this);
    tfbvk.addActionListener(this);
    bPause.addActionListener(this);

    // Parameters that have a text field are written into the field as well, because newValue below
    // re-reads the fields and overwrites vR, svh, hfakt, theta and bvk from them.
    s=getParameter("Radius_gross");
    if (s != null) {
    	tfR.setText(s);
    	vR=stringToDouble(s);
    }
    
    s=getParameter("WinkelSchrittverhaeltnis");
    if (s != null) {
    	tfsvh.setText(s);
    	svh=stringToDouble(s);
    }
    s=getParameter("RadiusunterschiedInvers");
    if (s != null) {
    	delta=stringToDouble(s);
    }
    // The parameter holds the inverse of the tube offset, so "4" gives delta=0.25. Without a number
    // there delta stays 0.
    if (delta!=0) delta=1/delta;

    s=getParameter("Hoehenfaktor");
    if (s != null) {
    	tfhfakt.setText(s);
    	hfakt=stringToDouble(s);
    }
    // kreisteile has no text field, so it comes only from this parameter and otherwise stays 0.
    s=getParameter("Schrittzahl");
    if (s != null) {
    	kreisteile=stringToDouble(s);
    }
    s=getParameter("Kippwinkel");
    if (s != null) {
    	tfTheta.setText(s);
    	theta_Grad=stringToDouble(s);
    }
    s=getParameter("Bildverkleinerung");
    if (s != null) {
    	tfbvk.setText(s);
    	bvk=stringToDouble(s);
    }

    // teile, vN and vZ are also parameter-only; vN sets how many windings the curves run.
    s=getParameter("Teile");
    if (s != null) teile=stringToDouble(s);
    s=getParameter("L_mal_X");
    if (s != null) vN=stringToDouble(s);
    s=getParameter("Zahl");
    if (s != null) vZ=stringToDouble(s);


    // Colours are given as hexadecimal RGB, so "FF0000" becomes red.
    s=getParameter("ColorBackground");
    if (s != null) bgColor=new Color(Integer.parseInt(s,16));
    s=getParameter("ColorPanel");
    if (s != null) pColor=new Color(Integer.parseInt(s,16));
    s=getParameter("ColorSchrift");
    if (s != null) sColor=new Color(Integer.parseInt(s,16));
    s=getParameter("ColorX_Achse");
    if (s != null) xColor=new Color(Integer.parseInt(s,16));
    s=getParameter("ColorY_Achse");
    if (s != null) yColor=new Color(Integer.parseInt(s,16));
    s=getParameter("ColorZ_Achse");
    if (s != null) zColor=new Color(Integer.parseInt(s,16));

    newValue();

    // Converts the tilt from degrees with a 180 degree offset, so 30 gives 210 degrees, about
    // 3.665 rad.
    theta=PI/180*(180+theta_Grad);

    // The animation starts unpaused, and the new thread runs run() concurrently with the AWT event
    // thread.
    on=true;
    thr=new Thread(this);
    thr.start();
  }

  /**
   * Clearing thr makes the loop condition in run false, so the drawing thread finishes its current
   * frame and exits.
   */
  public void stop(){
    removeAll();
    thr=null;
  }

  /**
   * Detaches the listeners and drops the graphics references.
   */
  public void destroy(){
    bPause.removeActionListener(this);
    tfR.removeActionListener(this);
    tfsvh.removeActionListener(this);
    tfhfakt.removeActionListener(this); 
    tfTheta.removeActionListener(this);
    tfbvk.removeActionListener(this);

    g1=null; g2=null;
    offscreen=null;
    System.gc();
  }

  public void run() {
    long systemTime=System.currentTimeMillis();
    long dSystemTime; //aktuelle Systemzeit in Millisekunden
    Thread current=Thread.currentThread();
    // Runs only while thr still refers to this thread, so a later start or a stop ends an older
    // loop.
    while(thr==current) {
      paint(g2);   // hidden double-buffer
      g1.drawImage(offscreen,0,0,this);
      try {
        Thread.sleep(50); // pause per frame
      }
      catch (InterruptedException e) {
      }
      dSystemTime=System.currentTimeMillis();
      // Adds the real elapsed time rather than a fixed 0.05 s, so the rotation speed does not
      // depend on how long a frame takes.
      if (on) t=t+(dSystemTime-systemTime)/1000.;  //sec
      // The timestamp is updated even while paused, so resuming does not make the view jump by the
      // paused duration.
      systemTime=dSystemTime;
    }
  }


  /**
   * Horizontal pixel of point (x,y): coordinates are divided by the reduction factor bvk and
   * scaled by 20 pixels per unit. At phi=0, a1=0 and a2=-1, so u = u0 - 20*y/bvk and x has no
   * horizontal effect.
   */
  int screenU(double x, double y)
   {double un,vn;
    un=x/bvk; vn=y/bvk;
    return (int)Math.round(u0 + 20*(a1*un+a2*vn));
   }

  /**
   * Vertical pixel of (x,y,z). With the default theta of 210 degrees, b3 = -cos(theta) ≈ 0.866, so
   * z=10 lands about 173 pixels below v0 because screen v grows downward.
   */
  int screenV(double x, double y, double z)
   {double un,vn,wn;
    un=x/bvk; vn=y/bvk; wn=z/bvk;
    return (int)Math.round(v0 + 20*(b1*un+b2*vn+b3*wn));
   }


  /**
   * Builds the projection from the view angle phi and tilt theta: (a1,a2) is the horizontal screen
   * direction and (b1,b2,b3) the vertical one, and both are read by screenU and screenV.
   */
  void calcCoeff()
  {double st,ct,sp,cp;
    st=Math.sin(theta); ct=Math.cos(theta);
    sp=Math.sin(phi);   cp=Math.cos(phi);

    a1=sp;      a2=-cp;
    b1=st*a2;   b2=-st*a1;  b3=-ct;
    c1=-ct*a2;  c2=ct*a1;   c3=-st;
  }


  /**
   * Accepts a comma as the decimal separator, so "2,5" gives 2.5; text that still fails to parse
   * gives 0.
   */
  double stringToDouble(String s)
  {double d=0;
    StringBuffer sb=new StringBuffer(s);
    
    for(int i=0;i<sb.length();i++) {
      if (sb.charAt(i)==',') sb.setCharAt(i,'.');
    }
    try {d=Double.valueOf(sb.toString()).doubleValue();}
    catch (NumberFormatException nfe){d = 0;} 
    return d;
  }

  /**
   * Draws a line from (u1,v1) to (u,v) with a two-stroke head of length 10 at ±0.2 rad around the
   * reversed line direction.
   */
  void drawArrow(int u1, int v1, int u, int v)
  {double phi,phi1=0.2;   //ohne Dim
    double x,y,r=10;      //ohne Dim
    double dx,dy;
    int tx,ty;
    // dy is taken as v1-v because screen v grows downward, so atan2 yields the usual
    // counter-clockwise angle.
    dx=u-u1; dy=v1-v;
    // A zero-length segment has no direction, so nothing is drawn.
    if (dx==0 && dy==0) return;
    g2.drawLine(u1,v1,u,v);
    phi=Math.atan2(dy,dx);
    // Steps back from the tip by r along the direction turned by +phi1; the sign on y again undoes
    // the downward screen axis.
    x=u-r*Math.cos(phi+phi1); y=v+r*Math.sin(phi+phi1);
    tx=(int)Math.round(x);    ty=(int)Math.round(y);
    g2.drawLine(tx,ty,u,v);
    x=u-r*Math.cos(phi-phi1); y=v+r*Math.sin(phi-phi1);
    tx=(int)Math.round(x);    ty=(int)Math.round(y);
    g2.drawLine(tx,ty,u,v);
  }

  /**
   * Gives a line a thickness of three pixels by adding copies offset across its main direction.
   * For (0,0)-(10,3), |10|>|3|, so the extra lines are shifted vertically by ±1.
   */
  void thickLine(int u1, int v1, int u2, int v2)
  {
    g2.drawLine(u1, v1, u2, v2);
    if (Math.abs(u2-u1)>Math.abs(v2-v1))
      {
       g2.drawLine(u1, v1-1, u2, v2-1);
       g2.drawLine(u1, v1+1, u2, v2+1);
      }
    else
      {
       g2.drawLine(u1-1, v1, u2-1, v2);
       g2.drawLine(u1+1, v1, u2+1, v2);
      }
  }

  /**
   * Thick version of drawArrow with an 8-pixel head at ±0.2 rad, with every stroke drawn by
   * thickLine.
   */
  void thickArrow(int u1, int v1, int u2, int v2)
  {
   double delphi=0.2, l=8.0;
   double uu, vv, phi;
   int uu1, vv1;
   uu = u2-u1; vv = v1-v2;
   if (u2==u1 && v2==v1) return;
   thickLine(u1, v1, u2, v2);

   phi = Math.atan2(vv, uu);
   uu1 = (int) Math.round(u2 - l * Math.cos(phi+delphi));
   vv1 = (int) Math.round(v2 + l * Math.sin(phi+delphi));
   thickLine(uu1, vv1, u2, v2);

   uu1 = (int) Math.round(u2 - l * Math.cos(phi-delphi));
   vv1 = (int) Math.round(v2 + l * Math.sin(phi-delphi));
   thickLine(uu1, vv1, u2, v2);
  }

  /**
   * Splits the axis into n=12 steps and computes a 3-pixel offset perpendicular to it.
   */
  void drawAxis(int u1, int v1, int u2, int v2)
  {
  int i,x,y;
  double u,v;
  int ux,uy;
  double lu, mu, nu;
  double x1,x2,n=12; // Skalenteile

  x1=(u2-u1)/n; x2=(v2-v1)/n;
  u=-x2; v=x1;
  lu=Math.sqrt(u*u+v*v);
  mu=3*u/lu; nu=3*v/lu;
  ux=(int)Math.round(mu);
  uy=(int)Math.round(nu);

  // The axis itself is drawn as a thin arrow pointing toward the second point.
  drawArrow(u1, v1, u2, v2);
  for( i=1 ; i<=(n-1) ; i++)
   {
    x=(int)Math.round((u1+i*x1));
    y=(int)Math.round((v1+i*x2));
  }
 }


  /**
   * Each axis runs from -10 to +10 world units through the origin and is projected with the
   * current coefficients, so it turns with the view.
   */
  void drawCoordSystem()
  {int l=10,x1,y1,x2,y2; //Achsen-Laenge

    x1=screenU(-l,0); y1=screenV(-l,0,0);
    x2=screenU(l,0); y2=screenV(l,0,0);    //x-Achse
    g2.setColor(xColor);
    drawAxis(x1,y1,x2,y2);
    // Small pixel offsets keep the letter from sitting on the arrow head.
    g2.drawString("x",x2-4,y2+12);

    x1=screenU(0,-l); y1=screenV(0,-l,0);
    x2=screenU(0,l); y2=screenV(0,l,0);    //y-Achse
    g2.setColor(yColor);
    drawAxis(x1,y1,x2,y2);
    g2.drawString("y",x2-4,y2+12);

    x1=screenU(0,0); y1=screenV(0,0,-l);
       x2=screenU(0,0); y2=screenV(0,0,l);    //z-Achse
    g2.setColor(zColor);
    drawAxis(x1,y1,x2,y2);
    g2.drawString("z",x2-12,y2+4);
  }

 /**
  * Draws the three curves into g2 with the current projection. dphi and bogen need kreisteile from
  * the parameters, and i1 = (int)(kreisteile*vN) is the step count of each half of the black
  * spiral.
  */
 void drawTorus()
 {int i,i0,
      i1=(int)(kreisteile*vN),
      x1,y1,x2,y2;
  double phi,deg,x,y,z,r,zr,dr,dz,degP,phiP,rt,rs,
         xAlt,yAlt,zAlt,
         csdeg,sndeg; // cos/sin deg
  double r_gross,r_klein; //Radien
  double dphi=zPI/kreisteile;        // Winkelschritt der Schneckenlinie
  double bogen=zPI/kreisteile*vR;    // Bogenschritt der Kurven A und B

   r_gross=vR;
   r_klein=vR*vN;
   phi=0;
   x=r_gross; y=0; z=0;   // Startpunkt bei phi=0
   zr=0;                  // laufende Hoehe
   r=r_gross;

   g2.setColor(Color.black); //Farbe Schneckenlinie
   // Black spiral: each step turns by dphi and changes the radius by dr = dphi*r/9. With
   // kreisteile=36 and r=4, dr ≈ 0.1745*4/9 ≈ 0.078, so the radius shrinks by about 1.9 % per
   // step.
   if (cbC.getState()) {
     for (i=0;i<=i1;i=i+1) { // Schneckenlinie nach innen
      // The height falls by dr*hfakt in both halves, so the outward half keeps descending instead
      // of retracing the inward half.
      dr=dphi*r/9;
      zr=zr-dr*hfakt;
      phi=phi+dphi;
      // Wrapping keeps phi within one turn, and cos and sin are unaffected.
      if (phi>zPI) phi=phi-zPI;
      xAlt=x; yAlt=y; zAlt=z;
      x=r*Math.cos(phi);     y=r*Math.sin(phi);     //lok. Schraubenlage auf der Figur
      z=zr;
      r=r-dr;
      x1=screenU(xAlt,yAlt); y1=screenV(xAlt,yAlt,zAlt);
      x2=screenU(x,y);       y2=screenV(x,y,z);
      g2.drawLine(x1,y1,x2,y2);
    }
    // Runs the same number of steps as the inward loop, now growing r, so the spiral returns
    // roughly to its starting radius.
    for (i=i1;i>=0;i=i-1) { // Schneckenlinie nach aussen
      dr=dphi*r/9;
      zr=zr-dr*hfakt;
      phi=phi+dphi;
      if (phi>zPI) phi=phi-zPI;
      xAlt=x; yAlt=y; zAlt=z;
      x=r*Math.cos(phi);     y=r*Math.sin(phi);     //lok. Schraubenlage auf der Fig.
      z=zr;
      r=r+dr;
      x1=screenU(xAlt,yAlt); y1=screenV(xAlt,yAlt,zAlt);
      x2=screenU(x,y);       y2=screenV(x,y,z);
      g2.drawLine(x1,y1,x2,y2);
    }
   }

   // Curves A and B place points on a tube of radius rt=r-delta around a circle of radius r. deg
   // is the angle around the tube and phi the angle around the z axis.
   if (cbA.getState() || cbB.getState()) {
     r=r_gross;
     // At deg=0 the point lies on the outer rim, r + rt = 2*r_gross - delta.
     x=r_gross+(r-delta); y=0;z=0; //!Start
     double xStart, yStart, zStart;
     xStart = x;
     yStart = y;
     zStart = z;
     x1=screenU(xStart,yStart); y1=screenV(xStart,yStart,zStart);
     x2=screenU(x,y); y2=screenV(x,y,z);
     g2.drawLine(x1,y1,x2,y2);
     phi=0;deg=0;zr=0; //Startlage
     g2.setColor(Color.red); //Farbe Schnittpunktlinie A
     // Kurve A wird immer berechnet, da Kurve B an ihrem Ende ansetzt
     for (i0=0;i0<vN;i0=i0+1) // Windungen
     {degP=bogen/r;
      // degP turns the arc step into a tube angle for the current radius, and at r=vR it equals
      // dphi. Dividing by svh makes the tube angle advance svh times faster than phi, so with
      // svh=63 one winding takes about 63*kreisteile steps.
      phiP=degP/svh;
      i=0;
      do{
          dr=phiP*r/9;
          dz=dr*hfakt;
          deg=deg+degP; phi=phi+phiP; zr=zr-dz;
          if (deg>zPI) deg=deg-zPI;
          // One winding ends when phi passes a full turn. The phiP>0 condition limits a
          // non-positive step to a single pass, since phi would then never wrap.
          if (phi>zPI) {phi=phi-zPI;i=1;} //Windung vollendet
          csdeg=Math.cos(deg);
          sndeg=Math.sin(deg);
          r=r-dr;
          rt=r-delta;   // Radius des Rohrs
          xAlt=x; yAlt=y; zAlt=z;
          // Horizontal distance from the z axis: the circle radius plus the tube's cosine part;
          // the sine part is added to the height in z.
          rs=r+rt*csdeg;
          x=rs*Math.cos(phi); y=rs*Math.sin(phi);  //lok. Schraubenlage auf der Figur
          z=rt*sndeg+zr;
          x1=screenU(xAlt,yAlt); y1=screenV(xAlt,yAlt,zAlt);
          x2=screenU(x,y);       y2=screenV(x,y,z);
	  if (cbA.getState()) g2.drawLine(x1,y1,x2,y2);
      }while(i==0 && phiP>0);
     }//for i0

   } //if cb

   // Curve B continues from A's last r, zr and point, with only the angles reset, and now lets the
   // radius grow again.
   if (cbB.getState()) {
     phi=0; deg=0;            //Startlage
     g2.setColor(Color.blue); //Farbe Schnittpunktlinie B
     // The loop runs while i0<vN, so a fractional vN rounds up; vN=2.5 gives 3 windings.
     for (i0=0;i0<vN;i0=i0+1) // Windungen
     {degP=bogen/r;
      phiP=degP/svh;
      i=0;
      do{
          dr=phiP*r/9;
          dz=dr*hfakt;
          deg=deg+degP; phi=phi+phiP; zr=zr-dz;
          if (deg>zPI) deg=deg-zPI;
          if (phi>zPI) {phi=phi-zPI;i=1;} //Windung vollendet
          csdeg=Math.cos(deg);
          sndeg=Math.sin(deg);
          r=r+dr;
          rt=r-delta;   // Radius des Rohrs
          xAlt=x; yAlt=y; zAlt=z;
          rs=r+rt*csdeg;
          x=rs*Math.cos(phi); y=rs*Math.sin(phi);
          z=rt*sndeg+zr;
          x1=screenU(xAlt,yAlt); y1=screenV(xAlt,yAlt,zAlt);
          x2=screenU(x,y);       y2=screenV(x,y,z);
          g2.drawLine(x1,y1,x2,y2);
      }while(i==0 && phiP>0);
      
     }//for i0
    } //if cb
 }


  /**
   * Derives phi from the elapsed time, refreshes the coefficients and clears the background before
   * the axes and curves are drawn. The axes and curves always go to g2, and synchronization keeps
   * newValue from changing values mid-frame.
   */
  public synchronized void paint(Graphics g){
    g.setFont(fSS);

    // For example, t=64 s gives phi = -PI/2, a quarter turn.
    phi=omega*t;
    calcCoeff();

    g.setColor(bgColor);
    g.fillRect(0,0,width,height);

    drawCoordSystem();
    drawTorus();
  }

  /**
   * Reads a field as a number and writes the parsed value back, so "4" shows as "4.0" and
   * unparsable text shows as "0.0".
   */
  double inputTF(TextField tf, double min, double max)
  { double v;
    String ts;

    ts=tf.getText();
    v=stringToDouble(ts);
    tf.setText(""+v);

    return v;
  }

  /**
   * Reloads the five field-backed values and recomputes the projection coefficients at once, so
   * the new tilt applies without waiting for the next paint.
   */
  synchronized void newValue()
  {
    vR=inputTF(tfR,-1000,+1000);
    svh=inputTF(tfsvh,-1000,+1000);
    hfakt=inputTF(tfhfakt,-1000,+1000);
    // Same 180 degree offset as in start, so a tilt of 30 gives theta = 210 degrees.
    theta=PI/180*(180+inputTF(tfTheta,-360,+360));
    bvk=inputTF(tfbvk,-1000,+1000);
    // bvk divides every coordinate in screenU and screenV, so zero or negative values are replaced
    // by 1 and the field is corrected to match.
    if (bvk<=0) {bvk=1;tfbvk.setText("1.0");}
    calcCoeff();
  }

  /**
   * Every action, whether the pause button or Enter in any field, reloads all values and also
   * flips the pause state.
   */
  public void actionPerformed (ActionEvent ev) {
    newValue();
    on=!on; //invertieren
  }

 }     // class MoSchnecke4
