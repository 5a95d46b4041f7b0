/*
 * Animates a rotating 3D view of two curves wound around a torus whose cross-section can be
 * eccentric, and draws small tori ("electrons") spaced along the second curve. start builds a
 * GridBag side panel, loads applet parameters into its text fields and into the shape fields, then
 * starts a thread. The thread repaints into an offscreen image every 50 ms and copies that image
 * to the screen. paint turns the elapsed time t into the view angle phi, recomputes the projection
 * with calcCoeff, then draws axes and curves through screenU/screenV. Enter in a field or the
 * button calls newValue, which clamps the inputs under the same lock that the frame painting
 * holds.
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

public class TorkadoAtom0  extends Applet implements ActionListener, Runnable {

  /**
   * width is the fixed width of the offscreen image and drawing area; height comes from the applet
   * size in init.
   */
  int width = 600; int totalWidth; int height;
  /**
   * g1 draws on the applet and g2 on the offscreen image; paint compares its argument with g2 to
   * decide whether to render a new frame or only copy the buffer.
   */
  Graphics g1, g2;  Image offscreen;
  Color bgColor = Color.white, pColor = new Color (200,200,200);
  Color sColor = Color.black, xColor = Color.red,  
	  	yColor = new Color (0,128,0), zColor = Color.blue;
  Color a1Color = Color.black, a2Color = Color.black,a3Color = Color.red,a4Color = Color.red;
  Color b1Color = Color.magenta, b2Color = Color.magenta,b3Color = Color.blue,b4Color = Color.blue;
  Font fSS;
  Panel p;
  Checkbox cbA, cbB;
  Button  bPause;
  Label    lR, lr, lexc,  lWA,  lWB, lZ, lskal, lS;
  TextField tfR, tfr, tfexc, tfwA,tfwB,  tfZ, tfskal, tfS, tfTheta;
  Thread thr;
  /**
   * t is the animation time in seconds; run advances it only while on is true.
   */
  double  t;
  /**
   * on is toggled by every action event; start0 marks that the first electron of the current
   * curve-B pass is still to be drawn.
   */
  boolean on, start0 = true;
  /**
   * Rotation rate in radians per second: with phi = omega*t, the view completes one turn every
   * 2π/(π/10) = 20 seconds.
   */
  final double omega = -Math.PI /10;
  final double PI = Math.PI, zPI = 2.* PI;
  /**
   * Screen point onto which the model origin is projected, set in init.
   */
  int    u0, v0;
  double theta, phi, a1, a2, b1, b2, b3, c1, c2, c3; // Projektions-Coeffizienten
  /**
   * LB, LCe, CeStart and vCe are lengths measured along curve B in model units. Electrons are LCe
   * = LB/ZElem apart, and CeStart moves by vCe each frame so that they appear to travel.
   */
  double
    vR, vr,    // grosser und kleiner Radius
    wA, wB,    // Windungszahlen A, B
    LB,        // Laenge B
    kreisteile,// Teilungen pro Windung
    exc = .25, // Exzentrizitaet
    CeStart =0,	// Elektronenstart
    LCe,	// Elektronenabstand
    ZElem = 12,	// Anzahl Elektronen
    skal = 10,	// Skalierungsfaktor
    RCe,rCe,	// Elektronendimension
    vCe,	// Verschiebung pro Bild
    wBCe;	// Windungen des Elektrons
    
  final int max=1000;
  String KA, KB, lang;  
  String text[];	//Sprache

  /**
   * text[0] is the panel heading, text[1] to text[3] label the step-count, tilt and scale fields,
   * text[4] is the button caption, and text[5] to text[7] are info lines.
   */
  String german[] ={
      "Maße und Windungszahlen",
      "Kreisteile",
      "Kipp-Winkel",
      "Skalierung",
      "Stop / Weiter",
      "Daten speichern im HTM-Code",
      "Download www.torus-applet.example",
      "© A.Beispiel 2003, © B.Muster 1998"
  };

   /**
    * Places c in grid cell (gx, gy) across gw columns, with insets given in top, left, bottom,
    * right order; p must already exist with a GridBagLayout. Inside this method the parameter t
    * shadows the time field.
    */
   void addComponent(Component c, Color bg,int gx,int gy,int gw,int t,int l,int b,int r){
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = gx; gbc.gridy = gy;
    gbc.gridwidth = gw; gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.weightx = 1.0; gbc.weighty = 1.0;
    gbc.insets = new Insets (t,l,b,r);
    ((GridBagLayout) p.getLayout()).setConstraints (c, gbc);
    c.setFont(fSS);
    c.setBackground (bg); p.add (c);
  }

  /**
   * Must run before start and run, because it creates the offscreen buffer that g2, paint and
   * every drawing helper write to.
   */
  public void init() {
    totalWidth = getSize().width; height = getSize().height;

    // --------------------------------| Doppelpuffer
    g1 = getGraphics();
    offscreen = createImage (width, height);
    g2 = offscreen.getGraphics();
    fSS = new Font("SansSerif", Font.BOLD, 12);
    setLayout(new BorderLayout());

    // With the fixed width of 600 the projection centre is u0 = 300; v0 is half the applet height.
    u0 = width /2 ; v0 = height /2 ; // Bezugspunkt fuer Projektion
  }


  //	----------------------------------------| Anfangswerte etc.
  public void start() {
    double angleDeg = 30;
    String par;
    text = german;
    lang = getParameter ("language");    
    if (lang == null) lang = "German"; 
    // ----------------------------------------------| Erzeuge  Panel
    p = new Panel();
    p.setLayout (new GridBagLayout());
    p.setBackground (pColor);


    // The heading occupies row 0 and spans 3 columns; each following row pairs a label in column 0
    // with a field in column 1.
    addComponent (new Label(text[0]),  pColor,0,0,3, 30,10,0,10); 
                                            
    lR  = new Label ("R =");     lR.setForeground(Color.black);
    addComponent (lR,  pColor,0,1,1, 0,60,0,0); 
    tfR = new TextField (8);      tfR.setText("4");
    addComponent (tfR,  Color.white,1,1,1, 0,0,0,20); 

    lr  = new Label ("r =");     lr.setForeground(Color.black);
    addComponent (lr,  pColor,0,2,1, 0,60,0,0); 
    tfr = new TextField (8);      tfr.setText("4");
    addComponent (tfr,  Color.white,1,2,1, 0,0,0,20); 

    lexc  = new Label ("exc =");     lexc.setForeground(Color.black);
    addComponent (lexc,  pColor,0,3,1, 0,60,0,0); 
    tfexc = new TextField (8);      tfexc.setText("0.25");
    addComponent (tfexc,  Color.white,1,3,1, 0,0,0,20); 

    lWA  = new Label ("WA =");     lWA.setForeground(Color.black);
    addComponent (lWA,  pColor,0,4,1, 0,60,0,0); 
    tfwA = new TextField (8);      tfwA.setText("32");
    addComponent (tfwA,  Color.white,1,4,1, 0,0,0,20); 

    lWB  = new Label ("WB =");     lWB.setForeground(Color.black);
    addComponent (lWB,  pColor,0,5,1, 0,60,0,0); 
    tfwB = new TextField (8);      tfwB.setText("32");
    addComponent (tfwB,  Color.white,1,5,1, 0,0,0,20); 

    lZ  = new Label ("Z =");     lZ.setForeground(Color.black);
    addComponent (lZ,  pColor,0,6,1, 0,60,0,0); 
    tfZ = new TextField (8);      tfZ.setText("32");
    addComponent (tfZ,  Color.white,1,6,1,  0,0,0,20); 

    lskal  = new Label (text[3]);     lskal.setForeground(Color.black);
    addComponent (lskal,  pColor,0,7,1,  0,60,0,0); 
    tfskal = new TextField (8);      tfskal.setText("32");
    addComponent (tfskal,  Color.white,1,7,1, 0,0,0,20); 

    lS  = new Label (text[1]);     lS.setForeground(Color.black);
    addComponent (lS,  pColor,0,8,1,  0,10,0,0); 
    tfS = new TextField (4);      tfS.setText("360");
    addComponent (tfS,  Color.white,1,8,1, 0,0,0,20); 
    
    addComponent (new Label(text[2]),  pColor,0,9,1,  0,10,0,0);     
    tfTheta = new TextField (4);  tfTheta.setText("30"); 
    addComponent (tfTheta,  Color.white,1,9,1,10,0,0,20); 
// ---------------------------------------
    par  = getParameter("anzeigenKurveA");
    if (par  == null) cbA = new Checkbox ("KurveA",true);
    if ("false".equals (par)) cbA = new Checkbox ("KurveA",false);
    else cbA = new Checkbox ("KurveA",true);

    par  = getParameter("anzeigenKurveB");
    if (par  == null)cbB = new Checkbox ("KurveB",true);
    if ("false".equals (par)) cbB = new Checkbox ("KurveB",false);
    else cbB = new Checkbox ("KurveB",true);
// ---------------------------------------
    addComponent (cbA,  pColor,0,10,1,0,40,0,0);
    addComponent (cbB,  pColor,1,10,1,0,0,0,0);

// -----------------------------------------------
    bPause  = new Button(text[4]);
    addComponent (bPause ,  Color.white,0,11,4,  10,10,0,10);

    addComponent (new Label(text[5]),  pColor,0,12,4,  0,10,0,0); 
    addComponent (new Label(text[6]),  pColor,0,13,4,  0,10,0,0); 

    addComponent (new Label(text[7]),  pColor,0,14,4,  0,10,0,0); 

// -----------------------------------------------   
    add ("East", p);
    // All nine fields and the button route to actionPerformed.
    tfR.addActionListener (this);
    tfr.addActionListener (this); tfexc.addActionListener (this);
    tfwA.addActionListener (this); tfwB.addActionListener (this);
    tfZ.addActionListener (this); tfskal.addActionListener (this);
    tfS.addActionListener (this); tfTheta.addActionListener (this);
    bPause.addActionListener (this);
// ------------- Parameter ----------------
    par  = getParameter("Radius_gross");
    if (par  != null) {tfR.setText(par);
           vR = this.stringToDouble(par);
		}
    par  = getParameter("Radius_klein");
    if (par  != null) {tfr.setText(par);
           vr = this.stringToDouble(par);}
    par  = getParameter("Exzentrizitaet");
    if (par  != null) {tfexc.setText(par);
           exc = this.stringToDouble(par);}
           
    
    par  = getParameter("Kreisteile");
    if (par  != null) {tfS.setText(par);
           kreisteile = stringToDouble(par);}
    par  = getParameter("WindungenA");
    if (par  != null) {tfwA.setText(par);
           wA = this.stringToDouble(par);} 
    par  = getParameter("WindungenB");
    if (par  != null) {tfwB.setText(par);
           wB = this.stringToDouble(par);}     
           
    par  = getParameter("Z_Element");
    if (par  != null) {tfZ.setText(par);
           ZElem = this.stringToDouble(par);}                                                  
    par  = getParameter("Skalierung");
    if (par  != null) {tfskal.setText(par);
           skal = this.stringToDouble(par);}  
    par  = getParameter("Winkel");
    if (par  != null) {tfTheta.setText(par);
           angleDeg = this.stringToDouble(par);}
    // Colours are hexadecimal RGB, e.g. "FF0000" gives red; an invalid string throws
    // NumberFormatException out of start.
    par  = getParameter("ColorBackground");
    if (par  != null) {bgColor = new Color(Integer.parseInt(par,16));}
    par  = getParameter("ColorPanel");
    if (par  != null) {pColor = new Color(Integer.parseInt(par,16));}
    par  = getParameter("ColorSchrift");
    if (par  != null) {sColor = new Color(Integer.parseInt(par,16));}
    par  = getParameter("ColorX_Achse");
    if (par  != null) {xColor  = new Color(Integer.parseInt(par,16));}  
    par  = getParameter("ColorY_Achse");
    if (par  != null) {yColor = new Color(Integer.parseInt(par,16));}    
    par  = getParameter("ColorZ_Achse");
    if (par  != null) {zColor = new Color(Integer.parseInt(par,16));}
    par  = getParameter("ColorA1");
    if (par  != null) {a1Color = new Color(Integer.parseInt(par,16));}    
    par  = getParameter("ColorA2");
    if (par  != null) {a2Color = new Color(Integer.parseInt(par,16));}    
    par  = getParameter("ColorA3");
    if (par  != null) {a3Color = new Color(Integer.parseInt(par,16));}    
    par  = getParameter("ColorA4");
    if (par  != null) {a4Color = new Color(Integer.parseInt(par,16));}       
    par  = getParameter("ColorB1");
    if (par  != null) {b1Color = new Color(Integer.parseInt(par,16));}    
    par  = getParameter("ColorB2");
    if (par  != null) {b2Color = new Color(Integer.parseInt(par,16));}    
    par  = getParameter("ColorB3");
    if (par  != null) {b3Color = new Color(Integer.parseInt(par,16));}    
    par  = getParameter("ColorB4");
    if (par  != null) {b4Color = new Color(Integer.parseInt(par,16));}        
    // vR, vr, wA, wB and kreisteile are read back from the field texts so that the field defaults
    // apply when a parameter is absent. exc, ZElem and skal keep their field initialisers unless a
    // parameter set them.
    vR = this.stringToDouble(tfR.getText()); vr = this.stringToDouble(tfr.getText());
    wA = this.stringToDouble(tfwA.getText()); wB = this.stringToDouble(tfwB.getText());
    kreisteile = this.stringToDouble(tfS.getText());
// ----------------- Elektronen -------------------------
    RCe = vR/skal;
    rCe = vr/skal;
    vCe = rCe;
    wBCe = 4.0;  
    CeStart=0.0;

// -----------------------------------------------

    LB = zPI * vR * wB;
    LCe = LB/ZElem;
    // The tilt is stored as (180 − angle) in radians, so the default 30° gives θ = 150° = 5π/6.
    theta = Math.PI/180. * (180 - angleDeg);
    on = true;
    // run keeps looping only while thr refers to this thread, so replacing or nulling thr ends the
    // loop.
    thr = new Thread(this);// Thread fuer Animation
    thr.start();
  }

  //	----------------------------------------| Aufraeumen beim Stopp/Neustart
  public void stop() {  
    // Nulling thr makes the run loop's identity test fail, which ends the animation thread after
    // its current frame.
    removeAll(); thr = null;
  }

  //	----------------------------------------| Aufraeumen beim Verlassen
  public void destroy() {  
    // Detaches every listener registered in start and drops the graphics references.
    bPause.removeActionListener(this);
    tfR.removeActionListener(this); tfr.removeActionListener(this); 
    tfexc.removeActionListener(this); 
    tfwA.removeActionListener(this);tfwB.removeActionListener(this); 
    tfZ.removeActionListener(this); 
    tfskal.removeActionListener(this);
    tfS.removeActionListener(this); tfTheta.removeActionListener(this);
    g1 = g2 = null;
    offscreen = null;  System.gc();
  }

  /**
   * t grows by the measured wall-clock time, including paint time, not by the 50 ms sleep alone.
   * tStart also advances while paused, so resuming causes no jump in angle.
   */
  public void run() {
    long tStart = System.currentTimeMillis();
    Thread thisThread = Thread.currentThread(); 
    while (thr == thisThread) { 
      // The lock is shared with the synchronized newValue, so parameter changes never land in the
      // middle of a frame.
      synchronized (this) { paint(g2); }       // Ergebnis auf Doppelpuffer
      g1.drawImage(offscreen, 0, 0, this);        // ausgeben
      try { Thread.sleep(50); } catch (InterruptedException e) { }
      long sysTime = System.currentTimeMillis();
      if (on) t += (sysTime - tStart) / 1000.;
      tStart = sysTime;
    }
  }
//	----------------------------------------| Bildschirmkoordinaten
  int screenU (double x, double y) {
    // A model unit is 20 pixels. Horizontal screen position ignores z, because calcCoeff gives the
    // screen-horizontal direction no z component. Example: phi = 0 gives a1 = 0 and a2 = −1, so
    // (0, 1) maps to u0 − 20.
    return (int) Math.round (u0 + 20.0 * (a1*x + a2*y));
  }

  int screenV (double x, double y, double z) {
    return (int) Math.round (v0 + 20.0 * (b1*x + b2*y + b3*z));
  }
//	----------------------------------------| Projektion Koordinaten
  void calcCoeff () {         
    double sinTheta = Math.sin (theta), cosTheta = Math.cos (theta);
    a1 = Math.sin (phi); a2 = -Math.cos (phi);
    b1 = sinTheta * a2; b2 = -sinTheta * a1;
    b3 = -cosTheta;
    c1 = -cosTheta * a2; c2 = cosTheta * a1; c3 = -sinTheta;
  }
//	----------------------------------------| Umwandlung String to double
  double stringToDouble (String s) { StringBuffer sb = new StringBuffer (s);
  double d;
  for (int i=0; i< sb.length(); i++) {
    if (sb.charAt(i) == ',')  sb.setCharAt(i, '.'); }
  try { d = Double.valueOf (sb.toString()); }
      catch (NumberFormatException e) { d=0; }
    return d;
  }
//	----------------------------------------| Pfeil

 void drawArrow (int x1,int y1, int x2,int y2) {
    // Barbs are 10 pixels long at ±0.2 rad (about 11.5°) from the shaft and end at the tip (x2,
    // y2). dy uses y1 − y2 so that atan2 works in upward-positive coordinates; a zero-length arrow
    // draws nothing.
    double phi=0.2, barb=10;
    double dy = y1-y2, dx = x2-x1;
    if ((dx == 0) && (dy  == 0)) return;
    g2.drawLine(x1,y1,x2,y2);
    double angle = Math.atan2(dy, dx);
    int x3 =(int) Math.round(x2-barb*Math.cos(angle+phi));
    int y3 =(int) Math.round(y2+barb*Math.sin(angle+phi));
    g2.drawLine(x3,y3,x2,y2);
    int x4 =(int) Math.round(x2-barb*Math.cos(angle-phi));
    int y4 =(int) Math.round(y2+barb*Math.sin(angle-phi));
    g2.drawLine(x4,y4,x2,y2);
  }

  // -------------------------| Dicke Linie
  void thickLine(int x1, int y1, int x2, int y2){
	  g2.drawLine(x1, y1, x2, y2);
	  if(Math.abs(x2-x1) > Math.abs(y2-y1))
	  {
		  	g2.drawLine(x1, y1-1, x2, y2-1);
			g2.drawLine(x1, y1+1, x2, y2+1);
	  }
	  else
	  {
		  	g2.drawLine(x1-1, y1, x2-1, y2);
			g2.drawLine(x1+1, y1, x2+1, y2);
	  }
  }
// ----------------------| Dicker Pfeil

void  thickArrow (int x1,int y1, int x2,int y2) {
	    // Same geometry as drawArrow, with 8-pixel barbs drawn as thick lines.
	    double phi=0.2, barb=8;

	    double dy = y1-y2, dx = x2-x1;
	    if ((dx == 0) && (dy  == 0)) return;
	    thickLine(x1,y1,x2,y2);
	    double angle = Math.atan2(dy, dx);
	    int x3 =(int) Math.round(x2-barb*Math.cos(angle+phi));
	    int y3 =(int) Math.round(y2+barb*Math.sin(angle+phi));
	    thickLine(x3,y3,x2,y2);
	    int x4 =(int) Math.round(x2-barb*Math.cos(angle-phi));
	    int y4 =(int) Math.round(y2+barb*Math.sin(angle-phi));
	    thickLine(x4,y4,x2,y2);
  }
//	 -------------------------------| Koordinatenachsen
  void drawAxis (int x1, int y1, int x2, int y2){
    double xDiff = (x2 - x1) / 12.0; // 12 Teile
    double yDiff = (y2 - y1) / 12.0;
    // (nx, ny) is perpendicular to the axis and scaled to 3 pixels. If the axis projects to a
    // single point, length is 0, the division yields NaN, and Math.round(NaN) gives 0.
    double nx = -yDiff, ny = xDiff;  // Normale fuer Teilstriche
    double length = Math.sqrt (nx*nx + ny*ny);
    int dx = (int) Math.round(3.0 * nx / length);
    int dy = (int) Math.round(3.0 * ny / length);
    drawArrow (x1, y1, x2, y2);
    for (int i=1; i<=11; i++) {
      int u = (int) Math.round (x1 + i * xDiff); 
      int v = (int) Math.round (y1 + i * yDiff);
    }
  }
//	----------------------------------------| KS zeichnen
  void drawCoordSystem () {
    // --------------- x-Achse ----------------------------| (-10 bis 10, 0, 0)
    int u1, u2, v1, v2;
    // Each axis runs from −10 to 10 model units, i.e. up to 200 pixels from the centre before
    // projection.
    final int max=10;
    u1 = screenU (-max, 0); v1 = screenV (-max, 0,0);
    u2 = screenU (max, 0);  v2 = screenV (max, 0,0);
    g2.setColor (xColor); drawAxis (u1, v1, u2, v2); 
    g2.drawString("x", u2-4,v2+12);
    // --------------- y-Achse ----------------------------| (0, -10 bis 10, 0)
    u1 = screenU (0,-max);  v1 = screenV (0,-max, 0);
    u2 = screenU (0,max);   v2 = screenV (0,max, 0);
    g2.setColor (yColor); drawAxis (u1, v1, u2, v2);
    g2.drawString("y", u2-4,v2+12);
    // --------------- z-Achse ----------------------------| (0,0,-10 bis 10)
    u1 = screenU (0,0);     v1 = screenV (0,0, -max);
    u2 = screenU (0,0);     v2 = screenV (0,0, max);
    g2.setColor (zColor); drawAxis (u1, v1, u2, v2);
    g2.drawString("H", u2-12,v2+4);
  }
//	------------------------------| Torus Kurven
void drawTorus () {

// Current colour quadrant, shared by both curves. Starting at 0 forces a colour choice on the
// first segment.
int r0 = 0;	// Farbquadrant

// Direction vectors of the first segment of A and of B, compared at the end to give the angle
// between the curves at (R+r, 0, 0).
double lax =0., lbx=0., lay=0., lby=0., laz=0., lbz=0.;	// Anfangsrichtungen A, B
// Lengths are shown rounded to six decimals via round(L·1e6)/1e6.
double ul0 = 1e6;	// Rundungsfaktor
// drC is overwritten inside curve A's loop, so curve B's first point uses the value left there, or
// vr if A is hidden.
double dVC=vR, drC=vr;
double LChr = 0;	// Weg seit dem letzten Elektron
// The cross-section radius is r(φ) = vr + drCS·(sin²φ − sinφ). With vr = 4 and exc = 0.25, drCS =
// 1, and r ranges from 3.75 (sinφ = 0.5) to 6 (sinφ = −1), equalling 4 at φ = 0.
double drCS = vr * exc;	// Exzentrizitaet
// LAB stays 0 when A is hidden, which later selects between printing B's length and printing the
// ratios.
double LAB = 0;	// Laenge A merken

if (cbA.getState()) {     // cb false = Kurve A
  double wA = this.wA;             // Windungszahl fuer Kurve A
  // Curve A goes once around the big circle and wA times around the small circle. Each winding has
  // kreisteile steps in which beta makes a full turn and alpha advances 2π/wA/kreisteile; wA = 32
  // and 360 steps give 11520 segments.
  double a = 2 * PI / wA;
  double b = 2 * PI / kreisteile;  // Teilungen des kleinen Kreises
  double LC = a /kreisteile;       // Schritt auf dem grossen Kreis
  double LA = 0;
  double alpha = 0;
  double wx = dVC + drC, wy = 0, wz = 0;
  // For positive wA the loop runs floor(wA) times, and it does not run at all for wA < 1.
  for (int i = 1; i <= wA; i++) {     
    double beta = 0;
    for (int j = 1; j <= kreisteile; j++) {     
      beta += b;
      alpha += LC;
// ----------- Gaenge des umwickelten Kreises -----------
      int r0a = r0;	// Quadrant merken
      // The quadrant combines which half of the small circle (beta) and which half of the big
      // circle (alpha) the point is in. A value of exactly π matches none of the tests and keeps
      // the previous colour.
      if ((beta < PI) && (alpha < PI)) r0 =1;
      if ((beta > PI) && (alpha < PI)) r0 =3;
      if ((beta < PI) && (alpha > PI)) r0 =2;
      if ((beta > PI) && (alpha > PI)) r0 =4;
      if (r0 != r0a) 				// Farbwechsel beim Quadrantenwechsel
        { switch (r0) {case 1 :	g2.setColor(a1Color); break;
                      case 2 :	g2.setColor(a2Color); break;
                      case 3 :	g2.setColor(a3Color); break;
                      case 4 :	g2.setColor(a4Color); break;
                     }
        }
      double cos_phi = Math.cos (beta), sin_phi = Math.sin (beta);
      // r(φ) is evaluated from the current beta, then the point is placed on the torus at angles
      // alpha and beta.
      drC = vr + drCS*(sin_phi*sin_phi - sin_phi); // r(phi)
      double dR = dVC + drC * cos_phi;
      // The first segment starts at (R+r, 0, 0), since r(0) = vr.
      double px = wx, py = wy, pz = wz;     // Vorige Koordinaten merken
      wx = dR * Math.cos (alpha);
      wy = dR * Math.sin (alpha);
      wz = drC * sin_phi;
      if((i==1)&&(j==1)) {
    	  lax = wx-px;
		  lay = wy-py;
		  laz = wz-pz;
	 }
      int ul = screenU (px, py);
      int v1 = screenV (px, py, pz);
      int u2 = screenU (wx,wy);
      int v2 = screenV (wx, wy, wz);
     
      g2.drawLine(ul,v1,u2,v2);
	  // Summing chord lengths approximates the curve length from below; the result grows toward
	  // the true length as kreisteile rises.
	  LA+=Math.sqrt((wx-px)*(wx-px)+
	  (wy-py)*(wy-py)+(wz-pz)*(wz-pz));
	}
  }
  g2.setColor(sColor);
  double ALthou = Math.round(LA * ul0)/ul0;
  LAB = LA;
  String s = "L\u00e4ngeA= " + Double.toString(ALthou) + " ";
  g2.drawString(s, 5, 30);
}
//------- Kurve zwei ---------
if (cbB.getState()) {     // cb false = Kurve B
  double wB = this.wB;
  double a = 2 * PI / kreisteile;         
  double b = 2 * PI / wB / kreisteile;    // Teilungen 
  double LC = 0;
  double beta = 0;
  double wx = dVC + drC, wy = 0, wz = 0;
  double LBsum = 0;	// Laenge Kurve B
  for (int i = 1; i <= wB; i++) {     
    double alpha = 0;
    double drStart = vr;
    for (int j = 1; j <= kreisteile; j++) {     
      beta -= b;
      alpha += a;
// --------------- Winkel / Farben ----------------------
      int r0a = r0;	// Quadrant merken
      // beta only decreases, from 0 to −2π over the whole curve, so its quadrant test is against
      // −π.
      if ((beta < -PI) && (alpha < PI)) r0 =3;
      if ((beta < -PI) && (alpha > PI)) r0 =4;
      if ((beta > -PI) && (alpha < PI)) r0 =1;
      if ((beta > -PI) && (alpha > PI)) r0 =2;
      if (r0 != r0a) 				// Farbwechsel beim Quadrantenwechsel
        { switch (r0) {case 1 :	g2.setColor(b1Color); break;
                      case 2 :	g2.setColor(b2Color); break;
                      case 3 :	g2.setColor(b3Color); break;
                      case 4 :	g2.setColor(b4Color); break;
                     }
        }
      double cos_phi = Math.cos (beta), sin_phi = Math.sin (beta);
      double drB = vr + drCS*(sin_phi*sin_phi - sin_phi);	// Exzentrizitaet
      double dR = dVC + drB * cos_phi;
// --------------------------------------------------------------------------
      double px = wx, py = wy, pz = wz;		// Anfangskoordinaten
      wx = dR * Math.cos (alpha);		// Endkoordinaten
      wy = dR * Math.sin (alpha);
      wz = drB * sin_phi;
      if((i==1)&&(j==1)) {
    	  lbx = wx-px;
		  lby = wy-py;
		  lbz = wz-pz;
	 }      

      int ul = screenU (px, py);
      int v1 = screenV (px, py, pz);
      int u2 = screenU (wx,wy);
      int v2 = screenV (wx, wy, wz);
      g2.drawLine(ul,v1,u2,v2);

      // ld is the chord length of this segment. LBsum is the length of B so far and LChr the
      // distance since the last electron, both restarting at 0 every frame.
      double ld = Math.sqrt((wx-px)*(wx-px)+	  (wy-py)*(wy-py)+(wz-pz)*(wz-pz));
      LBsum += ld;
      LChr += ld; 

      // The first electron appears once the path passes CeStart, provided this is still within the
      // first spacing; start0 prevents it from being drawn again.
      if (start0 && (LBsum<LCe) && (LChr>CeStart)) {	// erstes Elektron 
		drawElektron (wx, wy, wz);
		start0 = false;
      }

      // Resetting LChr to CeStart rather than 0 places later electrons at CeStart + LCe, CeStart +
      // 2·LCe and so on.
      if (LChr > LCe+CeStart)	{ 
		drawElektron (wx, wy, wz);
		LChr=CeStart;
      }
	}	//	b:kreisteile
  }	// wB
start0 =true; LB = LBsum;  LCe = LB/ZElem; CeStart-=vCe; 
if(CeStart<0) CeStart=LCe;

double ZCe=CeStart;
  
  g2.setColor(sColor);
        double LBthou = Math.round (LB *ul0)/ul0; 
  
  // When A is hidden, B's length takes A's text position at y = 30.
  if(LAB==0){
  String s = "L\u00e4ngeB= " + Double.toString(LBthou) + " ";
  g2.drawString(s, 5, 30); }

// -------------------------------------------| Kurven A, B Berechnung ----------

  if (LAB>0) {
      // Length ratios are rounded to six decimals like the lengths themselves.
      double AB = Math.round(LAB/LBsum*ul0)/ul0;
      String s1 = "LA/LB= " + Double.toString(AB) + " ";
      g2.drawString(s1, 5, 45);
      double BA = Math.round(LBsum/LAB*ul0)/ul0;
      String s2 = "LB/LA= " + Double.toString(BA) + " ";
      g2.drawString(s2, 5, 60);    	  

      // Winkel zwischen den Anfangsrichtungen von A und B
      double Augenwinkel = Math.round(57.29577951308232 * Math.acos((lax*lbx+lay*lby+laz*lbz)
              / Math.sqrt((lax*lax+lay*lay+laz*laz)*(lbx*lbx+lby*lby+lbz*lbz))) * 1000.0) / 1000.0;
          
      // The angle is the acos of the normalised dot product of the two first-segment directions,
      // converted to degrees and rounded to three decimals.
      String st = "Kreuz(R+r,0,0)= " + Augenwinkel  + " Grad";
      g2.drawString(st, 5, 430);
  }  
}
// The heading is drawn last, in the text colour, whichever curves are shown.
g2.setColor(sColor);
g2.drawString("schrittweise addiert:", 5, 15);
}

//	------------------------------| Elektron als kleiner Torus um (uI, vI, zI)
public void drawElektron(double uI, double vI, double zI){
	double RCs = RCe, rCs = rCe, wCs = wBCe;
	double a = 2*PI / kreisteile;
	double b = 2*PI / wCs / kreisteile;
	double beta = 0;
	// Starting point at both angles zero, on the outer rim.
	double x = uI + RCs + rCs, y = vI, z = zI;
	for (int i = 1; i <= wCs; i++) {
		double alpha = 0;
		for (int j = 1; j <= kreisteile; j++) {
			beta -= b;
			alpha += a;
			double sin_b = Math.sin(beta);
			double dR = RCs + rCs*Math.cos(beta);
			double px = x, py = y, pz = z;
			x = uI + dR*Math.cos(alpha);
			y = vI + dR*Math.sin(alpha);
			z = zI + rCs*sin_b;
			int ul = screenU (px, py);
			int v1 = screenV (px, py, pz);
			int u2 = screenU (x, y);
			int v2 = screenV (x, y, z);
			g2.drawLine(ul, v1, u2, v2);
		}
	}
}
			
//-----------------------------------
  public void paint(Graphics gdi) {
    // Only calls made with g2 render a new frame. AWT repaint calls pass the screen Graphics and
    // just receive the last finished image, so window refreshes neither advance nor redraw the
    // scene.
    if (gdi != g2) { gdi.drawImage(offscreen, 0, 0, this); return; }
	  gdi.setFont(fSS);
    // The azimuth comes purely from t, so pausing freezes the view.
    phi =  omega * t;
    calcCoeff();
    gdi.setColor (bgColor);
    gdi.fillRect (0,0,width, height); 
    drawCoordSystem();
    drawTorus  (); 
    
  }
//	----------------------------------------| Eingabegroessen
 double inputTF (TextField tf, double min, double max) {
    // Parses, clamps and writes the normalised value back. Example: "1,5" clamped to [0, 1]
    // returns 1.0 and shows "1.0"; unparseable text becomes 0 and then the lower bound, e.g. 2 for
    // the scale field.
    double d = stringToDouble (tf.getText());
    if (d < min) d = min; if (d > max) d = max;
    tf.setText(d+"");
    return d;
  }
//	----------------------------------------| Neue Parameter
  synchronized void newValue () {
    vR  = inputTF (tfR, -10000, 10000);
    vr  = inputTF (tfr, -10000, 10000);
    exc = inputTF (tfexc, 0, 1);
    wA = inputTF (tfwA,-10000, 10000);
    wB = inputTF (tfwB,-10000, 10000);
    ZElem = inputTF (tfZ, 0, 300);
    skal = inputTF (tfskal, 2, 100000);
// Electron radii and the per-frame shift follow the new radii and scale immediately.
RCe=vR/skal;
rCe=vr/skal;
vCe=rCe;

    kreisteile = inputTF (tfS, -1000, 1000);
    // The same (180 − angle) conversion as in start, after clamping to ±360.
    theta = Math.PI / 180. * (180 - inputTF (tfTheta, -360, 360));
    calcCoeff (); 
  }
  //	----------------------------------------| ActionListener
  public void actionPerformed (ActionEvent e) {
    // Every Enter in any field and every button press both applies all fields and toggles the
    // pause state.
    newValue (); on = !on;
  }
}
