/*
 * Draws a three-dimensional coordinate system and up to three wire curves that wind around a
 * horizontal base circle, using a parallel projection into an offscreen image that a background
 * thread copies to the screen about every 50 ms. The start method builds a control panel of text
 * fields and checkboxes and copies applet parameters into those fields. newValue then reads every
 * numeric value back from the fields and recomputes the projection coefficients, so the fields are
 * the single source for the drawing values. paint, newValue and the drawing loop in run all lock
 * on the applet instance, so a frame never sees half-updated values.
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
* Animation mit 3D-Koordinatensystem und Torus - Klasse
*/
public class InverseAcht extends java.applet.Applet implements ActionListener,Runnable {
  /**
   * width is the fixed drawing width in pixels and sets both the offscreen image size and the
   * horizontal origin; totalWidth and height come from the applet's real size in init.
   */
  int width=600, totalWidth, height;
  /**
   * g1 draws on the applet itself and g2 on the offscreen image; every drawing helper writes to
   * g2, and run copies the finished image through g1.
   */
  Graphics g1, g2;
  Image offscreen;
  Color bgColor = Color.white, pColor = new Color(200,200,200),
    sColor = Color.black, xColor = Color.red, yColor = new Color(0,128,0),
    zColor = Color.blue;


  Color a1Color = Color.black,a2Color = Color.black,a3Color = Color.red ,
    a4Color = Color.red, b1Color = Color.magenta, b2Color = Color.magenta,
    b3Color = Color.blue,b4Color = Color.blue;

  Font fSS;
  Panel p;
  // cbA, cbB cbC zur Auswahl der einzelnen Kurven
  Checkbox cbA, cbB, cbC;
  // bPause Button, liest die Eingaben neu ein
  Button bPause;
  // Label zur Beschriftungder TextFields
  Label lR, lsvh, lstarth, lAr, lAz, lAt, lphase, lDrv, lvN;
  TextField tfR, tfsvh, tfAr, tfAz, tfAt,
    tfstarth, tfTheta, tfbvk, tfphase, tfDrv, tfvN;
  Thread thr;
  // t ist die vergangene Zeit
  double t;
  // Variable on ist fuer Animation Ein-, beziehungsweise Ausschaltung
  boolean on;
  final double omega = -0.02454369260617026;
  final double PI = Math.PI, zPI = 2*PI, dreiPI = 3*PI;
  // u0, v0 bedeuten u,v - Koordinate des Ursprungs auf dem Schirm
  int u0,v0;
  /**
   * theta is the tilt and phi the turn of the view, both in radians; calcCoeff derives a1, a2, b1,
   * b2, b3 from them, and screenU and screenV use those to project points.
   */
  double theta, phi = -PI/2, a1,a2,b1,b2,b3,c1,c2,c3,vR,
  // vR ist Radius des Torus
    kreisteile, bvk, vN, svh, delta, starth, neun,
    Ar, Az, At,phase, Drv;

  final int max = 1000;
  String KA, KB, lang, text[];

  // Text bei verschiedenen Sprachen
  String
    german[]  = {"Maße und Betrachtungswinkel", "Starthöhe", "Kipp-Winkel",
      "Dreh-Winkel", "Stop / Weiter", "Daten speichern im HTM-Code",  "Download www.applets.example",  "© A.Autor 2004, © B.Autor 1998",
      "Bildverkleinerung"};

  /**
   * Places one component on panel p at grid cell (x, y), spanning w columns, with the given pixel
   * insets; p must already have a GridBagLayout and fSS must be set by init first.
   */
  void addComponent (Component c, Color bgColor, int x, int y,
                     int w, int top, int left, int bottom, int right)
  {
    GridBagConstraints gbc = new GridBagConstraints ();

    gbc.gridx     = x;
    gbc.gridy     = y;
    gbc.gridwidth = w;
    gbc.gridheight= 1;

    gbc.fill      = gbc.HORIZONTAL;
    gbc.anchor    = gbc.CENTER;

    // Weights of 1 in both directions spread any spare panel space evenly over the cells instead
    // of bunching the components in the middle.
    gbc.weightx   = 1;
    gbc.weighty   = 1;
    gbc.insets    = new Insets (top, left, bottom, right);


    (((GridBagLayout)p.getLayout ())).setConstraints (c, gbc);
    c.setFont (fSS);
    c.setBackground (bgColor);
    p.add (c);
  }


  public void init ()
  {
    // The applet size is read once here, so later resizing does not change the offscreen image or
    // the origin.
    totalWidth = getSize ().width;
    height     = getSize ().height;

    g1 = getGraphics ();
    // The offscreen image is only width pixels wide; the control panel goes into the East region
    // of the BorderLayout set below.
    offscreen = createImage (width,height);
    g2 = offscreen.getGraphics ();
    fSS = new Font ("SansSerif", Font.BOLD, 12);

    setLayout (new BorderLayout ());
    // With the default width of 600 the origin sits at u0 = 300, halfway across the drawing area,
    // and v0 sits halfway down.
    u0 = width/2;
    v0 = height/2;
  }

  public void start ()
  {
    double betrinkel = 30;
    String str;

    text = german;
    lang = getParameter ("language");
    if (lang==null) lang = "German";


    p = new Panel ();
    p.setLayout (new GridBagLayout ());
    p.setBackground (pColor);


    // Row 0 holds a heading spanning three columns; rows 1 to 11 each pair a label in column 0
    // with its text field in column 1.
    addComponent (new Label (text[0]), pColor, 0, 0, 3, 30, 10, 0, 10);


    lR = new Label ("Großer Radius R");
    lR.setForeground (Color.black);
    addComponent (lR, pColor, 0, 1, 1, 0, 10, 0, 0);
    // The text-field defaults (R = 10, amplitudes 0.2, 0.1, 0.1, 63 turns per round, speed 1, 0.5
    // rounds) are what newValue reads when no applet parameter replaces them.
    tfR = new TextField (8);
    tfR.setText ("10");
    addComponent (tfR, Color.white, 1, 1, 1, 0, 0, 0, 20);

    lAr = new Label ("A_radial / R");
    lAr.setForeground (Color.black);
    addComponent (lAr, pColor, 0, 2, 1, 0, 10, 0, 0);
    tfAr = new TextField (8);
    tfAr.setText ("0.2");
    addComponent (tfAr, Color.white, 1, 2, 1, 0, 0, 0, 20);


    lAz = new Label ("A_vertikal / R");
    lAz.setForeground (Color.black);
    addComponent (lAz, pColor, 0, 3, 1, 0, 10, 0, 0);
    tfAz = new TextField (8);
    tfAz.setText ("0.1");
    addComponent (tfAz, Color.white, 1, 3, 1, 0, 0, 0, 20);

    lAt = new Label ("A_tangential / R");
    lAt.setForeground (Color.black);
    addComponent (lAt, pColor, 0, 4, 1, 0, 10, 0, 0);
    tfAt = new TextField (8);
    tfAt.setText ("0.1");
    addComponent (tfAt, Color.white, 1, 4, 1, 0, 0, 0, 20);

    lsvh = new Label ("Windg.pro Umlauf");
    lsvh.setForeground (Color.black);
    addComponent (lsvh, pColor, 0, 5, 1, 0, 10, 0, 0);
    tfsvh = new TextField (8);
    tfsvh.setText ("63");
    addComponent (tfsvh, Color.white, 1, 5, 1, 0, 0, 0, 20);

    lDrv = new Label ("Drehgeschwindigkeit");
    lDrv.setForeground (Color.black);
    addComponent (lDrv, pColor, 0, 6, 1, 0, 10, 0, 0);
    tfDrv = new TextField (8);
    tfDrv.setText ("1");
    addComponent (tfDrv, Color.white, 1, 6, 1, 0, 0, 0, 20);


    lvN = new Label ("Umdrehungen");
    lvN.setForeground (Color.black);
    addComponent (lvN, pColor, 0, 7, 1, 0, 10, 0, 0);
    tfvN = new TextField (8);
    tfvN.setText ("0.5");
    addComponent (tfvN, Color.white, 1, 7, 1, 0, 0, 0, 20);


    lstarth = new Label (text[1]);
    lstarth.setForeground (Color.black);
    addComponent (lstarth, pColor, 0, 8, 1, 0, 10, 0, 0);
    tfstarth = new TextField (8);
    tfstarth.setText ("0");
    addComponent (tfstarth, Color.white, 1, 8, 1, 0, 0, 0, 20);


    addComponent (new Label (text[2]), pColor, 0, 9, 1, 0, 10, 0, 0);
    tfTheta = new TextField (4);
    tfTheta.setText ("30");
    addComponent (tfTheta, Color.white, 1, 9, 1, 10, 0, 0, 20);


    addComponent (new Label (text[3]), pColor, 0, 10, 1, 0, 10, 0, 0);
    tfphase = new TextField (4);
    tfphase.setText ("0");
    addComponent (tfphase, Color.white, 1, 10, 1, 10, 0, 0, 20);

    addComponent (new Label (text[8]), pColor, 0, 11, 1, 0, 10, 0, 0);
    tfbvk = new TextField (4);
    tfbvk.setText ("1");
    addComponent (tfbvk, Color.white, 1, 11, 1, 10, 0, 0, 20);


    // Erzeugt fuer die parameter.boolean cbA,cbB, cbC Zuweisung
    // anzeigenKurveX = false => Kurve unsichtbar
    str = getParameter ("anzeigenKurveA");
    // For each checkbox, only the exact lowercase string "false" hides the curve; a missing
    // parameter or any other value leaves it checked.
    if (str==null) cbA  = new Checkbox("KurveA", true);
    if ("false".equals (str))  cbA  = new Checkbox("KurveA", false);
      else cbA  = new Checkbox("KurveA", true);

    str = getParameter ("anzeigenKurveB");
    if (str==null) cbB  = new Checkbox("KurveB", true);
    if ("false".equals (str))  cbB  = new Checkbox("KurveB", false);
      else cbB  = new Checkbox("KurveB", true);

    str = getParameter ("anzeigenKurveC");
    if (str==null) cbC  = new Checkbox("KurveC", true);
    if ("false".equals (str))  cbC  = new Checkbox("KurveC", false);
      else cbC  = new Checkbox("KurveC", true);


    addComponent (cbA,  pColor, 0, 12, 1, 0, 20, 0, 0);
    addComponent (cbB,  pColor, 1, 12, 1, 0, 0, 0, 0);
    addComponent (cbC,  pColor, 0, 13, 1, 0, 100, 0, 0);

    bPause = new Button (text[4]);
    addComponent (bPause, Color.white, 0, 14, 4, 10, 10, 0, 10);

    addComponent (new Label (text[5]), pColor, 0, 15, 4, 0, 10, 0, 0);

    addComponent (new Label (text[6]), pColor, 0, 16, 4, 0, 10, 0, 0);

    addComponent (new Label (text[7]), pColor, 0, 17, 4, 0, 10, 0, 0);

    // All panel rows must be added before the panel is placed, because the layout of p is computed
    // from the components it holds.
    add ("East",p);
    // Pressing Enter in any field, or clicking the button, calls actionPerformed, which rereads
    // all fields.
    tfR.addActionListener (this);
    tfAr.addActionListener (this);
    tfAz.addActionListener (this);
    tfAt.addActionListener (this);
    tfsvh.addActionListener (this);
    tfDrv.addActionListener (this);
    tfvN.addActionListener (this);
    tfstarth.addActionListener (this);
    tfphase.addActionListener (this);
    tfTheta.addActionListener (this);
    tfbvk.addActionListener (this);
    bPause.addActionListener (this);

    // vR Parameter und TextField
    str = getParameter ("Radius_gross");
    // Each parameter is written into its text field as well as its variable, so the later call to
    // newValue, which reads only the fields, keeps the parameter value.
    if (str!=null) {
      tfR.setText (str);
      vR = stringToDouble (str);
    }
    // Ar Parameter und TextField
    str = getParameter ("Amplit_radial_zu_R");
    if (str!=null) {
      tfAr.setText (str);
      Ar = stringToDouble (str);
    }

    // Az Parameter und TextField
    str = getParameter ("Amplit_vertikal_zu_R");
    if (str!=null) {
      tfAz.setText (str);
      Az = stringToDouble (str);
    }
    // At Parameter und TextField
    str = getParameter ("Amplit_tangential_zu_R");
    if (str!=null) {
      tfAt.setText (str);
      At = stringToDouble (str);
    }

    // svh Parameter und TextField
    str = getParameter ("WinkelSchrittverhaeltnis");
    if (str!=null) {
      tfsvh.setText (str);
      svh = stringToDouble (str);
    }

    // Dreh Parameter und TextField
    str = getParameter ("Drehgeschwindigkeit");
    if (str!=null) {
      tfDrv.setText (str);
      Drv = stringToDouble (str);
    }

    // vN Parameter und TextField
    str = getParameter ("UmdrehungenMitR");
    if (str!=null) {
      tfvN.setText (str);
      vN = stringToDouble (str);
    }

    // starth Parameter und TextField
    str = getParameter ("Starthoehe");
    if (str!=null) {
      tfstarth.setText (str);
      starth = stringToDouble (str);
    }
    // kreisteile muss ganzzahlig sein
    str = getParameter ("Schrittzahl");
    // kreisteile has no text field, so it can be set only by this parameter and otherwise stays at
    // 360 steps per full circle.
    if (str!=null)
      kreisteile = stringToDouble (str);
    else kreisteile = 360;

    // betrinkel Parameter und TextField, nur zur Berechnung von theta
    str = getParameter ("Kippwinkel");
    if (str!=null) {
      tfTheta.setText (str);
      betrinkel = stringToDouble (str);
    }

    // phase Parameter und TextField, nur zur Berechnung von phi
    str = getParameter ("Phasenwinkel");
    if (str!=null) {
      tfphase.setText (str);
      phase = stringToDouble (str);
    }

    // bvk Parameter und TextField, Bildverkleinerung
    str = getParameter ("Bildverkleinerung");
    if (str!=null) {
      tfbvk.setText (str);
      bvk = stringToDouble (str);
    }



    // Farbe des Zeichenhintergrundes
    str = getParameter ("ColorBackground");
    // Colours are given as hex strings; parseColor keeps the current colour if the string cannot
    // be parsed.
    if (str!=null) bgColor = parseColor (str, bgColor);


    // Hintergrundfarbe des Panels
    str = getParameter ("ColorPanel");
    if (str!=null) pColor = parseColor (str, pColor);

    // Textfarbe
    str = getParameter ("ColorSchrift");
    if (str!=null) sColor = parseColor (str, sColor);

    // Farbe der x-Achse
    str = getParameter ("ColorX_Achse");
    if (str!=null) xColor = parseColor (str, xColor);

    // Farbe der y-Achse
    str = getParameter ("ColorY_Achse");
    if (str!=null) yColor = parseColor (str, yColor);

    // Farbe der z-Achse
    str = getParameter ("ColorZ_Achse");
    if (str!=null) zColor = parseColor (str, zColor);

    // Converts the tilt from degrees, for example 30 degrees to about 0.5236 radians; newValue
    // recomputes theta from tfTheta, which holds the same value.
    theta = PI/180*betrinkel;
    // Maps a turn angle in degrees to radians offset by 90 degrees, so 0 becomes pi/2; newValue
    // repeats this from tfphase.
    phase = PI/180*(-phase+90);
    //phi aus phase oben so errechnet, damit phase = 0 auf y-Achse steht
    on = false;
    // The animation starts paused; newValue must run before the thread starts so the first frame
    // has valid coefficients and a positive bvk.
    newValue ();

    thr = new Thread (this);
    thr.start ();
  }
  /**
   * Setting thr to null makes the run loop stop after its current pass, because it runs only while
   * thr is the running thread.
   */
  public void stop () {
    removeAll ();
    thr = null;
  }
  public void destroy ()
  {
    // ActionListener-Eintraege loeschen
    bPause.removeActionListener (this);
    tfR.removeActionListener (this);
    tfAr.removeActionListener (this);
    tfAz.removeActionListener (this);
    tfAt.removeActionListener (this);
    tfsvh.removeActionListener (this);
    tfDrv.removeActionListener (this);
    tfvN.removeActionListener (this);
    tfstarth.removeActionListener (this);
    tfphase.removeActionListener (this);
    tfTheta.removeActionListener (this);
    tfbvk.removeActionListener (this);

    // Objekte Graphics loeschen
    synchronized (this) {
      g1 = null;
      g2 = null;
      offscreen = null;
    }
    // Garbage-Collector aufrufen
    System.gc ();

  }

  public void run ()
  {
    long now, then;

    then = System.currentTimeMillis ();
    Thread th = Thread.currentThread ();

    // Each pass draws a full frame into g2 and then copies the image to the screen, so the visible
    // picture never shows a half-drawn frame.
    while (thr==th) {
      synchronized (this) {
        if (g2 == null) break;
        paint (g2);
        g1.drawImage (offscreen, 0, 0, this);
      }
      // The 50 ms pause caps the rate at about 20 frames per second; an interrupt only shortens
      // one pause.
      try { Thread.sleep (50);
      } catch (InterruptedException e) { }
      now = System.currentTimeMillis ();
      // t grows by the elapsed seconds only while on is true; then is still updated during a
      // pause, so resuming does not add the paused time.
      if (on) t+= (double) (now-then)/1000;
      then = now;
    }
  }
  // rechnet x, y in die waagrechte Bildschirmkoordinate um
  int screenU (double x, double y)
  {
    // Dividing by bvk shrinks the picture, for example bvk = 2 halves it; 20 pixels per unit
    // gives, with a1 = 1, a2 = 0 and bvk = 1, the point x = 10 at u = 300 + 200 = 500.
    x = x/bvk;
    y = y/bvk;
    return (int) Math.round (u0 + 20*(a1*x + a2*y));
  }

  // rechnet x, y, z in die senkrechte Bildschirmkoordinate um
  int screenV (double x, double y, double z)
  {
    x = x/bvk;
    y = y/bvk;
    z = z/bvk;

    // Screen v grows downward, so the negative b3 puts positive z above the origin.
    return (int) Math.round (v0+ 20*(b1*x + b2*y + b3*z));
  }

  // Berechnung von a1, a2, c3, etc
  void calcCoeff ()
  {
    double cosTheta, sinTheta, cosPhi, sinPhi;

    cosTheta = Math.cos (theta);
    sinTheta = Math.sin (theta);
    sinPhi   = Math.sin (phi);
    cosPhi   = Math.cos (phi);

    // Example with the defaults: turn 0 gives phi = pi/2, so a1 = 1 and a2 = 0; tilt 30 degrees
    // gives b1 = 0, b2 = -0.5 and b3 = about -0.866, so a unit step in y moves 10 pixels up and
    // one in z about 17 pixels up.
    a1 = sinPhi; a2 = -cosPhi;
    b1 = sinTheta*a2; b2 = -sinTheta*a1;  b3 = -cosTheta;
    c1 = -cosTheta*a2; c2 = cosTheta*a1; c3 = -sinTheta;
  }

  // macht aus einem String ein Double
  double stringToDouble (String s)
  {
    int i;
    double d;

    // Commas are turned into dots so that "2,5" reads as 2.5; any text Double cannot parse yields
    // 0.
    StringBuffer sb = new StringBuffer (s);
    for (i=0; i<sb.length (); i++)
      if (sb.charAt (i) == ',') sb.setCharAt (i, '.');
    try {
      d = Double.valueOf (sb.toString ()).doubleValue ();
    } catch (NumberFormatException exep) {
      d = 0;
    }
    return d;
  }

  // liest eine Hex-Farbe, bei Fehler bleibt die bisherige Farbe
  private Color parseColor (String s, Color c)
  {
    try {
      // The hex string is read as a long and cast to int, and Color keeps its low 24 bits as red,
      // green and blue, so "FF0000" gives pure red.
      return new Color ((int) Long.parseLong (s, 16));
    } catch (NumberFormatException exep) {
      return c;
    }
  }

  // u1, v1 ist Stelle an der Linie beginnt,
  // u2, v2 ist Hier endet Linie
  // deltau, deltav sind die Komponenten der Linie
  void drawArrow (int u1, int v1, int u2, int v2)
  {
    double alpha = 0.2, i = 10.0;
    // alpha ist der halbe Oeffnungswinkel der Spitze, i ihre Laenge in Pixeln
    double deltau, deltav, phi;
    // deltav is taken as v1 - v2 because screen v grows downward, which makes atan2 return the
    // usual counter-clockwise angle; a zero-length line is skipped, so no arrowhead gets an
    // undefined direction.
    deltau = u2-u1; deltav = v1-v2;
    if (deltau == 0 && deltav == 0) return;
    g2.drawLine (u1, v1, u2, v2);
    phi = Math.atan2 (deltav, deltau);
    // Each head stroke is 10 pixels long at 0.2 radians either side of the reversed line
    // direction; for a line pointing right, phi = 0, this gives the points (u2 - 10, v2 + 2) and
    // (u2 - 10, v2 - 2).
    u1 = (int) Math.round (u2 - i*Math.cos (phi+alpha));
    v1 = (int) Math.round (v2 + i*Math.sin (phi+alpha));
    g2.drawLine (u1, v1, u2, v2);
    u1 = (int) Math.round (u2 - i*Math.cos (phi-alpha));
    v1 = (int) Math.round (v2 + i*Math.sin (phi-alpha));
    g2.drawLine (u1, v1, u2, v2);
  }

  /**
   * Draws a line three pixels thick by adding two copies offset by one pixel across the main
   * direction: mostly horizontal lines, such as a run of 10 over a rise of 3, are shifted up and
   * down, all others left and right.
   */
  void thickLine (int u1, int v1, int u2, int v2)
  {
    g2.drawLine (u1, v1, u2, v2);
    if (Math.abs (u2-u1) > Math.abs (v2-v1)) {
      g2.drawLine (u1, v1-1, u2, v2-1);
      g2.drawLine (u1, v1+1, u2, v2+1);
    }
    else {
      g2.drawLine (u1-1, v1, u2-1, v2);
      g2.drawLine (u1+1, v1, u2+1, v2);
    }
  }

  // zeichnet einen dicken Punkt
  void thickPoint (int u, int v)
  {
    // Four short lines form a filled diamond reaching two pixels from (u, v) in each direction.
    g2.drawLine (u-2, v, u+2, v);
    g2.drawLine (u-1, v-1, u+1, v-1);
    g2.drawLine (u-1, v+1, u+1, v+1);
    g2.drawLine (u, v-2, u, v+2);
  }

  /**
   * Works like drawArrow but uses thickLine for the shaft and an 8-pixel head.
   */
  void thickArrow (int u1, int v1, int u2, int v2)
  {
    double alpha = 0.2, i = 8.0;
    double deltau, deltav, phi;

    deltau = u2-u1;
    deltav = v1-v2;

    if (deltau == 0 && deltav == 0) return;

    thickLine (u1, v1, u2, v2);

    phi = Math.atan2 (deltav, deltau);
    u1 = (int) Math.round (u2 - i*Math.cos (phi+alpha));
    v1 = (int) Math.round (v2 + i*Math.sin (phi+alpha));
    thickLine (u1, v1, u2, v2);
    u1 = (int) Math.round (u2 - i*Math.cos (phi-alpha));
    v1 = (int) Math.round (v2 + i*Math.sin (phi-alpha));
    thickLine (u1, v1, u2, v2);
  }

  // zeichnet eine Koordinatenachse
  void drawAxis (int u1, int v1, int u2, int v2)
  {
    int du2p, dv2p, u, v;
    double du, dv, nu, nv, delta;
    // The axis is split into 12 equal steps, so i = 1 to 11 gives its 11 inner division points.
    du = (u2-u1)/12.;
    dv = (v2-v1)/12.;
    // nu und nv stehen senkrecht auf der Achse
    nu = -dv;
    nv = du;
    // If both ends project to the same pixel, delta is 0 and the ratios below become NaN, which
    // Math.round turns into 0; drawArrow then draws nothing for that axis.
    delta = Math.sqrt (nu*nu + nv*nv);
    // Einstiche haben jetzt die Laenge 3*Pixelbreite
    du2p = (int) Math.round (3*nu/delta);
    dv2p = (int) Math.round (3*nv/delta);
    drawArrow (u1, v1, u2, v2);
    for (int i=1; i<=11; i++) {
      u = (int) Math.round (u1 + i*du);
      v = (int) Math.round (v1 + i*dv);
    }
  }

  // zeichnet dreidimensionales Koordinatensystem
 void drawCoordSystem ()
  {
    int u1,v1,u2,v2;
    int len=10;

    // Each axis runs from -10 to +10 model units, which at bvk = 1 is 200 pixels each way before
    // the view coefficients shorten it; the label sits near the positive end.
    u1 = screenU (-len,0); v1 = screenV (-len,0,0);
    u2 = screenU (len,0); v2 = screenV (len,0,0);
    g2.setColor (xColor);
    drawAxis (u1,v1,u2,v2); g2.drawString ("x", u2-4,v2+12);

    u1 = screenU (0,-len); v1 = screenV (0,-len,0);
    u2 = screenU (0,len); v2 = screenV (0,len,0);
    g2.setColor (yColor);
    drawAxis (u1,v1,u2,v2); g2.drawString ("y", u2-4, v2+12);

    u1 = screenU (0,0); v1 = screenV (0,0,-len);
    u2 = screenU (0,0); v2 = screenV (0,0,len);
    g2.setColor (zColor);
    drawAxis (u1,v1,u2,v2);
    g2.drawString ("z", u2-12, v2+4);
  }


// zeichnet Torus
  void drawTorus ()
  {  int zvN, zvNsvh;
    // Draws the gray base circle and then each curve whose checkbox is set, with the curves laid
    // out one after another on g2; steigung and blueSeen carry the rising state from step to step
    // within a curve.
    double px1=0.0, py1=0.0, pz1=starth, px2, py2, pz2;
    int u1,v1,u2,v2,i;

    // steigung: das letzte Stueck stieg an, blueSeen: die Linie ist gestiegen,
    // colostab: faellt die Linie danach wieder, wird ein dicker Punkt gezeichnet
    int steigung=0, blueSeen=0, colostab, steuen=0;

    double rick=0.0,rund=0.0,kink1=0.0,kink4=0.0;
    double Asa = vR, Asavr = vR*vN, Apa = 1.0;

    // Ar_ges, Az_ges und At_ges sind die Amplituden als Laengen
    double Ar_ges, Az_ges, At_ges;

    double neun = 0.0;
    double nautau=starth;
    double decus=0.0, ale=0.0;

    // abst ist der Abstand des Drahtpunktes von der z-Achse
    double abst;

    // delv ist der Winkelschritt auf dem Grundkreis,
    // delta2_3 der Winkelschritt des Drahtes um den Grundkreis
    double delv, delta2_3;

    // zvN ist Zahl der Punkte, die man zeichnen muss,
    // damit kreis gleichmassig vn-mal gezeichnet wird
    zvN = (int ) (kreisteile * vN);
    // With the defaults 360, 0.5 and 63, zvN = 180 and zvNsvh = 11340, both truncated to whole
    // steps.
    zvNsvh = (int ) (kreisteile * vN * svh);

    // zuerst wird der Grundkreis gezeichnet, um den der Draht laeuft
    px2 = vR; py2 = 0; pz2 = starth;
    delv = zPI/kreisteile;
    rund = 0;
    g2.setColor (Color.gray);
    // The loop runs zvN + 1 times, each step one delv of angle, so with 360 steps and 0.5 rounds
    // it draws 181 one-degree segments ending at 181 degrees.
    for (i=0; i<=zvN; i++) {
      rund += delv;
      px1 = px2; py1 = py2; pz1 = pz2;
      px2 = vR*Math.cos(rund);
      py2 = vR*Math.sin(rund);
      pz2 = nautau;

      u1 = screenU (px1,py1); v1 = screenV (px1,py1,pz1);
      u2 = screenU (px2,py2); v2 = screenV (px2,py2,pz2);

      g2.drawLine (u1, v1, u2, v2);
    }


    //Ar_ges und Az_ges sind zur Vereinfachung
    Ar_ges = Ar*vR;
    // The amplitude inputs are ratios to R, so with R = 10 and 0.2 the radial amplitude is 2
    // units.
    Az_ges = Az*vR;
    At_ges = At * vR;
    At_ges = At * vR/ kreisteile/2 ;
    delv = zPI/kreisteile;
    // delta2_3 ist Laenge des Winkels, um den sich der Draht weiterdreht
    delta2_3 = delv/svh*Drv;

    if (cbA.getState ()) {

      // Zeichnet Startpunkt
      px2 = vR + Ar_ges; py2 = 0; pz2 = starth;
      // Setting both ends to the same point makes this drawLine mark just the start point.
      px1 = px2; py1 = py2; pz1 = pz2;
      u1 = screenU (px1,py1); v1 = screenV (px1,py1,pz1);
      u2 = screenU (px2,py2); v2 = screenV (px2,py2,pz2);

      g2.drawLine (u1, v1, u2, v2);


      rick=0; rund=0;
      // Zeichnet Linie
      g2.setColor (Color.magenta);
      for (i=0; i<=zvNsvh; i++) {
        rick += delta2_3;
        rund += delv;
        // Curve A shifts the radius by Ar_ges*cos(rick) and the height by
        // Az_ges*sin(rick)*cos(rick), so in the radial and vertical plane it traces a
        // figure-eight.
        abst = vR + Ar_ges * Math.cos(rick);

        px1 = px2; py1 = py2; pz1 = pz2;
        px2 = abst * Math.cos(rund);
        py2 = abst * Math.sin(rund);
        pz2 = Az_ges * Math.sin(rick) * Math.cos(rick) + nautau;

        // Colour rule for each curve: a rising step (pz2 > pz1) sets blue and later steps stay
        // blue; one step after the first non-rising step, that step draws a thick point at its end
        // instead of a line, in black unless the step rises again, and the curve colour is
        // restored.
        colostab = 0;
        if (steigung==0 && blueSeen != 0) {
          g2.setColor (Color.black);
          blueSeen=0; colostab = 1;
        }
        steigung = 0;
        if (pz2 > pz1 && blueSeen==0) g2.setColor (Color.blue);
        if (pz2 > pz1) {steigung = 1; blueSeen=1;}
        u1 = screenU (px1,py1); v1 = screenV (px1,py1,pz1);
        u2 = screenU (px2,py2); v2 = screenV (px2,py2,pz2);
        if (colostab!=0) {
          thickPoint (u2, v2);
          g2.setColor (Color.magenta);
        }
        else g2.drawLine (u1, v1, u2, v2);
      }
    }
    // Zeichnet Linie mit Kurve B
    if (cbB.getState ()) {

      // Zeichnet Startpunkt
      px2 = vR + Ar_ges; py2 = 0; pz2 = starth;
      px1 = px2; py1 = py2; pz1 = pz2;
      u1 = screenU (px1,py1); v1 = screenV (px1,py1,pz1);
      u2 = screenU (px2,py2); v2 = screenV (px2,py2,pz2);

      g2.drawLine (u1, v1, u2, v2);

      // Zeichnet Linie
      steigung=blueSeen=steuen=0;
      g2.setColor (Color.red);
      rick=0; rund=0;

      for (i=0; i<=zvNsvh; i++) {
        rick += delta2_3;
        rund += delv;
        // Curve B puts the product into the radius instead: the radial offset is Ar_ges*cos*sin
        // and the height Az_ges*sin, which gives a figure-eight on its side.
        abst = vR + Ar_ges * Math.cos(rick) * Math.sin(rick);

        px1 = px2; py1 = py2; pz1 = pz2;
        px2 = abst * Math.cos(rund);
        py2 = abst * Math.sin(rund);
        pz2 = Az_ges * Math.sin(rick) + nautau;

        colostab = 0;
        if (steigung==0 && blueSeen != 0) {
          g2.setColor (Color.black);
          blueSeen=0; colostab = 1;
        }
        steigung = 0;
        if (pz2 > pz1 && blueSeen==0) g2.setColor (Color.blue);
        if (pz2 > pz1) {steigung = 1; blueSeen=1;}
        u1 = screenU (px1,py1); v1 = screenV (px1,py1,pz1);
        u2 = screenU (px2,py2); v2 = screenV (px2,py2,pz2);
        if (colostab!=0) {
          thickPoint (u2, v2);
          g2.setColor (Color.red);
        }
        else g2.drawLine (u1, v1, u2, v2);
      }
   }

    // Zeichnet Linie mit Kurve C
    if (cbC.getState ()) {

      // Zeichnet Startpunkt
      px2 = vR + Ar_ges; py2 = 0; pz2 = starth;
      px1 = px2; py1 = py2; pz1 = pz2;
      u1 = screenU (px1,py1); v1 = screenV (px1,py1,pz1);
      u2 = screenU (px2,py2); v2 = screenV (px2,py2,pz2);

      g2.drawLine (u1, v1, u2, v2);

      // Zeichnet Linie
      steigung=blueSeen=steuen=0;
      g2.setColor (Color.gray);
      rick=0; rund=0;

      for (i=0; i<=zvNsvh; i++) {
        rick += delta2_3;
        rund += delv;
        // Curve C uses cos for the radius and sin for the height, so its cross-section is an
        // ellipse with half-axes Ar_ges and Az_ges.
        abst = vR + Ar_ges * Math.cos(rick);

        px1 = px2; py1 = py2; pz1 = pz2;
        px2 = abst * Math.cos(rund);
        py2 = abst * Math.sin(rund);
        pz2 = Az_ges * Math.sin(rick) + nautau;

        colostab = 0;
        if (steigung==0 && blueSeen != 0) {
          g2.setColor (Color.black);
          blueSeen=0; colostab = 1;
        }
        steigung = 0;
        if (pz2 > pz1 && blueSeen==0) g2.setColor (Color.blue);
        if (pz2 > pz1) {steigung = 1; blueSeen=1;}
        u1 = screenU (px1,py1); v1 = screenV (px1,py1,pz1);
        u2 = screenU (px2,py2); v2 = screenV (px2,py2,pz2);
        if (colostab!=0) {
          thickPoint (u2, v2);
          g2.setColor (Color.gray);
        }
        else g2.drawLine (u1, v1, u2, v2);
      }
   }
  }

  /**
   * phi is copied from phase and the coefficients are recomputed before every frame; the lock is
   * shared with newValue, and run already holds it, which Java allows because the lock is
   * reentrant.
   */
  public synchronized void paint (Graphics g)
  {
    g.setFont (fSS);
    // Parameter in Variable eingelesen
    phi = phase;
    // Berechnet Koeffizienten neu
    calcCoeff ();

    g.setColor (bgColor);
    // Only the drawing area is cleared, since the image is width by height pixels.
    g.fillRect (0, 0, width, height);

    drawCoordSystem ();
    drawTorus ();

  }
  // holt Double aus Textfeld
 double inputTF (TextField tf, double min, double max)
  {
    double i;

    // Writing the parsed number back shows the user what was actually used, for example "2,5"
    // becomes "2.5" and unreadable text becomes "0.0".
    i = stringToDouble (tf.getText ());
    tf.setText (i+"");
    return i;
  }
  /**
   * Locked so that a frame in paint cannot interleave with a partial update of the parameters.
   */
  synchronized void newValue ()
  {
    // liest die Werte aus den Textfeldern

    {
      vR =  inputTF (tfR, -1e3, 1e3);
    }

     Ar =  inputTF (tfAr, -1e3, 1e3);
     Az =  inputTF (tfAz, -1e3, 1e3);
     At =  inputTF (tfAt, -1e3, 1e3);
     svh =  inputTF (tfsvh, -1e3, 1e3);
     Drv =  inputTF (tfDrv, -1e3, 1e3);
     vN =  inputTF (tfvN, -1e3, 1e3);
     starth =  inputTF (tfstarth, -1e3, 1e3);
     theta =  PI/180*inputTF (tfTheta, -360, 360);
    phase =  inputTF (tfphase, -1e3, 1e3);
    phase = PI/180*(-phase+90);
    // Ist der Wert nicht positiv, so kommt es zu Fehlern. deshalb wird
    // der Wert dann auf 1 gesetzt
    bvk = inputTF (tfbvk, -1e3, 1e3);
    // The negated test also catches NaN, for example the text "NaN", and a zero or negative value,
    // since screenU and screenV divide by bvk.
    if (!(bvk > 0)) {bvk = 1; tfbvk.setText ("1.0"); }
    // Berechnet Koeffizienten neu
    calcCoeff ();
  }

  /**
   * Every event rereads all fields, and only the button also toggles the animation between running
   * and paused.
   */
  public void actionPerformed (ActionEvent e)
  {
     newValue ();
     if (e.getSource () == bPause) on = !on;
  }

} // InverseAcht
