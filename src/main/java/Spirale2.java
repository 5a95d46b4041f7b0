/*
 * Animates a wireframe view of a curve wound around a torus-like tube, together with a flat
 * spiral, on a slowly rotating 3D axis cross, with a panel of input fields on the right. start
 * copies HTML parameters into the fields, newValue parses the fields into the shared numeric
 * state, and a background thread calls paint on an offscreen image about every 50 ms and then
 * copies the image to the screen. paint derives the view rotation phi from the elapsed time t, and
 * calcCoeff turns phi and the tilt theta into the projection coefficients that screenU and screenV
 * apply to every point that drawCoordSystem and drawTorus draw. Pressing Enter in any field, or
 * clicking the button, reparses all inputs and toggles whether t advances.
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
 * Runnable supplies the animation loop in run; ActionListener receives Enter from the text fields
 * and clicks on the pause button.
 */
public class Spirale2 extends Applet implements ActionListener, Runnable {
// HTML-Parameter
// Radius_gross
// Radius_klein
// Exzentr1
// Exzentr2
// d_phi
// d_theta
// Schrittzahl
// Faktor
// Kippwinkel
// Bildverkleinerung
// ColorBackground
// ColorPanel
// ColorSchrift
// ColorX_Achse, ColorY_Achse, ColorZ_Achse
// ColorA1 .. ColorA4
// ColorB1 .. ColorB4
// anzeigenKurveA
// anzeigenKurveB
// language

  int width = 900;
  int totalWidth;
  /**
   * Applet height, also used as the height of the offscreen image and of the background fill.
   */
  int height;

  /**
   * g1 draws on the screen and g2 into offscreen; every drawing helper uses g2, so each frame is
   * built off screen and shown with one drawImage.
   */
  Graphics g1, g2;
  Image offscreen;

  /**
   * Default colours; start replaces any of them for which a hex colour parameter is given.
   */
  Color
    bgColor = Color.white,
    pColor = new Color(200,200,200),
    sColor = Color.black,
    xColor = Color.red,
    yColor = new Color(0,128,0),
    zColor = Color.blue,

    a1Color = Color.black,
    a2Color = Color.black,
    a3Color = Color.red,
    a4Color = Color.red,
    b1Color = Color.magenta,
    b2Color = Color.magenta,
    b3Color = Color.blue,
    b4Color = Color.blue;
  Font fSS;

  Panel p;
  Checkbox cbA, cbB;
  Button bPause;
  Label lR, lr, lWA, lWB, lmasse, lexc1, lexc2, lS;
  TextField tfR, tfr, tfwA, tfwB, tfexc1, tfexc2, tfS, tfmasse, tfTheta, tfbvk;
  /**
   * Volatile so that run sees stop setting it to null; the loop ends once thr no longer refers to
   * the running thread.
   */
  volatile Thread thr;

  /**
   * Seconds of unpaused animation time, advanced by run only while on is true.
   */
  double t;
  boolean on;
  /**
   * omega is in radians per second: -π/10 gives one full turn of the view every 20 seconds of
   * unpaused time.
   */
  final double
    omega = -Math.PI / 10,
    PI = 3.14159265358979323846,
    zPI = 2 * PI;
  /**
   * Screen position of the model origin: the centre of the 900-pixel-wide image, so u0 = 450 and
   * v0 = height/2.
   */
  int u0, v0;
  /**
   * theta is the tilt in radians, already offset by 180 degrees; phi is the rotation about the z
   * axis.
   */
  double theta, phi;
  /**
   * Projection coefficients set by calcCoeff: a1, a2 give the horizontal screen offset and b1..b3
   * the vertical one.
   */
  double a1, a2, 
         b1, b2, b3,
         c1, c2, c3;
  double vR;  // Radius Drehkörper
  double vr;  // Radius Erzeugende
  double wA, // Winkelschritt
         wB; // Winkelschritt
  /**
   * Number of steps for curve A, and steps per lap for curve B; it is a double because it is
   * parsed like the other inputs.
   */
  double kreisteile;
  double exc1 = 0.2; // Ellipsen-Exzentrizität
  double exc2 = 0.2; // Ellipsen-Exzentrizität
  /**
   * Every coordinate is divided by bvk before projection, so 2 draws the figure at half size;
   * newValue keeps it above zero.
   */
  double bvk; // Bildverkleinerung
  double masse = 1; // Multiplikator
  final int max = 1000;

  String KA, KB, lang;

  /**
   * Label texts read by start at indices 0 to 8.
   */
  String[] text;
  String[]
    german = { "Maße und Winkelschritte", "Schrittanzahl", "Kipp-Winkel",
               "Stop / Weiter", "",
               "Daten speichern im HTM-Code", 
               "Download www.spirale.example",
               "© A.Autor 2003, © B.Autor 1998",
               "Bildverkleinerung" };

  /**
   * Places c in the GridBag panel p at column gx and row gy, spanning gw columns, with t, l, b and
   * r as the top, left, bottom and right insets in pixels, then gives it the shared font and a
   * background colour. p must already have a GridBagLayout.
   */
  void addComponent(Component c, Color clr, int gx, int gy, int gw, int t, int l, int b, int r) {
    GridBagConstraints con = new GridBagConstraints();
    con.gridx=gx; con.gridy=gy;
    con.gridwidth=gw; con.gridheight=1;
    con.fill=con.HORIZONTAL;
    con.anchor=con.CENTER;
    con.weightx=1.0; con.weighty=1.0;
    con.insets= new Insets(t, l, b, r);
    ((GridBagLayout)p.getLayout()).setConstraints(c, con);
    c.setFont(fSS);
    c.setBackground(clr);
    p.add(c);
  }
  
  /**
   * Runs before start: records the size, creates the 900 x height offscreen image with its
   * Graphics, and sets a BorderLayout so the panel can later go to the East side.
   */
  public void init() {
    totalWidth = this.getSize().width;
    height = this.getSize().height;
    g1 = getGraphics();
    offscreen = createImage(width, height);
    g2 = offscreen.getGraphics();
    fSS = new Font("SansSerif", Font.BOLD, 12);
    setLayout(new BorderLayout());

    u0 = width/2; v0 = height/2; 
  }

  /**
   * Builds a new panel on each start, seeds its fields from the HTML parameters, parses them, and
   * launches the animation thread. d holds the tilt in degrees: 30 unless Kippwinkel is given.
   */
  public void start() {
    double d = 30;
    text = german;
    lang = getParameter("language");
    if (lang == null) lang = "German";
    p = new Panel();
    p.setLayout(new GridBagLayout());
    p.setBackground(pColor);
    String str;
    // Rows 0 to 10 pair a label in column 0 with its input field in column 1; the field texts set
    // here are the defaults when no parameter is given.
    addComponent(new Label(text[0]), pColor, 0,0,3,30,10,0,10);
    lR = new Label("R ="); lR.setForeground(Color.black);
    addComponent(lR,pColor,0,1,1,0,60,0,0);
    tfR = new TextField(8); tfR.setText("4");
    addComponent(tfR,Color.white,1,1,1,0,0,0,20);
    lr = new Label("r ="); lr.setForeground(Color.black);
    addComponent(lr,pColor,0,2,1,0,60,0,0);
    tfr = new TextField(8); tfr.setText("4");
    addComponent(tfr,Color.white,1,2,1,0,0,0,20);
    lexc1 = new Label("exc1 ="); lexc1.setForeground(Color.black);
    addComponent(lexc1,pColor,0,3,1,0,60,0,0);
    tfexc1 = new TextField(8); tfexc1.setText("0.2");
    addComponent(tfexc1,Color.white,1,3,1,0,0,0,20);
    lexc2 = new Label("exc2 ="); lexc2.setForeground(Color.black);
    addComponent(lexc2,pColor,0,4,1,0,60,0,0);
    tfexc2 = new TextField(8); tfexc2.setText("0.2");
    addComponent(tfexc2,Color.white,1,4,1,0,0,0,20);
    lWA = new Label("d phi ="); lWA.setForeground(Color.black);
    addComponent(lWA,pColor,0,5,1,0,60,0,0);
    tfwA = new TextField(8); tfwA.setText("0.0618034");
    addComponent(tfwA,Color.white,1,5,1,0,0,0,20);
    lWB = new Label("d theta ="); lWB.setForeground(Color.black);
    addComponent(lWB,pColor,0,6,1,0,60,0,0);
    tfwB = new TextField(8); tfwB.setText("0.06");
    addComponent(tfwB,Color.white,1,6,1,0,0,0,20);
    lmasse = new Label("Faktor ="); lmasse.setForeground(Color.black);
    addComponent(lmasse,pColor,0,7,1,0,60,0,0);
    tfmasse = new TextField(8); tfmasse.setText("1.0");
    addComponent(tfmasse,Color.white,1,7,1,0,0,0,20);
    lS = new Label(text[1]);lS.setForeground(Color.black);
    addComponent(lS,pColor,0,8,1,0,10,0,0);
    tfS = new TextField(4); tfS.setText("360");
    addComponent(tfS,Color.white,1,8,1,10,0,0,20);
    addComponent(new Label(text[2]), pColor,0,9,1,0,10,0,0);
    tfTheta = new TextField(4); tfTheta.setText("30");
    addComponent(tfTheta,Color.white,1,9,1,10,0,0,20);
    addComponent(new Label(text[8]), pColor,0,10,1,0,10,0,0);
    tfbvk = new TextField(4); tfbvk.setText("1");
    addComponent(tfbvk,Color.white,1,10,1,10,0,0,20);
    str = getParameter("anzeigenKurveA");    
    // The net result is that only the exact value "false" leaves the box unchecked; a missing
    // parameter or any other value ends in the else branch and a checked box.
    if (str==null) cbA = new Checkbox("KurveA", true);
    if ("false".equals(str)) cbA = new Checkbox("KurveA", false);
    else cbA = new Checkbox("KurveA", true);

    str = getParameter("anzeigenKurveB");    
    if (str==null) cbB = new Checkbox("KurveB", true);
    if ("false".equals(str)) cbB = new Checkbox("KurveB", false);
    else cbB = new Checkbox("KurveB", true);

    addComponent(cbA, pColor,0,11,1,0,40,0,0);
    addComponent(cbB, pColor,1,11,1,0,0,0,0);
    bPause = new Button(text[3]);
    addComponent(bPause,Color.white,0,12,4,10,10,0,10);
    addComponent(new Label(text[4]),pColor,0,13,4,0,10,0,0);
    addComponent(new Label(text[5]),pColor,0,14,4,0,10,0,0);
    addComponent(new Label(text[6]),pColor,0,15,4,0,10,0,0);
    addComponent(new Label(text[7]),pColor,0,16,4,0,10,0,0);
    add("East",p);
    tfR.addActionListener(this);
    tfr.addActionListener(this);
    tfexc1.addActionListener(this);
    tfexc2.addActionListener(this);
    tfwA.addActionListener(this);
    tfwB.addActionListener(this);
    tfmasse.addActionListener(this);
    tfS.addActionListener(this);
    tfTheta.addActionListener(this);
    tfbvk.addActionListener(this);
    bPause.addActionListener(this);

    // Each numeric parameter is written into its field as well as into the variable, because
    // newValue below reparses all the fields and replaces these assignments.
    str = getParameter("Radius_gross");
    if (str!=null) { tfR.setText(str);
      vR = stringToDouble(str);
    }
    str = getParameter("Radius_klein");
    if (str!=null) { tfr.setText(str);
      vr = stringToDouble(str);
    }
    str = getParameter("Exzentr1");
    if (str!=null) { tfexc1.setText(str);
      exc1 = stringToDouble(str);
    }
    str = getParameter("Exzentr2");
    if (str!=null) { tfexc2.setText(str);
      exc2 = stringToDouble(str);
    }
    str = getParameter("Schrittzahl");
    if (str!=null) { tfS.setText(str);
      kreisteile = stringToDouble(str);
    }
    str = getParameter("d_phi");
    if (str!=null) { tfwA.setText(str);
      wA = stringToDouble(str);
    }
    str = getParameter("d_theta");
    if (str!=null) { tfwB.setText(str);
      wB = stringToDouble(str);
    }
    str = getParameter("Faktor");
    if (str!=null) { tfmasse.setText(str);
      masse = stringToDouble(str);
    }
    str = getParameter("Kippwinkel");
    if (str!=null) { tfTheta.setText(str);
      d = stringToDouble(str);
    }
    str = getParameter("Bildverkleinerung");
    if (str!=null) { tfbvk.setText(str);
      bvk = stringToDouble(str);
    }
    str = getParameter("ColorBackground");
    if (str!=null) {
      // Colours are hex RGB without a prefix, e.g. "FF0000" gives red; a value that is not hex
      // makes parseInt throw out of start.
      bgColor = new Color(Integer.parseInt(str, 16));
    }
    str = getParameter("ColorPanel");
    if (str!=null) {
      pColor = new Color(Integer.parseInt(str, 16));
    }
    str = getParameter("ColorSchrift");
    if (str!=null) {
      sColor = new Color(Integer.parseInt(str, 16));
    }
    str = getParameter("ColorX_Achse");
    if (str!=null) {
      xColor = new Color(Integer.parseInt(str, 16));
    }
    str = getParameter("ColorY_Achse");
    if (str!=null) {
      yColor = new Color(Integer.parseInt(str, 16));
    }
    str = getParameter("ColorZ_Achse");
    if (str!=null) {
      zColor = new Color(Integer.parseInt(str, 16));
    }
    str = getParameter("ColorA1");
    if (str!=null) a1Color = new Color(Integer.parseInt(str, 16));
    str = getParameter("ColorA2");
    if (str!=null) a2Color = new Color(Integer.parseInt(str, 16));
    str = getParameter("ColorA3");
    if (str!=null) a3Color = new Color(Integer.parseInt(str, 16));
    str = getParameter("ColorA4");
    if (str!=null) a4Color = new Color(Integer.parseInt(str, 16));
    str = getParameter("ColorB1");
    if (str!=null) b1Color = new Color(Integer.parseInt(str, 16));
    str = getParameter("ColorB2");
    if (str!=null) b2Color = new Color(Integer.parseInt(str, 16));
    str = getParameter("ColorB3");
    if (str!=null) b3Color = new Color(Integer.parseInt(str, 16));
    str = getParameter("ColorB4");
    if (str!=null) b4Color = new Color(Integer.parseInt(str, 16));

    // Parses every field into the numeric state; theta is then recomputed from d, which matches
    // the tilt field's value.
    newValue();
    theta = 0.017453292519943295 * (180 + d);
    on = true;
    // on starts true, so time runs and the view rotates as soon as the thread begins.
    thr = new Thread(this); thr.start();
  }

  /**
   * Removes the panel, which start builds afresh, and clears thr so run leaves its loop, then
   * waits for that thread to finish.
   */
  public void stop() {
    Thread old = thr;
    removeAll(); thr = null;
    if (old != null) try { old.join(); } catch (InterruptedException e) {}
  }

  /**
   * Detaches this applet from every field and the button, then drops the graphics and image
   * references.
   */
  public void destroy() {
    bPause.removeActionListener(this);
    tfR.removeActionListener(this);
    tfr.removeActionListener(this);
    tfexc1.removeActionListener(this);
    tfexc2.removeActionListener(this);
    tfwA.removeActionListener(this);
    tfwB.removeActionListener(this);
    tfmasse.removeActionListener(this);
    tfS.removeActionListener(this);
    tfTheta.removeActionListener(this);
    tfbvk.removeActionListener(this);
    g1 = null; g2 = null;offscreen = null;
    System.gc(); 
  }

  /**
   * Time is measured between loop passes, so the rotation speed depends on elapsed wall-clock time
   * and not on how many frames are drawn.
   */
  public void run() { 
    long t_alt = System.currentTimeMillis(), t_neu;
    Thread th = Thread.currentThread();
    while (thr == th) {
      synchronized (this) {
        // Holding the monitor keeps paint from running concurrently with the offscreen copy.
        paint(g2);
        g1.drawImage(offscreen, 0, 0, this);
      }
      try {Thread.sleep(50);} catch (InterruptedException e) {}
      t_neu = System.currentTimeMillis();
      // While paused, the frames are still redrawn but t stays fixed, which freezes phi.
      if (on) t += (t_neu - t_alt) / 1000.;
      t_alt = t_neu;
    } 
  }

  // Bildschirm-Koordinaten u,v gehören zu den
  // kartesischen Koordinaten x,y,z
  int screenU(double x, double y) {
    // u = u0 + 20·(a1·x + a2·y)/bvk; z has no horizontal effect. Example with phi = 0 (a1 = 0, a2
    // = -1), bvk = 2 and the point (0, 4): u = 450 + 20·(-2) = 410.
    double xx = x/bvk;
    double yy = y/bvk;
    return (int) Math.round(u0 + 20 * (a1 * xx + a2 * yy));
  }
  int screenV(double x, double y, double z) {
    double xx = x/bvk;
    double yy = y/bvk;
    double zz = z/bvk;
    return (int) Math.round(v0 + 20 * (b1 * xx + b2 * yy + b3 * zz));
  }

  /**
   * Derives the projection rows from phi and theta. With the default tilt of 30, theta is 210
   * degrees, so sin = -0.5 and cos ≈ -0.866, giving b3 ≈ 0.866: z = 10 at bvk 1 moves v by about
   * 173 pixels.
   */
  void calcCoeff() {
    double sin_theta = Math.sin(theta),
           cos_theta = Math.cos(theta);
    a1 = Math.sin(phi);
    a2 =-Math.cos(phi);
    b1 = sin_theta * a2;
    b2 =-sin_theta * a1;
    b3 =-cos_theta;
    c1 =-cos_theta * a2;
    c2 = cos_theta * a1;
    c3 =-sin_theta;
  }

  /**
   * Turns every comma into a dot so decimal commas parse, e.g. "0,5" gives 0.5; text that still
   * does not parse yields 0.
   */
  double stringToDouble(String s) {
    StringBuffer buf = new StringBuffer(s);
    for (int i = 0; i < buf.length(); i++) {
      if (buf.charAt(i) == ',')
        buf.setCharAt(i, '.');
    }
    double z;
    try { z = Double.valueOf(buf.toString()).doubleValue(); }
    catch (NumberFormatException e) { z = 0; }
    return z;
  }

  /**
   * Draws a shaft and two 10-pixel head strokes at ±0.2 rad from it. Example (0,0) to (100,0):
   * alpha = 0, and the strokes start at (90,2) and (90,-2). Zero-length arrows draw nothing.
   */
  void drawArrow(int x1, int y1, int x2, int y2) {
    int x,y;
    double w = 0.2, l = 10.0, alpha, dx, dy;
    dx = x2 - x1;
    // Reversed because screen y grows downward; this makes atan2 give the angle in usual
    // mathematical orientation.
    dy = y1 - y2;
    if (dx == 0 && dy == 0) return;
    g2.drawLine(x1, y1, x2, y2);
    alpha = Math.atan2(dy, dx);
    x = (int) Math.round((double) x2 - l * Math.cos (alpha + w));
    y = (int) Math.round((double) y2 + l * Math.sin (alpha + w));
    g2.drawLine(x,y,x2,y2);
    x = (int) Math.round((double) x2 - l * Math.cos(alpha - w));
    y = (int) Math.round((double) y2 + l * Math.sin(alpha - w));
    g2.drawLine(x,y,x2,y2);
  }

  /**
   * Draws three parallel lines one pixel apart, offset vertically for mostly horizontal lines and
   * horizontally otherwise, giving a line three pixels wide.
   */
  void thickLine(int x1, int y1, int x2, int y2) {
    g2.drawLine(x1, y1, x2, y2);
    if (Math.abs (x2 - x1) > Math.abs (y2 - y1)) {
      g2.drawLine(x1, y1 - 1, x2, y2 - 1);
      g2.drawLine(x1, y1 + 1, x2, y2 + 1);
    } else {
      g2.drawLine(x1 - 1, y1, x2 - 1, y2);
      g2.drawLine(x1 + 1, y1, x2 + 1, y2);
    }
  }

  /**
   * Same geometry as drawArrow but with thick strokes and an 8-pixel head.
   */
  void thickArrow(int x1, int y1, int x2, int y2) {
    int x, y;
    double w = 0.2, l = 8.0, alpha, dx, dy;
    dx = x2 - x1;
    dy = y1 - y2;
    if (dx == 0 && dy == 0) return;
    thickLine (x1, y1, x2, y2);
    alpha = Math.atan2(dy, dx);
    x = (int) Math.round( (double) x2 - l * Math.cos(alpha + w));
    y = (int) Math.round( (double) y2 + l * Math.sin(alpha + w));
    thickLine (x, y, x2, y2);
    x = (int) Math.round( (double) x2 - l * Math.cos(alpha - w));
    y = (int) Math.round( (double) y2 + l * Math.sin(alpha - w));
    thickLine (x, y, x2, y2);
  }

  /**
   * Draws the axis as an arrow from (x1,y1) to (x2,y2) and splits it into 12 equal parts.
   */
  void drawAxis(int x1, int y1, int x2, int y2) {
    // Achsen-Einteilung und Abtragung berechnen
    double dx, dy;
    int    x,  y;
    int    t1, t2;
    int    i;
    // One twelfth of the segment; the loop below visits the eleven inner division points.
    dx = (x2 - x1) / 12.0;
    dy = (y2 - y1) / 12.0;
    double tx, ty, l;
    // Rotating (dx, dy) by 90 degrees gives a perpendicular, which is scaled to length 3 and
    // rounded into t1 and t2.
    tx = -dy; ty = dx; l = Math.sqrt(tx * tx + ty * ty);
    t1 = (int) Math.round(3 * tx / l); 
    t2 = (int) Math.round(3 * ty / l);
    drawArrow(x1, y1, x2, y2); 
    for (i = 1; i <= 11; i++) {
      x = (int) Math.round(x1 + i * dx);
      y = (int) Math.round(y1 + i * dy);
    }
  }

  // Koordinaten-Achsen
  void drawCoordSystem() {
    // Each axis runs from -10 to +10 model units through the origin, with its letter placed near
    // the positive end.
    int x1 = 10;
    int n1, y1, n2, y2;
    n1 = screenU (-x1, 0);  y1 = screenV(-x1, 0, 0);
    n2 = screenU ( x1, 0);  y2 = screenV( x1, 0, 0);
    g2.setColor(xColor); drawAxis(n1, y1, n2, y2);
    g2.drawString("x", n2 - 4, y2 + 12);

    n1 = screenU (0, -x1);  y1 = screenV(0, -x1, 0);
    n2 = screenU (0,  x1);  y2 = screenV(0,  x1, 0);
    g2.setColor(yColor); drawAxis(n1, y1, n2, y2);
    g2.drawString("y", n2 - 4, y2 + 12);

    // The z axis only varies in v, because screenU ignores z.
    n1 = n2 = screenU(0, 0);
    y1 = screenV(0, 0, -x1); 
    y2 = screenV(0, 0, x1);
    g2.setColor(zColor); drawAxis(n1, y1, n2, y2);
    g2.drawString("z", n2 -12, y2+4);

  }

  /**
   * Curve A: beta turns around the tube and gamma around the central axis, with p = R as the
   * distance to the tube centre. Curve B: a flat spiral in z = 0 that starts at radius p. The
   * lengths are summed in model units, unaffected by bvk.
   */
  void drawTorus() {
    int i, n, n2, u1, v1, u2, v2;
    double dx1, dy1, dz1, s, l;
    double x1, x2, y_1, y2, z_1, z2;
    double beta, gamma, rho;
    double aMeld, bMeld, mMeld, lA;
    double p, e, d, dPhi, dTheta;
    double x, y;

    // Math.round(s·e)/e keeps six decimals, e.g. 123.4567891 becomes 123.456789.
    e = 1000000; // Auflösung der Längenanzeige nach dem Komma
    x2 = y2 = z2 = 0;
    p = vR; // innerer Abstand des Zentralpunktes vom Zentrum
    d = p + vr; // äußerer Abstand des Zentralpunktes vom Zentrum
    aMeld = vr * exc1; // Exzentrizität
    bMeld = vr * exc2;
    lA = 0; // Länge der Kurve A, 0 wenn nicht gezeichnet
    if (cbA.getState()) {
      // Zeichnen der Außenkurve A
      dTheta = wB; dPhi = wA;
      s = beta = gamma = 0;
      n2 = 0;
      for (i = 1; i <= kreisteile; i++) {
        // d - p is vr on the first step and rho·cos(beta) from the previous point after that.
        // Example with vr = 4 and Faktor 1: mMeld = 1 + 4/(4π) ≈ 1.318, so beta advances faster
        // and gamma slower.
        mMeld = 1 + masse * (d - p) / (4 * PI);
        beta += dPhi * mMeld;
        gamma += dTheta / mMeld;
        // One subtraction keeps each angle below 2π, given that a step stays under 2π.
        if (beta > 2 * PI) beta -= 2 * PI;
        if (gamma > 2 * PI) gamma -= 2 * PI;
        n = n2;
        // The colour follows which half-turn each angle is in: 1 when both are below π, 2 when
        // only gamma is above π, 3 when only beta is, and 4 when both are; the colour is only set
        // when this changes.
        if (beta < PI  && gamma < PI) n2 = 1;
        if (beta > PI  && gamma < PI) n2 = 3;
        if (beta < PI  && gamma > PI) n2 = 2;
        if (beta > PI  && gamma > PI) n2 = 4;
        if (n2 != n) {
          if (n2 == 1) g2.setColor(a1Color);
          if (n2 == 2) g2.setColor(a2Color);
          if (n2 == 3) g2.setColor(a3Color);
          if (n2 == 4) g2.setColor(a4Color);
        }
        y = Math.cos(beta); x = Math.sin(beta);
        // Tube radius distorted by both eccentricities. Example at beta = 0 with vr = 4 and exc1 =
        // 0.2: rho = 4 + 0.8·2 = 5.6.
        rho = vr + aMeld * (y * y + y) 
              + bMeld * (x * x + x);
        // Places the first segment's start point at (p + rho, 0, 0) on the x axis.
        if (i == 1) { x2 = p + rho; y2 = 0; z2 = 0; }
        // Distance from the central axis; it reuses d, which is what makes mMeld change on the
        // next step.
        d = p + rho * y;
        x1 = x2; y_1 = y2; z_1 = z2;
        x2 = d * Math.cos(gamma);
        y2 = d * Math.sin(gamma);
        z2 = rho * x;
        if (i == 1) {
          dx1 = x2 - x1; dy1 = y2 - y_1; dz1 = z2 - z_1;
        }
        u1 = screenU(x1, y_1); v1 = screenV(x1, y_1, z_1);
        u2 = screenU(x2, y2); v2 = screenV(x2, y2, z2);
        g2.drawLine(u1, v1, u2, v2);
        // Adds the 3D length of the segment; lA gets the unrounded sum.
        s += Math.sqrt( (x2-x1)*(x2-x1)+(y2-y_1)*(y2-y_1)+(z2-z_1)*(z2-z_1));
      }
      g2.setColor(sColor);
      lA = s;
      s = Math.round((double) s * e) / (double) e; // 6 Stellen nach dem Komma
      g2.drawString("L"+"\u00e4"+"ngeA= " + Double.toString (s) + " ",5,30); 
    } 
    if (cbB.getState()) {
      // Zeichnen der Innenkurve B
      x2 = dx1 = p; y2 = 0; z2 = 0;
      // Each lap has kreisteile steps of 2π/kreisteile and shrinks the radius by half its value at
      // the start of the lap. Example p = 4 and 360 steps: radii 4, 2, 1, …; after 12 laps 4/4096
      // ≈ 0.00098 ends the loop.
      double step = dx1 / 2 / kreisteile, cStep = zPI / kreisteile;
      l = 0;
      // jeder Umlauf halbiert den Radius
      while (dx1 > 0.001 && kreisteile >= 1) {
        gamma = beta = 0; n = 0; step = dx1 / 2 / kreisteile;
        for (i = 1; i <= kreisteile; i++) {
          beta += cStep;
          if (beta > zPI) beta -= zPI;
          n2 = n;
          // gamma stays 0, so the first half of each lap uses b1Color and the second half b2Color.
          if (gamma > -PI && beta < PI) n = 1;
          if (gamma > -PI && beta > PI) n = 2;
          if ( n != n2 ) { 
            if (n == 1) g2.setColor(b1Color);
            if (n == 2) g2.setColor(b2Color);
          }
          x1 = x2; y_1 = y2; z_1 = z2;
          dx1 -= step;
          x2 = dx1 * Math.cos(beta); y2 = dx1 * Math.sin(beta); z2 = 0;
          u1 = screenU(x1, y_1); v1 = screenV(x1, y_1, z_1); 
          u2 = screenU(x2, y2); v2 = screenV(x2, y2, z2);
          g2.drawLine(u1, v1, u2, v2);
          l += Math.sqrt( (x2-x1) *(x2-x1)+(y2-y_1)* (y2-y_1));
        }
      }
      g2.setColor(sColor);
      l = Math.round((double) l * e) / (double) e; // Genauigkeit: 6 Stellen nach dem Komma
      // Both labels share position (5,30), so B's length is shown only when curve A was not drawn
      // or had no length.
      if ( lA == 0 )
        g2.drawString("L"+"\u00e4"+"ngeB= " +Double.toString (l)+ " ",5,30);
    } 
    g2.setColor(sColor);
    g2.drawString("schrittweise addiert:",5,15);
  }

  /**
   * Clears with the given Graphics, while the axes and curves go to g2 through the helpers; run
   * passes g2, so the whole frame lands offscreen.
   */
  public synchronized void paint(Graphics g) {
    g.setFont(fSS);
    // Example: after 5 unpaused seconds, phi = -π/2.
    phi = omega * t;
    calcCoeff();
    g.setColor(bgColor);
    g.fillRect(0,0, width, height);

    drawCoordSystem();
    drawTorus();
  }

  /**
   * Parses the field and writes the parsed number back, so "0,5" shows as "0.5" and unparseable
   * text shows as "0.0".
   */
  double inputTF(TextField t, double min, double max) {
    double v = stringToDouble(t.getText());
    t.setText("" + v);
    return v;
  }

  /**
   * Reparses every field into the shared state and refreshes the projection; called from start and
   * on every action event.
   */
  void newValue() {
    vR     = inputTF(tfR, -max, max);
    vr     = inputTF(tfr, -max, max);
    exc1   = inputTF(tfexc1, -max, max);
    exc2   = inputTF(tfexc2, -max, max);
    wA     = inputTF(tfwA, -max, max);
    wB     = inputTF(tfwB, -max, max);
    kreisteile = inputTF(tfS, -max, max);
    // Example: a tilt of 30 gives 210 degrees, about 3.665 rad.
    theta     = 0.017453292519943295 * (180 +
                  inputTF(tfTheta, -360, 360));  // * Math.PI / 180
    double v = inputTF(tfbvk, -max, max);
    // Zero or negative values are replaced by 1 so that screenU and screenV never divide by them.
    if (v > 0)
      bvk  = v;
    else {
      bvk = 1; tfbvk.setText("1.0");
    }
    masse  = inputTF(tfmasse, -max, max);
    calcCoeff();
  }

  /**
   * Every event, whether Enter in a field or the button, both applies all inputs and toggles the
   * time flag, so pressing Enter also pauses or resumes.
   */
  public void actionPerformed(ActionEvent e) {
    newValue();
    on = !on;
  }
}
