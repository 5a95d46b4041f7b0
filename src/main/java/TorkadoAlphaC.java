/*
 * Animates two curves wound around a torus and reports their lengths, their length ratio and the
 * angle between their first steps. start builds the input panel, reads applet parameters into the
 * fields, parses the fields with newValue and starts a thread. run repaints about every 50 ms:
 * paint turns accumulated time t into the view angle phi, calcCoeff turns phi and theta into
 * projection coefficients, and drawCoordSystem and drawTorus draw through screenU/screenV into the
 * offscreen buffer g2. run then copies the buffer to the screen. init must run first, because fSS,
 * g2, offscreen and u0/v0 come from it.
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

///////////////////////////////////////////////////////////////////
//  TorkadoAlphaC.java
//  curves on a Torus, determine angle between their start directions
///////////////////////////////////////////////////////////////////
public class TorkadoAlphaC extends Applet implements ActionListener,Runnable {
  /**
   * Only the left 600 pixels are drawing area: the offscreen image and the background fill use
   * this width, and the panel sits to the East.
   */
  int width = 600,totalWidth,height;
  Graphics g1,g2;
  Image offscreen;
  
  Color bgColor = Color.white;
  Color pColor  = new Color(200,200,200);
  Color sColor  = Color.black;
  Color xColor  = Color.red;
  Color yColor  = new Color(0,128,0);
  Color zColor  = Color.blue;
  Color a1Color = Color.black;
  Color a2Color = Color.black;
  Color a3Color = Color.red;
  Color a4Color = Color.red;
  Color b1Color = Color.magenta;
  Color b2Color = Color.magenta;
  Color b3Color = Color.blue;
  Color b4Color = Color.blue;

  Font fSS;
  Panel p;
  Checkbox cbA,cbB;
  Button bPause;
  Label lR,lr,lWA,lWB,lexc,lS;
  TextField tfR,tfr,tfwA,tfwB,tfexc,tfS,tfTheta;
  Thread thr;
  double t;
  boolean on;
  /**
   * paint sets phi = omega*t, so one full turn of the view takes 2π/(0.1π) = 20 seconds of
   * unpaused time.
   */
  final double omega = -0.1*Math.PI ; // rotation speed of the view
  final double PI = 3.1415926535897932;
  int u0,v0;//center Display Torus
  /**
   * theta is the tilt of the view and phi its turn about z; a1..a2 and b1..b3 are the projection
   * rows that calcCoeff fills and screenU/screenV read.
   */
  double theta,phi,a1,a2,b1,b2,b3,c1,c2,c3;
  /**
   * wA and wB are the per-step angle increments, not turn counts; kreisteile is the number of
   * steps per curve.
   */
  double vR,vr,wA,wB,kreisteile;
  /**
   * drawTorus shifts the tube radius by up to twice vr*exc.
   */
  double exc=0.2; // excentricity*r small Torus
  final int max = 1000;
  String KA,KB;

  String  lang;
  String[] text;
  /**
   * start reads indices 0 to 7 as panel labels; index 4 gives an empty spacer row.
   */
  String[] german = {
    "Maße und Winkelschritte",
    "Schrittanzahl", "Kipp-Winkel",
    "Stop / Weiter","",
    "Daten speichern im HTM-Code",
    "Download www.torus-applet.example",
    "© A.Autor 2003, © B.Autor 1998"
  };

  /*-----------------------------------------------------------------
  ------------------------------------------------------------------*/
  void addComponent(Component comp, Color col,
    int gridx, int gridy, int gridwidth,
    int top, int left, int bottom, int right)
  { GridBagConstraints gbc = new GridBagConstraints();
    // Each component is one row tall and stretches horizontally; weight 1 shares spare room
    // evenly.
    gbc.gridx = gridx;           gbc.gridy = gridy;
    gbc.gridwidth = gridwidth;   gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.weightx = 1;             gbc.weighty = 1;
    gbc.insets = new Insets(top, left, bottom, right);
    ((GridBagLayout )p.getLayout()).setConstraints(comp, gbc);
    // fSS must exist, so this runs only after init.
    comp.setFont(fSS); comp.setBackground(col); p.add(comp); }
  
  /*------------------------------------------------------------------
  ------------------------------------------------------------------*/
  public void init()
  { totalWidth = getSize().width;
    // The offscreen image takes the applet's full height but only the fixed 600-pixel width.
    height = getSize().height; 
    // g1 is fetched once here, and run copies each finished frame through it.
    g1 = getGraphics(); // first buffer only
    offscreen = createImage(width, height);
    g2 = offscreen.getGraphics(); // offscreen-buffer
    fSS = new Font("SansSerif", Font.BOLD, 12);
    setLayout(new BorderLayout());
    // Torus origin in pixels, for example u0 = 300 with the 600-pixel width.
    u0 = width/2; v0 = height/2;
  }
  
  /*-------------------------------------------------------------
  -------------------------------------------------------------*/
  public void start() { double d=30.0;
    text = german;   
    lang = getParameter("language");
    if (lang == null) lang = "German";  
    
    // A new panel is built on every start because stop removes all components.
    p = new Panel();
    p.setLayout(new GridBagLayout());
    p.setBackground(pColor);

    addComponent(new Label(text[0]),pColor,0,0,3,30,10,0,10);

    lR = new Label("R ="); lR.setForeground(Color.black);
    addComponent(lR,pColor,0,1,1,0,60,0,0);
    // Defaults shown to the user are R=4, r=4, exc=0.2, d phi=32, d theta=32, 360 steps and tilt
    // 30.
    tfR = new TextField(8); tfR.setText("4");
    addComponent(tfR,Color.white,1,1,1,0,0,0,20);

    lr = new Label("r ="); lr.setForeground(Color.black);
    addComponent(lr,pColor,0,2,1,0,60,0,0);
    tfr = new TextField(8); tfr.setText("4");
    addComponent(tfr,Color.white,1,2,1,0,0,0,20);

    lexc = new Label("exc ="); lexc.setForeground(Color.black);
    addComponent(lexc,pColor,0,3,1,0,60,0,0);
    tfexc = new TextField(8); tfexc.setText("0.2");
    addComponent(tfexc,Color.white,1,3,1,0,0,0,20);

    lWA = new Label("d phi ="); lWA.setForeground(Color.black);
    addComponent(lWA,pColor,0,4,1,0,60,0,0);
    tfwA = new TextField(8); tfwA.setText("32");
    addComponent(tfwA,Color.white,1,4,1,0,0,0,20);

    lWB = new Label("d theta ="); lWB.setForeground(Color.black);
    addComponent(lWB,pColor,0,5,1,0,60,0,0);
    tfwB = new TextField(8); tfwB.setText("32");
    addComponent(tfwB,Color.white,1,5,1,0,0,0,20);

    lS = new Label(text[1]); lS.setForeground(Color.black);
    addComponent(lS,pColor,0,6,1,0,10,0,0);
    tfS = new TextField(4); tfS.setText("360");
    addComponent(tfS,Color.white,1,6,1,0,0,0,20);

    addComponent(new Label(text[2]),pColor,0,7,1,0,10,0,0);
    tfTheta = new TextField(4); tfTheta.setText("30");
    addComponent(tfTheta,Color.white,1,7,1,10,0,0,20);
  
    String parameter;
    parameter = getParameter("anzeigenKurveA");
    // Only the exact value "false" hides a curve; any other value, or none, shows it.
    if (parameter == null) cbA = new Checkbox("KurveA",true);
    if ("false".equals(parameter)) cbA = new Checkbox("KurveA",false);
    else cbA = new Checkbox("KurveA",true);
    
    parameter = getParameter("anzeigenKurveB");
    if (parameter == null) cbB = new Checkbox("KurveB",true);
    if ("false".equals(parameter)) cbB = new Checkbox("KurveB",false);
    else cbB = new Checkbox("KurveB",true);

    addComponent(cbA,pColor,0,8,1,0,40,0,0);
    addComponent(cbB,pColor,1,8,1, 0,0,0,0);
    
    bPause = new Button(text[3]);
    addComponent(bPause,Color.white,0,9,4,10,10,0,10);

    addComponent(new Label(text[4]),pColor,0,10,4, 0,10,0,0);
    addComponent(new Label(text[5]),pColor,0,11,4, 0,10,0,0);
    addComponent(new Label(text[6]),pColor,0,12,4, 0,10,0,0);
    addComponent(new Label(text[7]),pColor,0,13,4, 0,10,0,0);
    
    add("East", p);
    
    // Enter in any field and a press of the button all reach actionPerformed.
    tfR.addActionListener(this); tfr.addActionListener(this);
    tfexc.addActionListener(this); tfwA.addActionListener(this);
    tfwB.addActionListener(this); tfS.addActionListener(this);
    tfTheta.addActionListener(this); bPause.addActionListener(this);
   

    // A parameter fills its text field; newValue at the end of start then reads vR, vr, wA, wB and
    // kreisteile from the fields.
    parameter = getParameter("Radius_gross");
    if (parameter != null)  {
      tfR.setText(parameter); vR = stringToDouble(parameter); }

    parameter = getParameter("Radius_klein");
    if (parameter != null)  {
      tfr.setText(parameter); vr = stringToDouble(parameter); }

    parameter = getParameter("Exzentrizitaet");
    if (parameter != null)  {
      tfexc.setText(parameter); exc = stringToDouble(parameter); }

    parameter = getParameter("Schrittzahl");
    if (parameter != null)  {
      tfS.setText(parameter); kreisteile = stringToDouble(parameter); }

    parameter = getParameter("WindungenA");
    if (parameter != null)  {
      tfwA.setText(parameter); wA = stringToDouble(parameter); }

    parameter = getParameter("WindungenB");
    if (parameter != null)  {
      tfwB.setText(parameter); wB = stringToDouble(parameter); }

    parameter = getParameter("Winkel");
    if (parameter != null)  {
      // d only sets the first theta at the end of start; newValue then recomputes theta from the
      // tilt field, which now holds the same value.
      tfTheta.setText(parameter); d = stringToDouble(parameter); }

    parameter = getParameter("ColorBackground");
    // Colour parameters must be hexadecimal RGB, for example "FF0000" for red; parseInt throws on
    // anything else.
    if (parameter != null) bgColor = new Color(Integer.parseInt(parameter,16));
    parameter = getParameter("ColorPanel");
    if (parameter != null)  pColor = new Color(Integer.parseInt(parameter,16));
    parameter = getParameter("ColorSchrift");
    if (parameter != null)  sColor = new Color(Integer.parseInt(parameter,16));
    parameter = getParameter("ColorX_Achse");
    if (parameter != null)  xColor = new Color(Integer.parseInt(parameter,16));
    parameter = getParameter("ColorY_Achse");
    if (parameter != null)  yColor = new Color(Integer.parseInt(parameter,16));
    parameter = getParameter("ColorZ_Achse");
    if (parameter != null)  zColor = new Color(Integer.parseInt(parameter,16));
    parameter = getParameter("ColorA1");
    if (parameter != null) a1Color = new Color(Integer.parseInt(parameter,16));
    parameter = getParameter("ColorA2");
    if (parameter != null) a2Color = new Color(Integer.parseInt(parameter,16));
    parameter = getParameter("ColorA3");
    if (parameter != null) a3Color = new Color(Integer.parseInt(parameter,16));
    parameter = getParameter("ColorA4");
    if (parameter != null) a4Color = new Color(Integer.parseInt(parameter,16));
    parameter = getParameter("ColorB1");
    if (parameter != null) b1Color = new Color(Integer.parseInt(parameter,16));
    parameter = getParameter("ColorB2");
    if (parameter != null) b2Color = new Color(Integer.parseInt(parameter,16));
    parameter = getParameter("ColorB3");
    if (parameter != null) b3Color = new Color(Integer.parseInt(parameter,16));
    parameter = getParameter("ColorB4");
    if (parameter != null) b4Color = new Color(Integer.parseInt(parameter,16));
    
    // The view tilt is 180 + d degrees, so d = 30 gives 210° ≈ 3.665 rad.
    theta = (PI/180.0)*(180.0+d);
    // newValue must run before the thread starts, so that the radii, step counts and coefficients
    // exist for the first paint.
    newValue(); on = true; thr = new Thread(this); thr.start();
  }
  
  /*----------------------------------------------------------------
  ---------------------------------------------------------------*/
  public void stop() { removeAll();thr = null; }
  
  /*----------------------------------------------------------------
  ---------------------------------------------------------------*/
  public void destroy()
  { bPause.removeActionListener(this);
    // These are the listeners that start registered.
    tfR.removeActionListener(this);     tfr.removeActionListener(this);
    tfexc.removeActionListener(this);   tfwA.removeActionListener(this);
    tfwB.removeActionListener(this);    tfS.removeActionListener(this);     
    tfTheta.removeActionListener(this); 
    g1 = null; g2 = null; offscreen = null; System.gc(); }
  
  /*-----------------------------------------------------------
  ---------------------------------------------------------------*/
  public void run()
  { Thread thread = Thread.currentThread();
    long t1 = System.currentTimeMillis(),t2;
    // The loop ends once stop sets thr to null, or once a later start puts a new thread into thr,
    // so at most one loop keeps drawing.
    while (thr == thread)
    { paint(g2); // draw into offscreen buffer
      g1.drawImage(offscreen, 0, 0, this); // copy buffer to screen
      try { Thread.sleep(50); } catch (InterruptedException e) { }
      t2 = System.currentTimeMillis();
      // t grows only while on, so pausing freezes the rotation; each pass adds the 50 ms sleep
      // plus the drawing time.
      if (on) t += (t2-t1)/1000.0; // 'time' accumulated paintings
      // t1 advances even while paused, so resuming does not jump by the paused time.
      t1 = t2;  }
  }

  /*----------------------------------------------------------------
  -> u,v = pixel coord's
  ----------------------------------------------------------------*/
  int screenU(double x, double y)
  { return (int)Math.round(u0+20.0*(a1*x+a2*y)); }
  
  /**
   * Scale is 20 pixels per unit, and u has no z term. With phi = 0 (a1 = 0, a2 = -1), the point
   * (0,1,0) lands at u0 - 20.
   */
  int screenV(double x, double y, double z)
  { return (int)Math.round(v0+20.0*(b1*x+b2*y+b3*z)); }
   
  /*----------------------------------------------------------------
  coefficients needed for graphical representation
  assignments vector Xm,Ym,Zm -> vector (x,y,z) in fixed coords.:
  theta (latitude) turn around x-axis;
  -> phi (longitude) turns around z axis
  ---------------------------------------------------------------*/
  void calcCoeff()
  { double sin,cos;
    // Example with theta = 210°: sin = -0.5 and cos ≈ -0.866, so at phi = 0 the coefficients are
    // a1 = 0, a2 = -1, b1 = 0.5, b2 = 0 and b3 ≈ 0.866. Must rerun whenever theta or phi changes.
    sin = Math.sin(theta); cos = Math.cos(theta);
    a1 = Math.sin(phi);  a2 = - Math.cos(phi);
    b1 = sin*a2; b2 = - sin*a1; b3 = - cos;
    c1 = -cos*a2; c2 =  cos*a1; c3 = - sin; }
  
  /*---------------------------------------------------------------
  -> x = number described by string
  ---------------------------------------------------------------*/
  double stringToDouble(String s)
  { double x;
    // Commas become dots, so "4,5" parses as 4.5; text that does not parse yields 0.
    StringBuffer zahl = new StringBuffer(s);
    for (int i=0; i<zahl.length(); i++)
      if (zahl.charAt(i) == ',') zahl.setCharAt(i,'.');
    try { x = Double.valueOf(zahl.toString()).doubleValue(); }      
    catch (NumberFormatException e) { x = 0; }
    return x;
  }
  
  /*----------------------------------------------------------------
  ----------------------------------------------------------------*/
  void drawArrow(int u0, int v0, int u1, int v1)
  { double a = 0.2, l = 10.0; // opening angle, length of arrowhead
    int u,v;
    // y is flipped because screen v grows downward, so atan2 gives the angle in the usual
    // mathematical sense.
    double x = u1-u0, y = v0-v1;
    if (x==0 && y==0) return;  // no length
    g2.drawLine(u0,v0,u1,v1);
    double gamma = Math.atan2(y, x);  // angle
    // The head edges sit 0.2 rad to either side, 10 px back from the tip. An arrow pointing right
    // (gamma = 0) gets an edge from about (u1-10, v1+2).
    u = (int)Math.round(u1-l*Math.cos(gamma+a));
    v = (int)Math.round(v1+l*Math.sin(gamma+a));
    g2.drawLine(u,v,u1,v1);  // left
    u = (int)Math.round(u1-l*Math.cos(gamma-a));
    v = (int)Math.round(v1+l*Math.sin(gamma-a));
    g2.drawLine(u,v,u1,v1);  // right
  }
 
  /*----------------------------------------------------------------
  ----------------------------------------------------------------*/
  void thickLine(int u0, int v0, int u1, int v1)
  { g2.drawLine(u0,v0,u1,v1);
    // Mostly horizontal lines are doubled one pixel above and below, and all others (45° included)
    // one pixel left and right, giving a 3-pixel stroke.
    if (Math.abs(u1-u0) > Math.abs(v1-v0)) { // horizontal
      g2.drawLine(u0,v0-1,u1,v1-1); g2.drawLine(u0,v0+1,u1,v1+1); }
    else { // vertical
      g2.drawLine(u0-1,v0,u1-1,v1); g2.drawLine(u0+1,v0,u1+1,v1); }
  }
  
  /*----------------------------------------------------------------
  meter arrow, width = 3 pixels
  ----------------------------------------------------------------*/
  void thickArrow(int u0, int v0, int u1, int v1)
  { double a = 0.2, l = 8.0;
    int u,v;
    // Same head geometry as drawArrow, with an 8-pixel head, drawn with thickLine.
    double x = u1-u0, y = v0-v1;
    if (x==0 && y==0) return;    
    thickLine(u0,v0,u1,v1); // thick Dart
    double gamma = Math.atan2(y, x);  // angle of dart
    u = (int)Math.round(u1-l*Math.cos(gamma+a));
    v = (int)Math.round(v1+l*Math.sin(gamma+a));
    thickLine(u,v,u1,v1); // left edge
    u = (int)Math.round(u1-l*Math.cos(gamma-a));
    v = (int)Math.round(v1+l*Math.sin(gamma-a));
    thickLine(u,v,u1,v1); // right edge
  }

  /*----------------------------------------------------------------
  ----------------------------------------------------------------*/
  void drawAxis(int u0, int v0, int u1, int v1)
  { int n = 12;
    double xi = (u1-u0)/(double)n, yi = (v1-v0)/(double)n;
    double u = - yi, w = xi, x, y;
    double r = Math.sqrt(u*u+w*w);
    int a = (int)Math.round(3.0*u/r), b = (int)Math.round(3.0*w/r);
    // arrow
    drawArrow(u0,v0,u1,v1);
    // division positions
    for (int i=1; i<=(n-1); i++)
    { x = (int)Math.round(u0+i*xi);
      y = (int)Math.round(v0+i*yi);
    }
  }
      
  /*----------------------- Coord.cross -----------------------*/
  void drawCoordSystem()
  { int u0,v0,u1,v1;
    // Each axis spans -10..10 units, that is ±200 pixels at the scale of 20.
    int r = 10;
    // X-axis
    u0 = screenU(-r,0.0); v0 = screenV(-r,0.0,0.0);
    u1 = screenU(r,0.0);  v1 = screenV(r,0.0,0.0);
    g2.setColor(xColor);
    drawAxis(u0,v0,u1,v1);
    g2.drawString("x",u1-4,v1+12);
    // Y-achse
    u0 = screenU(0.0,-r); v0 = screenV(0.0,-r,0.0);
    u1 = screenU(0.0,r);  v1 = screenV(0.0,r,0.0);
    g2.setColor(yColor);
    drawAxis(u0,v0,u1,v1);
    g2.drawString("y",u1-4,v1+12);
    // Z-axis
    u0 = screenU(0.0,0.0); v0 = screenV(0.0,0.0,-r);
    // Both ends share u0 because screenU ignores z, so the z axis always shows as a vertical line.
    u1 = screenU(0.0,0.0); v1 = screenV(0.0,0.0,r);
    g2.setColor(zColor);
    drawAxis(u0,v0,u1,v1);
    g2.drawString("z",u1-12,v1+4);
  }
  
  /*----------------------------------------------------------------
  -> vR = big central Radius =BC
  R = BC including added BS        
  -> vr = small      BS   =CS  =DO Halbmesser
  -> exc*r = DS 
  -> wA= Windungen= Kreisteile   
  -> wB= Windungen= Kreisteile
  -> kreisteile = Abtastungen
  -> u0,v0       origin
  ----------------------------------------------------------------*/
  void drawTorus()
  { int i=0; // i=kreisSchritte
    double x0=0.0,y0=0.0,z0=0.0,x1=0.0,x2=0.0,y1=0.0,y2=0.0,z1=0.0,z2=0.0;
    double x3=0.0,y3=0.0,z3=0.0; // first step of curve B
    double PrecCorr=1000000.0; // Genauigkeit
    double phi,theta0,kreisTeilfaktor,distrib=2*PI;
    // LA keeps curve A's length so the curve B section can tell whether A was drawn.
    double L=0,LA=0,n,m; // Laenge
    int u0,v0,u1,v1,j=0,k,l;// j = current colour quadrant
    // The local vr shadows the field: this.vr stays the base tube radius, while the local one
    // varies per step.
    double vr=this.vr;
    double R=vR+vr;         
    // RDO is vr*exc; with r = 4 and exc = 0.2 it is 0.8.
    double RDO= vr*exc;    //BS-DO entlang CS Distanz

    // j starts at 0, which no quadrant test gives, so the first segment that falls in a quadrant
    // sets its colour.
    if (cbA.getState()) {  j=0;
      // For curve A, phi advances by wA and theta0 by wB.
      m=wB;      n=wA;   theta0=0.0;    phi=0.0;

    // The loop runs once per whole step up to kreisteile; with kreisteile below 1 nothing is
    // drawn, L stays 0 and i stays 0.
    for (l=1;l<=kreisteile;l++) {
      // R carries over from the previous step. On the first step R = vR + vr, so the factor is 1 +
      // vr/(4π).
      kreisTeilfaktor=1+(R-vR)/(4*PI);
      phi=phi+n*kreisTeilfaktor;
      // Example: with wB = 32 and a factor of 1.318, theta0 grows by about 24.28 rad per step
      // before wrapping.
      theta0=theta0+m/kreisTeilfaktor;    i=l;
      // 2π is subtracted until the angle is at most 2π. With wA = 32 and a factor of 1.318, phi
      // grows by about 42.2 rad per step, so one subtraction would not be enough for the quadrant
      // tests below.
      while (phi>distrib) phi=phi-distrib; 
      while (theta0>distrib) theta0=theta0-distrib;
 
      // Quadrants: 1 for phi<π and theta0<π, 2 for phi<π and theta0>π, 3 for phi>π and theta0<π, 4
      // for both above π. An angle exactly equal to π keeps the previous colour.
      k=j;
      if (phi<PI && theta0<PI) j = 1;
      if (phi>PI && theta0<PI) j = 3;
      if (phi<PI && theta0>PI) j = 2;
      if (phi>PI && theta0>PI) j = 4;

      if (j!=k) {
        if (j==1) g2.setColor(a1Color);
        if (j==2) g2.setColor(a2Color);
        if (j==3) g2.setColor(a3Color);
        if (j==4) g2.setColor(a4Color); }

      kreisTeilfaktor=Math.cos(phi);
      // Tube radius r + RDO*(sin²φ + sinφ). With r = 4 and RDO = 0.8 it is 5.6 at φ = π/2, 4 at φ
      // = 3π/2, and at least 3.8, reached at sinφ = -0.5.
      vr = this.vr+RDO * (Math.sin(phi) * Math.sin(phi)+Math.sin(phi));
      
      // The first segment starts at (vR+vr, 0, 0), using the vr just computed for the first phi.
      if (l==1) { x1 = vR+vr;  y1 = 0.0;  z1 = 0.0; }
      // R is the point's distance from the z axis, which also feeds the next step's factor.
      R = vR+vr * kreisTeilfaktor;
      
      x0 = x1; y0 = y1; z0 = z1;
      x1 = R * Math.cos(theta0); y1 = R * Math.sin(theta0);  z1 = vr * Math.sin(phi);

      // The first-step vector of A is kept for the angle computed at the end.
      if (l==1) {
	x2=x1-x0;  y2=y1-y0;  z2=z1-z0; }
   
      u0 = screenU(x0,y0); v0 = screenV(x0,y0,z0); // lines
      u1 = screenU(x1,y1); v1 = screenV(x1,y1,z1);
      g2.drawLine(u0,v0,u1,v1);  // the BS-curve
      
      // L sums chord lengths, so it is the length of the drawn polyline.
      L += Math.sqrt((x1-x0)*(x1-x0)+(y1-y0)*(y1-y0)+(z1-z0)*(z1-z0));
    }
 
      g2.setColor(sColor);
      // Rounds to six decimals, so 123.4567891 becomes 123.456789.
      double LB = Math.round(L*PrecCorr)/ PrecCorr;
      LA = L;
      KA = "LängeA= "+Double.toString(LB)+" ";
      g2.drawString(KA,5,30);

      double KstepA = Math.round((LA/kreisteile)*PrecCorr)/ PrecCorr;
      KA = ""+Integer.toString(i)+" mittl.Schritte "+"zu "+Double.toString(KstepA)+"";
      // The step-count line at y = 415 shows only when one curve is shown; with both shown,
      // neither curve writes it.
      if (cbB.getState()==false) 
          g2.drawString(KA,5,415);
    }

    
  /*----------------------------------------------------------------*/
  if (cbB.getState()) {  
    // For curve B the roles swap: phi falls by wB per step and theta0 rises by wA.
    j=0; vr=this.vr; R=vR+vr;  n=wA;  m=wB;
      phi=0.0; theta0=0.0; L=0;

     for (l=1;l<=kreisteile;l++) {
      kreisTeilfaktor=1+(R-vR)/(4*PI);
      phi=phi-m*kreisTeilfaktor;    i=l;
      theta0=theta0+n/kreisTeilfaktor;
      while (phi<-distrib) phi=phi+distrib;  
      while (theta0>distrib) theta0=theta0-distrib;

      // phi stays in [-2π, 0), so the tests compare with -π. An angle exactly equal to -π or π
      // keeps the previous colour.
      k=j;
      if (phi<-PI && theta0<PI) j=3;
      if (phi<-PI && theta0>PI) j=4;
      if (phi>-PI && theta0<PI) j=1;
      if (phi>-PI && theta0>PI) j=2;

      if (j!=k) {
        if (j==1) g2.setColor(b1Color);
        if (j==2) g2.setColor(b2Color);
        if (j==3) g2.setColor(b3Color);
        if (j==4) g2.setColor(b4Color); }
 
      kreisTeilfaktor=Math.cos(phi);
      // Same radius formula as for A, but applied to the negative phi of B.
      vr = this.vr+RDO * (Math.sin(phi) * Math.sin(phi)+Math.sin(phi));
         
      if (l==1) { x1 = vR+vr;  y1 = 0.0;  z1 = 0.0; }
      R = vR+vr * kreisTeilfaktor;

      x0 = x1; y0 = y1; z0 = z1;
      x1 = R * Math.cos(theta0); y1 = R * Math.sin(theta0); z1 = vr * Math.sin(phi);

      if (l==1) {
	// The first-step vector of B, paired with x2, y2, z2 from curve A.
	x3=x1-x0;  y3=y1-y0;  z3=z1-z0; }

      u0 = screenU(x0,y0); v0 = screenV(x0,y0,z0); // point B0
      u1 = screenU(x1,y1); v1 = screenV(x1,y1,z1); // point B1
      g2.drawLine(u0,v0,u1,v1);  // BS-curve

      L += Math.sqrt((x1-x0)*(x1-x0)+(y1-y0)*(y1-y0)+(z1-z0)*(z1-z0));
    }
      g2.setColor(sColor);
      double LB = Math.round(L*PrecCorr)/ PrecCorr; 
      // B's length takes the top line only when LA is 0, that is when A is hidden or has no steps.
      if (LA==0){KB = "LängeB= "+Double.toString(LB)+" ";
      g2.drawString(KB,5,30); }

      double KstepB = Math.round((L/kreisteile)*PrecCorr)/ PrecCorr;     
      KB = ""+Integer.toString(i)+" mittl.Schritte "+"zu "+Double.toString(KstepB)+"";
     if (cbA.getState()==false)  
          g2.drawString(KB,5,415);

      // Ratios and angle need both curves, which LA > 0 indicates.
      if (LA>0){
      // Example: LA = 100 and L = 80 give 1.25 and 0.8.
      double LRatioAB = Math.round(LA/L*PrecCorr)/ PrecCorr;
      double LRatioBA = Math.round(L/LA*PrecCorr)/ PrecCorr;
      KB = "LA/LB= "+Double.toString(LRatioAB)+" ";
      g2.drawString(KB,5,45);
      KA = "LB/LA= "+Double.toString(LRatioBA)+" ";
      g2.drawString(KA,5,60);
  
      double W0,W1,W6;  // angle between the first steps of both curves
      // The angle is acos(dot / (|a|·|b|)) in degrees, rounded to three decimals; perpendicular
      // first steps give 90.0.
      W0=x2*x3+y2*y3+z2*z3;
      W1=(x2*x2+y2*y2+z2*z2)*(x3*x3+y3*y3+z3*z3);
      W6=Math.round((180/PI)*Math.acos(W0/Math.sqrt(W1))*1000.0)/1000.0;
      KA="Kreuz(R+r,0,0)= "+Double.toString(W6)+" Grad"; 
      g2.drawString(KA,5,430);
      } // end LA>0
    }
    
    // The header is drawn on every frame, whichever curves are shown.
    g2.setColor(sColor);
    KA="schrittweise addiert:";
      g2.drawString(KA,5,15); 
  
}  //  end of Torus
    
  /*-----------------------------------------------------------------
  draw all into second buffer then copy to screen, 
  to avoid flickering.
  ------------------------------------------------------------------*/
  public synchronized void paint(Graphics g)
  { g.setFont(fSS);
    // Example: after t = 5 s, phi = -0.5π.
    phi = omega*t;
    // Must follow the phi update so that this frame projects with the new angle.
    calcCoeff();
    g.setColor(bgColor);
    // Only the 600-pixel drawing area is cleared.
    g.fillRect(0,0,width,height);
    // These draw through the field g2, not the parameter g; run passes g2, so inside the loop
    // everything lands in the buffer.
    drawCoordSystem();
    drawTorus();   
  }
  
  /*----------------------------- Eingabefeld lesen ----------------------*/
  double inputTF(TextField t, double zMin, double zMax)
  { double x;
    // The parsed value is written back, so "4" shows as "4.0" and text that does not parse shows
    // as "0.0".
    x = stringToDouble(t.getText());
    t.setText(""+x);
    return x; }
    
  /*---------------------------- new value from TextField --------------*/
  void newValue()
  { vR = inputTF(tfR,-1000.0,1000.0);   vr = inputTF(tfr,-1000.0,1000.0);
    exc = inputTF(tfexc,-1000.0,1000.0);   wA = inputTF(tfwA,-1000.0,1000.0);
    wB = inputTF(tfwB,-1000.0,1000.0);     
    kreisteile = inputTF(tfS,-1000.0,1000.0);
    // The tilt field is turned into theta exactly as in start: 30 gives 210°.
    theta = (PI/180.0)*(180.0+inputTF(tfTheta,-360.0,360.0));
    calcCoeff();
  }
  
  /*-----------------------------------------------------------------------
  -----------------------------------------------------------------------*/
  public void actionPerformed(ActionEvent e) { newValue(); on = !on; }
  
}
