/*
 * Animates two closed curves wound around a torus in a slowly turning 3D view, and nudges the tube
 * radius frame by frame so that curve B's measured length approaches the target LB. start builds
 * the input panel, reads applet parameters and starts a thread. That thread's run loop repaints
 * the offscreen image g2 about every 50 ms and advances the time t that paint turns into the view
 * angle phi. paint calls calcCoeff, then drawCoordSystem and drawTorus, which project points
 * through screenU and screenV. drawTorus keeps state across frames: it reads and rewrites vR, vr,
 * RIadd and LA, so each frame's radii depend on the previous one. Text field entries and the
 * button all go to actionPerformed, which reloads every input through newValue under the same lock
 * that paint runs under.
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

public class TorusLBfest1 extends Applet
  implements ActionListener, Runnable {
  
  final double omega = -Math.PI/10.0;
  final double PI = Math.PI;
  final int max = 1000;
  /**
   * Width in pixels of the drawing area and the offscreen image; the control panel is laid out
   * east of it.
   */
  int width = 600;
  int totalWidth, height;
  /**
   * Screen pixel of the world origin, the centre of the drawing area, set in init.
   */
  int u0, v0;
  double t, theta, phi;
  /**
   * Projection coefficients filled by calcCoeff from theta and phi; a1 and a2 give the horizontal
   * screen offset, b1 to b3 the vertical one.
   */
  double a1, a2, b1, b2, b3, c1, c2, c3; 
  /**
   * Additive term in the tube radius that drawTorus raises or lowers by dRIadd each frame to steer
   * curve B's length toward LB.
   */
  double RIadd = 0.5;
  double dRIadd = 0.01;
  /**
   * vR is the distance from the z-axis to the tube centre and vr the tube radius; drawTorus
   * recomputes both every frame, starting from the previous vR.
   */
  double vR, vr;
  double LA = 1.0;
  double LB = 1.0;
  /**
   * Windings of curves A and B and segments per full turn; the drawing loops compare int counters
   * against these doubles, so a value like 2.5 runs 2 passes.
   */
  double wA, wB, kreisteile;
  double zPI = 2.0*Math.PI;
  String KA, KB;
  Image offscreen;
  Color bgColor = Color.white;
  Color pColor = new Color(200,200,200);
  Color sColor = Color.black;
  Color xColor = Color.red;
  Color yColor = new Color(0,128,0);
  Color zColor = Color.blue;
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
  Checkbox cbA, cbB;
  Button bPause;
  Label tLA,tLB,twA,twB,ts,tTH,tRI,tdRI;
  TextField LA0,LB0,wA0,wB0,theta0,RI0,dRI0,s0;
  /**
   * g1 paints on screen, g2 into the offscreen image; the drawing methods all write to g2.
   */
  Graphics g1, g2;
  Thread thr;
  /**
   * True while the animation clock runs; actionPerformed toggles it.
   */
  boolean on;

  
    /** Angezeigter Text nach Spracheneinstellungen **/
  	String lang;
  	String[] german = {
        /*   0 */  "Längen und Windungszahlen",
        /*   1 */  "Kreisteile",
        /*   2 */  "Kipp-Winkel",
        /*   3 */  "Regel-Input (0)",
        /*   4 */  "d (Regel-Input)",
        /*   5 */  "Stop / Weiter",
        						/*	6 */	"",
        						/*   7 */  "Daten speichern im HTM-Code",
        /*   8 */  "Download www.torus-applet.example",
        /*   9 */  "© A.Muster 2003, © B.Beispiel 1998"};
    String[] text;

  /**
   * Places c in panel p at cell (x,y) spanning width columns, stretched horizontally, with insets
   * top z1, left z2, bottom z3, right z4. p must already exist with a GridBagLayout, so this works
   * only after start creates the panel.
   */
  void addComponent(Component c, Color col, int x, int y, int width,
                    int z1, int z2, int z3, int z4) {
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx=x; gc.gridy=y; 
    gc.gridwidth=width; gc.gridheight=1;
    gc.fill=GridBagConstraints.HORIZONTAL;
    gc.anchor=GridBagConstraints.CENTER;
    gc.weightx=1.0; gc.weighty=1.0;
    gc.insets=new Insets(z1,z2,z3,z4);
    ((GridBagLayout)p.getLayout()).setConstraints(c, gc);
    c.setFont(fSS);
    // Each component gets the bold font created in init, so init must run before start.
    c.setBackground(col); p.add(c);
  }  

  /**
   * Sizes the offscreen buffer to the 600-pixel drawing width and the applet's height, and puts
   * the origin at its centre.
   */
  public void init() {
    totalWidth = getSize().width;
    height = getSize().height; 
    g1 = getGraphics(); 
    offscreen = createImage(width, height);
    g2 = offscreen.getGraphics(); 
    fSS = new Font("SansSerif",Font.BOLD,12);

    setLayout(new BorderLayout());
    u0 = width/2; v0 = height/2;    
  }

  /**
   * Rebuilds the panel on each start because stop removes all components. Parameters override the
   * fields' default text; wA, wB and kreisteile are then read back from the fields, while LA, LB,
   * RIadd and dRIadd come only from parameters or field initial values until newValue reads the
   * fields.
   */
  public void start() {
    double thetaDeg = 30.0;
    text = german;
		lang = getParameter("language");
  		if (lang == null) 
			lang = "German"; /* Default language is German */
        
    // Colour parameters are hex RGB parsed with radix 16, e.g. "FF0000" gives red; a non-hex value
    // throws NumberFormatException out of start.
    String p12 = getParameter("ColorPanel");
    if (p12 != null) {
      pColor = new Color(Integer.parseInt(p12,16)); }
    p = new Panel();
    p.setLayout(new GridBagLayout());
    p.setBackground(pColor);
    addComponent(new Label(text[0]), pColor,
                 0,0,3, 30,10,00,10);
    tLA = new Label("LA(0)"); 
    tLA.setForeground(Color.black); 
    addComponent(tLA, pColor,
                 0,1,1, 0,60,0,0);
    LA0 = new TextField(8); LA0.setText("4");
    addComponent(LA0, Color.white,
                 1,1,1, 0,0,0,20);
    tLB = new Label("LB"); 
    tLB.setForeground(Color.black); 
    addComponent(tLB, pColor,
                 0,2,1, 0,60,0,0);
    LB0 = new TextField(8); LB0.setText("4");
    addComponent(LB0, Color.white,
                 1,2,1, 0,0,0,20);
    twA = new Label("WA"); 
    twA.setForeground(Color.black); 
    addComponent(twA, pColor,
                 0,3,1, 0,60,0,0);
    wA0 = new TextField(8); wA0.setText("32");
    addComponent(wA0, Color.white,
                 1,3,1, 0,0,0,20);
    twB = new Label("WB"); 
    twB.setForeground(Color.black); 
    addComponent(twB, pColor,
                 0,4,1, 0,60,0,0);
    wB0 = new TextField(8); wB0.setText("32");
    addComponent(wB0, Color.white,
                 1,4,1, 0,0,0,20);
    ts = new Label(text[1]); // Kreisteile
    ts.setForeground(Color.black); 
    addComponent(ts, pColor,
                 0,5,1, 0,10,0,0);
    s0 = new TextField(4); s0.setText("360");
    addComponent(s0, Color.white,
                 1,5,1, 10,0,0,20);               
		tRI = new Label(text[3]); 
    tRI.setForeground(Color.black); 
    addComponent(tRI, pColor,
                 0,6,1, 0,10,0,0);
    RI0 = new TextField(8); RI0.setText("0.25");
    addComponent(RI0, Color.white,
                 1,6,1, 0,0,0,20);               
		tdRI = new Label(text[4]);             
    tdRI.setForeground(Color.black); 
    addComponent(tdRI, pColor,
                 0,7,1, 0,10,0,0);
    dRI0 = new TextField(8); dRI0.setText("0.25");
    addComponent(dRI0, Color.white,
                 1,7,1, 0,0,0,20);                
    tTH = new Label(text[2]); // Kipp-Winkel
    tTH.setForeground(Color.black); 
    addComponent(tTH, pColor,
                 0,8,1, 0,10,0,0);
    theta0 = new TextField(4); theta0.setText("30");
    addComponent(theta0, Color.white,
                 1,8,1, 10,0,0,20);

    String p1 = getParameter("anzeigenKurveA");
 		if (p1 == null)  cbA = new Checkbox("KurveA", true);
 		// Only the exact string "false" unchecks the box; a missing parameter or any other value
 		// leaves curve A shown.
 		if ("false".equals(p1)) {
		  cbA = new Checkbox("KurveA", false); 
    } else {
       cbA = new Checkbox("KurveA", true);
    }

    String p2 = getParameter("anzeigenKurveB");
 		if (p2 == null) cbB = new Checkbox("KurveB", true);
 		if ("false".equals(p2)) {
		  cbB = new Checkbox("KurveB", false);
    } else {
		  cbB = new Checkbox("KurveB", true);
    }

    addComponent(cbA, pColor,
                 0,9,1, 0,40,0,0);
    addComponent(cbB, pColor,
                 1,9,1, 0,0,0,0);

    bPause = new Button(text[5]);  // Stop / Weiter
    addComponent(bPause, Color.white,
                 0,10,4,10,10,0,10);
                 
    addComponent(new Label(text[7]), pColor,
                 0,11,4, 0,10,0,0);
    addComponent(new Label(text[8]), pColor,
                 0,12,4, 0,10,0,0);
    addComponent(new Label(text[9]), pColor,
                 0,13,4, 0,10,0,0);
    add("East",p);

    LA0.addActionListener(this); LB0.addActionListener(this);
    wA0.addActionListener(this); wB0.addActionListener(this);
    s0.addActionListener(this); theta0.addActionListener(this);
    RI0.addActionListener(this); dRI0.addActionListener(this);

    bPause.addActionListener(this);

    String p3 = getParameter("RegelInput0");
    if (p3 != null) {
      RI0.setText(p3); RIadd = stringToDouble(p3); }
    String p4 = getParameter("dRegelInput");
    if (p4 != null) {
      dRI0.setText(p4); dRIadd = stringToDouble(p4); }
    String p5 = getParameter("LaengeA");
    if (p5 != null) {
      LA0.setText(p5); LA = stringToDouble(p5); }
    String p6 = getParameter("LaengeB");
    if (p6 != null) {
      LB0.setText(p6); LB = stringToDouble(p6); }
    String p7 = getParameter("Kreisteile");
    if (p7 != null) {
      s0.setText(p7); kreisteile = stringToDouble(p7);           }
    String p8 = getParameter("WindungenA");
    if (p8 != null) {
      wA0.setText(p8); wA = stringToDouble(p8); }
    String p9 = getParameter("WindungenB");
    if (p9 != null) {
      wB0.setText(p9);  wB = stringToDouble(p9); }
    String p10 = getParameter("Winkel");
    if (p10 != null) {
      // Winkel sets only the local thetaDeg here; theta is derived from it after all parameters
      // are read.
      theta0.setText(p10); thetaDeg = stringToDouble(p10); }
      
      String p11 = getParameter("ColorBackground");
    if (p11 != null) {
      bgColor = new Color(Integer.parseInt(p11,16)); }                  
    String p13 = getParameter("ColorSchrift");
    if (p13 != null) {
      sColor = new Color(Integer.parseInt(p13,16)); }                  
    String p14 = getParameter("ColorX_Achse");
    if (p14 != null) {
      xColor = new Color(Integer.parseInt(p14,16)); }                  
    String p15 = getParameter("ColorY_Achse");
    if (p15 != null) {
      yColor = new Color(Integer.parseInt(p15,16)); }                  
    String p16 = getParameter("ColorZ_Achse");
    if (p16 != null) {
      zColor = new Color(Integer.parseInt(p16,16)); }                  
    String p17 = getParameter("ColorA1");
    if (p17 != null) {
      a1Color = new Color(Integer.parseInt(p17,16)); }                  
    String p18 = getParameter("ColorA2");
    if (p18 != null) {
      a2Color = new Color(Integer.parseInt(p18,16)); }                  
    String p19 = getParameter("ColorA3");
    if (p19 != null) {
      a3Color = new Color(Integer.parseInt(p19,16)); }                  
    String p20 = getParameter("ColorA4");
    if (p20 != null) {
      a4Color = new Color(Integer.parseInt(p20,16)); }                  
    String p21 = getParameter("ColorB1");
    if (p21 != null) {
      b1Color = new Color(Integer.parseInt(p21,16)); }                  
    String p22 = getParameter("ColorB2");
    if (p22 != null) {
      b2Color = new Color(Integer.parseInt(p22,16)); }                  
    String p23 = getParameter("ColorB3");
    if (p23 != null) {
      b3Color = new Color(Integer.parseInt(p23,16)); }                  
    String p24 = getParameter("ColorB4");
    if (p24 != null) {
      b4Color = new Color(Integer.parseInt(p24,16)); }                  
     
    // Read from the fields, so either a parameter written into the field or its default text
    // ("32", "360") is used.
    wA = stringToDouble(wA0.getText());
    wB = stringToDouble(wB0.getText());
    kreisteile = stringToDouble(s0.getText());
    // Starting centre radius, e.g. LB = 1 and wB = 32 give 1/(2π)/32 ≈ 0.00497; drawTorus replaces
    // it in the first frame.
    vR = LB/zPI/wB;
    theta = PI*thetaDeg/180.0;
    on = true;

    // The thread reference doubles as the run flag: run loops only while thr still names this
    // thread.
    thr = new Thread(this); thr.start();   
  }

  /**
   * Clearing thr ends run's loop after its current pass; removing the components lets the next
   * start rebuild the panel without duplicates.
   */
  public void stop() { removeAll(); thr = null; }
  
  /**
   * Detaches this from every control registered in start so no further actions arrive.
   */
  public void destroy() {
    LA0.removeActionListener(this); LB0.removeActionListener(this);
    wA0.removeActionListener(this); wB0.removeActionListener(this);
    s0.removeActionListener(this); theta0.removeActionListener(this);
    bPause.removeActionListener(this); RI0.removeActionListener(this);
    dRI0.removeActionListener(this);
    g1 = null; g2 = null; offscreen = null; System.gc();
  }

  /**
   * Renders each frame offscreen, then copies it to screen, roughly 20 frames per second given the
   * 50 ms sleep plus drawing time.
   */
  public void run() {
    long tStart = System.currentTimeMillis();
    double dT;
    Thread thr1 = Thread.currentThread();
    while (thr == thr1) {
        // Holding the lock keeps newValue from changing inputs partway through a frame.
        synchronized (this) { paint(g2); }
	g1.drawImage(offscreen,0,0,this);
	try {Thread.sleep(50);}
	catch (InterruptedException e) {}
	long tEnd = System.currentTimeMillis();
	// t advances only while on, but tStart is reset every pass, so resuming after a pause does not
	// jump by the paused time.
	if (on) {
	    dT = tEnd-tStart;
	    t = t+dT/1000.0;
	}
	tStart = tEnd;	
    }
  }

  /**
   * Horizontal pixel at 20 pixels per unit; z plays no part, so vertical world lines stay vertical
   * on screen.
   */
  int screenU(double x,  double y) {
    return (int)Math.round(u0+20.0*(a1*x+a2*y));
  }

  /**
   * Vertical pixel; with b3 = −cos theta negative for |theta| < 90°, larger z moves up the screen
   * since screen y grows downward.
   */
  int screenV(double x,  double y, double z) {
    return (int)Math.round(v0+20.0*(b1*x+b2*y+b3*z));
  }

  /**
   * Builds the projection for a view turned by phi about the z-axis and tilted by theta. Example
   * theta = 30°, phi = 0: a1 = 0, a2 = −1, b1 = −0.5, b2 = 0, b3 ≈ −0.866, so the point (1,0,0)
   * lands 10 pixels above the origin. theta = 90° makes b3 zero, a view straight down the z-axis.
   */
  void calcCoeff() {
    double ct, st, cp, sp;
    ct = Math.cos(theta); st = Math.sin(theta);
    cp = Math.cos(phi); sp = Math.sin(phi);
    a1 = sp; a2 = -cp;
    b1 = st*a2; b2 = -st*a1; b3 = -ct;
    c1 = -ct*a2; c2 = ct*a1; c3 = -st;
  }

  /**
   * Accepts a decimal comma by turning each ',' into '.', so "0,25" parses as 0.25; text that
   * still fails, such as "abc", yields 0.0 instead of throwing.
   */
  double stringToDouble(String s) {
    StringBuffer sbuf = new StringBuffer(s);
    double r;
    int k; char k0;
    for(k=0; k < sbuf.length(); k++) {
      k0 = sbuf.charAt(k);
      if (k0 == ',') sbuf.setCharAt(k,'.');
    }
    try {r = (Double.valueOf(sbuf.toString())).doubleValue();}
    catch (NumberFormatException e) {r = 0.0;}
    return r;
  }

  /**
   * Draws a line to (c1,c2) with two 10-pixel head strokes at ±0.2 rad from it. dy is l2 − c2
   * because screen y grows downward, so alf is the on-screen angle. Example: a rightward line
   * gives alf = 0 and head ends near (c1 − 10, c2 ± 2). Coinciding endpoints draw nothing.
   */
  void drawArrow(int l1, int l2, int c1, int c2){
    double pfeiboe = 0.2;
    double pfeilgr = 10.0;
    int s1, s2;
    double dx, dy, alf;

    dx = c1-l1; dy = l2-c2;
    if (dx == 0 && dy == 0) return;
    g2.drawLine(l1,l2,c1,c2);
    alf = Math.atan2(dy,dx);
    s1 = (int)Math.round(c1-pfeilgr*Math.cos(alf+pfeiboe));
    s2 = (int)Math.round(c2+pfeilgr*Math.sin(alf+pfeiboe));
    g2.drawLine(s1, s2, c1, c2);
    s1 = (int)Math.round(c1-pfeilgr*Math.cos(alf-pfeiboe));
    s2 = (int)Math.round(c2+pfeilgr*Math.sin(alf-pfeiboe));
    g2.drawLine(s1, s2, c1, c2);
  }

  /**
   * Imitates a 3-pixel line by adding copies shifted one pixel across its main direction:
   * vertically for mostly horizontal lines, horizontally otherwise.
   */
  void thickLine(int l1, int l2, int c1, int c2){
    g2.drawLine(l1,l2,c1,c2); 
    if (Math.abs(c1-l1) > Math.abs(c2-l2)) {
      g2.drawLine(l1,l2-1,c1,c2-1);
      g2.drawLine(l1,l2+1,c1,c2+1); 
    } else {
      g2.drawLine(l1-1,l2,c1-1,c2);
      g2.drawLine(l1+1,l2,c1+1,c2);
    }
  }

  /**
   * Same geometry as drawArrow, but every stroke goes through thickLine and the head is 8 pixels
   * long.
   */
  void thickArrow(int l1, int l2, int c1, int c2){
    double pfeiboe = 0.2;
    double pfeilgr = 8.0;
    int s1, s2;
    double dx, dy, alf;

    dx = c1-l1; dy = l2-c2;
    if (dx == 0 && dy == 0) return;      
    thickLine(l1, l2, c1, c2);
    alf = Math.atan2(dy,dx);
    s1 = (int)Math.round(c1-pfeilgr*Math.cos(alf+pfeiboe));
    s2 = (int)Math.round(c2+pfeilgr*Math.sin(alf+pfeiboe));
    thickLine(s1, s2, c1, c2);
    s1 = (int)Math.round(c1-pfeilgr*Math.cos(alf-pfeiboe));
    s2 = (int)Math.round(c2+pfeilgr*Math.sin(alf-pfeiboe));
    thickLine(s1, s2, c1, c2);
  } 
  
  
  /**
   * Draws the axis as an arrow; with coinciding endpoints, as for z when theta is 90°, drawArrow
   * draws nothing.
   */
  void drawAxis(int l1, int l2, int c1, int c2){
    int hatchL = 3;
    double n = 12.0;
    int k, v1, v2;
    double dx0, dy0, len, dx1, dy1;
    
    dx0 = (c1-l1)/n; dy0 = (c2-l2)/n;
    len = hatchL/Math.sqrt(dx0*dx0+dy0*dy0);
    dx1 = -dy0*len; dy1 = dx0*len;
    drawArrow(l1,l2,c1,c2);
    // tick positions are computed but not drawn
    for(k=1; k <=n-1; k++) {
      v1=(int)Math.round(l1+k*dx0); v2=(int)Math.round(l2+k*dy0);
    }
  }
  
  /**
   * Draws x, y and z from −10 to +10 world units, up to 200 pixels each side of the origin before
   * projection shortens them, each in its own colour with its letter beside the arrowhead.
   */
  void drawCoordSystem() {
    int v = 10;
    int l1, l2, c1, c2;
//   x-Achse
    l1 = screenU(-v,0); l2 = screenV(-v,0,0);
    c1 = screenU(v,0); c2 = screenV(v,0,0); 
    g2.setColor(xColor);
    drawAxis(l1, l2, c1, c2);
    g2.drawString("x", c1-4, c2+12);
//   y-Achse
    l1 = screenU(0,-v); l2 = screenV(0,-v,0);
    c1 = screenU(0,v); c2 = screenV(0,v,0); 
    g2.setColor(yColor);
    drawAxis(l1, l2, c1, c2);
    g2.drawString("y", c1-4, c2+12);    
//    z-Achse
    l1 = screenU(0,0); l2 = screenV(0,0,-v);
    // The z-axis needs only its vertical ends: screenU ignores z, so both ends share the origin's
    // horizontal pixel.
    c1 = l1; c2 = screenV(0,0,v); 
    g2.setColor(zColor);
    drawAxis(l1, l2, c1, c2);  
    g2.drawString("z", c1-12, c2+4);    
  }

    /**
     * Draws curve A, curve B or both on the torus x = (R + r cos v) cos u, y = (R + r cos v) sin
     * u, z = r sin v with R = vR and r = vr, summing each curve's segment lengths as it goes. With
     * B shown, it then moves RIadd one step; with A shown, it stores A's length in LA, and both
     * feed the next frame's radii. The locals s0, c1 and c2 shadow the fields of the same names.
     */
    void drawTorus() {
    double deltaU, deltaV, Theta, u, v;
    double x,y,z,x1,y1,z1,s0;
    int section = 0;
    double uart;
    double dx = 0, dy = 0, dz = 0;
    double dx2 = 0, dy2 = 0, dz2 = 0;
    double s,roundk,RIk;
    double v1,v2,v3;
    double k = 1000000.0;
    double len_Kurve1, len_Kurve2, dC;
    
    // Uses the previous frame's vR. With equal windings and LA = LB, the second line gives vR =
    // vr, a torus whose hole closes to a point.
    vr = (LA/zPI-vR)/wA+RIadd;
    vR = vr*wA/wB*LB/LA;
    len_Kurve1 = 0.0;
    
    // Each inner pass turns v once around the tube while u advances 2π/wA, so A makes wA tube
    // windings during one turn about the z-axis; defaults 32 and 360 draw 11520 segments.
    if (cbA.getState())  {
      deltaU = zPI/wA;
      deltaV = zPI/kreisteile;
      Theta = deltaU/kreisteile;
      u=0;
      s = 0;
      // Both curves start at u = v = 0, the point (R + r, 0, 0).
      x = vR+vr; y=0; z=0;
      for(int i=1; i<=wA;i++) {
        v=0;
        for(int j=1; j<=kreisteile;j++) {
          v = v + deltaV; u = u + Theta;
          s0 = section;
          // Colour follows the quadrant of (u, v) relative to π and is set only on a change; at
          // exactly π no test matches and the previous colour carries on.
          if ((v<PI) & (u<PI)) section = 1;
          if ((v>PI) & (u<PI)) section = 3;
          if ((v<PI) & (u>PI)) section = 2;
          if ((v>PI) & (u>PI)) section = 4;
          if (section !=  s0) {
            if (section == 1) g2.setColor(a1Color);
            if (section == 2) g2.setColor(a2Color);
            if (section == 3) g2.setColor(a3Color);
            if (section == 4) g2.setColor(a4Color);    
          }
          x1=x; y1=y; z1=z;
          uart = vR+vr*Math.cos(v); 
          x = uart*Math.cos(u); y=uart*Math.sin(u); 
          z = vr*Math.sin(v);
          // The first step's direction is kept to measure later the angle at which A and B cross
          // at their shared start.
          if ((i==1) & (j==1)) {dx=x-x1; dy=y-y1; dz=z-z1;}
          int l1,l2,c1,c2;
          l1 = screenU(x1, y1);  l2 = screenV(x1, y1,z1);
          c1 = screenU(x,  y);   c2 = screenV(x,  y,z);
          g2.drawLine(l1,l2,c1,c2);
          s = s+Math.sqrt((x-x1)*(x-x1)+(y-y1)*(y-y1)+(z-z1)*(z-z1));
        }
      }
      g2.setColor(sColor);
      len_Kurve1 = s;
      // Rounded to six decimals because k = 10^6, so 3.14159265 shows as 3.141593.
      roundk = Math.round(s*k)/k;
      String s1 = "LängeA= "+Double.toString(roundk)+" ";
      g2.drawString(s1,5,30);
    }
    if (cbB.getState()) {
      // Roles swap: each inner pass turns u once about the z-axis while v falls by 2π/wB, so B
      // makes wB turns about the axis during one reverse turn around the tube.
      deltaU = zPI/kreisteile;
      deltaV = zPI/wB/kreisteile;
      v=0; s=0;
      x = vR+vr; y=0; z=0;
      for(int i=1; i<=wB;i++) {
        u=0;
        for(int j=1; j<=kreisteile;j++) {
          v = v - deltaV; u = u + deltaU;
          // section still holds curve A's last value, so B's first colour is set when its quadrant
          // differs from where A ended; with A hidden it starts from 0.
          s0 = section;
          if ((v<-PI) & (u<PI)) section = 3;
          if ((v<-PI) & (u>PI)) section = 4;
          if ((v>-PI) & (u<PI)) section = 1;
          if ((v>-PI) & (u>PI)) section = 2;
          if (section !=  s0) {
            if (section == 1) g2.setColor(b1Color);
            if (section == 2) g2.setColor(b2Color);
            if (section == 3) g2.setColor(b3Color);
            if (section == 4) g2.setColor(b4Color);
          }
          x1=x; y1=y; z1=z;
          uart = vR+vr*Math.cos(v); 
          x = uart*Math.cos(u); y=uart*Math.sin(u); 
          z = vr*Math.sin(v);
          if ((i==1) & (j==1)) {dx2=x-x1; dy2=y-y1; dz2=z-z1;}
          int l1,l2,c1,c2;
          l1 = screenU(x1, y1);  l2 = screenV(x1, y1,z1);
          c1 = screenU(x,  y);   c2 = screenV(x,  y,z);
          g2.drawLine(l1,l2,c1,c2);
          s = s+Math.sqrt((x-x1)*(x-x1)+(y-y1)*(y-y1)+(z-z1)*(z-z1));
        }
      }
      g2.setColor(sColor);
      len_Kurve2 = s;
      roundk = Math.round(s*k)/k;
      String s1 = "LängeB= "+Double.toString(roundk)+" ";
      g2.drawString(s1,130,30);
      // Ratios and crossing angle need curve A's length, so they appear only when A was drawn this
      // frame.
      if ( len_Kurve1 > 0 ) {
        roundk = Math.round(len_Kurve1/len_Kurve2*k)/k;
        String s11 = "LA/LB= "+Double.toString(roundk)+" ";
        g2.drawString(s11,5,45);
        roundk = Math.round(len_Kurve2/len_Kurve1*k)/k;
        String s12 = "LB/LA= "+Double.toString(roundk)+" ";
        g2.drawString(s12,5,60);
        // angle between the first steps of curve A and curve B
        v1=dx*dx2+dy*dy2+dz*dz2;
        v2=dx*dx+dy*dy+dz*dz; v3 = dx2*dx2+dy2*dy2+dz2*dz2;
        // The dot product over the product of lengths is the cosine of the angle; the next factor
        // converts radians to degrees, so perpendicular first steps show 90.0.
        dC = Math.acos(v1/Math.sqrt(v2*v3));
        roundk = Math.round(57.29577951308232*dC*1000.0)/1000.0;
        s11 = "Kreuz(R+r,0,0)= "+Double.toString(roundk)+" Grad";
        g2.drawString(s11,5,430);    
      }
   
      // RIadd moves a fixed dRIadd per frame, so near the target it can swing back and forth; the
      // direction flips with the sign of vr. This runs on every paint, also while the clock is
      // paused.
      if ( vr > 0 ) {
        if (len_Kurve2 < LB) RIadd = RIadd+dRIadd;
        if (len_Kurve2 > LB) RIadd = RIadd-dRIadd;
      }
      else {
        if (len_Kurve2 < LB) RIadd = RIadd-dRIadd;
        if (len_Kurve2 > LB) RIadd = RIadd+dRIadd;
      }
      // A's measured length becomes LA, which the next frame's vr formula uses.
      if (len_Kurve1 > 0) {LA = len_Kurve1;}  
      RIk = RIadd;
      roundk = Math.round(RIk*k)/k;
      String RIlab = ""+Double.toString(roundk);
      String sRegel = "Regel-Input= "+RIlab+""; // Regel-Input
      g2.drawString(sRegel,5,105);  
    }
    // R and r are shown whether or not either curve is drawn.
    g2.setColor(sColor);
    roundk = Math.round(vR*k)/k;
    String Rlab = ""+Double.toString(roundk)+"";
    String cR = "R= "+Rlab+""; // R
    g2.drawString(cR,5,75);  
    roundk = Math.round(vr*k)/k;
    String rlab = ""+Double.toString(roundk)+"";
    String cr = "r= "+rlab+""; // r
    g2.drawString(cr,5,90);      
    String sAnfang = "schrittweise addiert:";
    g2.drawString(sAnfang,5,15);
  }
  
    /**
     * Graphics other than g2 only receive a copy of the offscreen image. Otherwise only the font
     * and the background fill use g; axes and curves always go to g2. phi = omega·t
     * turns the view by π/10 per second, a full turn every 20 s.
     */
    public void paint(Graphics g) {
    if (g != g2) { g.drawImage(offscreen,0,0,this); return; }
    g.setFont(fSS);
    // phi must be set and calcCoeff run before drawing, because screenU and screenV read the
    // coefficients.
    phi =  omega*t;    
    calcCoeff(); 
    g.setColor(bgColor);
    // Clearing the drawing area erases the previous frame in the offscreen image.
    g.fillRect(0,0,width,height);
    drawCoordSystem();
    drawTorus();
  }

  /**
   * Parses a field through stringToDouble and writes the parsed value back, so "0,25" becomes
   * "0.25" and unparsable text becomes "0.0".
   */
  double inputTF(TextField tf, double low, double high) {
    double y;
    String sval;
    sval = tf.getText();
    y = stringToDouble(sval);
    tf.setText(""+y);
    return y;
  }

  /**
   * Reloads every input under the lock that run holds while painting. vR is reset from the new LB
   * and wB, so wB must be read first; e.g. LB = 4, wB = 32 give vR ≈ 0.0199. theta is converted
   * from degrees.
   */
  synchronized void newValue() {
    RIadd = inputTF(RI0,-1000,1000);
    dRIadd = inputTF(dRI0,-1000,1000);
    LA = inputTF(LA0,-1000,1000);
    LB = inputTF(LB0,-1000,1000);
    wA = inputTF(wA0,-1000,1000);
    wB = inputTF(wB0,-1000,1000);
    vR = LB/zPI/wB;
    kreisteile = inputTF(s0,-1000,1000);
    theta = Math.PI/180.0*inputTF(theta0,-90.0,90.0);
    calcCoeff();
  }

  /**
   * Each Enter in a field and each button click both reload all fields and toggle the clock, so
   * confirming a field also pauses or resumes the rotation.
   */
  public void actionPerformed(ActionEvent e) {
    newValue(); on = !on;
  }

}
