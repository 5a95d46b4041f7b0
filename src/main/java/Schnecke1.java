/*
 * Animates a slowly turning 3D drawing of a spiral whose radius shrinks each turn, with curves
 * wound around it as a ring, projected into an off-screen image. init prepares the image and font.
 * start builds the control panel, reads applet parameters and launches a thread. That thread's run
 * loop repeatedly calls paint into the image and copies it to the screen. paint derives a view
 * rotation from the elapsed time t, recomputes projection coefficients in calcCoeff, then draws
 * axes and up to three curves, with screenU and screenV mapping model points to pixels. Every text
 * field and the button go through actionPerformed, which rereads all fields through newValue and
 * toggles whether t advances.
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
 * Serves as the applet, as the listener for all text fields and the pause button, and as the
 * Runnable for its own animation thread.
 */
public class Schnecke1 extends Applet implements ActionListener, Runnable {
  
  /**
   * width is the fixed pixel width of the off-screen drawing area; the panel is added on the East
   * side, and totalWidth and height take the applet's size in init.
   */
  int width = 900, totalWidth, height;
  /**
   * g1 draws to the applet on screen and g2 into the offscreen image; every drawing helper draws
   * through g2.
   */
  Graphics g1, g2;
  Image offscreen;
  
  Color bgColor = Color.white,
    pColor = new Color(0xc8, 0xc8, 0xc8), sColor = Color.black,
    xColor = Color.red, yColor = new Color(0x00, 0x80, 0x00),
    zColor = Color.blue, a1Color = Color.black, a2Color = Color.black,
    a3Color = Color.red, a4Color = Color.red, b1Color = Color.magenta,
    b2Color = Color.magenta, b3Color = Color.blue, b4Color = Color.blue;
  
  Font fSS;
  
  Panel p;
  Checkbox cbA, cbB, cbC;     // Schalter
  Button bPause;   // Schalter
  Label lR, lhfakt, lsvh, lstarth, lneun;  // Beschriftung
  TextField tfR, tfsvh, tfneun, tfhfakt, tfstarth, tfTheta, tfbvk;  // Eingabefelder
  Thread thr;             // Thread
  
  /**
   * Seconds of animation time, advanced by run only while on is true; paint turns it into the view
   * angle phi.
   */
  double t;               // Zeit
  boolean on;             // Animation On/Off
  
  /**
   * Multiplied by t in paint to give phi, so the view turns at a constant rate per second of
   * animation time.
   */
  final double omega = -0.02454369260617026;
  
  final double PI = 3.141592653589793, zPI = 6.283185307179586, dreiPI = 9.42477796076938;
  
  // Parameter für Transformation von Koordinaten
  
  int u0, v0;
  /**
   * theta is the tilt and phi the rotation of the view, both in radians; calcCoeff turns them into
   * a1, a2 and b1 to b3, which screenU and screenV read.
   */
  double theta, phi, a1, a2, b1, b2, b3, c1, c2, c3;
  
  
  /**
   * Roles in drawTorus: vR start radius, kreisteile steps per turn, vN number of turns, svh ring
   * windings per turn, neun divisor of the radius shrink, hfakt height factor, starth start height
   * stored negated, delta subtracted from the ring radius, bvk divisor that shrinks the picture.
   */
  double vR, kreisteile, bvk, vN, svh, delta, hfakt, starth, neun;
  final int max = 1000;
  
  
  String  KA, KB, lang;
  /**
   * Looked up by index in start: 0 heading, 1 start height, 2 tilt, 3 button, 4 to 7 footer lines,
   * 8 image reduction.
   */
  String[] text, german =
  {
    "Maße und Winkelschritte",
    "Starthöhe",
    "Kipp-Winkel",
    "Stop / Weiter",
    "",
    "Daten speichern im HTM-Code",
    "Download www.beispielseite.example",
    "© J.Beispiel 2004, © K.Muster 1998",
    "Bildverkleinerung"
    };
  
  /**
   * Places a component in panel p at a grid cell with the given column span and insets (top, left,
   * bottom, right); p must already use a GridBagLayout or the cast fails, and fSS must be set,
   * which init does before start.
   */
  void addComponent(final Component component, final Color color, final int gridx, final int gridy,
      final int gridwidth, final int top, final int left, final int bottom, final int right) {
    
    final GridBagConstraints constraints = new GridBagConstraints();
    
    constraints.gridx = gridx;
    constraints.gridy = gridy;
    constraints.gridwidth = gridwidth;
    constraints.gridheight = 1;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.weightx = 1.0;  // Tabellenspalte verkleinern; Feld passt automatisch
    constraints.weighty = 1.0; // Tabellenzeile verkleinern
    constraints.insets = new Insets(top, left, bottom, right); // Rändchen Top/Left/Bottom/Right
    
    ((GridBagLayout)p.getLayout()).setConstraints(component, constraints);
    
    component.setFont(fSS);
    component.setBackground(color);
    
    p.add(component);
  }
  
  
  public void init() {
    
    
    // Size is read once here; the off-screen image stays width by height pixels.
    totalWidth = getSize().width;
    height = getSize().height;
    
    // The on-screen Graphics is taken once and reused by run for every frame.
    g1 = getGraphics();
    offscreen = createImage(width, height);
    g2 = offscreen.getGraphics();
    
    fSS = new Font("SansSerif", Font.BOLD, 12);
    
    setLayout( new BorderLayout());
    
    // Ursprung hinschieben
    u0 = width/2;
    // The projection origin is the middle of the drawing area, e.g. 450 across for the 900 pixel
    // width.
    v0 = height/2;
    
  }
  
  /**
   * Runs on every applet start, so after stop it rebuilds the panel that stop removed and starts a
   * new animation thread.
   */
  public void start() {
    String s = "360";
    // d stays 30 degrees of tilt unless a Kippwinkel parameter is given.
    double d = 30.0;
    
    text = german;
    lang = getParameter("language");
    if (lang == null) lang="German";
    
    
    p = new Panel();
    p.setLayout(new GridBagLayout());
    p.setBackground(pColor);
    
    addComponent(new Label(text[0]), pColor, 0, 0, 3, 30, 10, 0, 10);
    
    // K o n s t a n t e
    
    lR = new Label("Maximal-Radius=");
    lR.setForeground(Color.black);
    addComponent(lR, pColor, 0, 1, 1, 0, 10, 0, 0);
    tfR = new TextField(8);
    tfR.setText("4");
    addComponent(tfR, Color.white, 1 , 1, 1, 0, 0, 0, 20);
    
    lsvh = new Label("Windg.pro Umlauf=");
    lsvh.setForeground(Color.black);
    addComponent(lsvh, pColor, 0, 5, 1, 0, 10, 0, 0);
    tfsvh = new TextField(8);
    tfsvh.setText("63");
    addComponent(tfsvh, Color.white, 1 , 5, 1, 0, 0, 0, 20);
    
    lneun = new Label("R-Verkürzung  k=");
    lneun.setForeground(Color.black);
    addComponent(lneun, pColor, 0, 6, 1, 0, 10, 0, 0);
    tfneun = new TextField(8);
    tfneun.setText("9");
    addComponent(tfneun, Color.white, 1 , 6, 1, 0, 0, 0, 20);
    
    lhfakt = new Label("Höhenfaktor");
    lhfakt.setForeground(Color.black);
    addComponent(lhfakt, pColor, 0, 7, 1, 0, 10, 0, 0);
    tfhfakt = new TextField(4);
    tfhfakt.setText("2.35");
    addComponent(tfhfakt, Color.white, 1 , 7, 1, 10, 0, 0, 20);
    
    lstarth = new Label(text[1]);
    lstarth.setForeground(Color.black);
    addComponent(lstarth, pColor, 0, 8, 1, 0, 10, 0, 0);
    tfstarth = new TextField(8);
    tfstarth.setText("0");
    addComponent(tfstarth, Color.white, 1 , 8, 1, 0, 0, 0, 20);
    
    addComponent(new Label(text[2]), pColor, 0, 9, 1, 0, 10, 0, 0);
    tfTheta = new TextField(4);
    tfTheta.setText("30");
    addComponent(tfTheta, Color.white, 1 , 9, 1, 10, 0, 0, 20);
    
    addComponent(new Label(text[8]), pColor, 0, 10, 1, 0, 10, 0, 0);
    tfbvk = new TextField(4);
    tfbvk.setText("1");
    addComponent(tfbvk, Color.white, 1 , 10, 1, 10, 0, 0, 20);  // bvk
    
    
    // Only the exact text false unchecks a box; for a missing parameter the null branch and then
    // the else branch both create a checked box, and the last one is kept.
    s = getParameter("anzeigenKurveA");
    if (s == null) {
      cbA = new Checkbox("KurveA", true);
    }
    if ("false".equals(s)) {
      cbA = new Checkbox("KurveA",false);
    }
    else {
      cbA = new Checkbox("KurveA", true);
    }
    
    s = getParameter("anzeigenKurveB");
    if (s == null) {
      cbB = new Checkbox("KurveB", true);
    }
    if ("false".equals(s)) {
      cbB = new Checkbox("KurveB",false);
    }
    else {
      cbB = new Checkbox("KurveB", true);
    }
    
    s = getParameter("anzeigenKurveC");
    if (s == null) {
      cbC = new Checkbox("KurveC", true);
    }
    if ("false".equals(s)) {
      cbC = new Checkbox("KurveC",false);
    }
    else {
      cbC = new Checkbox("KurveC", true);
    }
    addComponent(cbA, pColor, 0, 11, 1, 0, 20, 0, 0);
    addComponent(cbB, pColor, 1, 11, 1, 0, 0, 0, 0);
    addComponent(cbC, pColor, 2, 11, 1, 0, 0, 0, 0);
    
    bPause = new Button(text[3]);
    addComponent(bPause, Color.white, 0, 12, 4, 10, 10, 0, 10);
    
    addComponent(new Label(text[4]), pColor, 0, 13, 4, 0, 10, 0, 0);
    addComponent(new Label(text[5]), pColor, 0, 14, 4, 0, 10, 0, 0);
    addComponent(new Label(text[6]), pColor, 0, 15, 4, 0, 10, 0, 0);
    addComponent(new Label(text[7]), pColor, 0, 16, 4, 0, 10, 0, 0);
    
    add("East", p);
    
    // Enter in any of these fields, and the button, all reach actionPerformed.
    tfR.addActionListener(this);
    tfsvh.addActionListener(this);
    tfneun.addActionListener(this);
    tfstarth.addActionListener(this);
    tfhfakt.addActionListener(this);
    tfTheta.addActionListener(this);
    tfbvk.addActionListener(this);
    bPause.addActionListener(this);
    
    
    // hole parameter vom HTML-Programm
    
    s = getParameter("Radius_gross");
    if (s != null) {
      tfR.setText(s);
      vR = stringToDouble (s);
    }
    else vR = stringToDouble (tfR.getText());
    
    s = getParameter("WinkelSchrittverhaeltnis");
    if (s != null) {
      tfsvh.setText(s);
      svh = stringToDouble (s);}
    else svh = stringToDouble (tfsvh.getText());
    
    s = getParameter("kStattNeun");     //neun
    if (s != null) {
      tfneun.setText(s);
      neun = stringToDouble (s);}
    else neun = stringToDouble (tfneun.getText());
    
    // Without this parameter starth keeps its default 0; the value is stored negated here and in
    // newValue.
    s = getParameter("Starthoehe");
    if (s != null) {
      tfstarth.setText(s);
      starth = stringToDouble (s);}
    
    starth =  -starth;
    
    // A given value is stored as its reciprocal, e.g. 4 gives 0.25, which drawTorus subtracts from
    // the ring radius.
    s = getParameter("RadiusunterschiedInvers");
    if (s != null)
      delta = stringToDouble (s);
    // If RadiusunterschiedInvers is absent, delta stays 0.
    if (delta != 0) delta = 1./delta;
    
    s = getParameter("Hoehenfaktor");
    if (s != null) {
      tfhfakt.setText(s);
      hfakt = stringToDouble (s);}
    else hfakt = stringToDouble (tfhfakt.getText());
    
    // kreisteile and vN are set only from these parameters; no field or newValue changes them, and
    // a missing one leaves its value at 0.
    s = getParameter("Schrittzahl");
    if (s != null) {
      kreisteile = stringToDouble(s);}
    
    s = getParameter("Kippwinkel");
    if (s != null) {
      tfTheta.setText(s);
      d = stringToDouble (s);}
    
    s = getParameter("Bildverkleinerung");
    if (s != null) {
      tfbvk.setText(s);
      bvk = stringToDouble (s);
    }
    else bvk = stringToDouble (tfbvk.getText());
    
    
    s = getParameter("L_mal_X");
    if (s != null) {
      vN = stringToDouble (s);}
    
    
    // Colors
    s = getParameter("ColorBackground");
    if (s != null) {
      bgColor = new Color (Integer.parseInt(s,16));}
    
    s = getParameter("ColorPanel");
    if (s != null) {
      pColor = new Color (Integer.parseInt(s,16));}
    
    s = getParameter("ColorSchrift");
    if (s != null) {
      sColor = new Color (Integer.parseInt(s,16));}
    
    s = getParameter("ColorX_Achse");
    if (s != null) {
      xColor = new Color (Integer.parseInt(s,16));}
    
    s = getParameter("ColorY_Achse");
    if (s != null) {
      yColor = new Color (Integer.parseInt(s,16));}
    
    s = getParameter("ColorZ_Achse");
    if (s != null) {
      zColor = new Color(Integer.parseInt(s,16));}
    
    
    // Kippwinkel Theta für die Betrachterperspektive
    theta = 0.017453292519943295*(180. + d);     /* Grad in Bogenmaß */
    
    // The thread is started last, after every field it reads has been set.
    on = true;
    
    // Animationsschleife
    thr = new Thread(this);
    thr.start();
    
  }
  
  /**
   * Nulling thr ends the run loop at its next check; removeAll drops the panel that start will
   * build again.
   */
  public void stop() {
    removeAll();
    thr = null;
  }
  
  public void destroy() {
    bPause.removeActionListener(this);
    
    tfR.removeActionListener(this);
    tfsvh.removeActionListener(this);
    tfneun.removeActionListener(this);
    tfstarth.removeActionListener(this);
    tfhfakt.removeActionListener(this);
    tfTheta.removeActionListener(this);
    tfbvk.removeActionListener(this);
    
    g1 = null;
    g2 = null;
    offscreen = null;
    System.gc();
  }
  
  /**
   * Each pass renders a frame off screen, copies it with one drawImage and sleeps 50 ms. t grows
   * by the measured time between passes in seconds, e.g. 60 ms adds 0.06. While on is false, t
   * stays frozen but frames keep being drawn.
   */
  public void run () {      // Animation
    long t2;
    long t1 = System.currentTimeMillis();
    Thread cth = Thread.currentThread();
    
    // The loop ends once stop clears thr or a new start replaces it with another thread.
    while (thr == cth) {
      paint(g2);      // offscreen graphics zeichnen
      
      g1.drawImage(offscreen, 0, 0, this);
      
      try {Thread.sleep(50);} catch (InterruptedException e) {}
      
      t2 = t1;
      t1 = System.currentTimeMillis();
      
      if (on) t += (t1-t2)/1000.;
    }
    
  }
  
  // für Transformation von Koordinaten
  int screenU(final double x, final double y) {
    // Model units are divided by bvk and scaled by 20 pixels, so bvk 2 halves the drawing; z plays
    // no part in the horizontal position, so the z axis always draws vertically.
    final double p1 = x/bvk, p2 = y/bvk;
    return (int)Math.round(u0 + 20*(a1*p1 + a2*p2));
  }
  
  /**
   * Screen v grows downward, so the sign of b3 decides whether positive z points up or down.
   */
  int screenV(final double x, final double y, final double z) {
    final double p1 = x/bvk, p2 = y/bvk, p3=z/bvk;
    return (int)Math.round(v0 + 20*(b1*p1 + b2*p2 + b3*p3));
  }
  
  /**
   * Uses theta and phi as set before the call. Example: phi 0 and the default tilt of 30 (theta at
   * 210 degrees) give a1 0, a2 -1, b1 0.5, b2 0 and b3 about 0.87; model point (1,0,0) lands 10
   * pixels below the origin and (0,0,1) about 17 pixels below it.
   */
  void calcCoeff() {
    final double  costheta = Math.cos(theta), sintheta = Math.sin(theta);
    a1 = Math.sin(phi); b1 = sintheta*(a2 = -Math.cos(phi));
    b2 = -sintheta*a1; b3 = -costheta;
    c1 = -costheta*a2; c2 = costheta*a1; c3 = -sintheta;
  }
  
  
  /**
   * Accepts a decimal comma as well as a point, e.g. 2,35 gives 2.35; text that Double cannot
   * parse gives 0 instead of an exception.
   */
  double stringToDouble(String input) // Komma in Punkt wandeln
  {
    final StringBuffer buffy = new StringBuffer(input);
    
    for (int i = 0; i < buffy.length(); i++)
      if (buffy.charAt(i) == ',') buffy.setCharAt(i, '.');
    
    double dVal;
    try {
      dVal = Double.valueOf(buffy.toString()).doubleValue();
    }
    catch (final NumberFormatException e) {
      dVal = 0;
    }
    
    return dVal;
  }
  
  // Pfeile zeichnen
  void drawArrow(final int u1, final int v1, final int u2, final int v2) {
    // dv is v1 minus v2 because screen v grows downward, so angle is the mathematical direction of
    // the shaft; the two barbs are d pixels long, 0.2 rad either side of the backward direction,
    // and a zero-length arrow has no direction and is skipped.
    final double beta = 0.2, d = 10, du = u2-u1, dv = v1-v2;
    
    if ((du == 0.0) && (dv == 0.0)) return;  // Pfeil nicht zeichnen
    
    g2.drawLine(u1, v1, u2, v2);
    
    final double angle = Math.atan2(dv, du);
    int u = (int)Math.round(u2 - d*Math.cos(angle + beta));
    int v = (int)Math.round(v2 + d*Math.sin(angle + beta));
    
    g2.drawLine(u, v, u2, v2);
    
    u = (int)Math.round(u2 - d*Math.cos(angle - beta));
    v = (int)Math.round(v2 + d*Math.sin(angle - beta));
    
    g2.drawLine(u, v, u2, v2);
  }
  
  // dicke Line zeichnen
  void thickLine(final int a, final int b, final int u, final int v){
    // Widens the line to three pixels by repeating it one pixel off across it: vertically for
    // mostly horizontal lines, horizontally otherwise.
    g2.drawLine(a, b, u, v);
    
    if (Math.abs(u - a) > Math.abs(v - b)) {
      g2.drawLine(a,b-1,u,v-1);
      g2.drawLine(a,b+1,u,v+1);}
    else {
      g2.drawLine(a-1,b,u-1,v);
      g2.drawLine(a+1,b,u+1,v);
    }
  }
  
  // dicker Pfeil
  void thickArrow(final int u1, final int v1, final int u2, final int v2) {
    // Same construction as drawArrow but with 8 pixel barbs, each drawn through thickLine.
    final double beta = 0.2, d = 8, du = u2-u1, dv = v1-v2;
    
    if ((du == 0.0) && (dv == 0.0)) return;  // Pfeil nicht zeichnen
    
    thickLine(u1, v1, u2, v2);
    
    final double angle = Math.atan2(dv, du);
    int u = (int)Math.round(u2 - d*Math.cos(angle + beta));
    int v = (int)Math.round(v2 + d*Math.sin(angle + beta));
    
    thickLine(u, v, u2, v2);
    
    u = (int)Math.round(u2 - d*Math.cos(angle - beta));
    v = (int)Math.round(v2 + d*Math.sin(angle - beta));
    
    thickLine(u, v, u2, v2);
  }
  
  
  // gibt Achsen mit Pfeilen aus
  void drawAxis(final int u1, final int v1, final int u2, final int v2) {
    final double dx = (u2-u1)/12., dy = (v2-v1)/12., dxo = - dy, dyo = dx;
    final double betrag = Math.sqrt(dxo*dxo + dyo*dyo);
    final int dxoi = (int)Math.round(3 * dxo/betrag), dyoi = (int)Math.round(3 * dyo/betrag);
    
    // The visible axis is the arrow from the first end to the second.
    drawArrow(u1, v1, u2, v2);
    
    for (int i = 1; i <= 11; i++) {
      final int u = (int)Math.round(u1 + i*dx), v = (int)Math.round(v1 + i*dy);
    }
  }
  
  // gibt Koordinatensystem aus
  void drawCoordSystem() {
    // Each axis runs from -10 to 10 model units through the origin; labels sit a few pixels from
    // the arrow tip.
    final int R=10;
    final int ai = screenU(-R, 0.0), bi = screenV(-R, 0.0, 0.0);
    final int ui = screenU(R, 0.0), vi = screenV(R, 0.0, 0.0);
    g2.setColor(xColor);
    drawAxis(ai, bi, ui, vi);
    g2.drawString("x", ui-4, vi+12);
    
    final int ci = screenU(0.0, -R), di = screenV(0.0, -R, 0.0);
    final int fi = screenU(0.0, R), ei = screenV(0.0, R, 0.0);
    g2.setColor(yColor);
    drawAxis(ci, di, fi, ei);
    g2.drawString("y", fi-4, ei+12);
    
    // Both z ends share the origin's horizontal position because screenU ignores z.
    final int gi = screenU(0.0, 0.0), hi = screenV(0.0, 0.0, -R);
    final int ii = screenU(0.0, 0.0), ji = screenV(0.0, 0.0, R);
    g2.setColor(zColor);
    drawAxis(gi, hi, ii, ji);
    g2.drawString("z",ii-12, ji+4);
  }
  
  
  
  // Zeichne Schnecke
  void drawTorus() {
    // winkelteile steps trace vN turns of the inward spiral, and the ring curves take svh times as
    // many smaller steps, e.g. kreisteile 64, vN 3, svh 63 give 192 and 12096; the loops use <=,
    // so each runs one step more.
    final int winkelteile = (int)(kreisteile * vN), l=(int)(kreisteile * vN * svh);
    
    double x0 = 0., y0 = 0., z0 = starth, z2 = 0., winkelstep = 0., r2 = 0.;
    double R = vR, rN = vR * vN, u = 0., v = 1E06, w = 0., zB = starth, xBB = 1., yBB = 0.;
    double x = R, y = 0., z = starth, r = R;
    // One of kreisteile equal steps of a full turn.
    double deltaalpha =  zPI/kreisteile;
    double deltaz = deltaalpha * hfakt;
    double alpha = 0.0, hoehe = starth;
    double deltar, xalt, yalt, zalt, a, b, beta, schrittwinkel;
    
    g2.setColor(Color.gray);
    
    double rAlt = R, r0 = rAlt;   // Radius am Beginn der letzten Windung
    double verhar = 1.0, verhaq;
    int ReferY = 0;
    int i;
    
    // 1. Kurve: Spirale nach innen
    
    for (i=0; i <= winkelteile;  i++) {
      // Each step shrinks r by the fraction deltaalpha/neun and raises hoehe by deltaz/r, so the
      // spiral climbs faster as it narrows; with 64 steps per turn and neun 9, r shrinks by about
      // 1.1 percent per step, to roughly half after one turn.
      deltar = deltaalpha * r / neun;
      hoehe += deltaz / r;
      alpha += deltaalpha;
      
      xalt = x;  yalt = y; zalt = z;
      
      // x and y use r from before this step's shrink.
      x = r * Math.cos(alpha);
      y = r * Math.sin(alpha);
      z = hoehe;
      r -= deltar;    // Radius verkleinern
      
      // Each completed turn wraps alpha and sets verhar to the end radius of that turn divided by
      // its start radius; ReferY equals 30 only at the second wrap, so only that turn's ratio is
      // written at the top left.
      if (alpha > zPI) {
        alpha -= zPI;   // wieder bei 0 beginnen
        r0 = rAlt;
        rAlt = r;
        verhar = rAlt / r0;
        
        String s = "R_neu/R_alt= " + Double.toString(verhar) + " ";
        
        ReferY = ReferY +15 ;
        if (ReferY==30)
        {
          g2.drawString(s,5,ReferY);
        }
      }
      
      final int  ai = screenU(xalt, yalt), bi = screenV(xalt, yalt, zalt);
      final int ui = screenU(x, y), vi = screenV(x, y, z);
      
      // The loop runs even when curve C is hidden, because verhar, and the r and hoehe used by the
      // outward part, come from it.
      if (cbC.getState()==true) g2.drawLine(ai, bi, ui, vi);
    }  // end for winkelteile
    
    // Turns the last turn ratio into the ring size factor: verhar 0.5 gives verhaq 1, so before
    // delta the ring radius equals the spiral radius.
    verhaq = (1.0 - verhar) / verhar;
    
    
    // Continues from where the inward spiral stopped, with r growing and hoehe falling each step
    // while alpha keeps increasing.
    if (cbC.getState()==true) {    // Spirale zurück nach außen
      g2.setColor(Color.black);
      for (i=0; i <= winkelteile;  i++) {
        deltar = deltaalpha * r / neun;
        hoehe -= deltaz / r;
        alpha += deltaalpha;
        
        xalt = x;  yalt = y; zalt = z;
        
        x = r * Math.cos(alpha);
        y = r * Math.sin(alpha);
        z = hoehe;
        
        r += deltar;    // Radius vergrößern
        
        final int  ai = screenU(xalt, yalt), bi = screenV(xalt, yalt, zalt);
        final int ui = screenU(x, y), vi = screenV(x, y, z);
        
        g2.drawLine(ai, bi, ui, vi);
        
      }
    }
    
    // 2. Kurve Windungsnaehrung
    
    if (cbA.getState() || cbB.getState()) {
      // Also runs when only curve B is shown, because B continues from the r2, hoehe, position and
      // step sizes this block leaves.
      r2 = R;
      // The start is the outer side of the ring at angle 0; the segment from it to itself marks
      // only that point.
      x = R + (r2*verhaq - delta);
      y = 0.;
      z = starth;
      
      xalt = x;  yalt = y;  zalt = z;
      
      final int  ai = screenU(xalt, yalt), bi = screenV(xalt, yalt, zalt);
      final int ui = screenU(x, y), vi = screenV(x, y, z);
      
      g2.drawLine(ai, bi, ui, vi);
      
      schrittwinkel = 0.0;
      beta = 0.0;
      hoehe = starth;
      // Per step the ring angle beta advances a full winkelstep while the angle along the spiral
      // advances only winkelstep/svh, so the ring winds svh times per turn around the axis.
      winkelstep = zPI/kreisteile;
      
      // Schrittweite entlang der Spirale
      deltaalpha = winkelstep/svh;
      deltaz = deltaalpha * hfakt;
      
      g2.setColor(Color.red);
      
      for (i=0; i <= l;  i++) {
        // r2 shrinks by the same fraction per unit of spiral angle as in the first curve, so the
        // ring center follows an inward spiral.
        deltar = deltaalpha * r2 / neun;
        hoehe += deltaz / r2;
        
        beta +=  winkelstep;            // Drehung um den Ring
        schrittwinkel +=  deltaalpha;   // Fortschritt entlang der Spirale
        
        a = Math.cos(beta);
        b = Math.sin(beta);
        
        r2 -= deltar;
        
        final double rdelta = r2 * verhaq - delta;   // Ringradius
        
        xalt = x;  yalt = y;  zalt = z;
        
        // The point sits rdelta from the ring center: cos(beta) moves it radially in the
        // horizontal plane and sin(beta) moves it vertically around hoehe.
        final double rring = r2 + rdelta * a;
        x = rring * Math.cos(schrittwinkel);
        y = rring * Math.sin(schrittwinkel);
        z = rdelta * b + hoehe;
        
        final int  fi = screenU(xalt, yalt), ei = screenV(xalt, yalt, zalt);
        final int  gi = screenU(x, y), hi = screenV(x, y, z);
        
        // Position, r2 and hoehe are still updated when A is hidden, so B can start from them.
        if (cbA.getState()==true) {
          g2.drawLine(fi, ei, gi, hi);
        }
      }                                  // end 2. Kurve
    }
    
    if (cbB.getState()==true) { // Windung zurück nach außen
      
      // Angles restart at 0 but r2 and hoehe continue from curve A's end, so the first segment
      // joins A's last point to the restarted one; here r2 grows and hoehe falls.
      schrittwinkel = 0.0;
      beta = 0.0;
      
      g2.setColor(Color.blue);
      for (i=0; i <= l;  i++) {
        deltar = deltaalpha * r2 / neun;
        hoehe -= deltaz / r2;
        
        beta +=  winkelstep;            // Drehung um den Ring
        schrittwinkel +=  deltaalpha;   // Fortschritt entlang der Spirale
        
        a = Math.cos(beta);
        b = Math.sin(beta);
        
        r2 += deltar;
        
        final double rdelta = r2 * verhaq - delta;   // Ringradius
        
        xalt = x;  yalt = y;  zalt = z;
        
        final double rring = r2 + rdelta * a;
        x = rring * Math.cos(schrittwinkel);
        y = rring * Math.sin(schrittwinkel);
        z = rdelta * b + hoehe;
        
        final int  fi = screenU(xalt, yalt), ei = screenV(xalt, yalt, zalt);
        final int  gi = screenU(x, y), hi = screenV(x, y, z);
        
        g2.drawLine(fi, ei, gi, hi);  // hier Ring zeichnen
        
      }
    } // end if CB B
    
  } // end method drawTorus
  

  /**
   * Fills the background through g but draws axes and curves through g2; run passes g2, so a whole
   * frame lands in the off-screen image.
   */
  public void paint(Graphics g) {
    g.setFont(fSS);
    
    phi = omega*t;        // rotiert selbstständig
    
    calcCoeff();          // Perspektive neu berechnen
    
    g.setColor(bgColor);
    g.fillRect(0, 0, width, height);
    
    // Zeichne Koordinaten-System
    drawCoordSystem();
    
    // Zeichne Schnecke
    drawTorus();
    
    
  }    // end paint
  
  
  /////////////////////////////////////////////////////////////////////////
  // Daten
  /////////////////////////////////////////////////////////////////////////
  
  double inputTF(TextField tf, double min, double max) {
    String eingabe;
    
    // The parsed number is written back so the field shows what is used, e.g. 2,35 becomes 2.35
    // and unreadable text becomes 0.0.
    eingabe=tf.getText();  // hole Eingabe
    double x = stringToDouble(eingabe);
    tf.setText(""+x);
    
    return x;
  }
  
  /**
   * Rereads every text field into the drawing settings and recomputes theta and the projection;
   * kreisteile, vN and delta have no fields and keep their parameter values.
   */
  void newValue() {
    String s = "360";
    
    vR = inputTF(tfR, -1000., 1000.);
    svh = inputTF(tfsvh, -1000., 1000.);
    neun = inputTF(tfneun, -1000., 1000.);
    
    starth = inputTF(tfstarth, -1000., 1000.);        // Starthoehe
    starth =  -starth;
    
    hfakt = inputTF(tfhfakt, -1000., 1000.);        // Hoehen Faktor
    
    double d = inputTF(tfTheta, -360., 360.);              // Kippwinkel
    
    
    bvk = inputTF(tfbvk, -1000., 1000.);        // Bildverkleinerung
    // The negated test also catches NaN, which Double accepts as text; zero, negative or NaN
    // become 1, so screenU and screenV never divide by zero.
    if (!(bvk > 0.0)) {
      bvk = 1.0;
      tfbvk.setText("1.0");
    }
    
    // Degrees to radians after adding 180, e.g. 30 gives 210 degrees, about 3.665 rad.
    theta = 0.017453292519943295*(180. + d);
    
    // set new projective axes
    calcCoeff();
  }
  
  
  /////////////////////////////////////////////////////////////////////////
  // Events
  /////////////////////////////////////////////////////////////////////////
  
  
  public void actionPerformed(ActionEvent ae) {
    // Every event, Enter in a text field included, both applies the fields and flips on, so Enter
    // in a field also pauses or resumes the rotation.
    newValue();
    on = !on;
    
    
  } // end actionPerformed
} // end class Schnecke1
