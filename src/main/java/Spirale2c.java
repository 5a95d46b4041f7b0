/*
 * An applet that animates a rotating parallel projection of x, y and z axes with two curves in the
 * z = 0 plane. Curve A is a set of concentric circles whose radius halves each time. Curve B is a
 * spiral whose radius first shrinks and then grows while the chord lengths are summed. start
 * builds a control panel, applies applet parameters and launches a thread; that thread's run loop
 * repaints into an offscreen image about every 50 ms and copies it to the screen. paint turns the
 * elapsed time t into the view angle phi, refreshes the projection coefficients through calcCoeff,
 * and then draws through screenU and screenV, which read the shared fields theta, phi, bvk and
 * a1..b3.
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

public class Spirale2c extends Applet implements ActionListener, Runnable {

  /**
   * Fixed drawing width in pixels, independent of the applet's real width; u0 = 450 makes the
   * middle of this image the horizontal origin.
   */
  int width = 900;
  int totalWidth, height;
  Graphics g1;
  Graphics g2;
  Image offscreen;
  Color  bgColor  = Color.white;
  Color pColor    = new Color(200, 200, 200);
  Color sColor    = Color.black;
  Color xColor    = Color.red;
  Color yColor  = new Color(0, 128, 0);
  Color zColor    = Color.blue;

  Color a1Color   = Color.black;
  Color a2Color   = Color.black;
  Color a3Color   = Color.red;
  Color a4Color   = Color.red;
  Color b1Color = Color.magenta;
  Color b2Color = Color.magenta;
  Color b3Color = Color.blue;
  Color b4Color = Color.blue;
  Font fSS;
  Panel p;
  Checkbox cbA, cbB;
  Button
    bPause;
  Label
    lR,
    lS;
  TextField
    tfR,
    tfS, tfTheta, tfbvk;
  Thread thr;
  double t;
  boolean on;
  /**
   * Angular speed of the view in radians per second; phi = omega * t turns the picture by -π/10
   * per second, so one full turn takes 20 seconds.
   */
  final double omega = -Math.PI / 10;
  final double PI       = Math.PI;
  final double zPI  = (2 * Math.PI);
  final double dreiPI = (3 * Math.PI);

  int u0;
  int v0;
  /**
   * theta holds radians computed from (180 + tilt in degrees); vR is the start radius, kreisteile
   * the number of steps per full turn, and bvk the divisor that shrinks the picture.
   */
  double theta, phi, a1, a2, b1, b2, b3, c1, c2, c3, vR = 4, kreisteile = 360, bvk = 1;
  /**
   * max / 125 = 8 is the number of circles in curve A.
   */
  final int max=1000;
  String KA, KB;
  String lang;
  String[] text;

  /**
   * Indexed by position in start: 0 is the panel heading, 1 to 3 and 8 label controls, 4 is an
   * empty spacer line and 5 to 7 are footer lines.
   */
  String[] german = {
    "Maße und Winkelschritte",        //0
    "Schrittanzahl",                  //1
    "Kipp-Winkel",                    //2
    "Stop / Weiter",                  //3
    "",                               //4
    "Daten speichern im HTM-Code",    //5
    "Download www.spiral-download.example", //6
    "© A.Beispiel 2003, © B.Muster 1998", //7
    "Bildverkleinerung",              //8
  };

  /**
   * Places c in panel p's grid at (column, row), spanning nColumn columns with the given insets,
   * and applies the shared font; p must already exist with a GridBagLayout and fSS must be set.
   */
  void addComponent(Component c,Color cBG,int column,int row,int nColumn,int top,int left,int bottom,int right){
    GridBagConstraints g = new GridBagConstraints();
      g.gridx=column; g.gridy=row;
      g.gridwidth=nColumn; g.gridheight=1;
      g.fill=g.HORIZONTAL;
      g.anchor=g.CENTER;
      g.weightx=1.0; g.weighty=1.0;
      g.insets=new Insets(top,left,bottom,right);
      ( (GridBagLayout) p.getLayout()).setConstraints(c,g);
    c.setFont(fSS);
    c.setBackground(cBG);
    p.add(c);
  }

  public void init() {
    totalWidth = getSize().width;
    height = getSize().height;
    // g1 paints straight onto the applet, while g2 paints into the offscreen image that run copies
    // over in one step.
    g1 = getGraphics();
    offscreen = createImage(width, height);
    g2 = offscreen.getGraphics();
    fSS = new Font("SansSerif", Font.BOLD, 12);
    setLayout(new BorderLayout());
    u0 = width / 2;
    v0 = height / 2;
  } // init

  public void start() {
    // The language parameter is read, but the labels always come from the German array.
    text = german;
    lang = getParameter("language");
    if (lang == null) lang = "German";
    p = new Panel();
    p.setLayout(new GridBagLayout());
    p.setBackground(pColor);

    addComponent(new Label( text[0]),pColor,0,0,3,30,10,0,10); //Label+TextField
    lR = new Label("R =");
    lR.setForeground(Color.black);
    addComponent(lR,pColor,0,1,1,0,60,0,0);
    tfR = new TextField(8);
    tfR.setText("4"); // gross
    addComponent(tfR,Color.white,1,1,1,0,0,0,20);

    lS = new Label(text[1]);
    lS.setForeground(Color.black);
    addComponent(lS,pColor,0,8,1,0,10,0,0);
    tfS = new TextField(4);
    tfS.setText("360"); // Schritte je Kreis
    addComponent(tfS,Color.white,1,8,1,10,0,0,20);

    addComponent(new Label(text[2]),pColor,0,9,1,0,10,0,0);
    tfTheta = new TextField(4);
    tfTheta.setText("30");
    addComponent(tfTheta,Color.white,1,9,1,10,0,0,20);

    addComponent(new Label(text[8]),pColor,0,10,1,0,10,0,0);
    tfbvk = new TextField(4);
    tfbvk.setText("1");
    addComponent(tfbvk,Color.white,1,10,1,10,0,0,20);
    // Only the exact value "false" unchecks the curve; an absent parameter or any other value
    // leaves it checked.
    String p3 = getParameter("anzeigenKurveA"); //true
    if (p3 == null)
      cbA = new Checkbox("KurveA", true);
    if ("false".equals(p3))
      cbA = new Checkbox("KurveA", false);
    else
      cbA = new Checkbox("KurveA", true);
    String p4 = getParameter("anzeigenKurveB");
    if (p4 == null)
      cbB = new Checkbox("KurveB", true);
    if ("false".equals(p4))
      cbB = new Checkbox("KurveB", false);
    else
      cbB = new Checkbox("KurveB", true);
    addComponent(cbA,pColor,0,11,1,0,40,0,0);
    addComponent(cbB,pColor,1,11,1,0,0,0,0);

    bPause = new Button(text[3]);
    addComponent(bPause,Color.white,0,12,4,10,10,0,10);

    addComponent(new Label(text[4]),pColor,0,13,4,0,10,0,0);
    addComponent(new Label(text[5]),pColor,0,14,4,0,10,0,0);
    addComponent(new Label(text[6]),pColor,0,15,4,0,10,0,0);
    addComponent(new Label(text[7]),pColor,0,16,4,0,10,0,0);

    add("East", p);
    // This local holds the tilt in degrees and shadows the field; a Kippwinkel parameter may
    // override it before it is converted at the end of start.
    double theta = 30; //hier habe ich den Startwinkel in Grad

    tfR.addActionListener(this);
    tfS.addActionListener(this);
    tfTheta.addActionListener(this);
    tfbvk.addActionListener(this);
    bPause.addActionListener(this);
    // Each numeric parameter overwrites both the text field and the working value; commas count as
    // decimal points, and unparsable text becomes 0.
    String p1 = getParameter("Radius_gross");
    if (null != p1) {
      tfR.setText(p1);
      vR = stringToDouble(p1);
    }
    String p2 = getParameter("Schrittzahl");
    if (null != p2) {
      tfS.setText(p2);
      kreisteile = stringToDouble(p2);
    }
    String p5 = getParameter("Kippwinkel");
    if (null != p5) {
      tfTheta.setText(p5);
      theta = stringToDouble(p5);
    }
    String p6 = getParameter("Bildverkleinerung");
    if (null != p6) {
      tfbvk.setText(p6);
      bvk = stringToDouble(p6);
    }
    String p7 = getParameter("ColorBackground");
    // Colour parameters are hexadecimal RGB, for example "0000FF" for blue; invalid hex makes
    // Integer.parseInt throw a NumberFormatException.
    if (null != p7)
      bgColor = new Color(Integer.parseInt(p7, 16));
    String p8 = getParameter("ColorPanel");
    if (null != p8)
      pColor = new Color(Integer.parseInt(p8, 16));
    String p9 = getParameter("ColorSchrift");
    if (null != p9)
      sColor = new Color(Integer.parseInt(p9, 16));
    String p10 = getParameter("ColorX_Achse");
    if (null != p10)
      xColor = new Color(Integer.parseInt(p10, 16));
    String p11 = getParameter("ColorY_Achse");
    if (null != p11)
      yColor = new Color(Integer.parseInt(p11, 16));
    String p12 = getParameter("ColorZ_Achse");
    if (null != p12)
      zColor = new Color(Integer.parseInt(p12, 16));
    // Example: a tilt of 30 degrees gives (π/180)·210 ≈ 3.665 rad, so sin θ = -0.5 and cos θ ≈
    // -0.866, which makes b3 ≈ 0.866.
    this.theta = (PI / 180) * (180 + theta);
    on = true;
    // run keeps looping only while thr refers to its own thread, so each start gets a fresh loop
    // and stop ends it by clearing thr.
    thr = new Thread(this);
    thr.start();
    return;
  } // start

  /**
   * Removing the panel lets the next start add a newly built one, and clearing thr makes run leave
   * its loop after the current pass.
   */
  public void stop() {
    this.removeAll();
    thr = null;
  } // stop

  public void destroy() {
    // abmelden
    bPause.removeActionListener(this);
    tfR.removeActionListener(this);
    tfS.removeActionListener(this);
    tfTheta.removeActionListener(this);
    tfbvk.removeActionListener(this);
    // aufräumen
    g1 = null;
    g2 = null;
    offscreen = null;
    System.gc(); // Speicherleichen beseitigen
  }

  /**
   * Redraws continuously, even while paused; the flag on only decides whether elapsed time is
   * added to t, so pausing freezes the rotation.
   */
  public void run() {
    Thread hilfsThread;
    long alt, neu;
    alt = System.currentTimeMillis();
    hilfsThread = Thread.currentThread();
    while (thr == hilfsThread) {
        paint(g2);
      g1.drawImage(offscreen, 0, 0, this);
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {}
      neu = System.currentTimeMillis();
      if (on)
        t += (double) (neu - alt) / 1000;
      alt = neu;
    } // while
  } //run

  /**
   * Horizontal screen coordinate at 20 pixels per unit along (a1, a2). Example with phi = 0 (a1 =
   * 0, a2 = -1) and bvk = 1: the point (0, 4) maps to 450 - 80 = 370.
   */
  int screenU(double x, double y) {
    //nun wirds fuer 'bvk' * verkleinert;
    x = x / bvk;
    y = y / bvk;
    return (int) Math.round(u0 + 20 * (a1 * x + a2 * y));
  }

  /**
   * Vertical screen coordinate; z enters only through b3, and larger values point down the screen.
   */
  int screenV(double x, double y, double z) {
        //nun wirds fuer 'bvk' * verkleinert;
        x = x / bvk;
        y = y / bvk;
        z = z / bvk;
    return (int) Math.round(v0 + 20 * (b1 * x + b2 * y + b3 * z));
  }

  /**
   * a = (a1, a2, 0) is the horizontal screen direction, turned by phi in the xy-plane; b and c add
   * the tilt theta. The three vectors are mutually perpendicular unit vectors, for example a·b =
   * a1·a2·sin θ − a2·a1·sin θ = 0.
   */
  void calcCoeff() {
    double sinTheta, cosTheta;
    sinTheta = Math.sin(theta);
    cosTheta = Math.cos(theta);
    a1 = Math.sin(phi);
    a2 = -Math.cos(phi);
    b1 = sinTheta * a2;
    b2 = -sinTheta * a1;
    b3 = -cosTheta;
    c1 = -cosTheta * a2;
    c2 = cosTheta * a1;
    c3 = -sinTheta;
  }

  /**
   * Replaces every comma with a dot so "2,5" parses as 2.5; any text Double.valueOf rejects yields
   * 0.
   */
  double stringToDouble(String s) {
    StringBuffer sb = new StringBuffer(s);
    for (int i = 0; i < sb.length(); ++i) {
      if (sb.charAt(i) == ',') {
        sb.setCharAt(i, '.');
      }
    }
    double d;
    try {
      d = Double.valueOf(sb.toString()).doubleValue();
    } catch (NumberFormatException nfe) {
      d = 0;
    }
    return d;
  }

  /**
   * dy is taken as y1 - y2 because screen y grows downward, so beta is the mathematical direction
   * of the arrow. For an arrow pointing right (beta = 0), the wings end near (x2-10, y2+2) and
   * (x2-10, y2-2), since 10·cos 0.2 ≈ 9.8 and 10·sin 0.2 ≈ 2.
   */
  void drawArrow(int x1, int y1, int x2, int y2) { // dünne Linie = 1DpunktDick
    double alpha =  0.2, // Winkel zwischen den Pfeil-Flügeln und der Achse
           PfeilLaenge = 10;

    int xE, yE, dx = x2 - x1, dy = y1 - y2;
    if ( (dx == 0) && (dy == 0))  //wenn die Pfeilenden übereinander liegen
      return;
    g2.drawLine(x1, y1, x2, y2); // zeichne die Achse
    double beta = Math.atan2(dy, dx); // der Winkel zwischen der Achse und der x-Achse, -PI bis PI
          xE = (int) Math.round(x2 - PfeilLaenge * Math.cos(beta + alpha));
          yE = (int) Math.round(y2 + PfeilLaenge * Math.sin(beta + alpha));
          g2.drawLine(xE, yE, x2, y2);
          xE = (int) Math.round(x2 - PfeilLaenge * Math.cos(beta - alpha));
          yE = (int) Math.round(y2 + PfeilLaenge * Math.sin(beta - alpha));
          g2.drawLine(xE, yE, x2, y2);
  }
    /**
     * Draws two extra lines offset by one pixel across the dominant direction, vertically for flat
     * lines and horizontally for steep ones, so the stroke is 3 pixels wide in every direction.
     */
    void thickLine(int x1, int y1, int x2, int y2) {
    g2.drawLine(x1, y1, x2, y2); // zeichne Linie
        if (Math.abs(x2 - x1) > Math.abs(y2 - y1)) {
            g2.drawLine(x1, y1 - 1, x2, y2 - 1); // Linie eines nach oben
            g2.drawLine(x1, y1 + 1, x2, y2 + 1); // Linie eines nach unten
        } else {
            g2.drawLine(x1 - 1, y1, x2 - 1, y2); // Linie eines nach links
            g2.drawLine(x1 + 1, y1, x2 + 1, y2); // Linie eines nach rechts
        }
    }

    /**
     * Same geometry as drawArrow, but with 8-pixel wings and every stroke drawn through thickLine.
     */
    void thickArrow(int x1, int y1, int x2, int y2) { //dickere Linie=3DpunktDick
    double alpha =  0.2, PfeilLaenge = 8;
    int xE, yE, dx = x2 - x1, dy = y1 - y2;
    if ( (dx == 0) && (dy == 0))  //wenn die Pfeilenden übereinander liegen
      return;
    thickLine(x1, y1, x2, y2); // zeichne die dick. Pfeilachse aus je 3 Linien
    double beta = Math.atan2(dy, dx); // der Winkel zwischen der Achse und der x-Achse, -PI bis PI
    xE = (int) Math.round(x2 - PfeilLaenge * Math.cos(beta + alpha));
    yE = (int) Math.round(y2 + PfeilLaenge * Math.sin(beta + alpha));
    thickLine(xE, yE, x2, y2);
    xE = (int) Math.round(x2 - PfeilLaenge * Math.cos(beta - alpha));
    yE = (int) Math.round(y2 + PfeilLaenge * Math.sin(beta - alpha));
    thickLine(xE, yE, x2, y2);
  }

  /**
   * Splits the axis into n = 12 equal steps and scales a vector perpendicular to it to 3 pixels;
   * the axis line itself is drawn by drawArrow.
   */
  void drawAxis(int x1, int y1, int x2, int y2) {
    double n = 12; // n-1 = Zahl der Markierungsstriche
    double dx = (x2 - x1) / n; // Abstand der Markierungen in x-Richtung
    double dy = (y2 - y1) / n; // Abstand der Markierungen in y-Richtung
    double dx1 = -dy; // Richtung senkrecht zur Achse
    double dy1 = dx;
    double l = Math.sqrt(dx1 * dx1 + dy1 * dy1); // Länge des senkrechten Vektors
    int alpha  = 3; // halbe Länge der Markierungsstriche
    int dxS = (int) Math.round(alpha * dx1 / l);
    int dyS = (int) Math.round(alpha * dy1 / l);
    drawArrow(x1, y1, x2, y2); // zeichne die Achse
    int x, y;
    for (int i = 1; i <= n - 1; i++) {
      x = (int) Math.round(x1 + i * dx);
      y = (int) Math.round(y1 + i * dy);
    }
  }

  /**
   * Each axis runs from -10 to +10 units, so its screen length also shrinks with bvk.
   */
  void drawCoordSystem() {
    //hier kann man die Maße der Einheitsumlänge ändern [-x...x; -y...y; -z...z]
    int l = 10;  //Balken-Längen/2
    int x1S = screenU( -l, 0);
    int y1S = screenV( -l, 0, 0);
    int x2S = screenU(l, 0);
    int y2S = screenV(l, 0, 0);
    g2.setColor(xColor);
    drawAxis(x1S, y1S, x2S, y2S);
    g2.drawString("x", x2S - 4, y2S + 12);
      x1S = screenU(0, -l);
      y1S = screenV(0, -l, 0);
      x2S = screenU(0, l);
      y2S = screenV(0, l, 0);
    g2.setColor(yColor);
    drawAxis(x1S, y1S, x2S, y2S);
    g2.drawString("y", x2S - 4, y2S + 12);
      // screenU ignores z, so both ends share one u value and the z axis is always vertical on
      // screen.
      x1S = screenU(0, 0);
      y1S = screenV(0, 0, -l);
      x2S = x1S;
      y2S = screenV(0, 0, +l);
    g2.setColor(zColor);
    drawAxis(x1S, y1S, x2S, y2S);
    g2.drawString("z", x2S - 12, y2S + 4);
  }

  /**
   * Both curves lie in the z = 0 plane and are drawn as straight chords between the previous point
   * (x, y, z) and the new point (x0, y0, z0).
   */
  void drawTorus() {
    double schritt = 0;  // Länge des letzten Linienstücks
    double zL = 9 * vR;  // Drahtlänge bis zum ersten Abbruch
    double accurate = 1000000;
    double dR = 0;       // Radiusänderung je Schritt

    if (cbA.getState() == true) {
      // The start point (r, 0) sits at angle 0, so the first chord of each circle leads from there
      // to angle phi.
      double x0 = vR, y0 = 0, z0 = 0, r = vR;
      double phi = (2 * PI) / kreisteile;

      g2.setColor(Color.red);

      for (int zaehler_A = 1; zaehler_A <= max / 125; zaehler_A++) { //8 Kreise
        double phi_hilf = 0.0;
        for (int zaehler_B = 1; zaehler_B <= kreisteile; zaehler_B++) {
          phi_hilf += phi;
          if (phi_hilf > (2 * PI)) {
            phi_hilf -= (2 * PI);
          }
          double x = x0;
          double y = y0;
          double z = z0;
          x0 = r * (Math.cos(phi_hilf));
          y0 = r * (Math.sin(phi_hilf));
          z0 = 0;
          int u1S = screenU(x, y);
          int v1S = screenV(x, y, z);
          int u2S = screenU(x0, y0);
          int v2S = screenV(x0, y0, z0);
          g2.drawLine(u1S, v1S, u2S, v2S);
        }
        // After each circle the start point is reset to (r, 0) at the halved radius and phi_hilf
        // restarts at 0, so no chord links the circles; radii run vR, vR/2, …, vR/128.
        r /= 2;
        x0 = r;
        y0 = 0;
        z0 = 0;
      }
    }

    // Each step advances the angle by phi and changes r by phi·r/9. With kreisteile = 360, phi ≈
    // 0.01745, so r shrinks by about 0.19 % per step while the chord lengths add up to L_aktuell.
    if (cbB.getState() == true) {
      double x0 = vR, y0 = 0, z0 = 0, r = vR;
      double phi = (2 * PI) / kreisteile;
      double phi_hilf = 0.0;
      double L_aktuell = 0.0; //Drahtlänge

      g2.setColor(Color.black);

      // Radius schrumpft, bis die Drahtlänge 9*R erreicht
      for (; L_aktuell < zL; L_aktuell += schritt) {
        dR = phi * r / 9;
        phi_hilf += phi;
        if (phi_hilf > (2 * PI)) {
          phi_hilf -= (2 * PI);
        }
        double x = x0;
        double y = y0;
        double z = z0;
        x0 = r * (Math.cos(phi_hilf));
        y0 = r * (Math.sin(phi_hilf));
        z0 = 0;
        // r changes only after the new point is placed, so each point uses the radius from before
        // the step.
        r -= dR;
        int u1S = screenU(x, y);
        int v1S = screenV(x, y, z);
        int u2S = screenU(x0, y0);
        int v2S = screenV(x0, y0, z0);
        g2.drawLine(u1S, v1S, u2S, v2S);
        schritt = Math.sqrt((x0 - x) * (x0 - x) + (y0 - y) * (y0 - y));
        // Drahtlänge wächst nicht mehr: Abbruch
        if (L_aktuell + schritt == L_aktuell) break;
      }
      // Uses the middle of the last radius step and rounds it to six decimals, for example
      // 0.12345678 → 123456.78 → 123457 → 0.123457.
      double R_abbruch1 = Math.round((r + dR / 2) * accurate) / accurate;
      g2.drawString("Abbruch1 (L=9*R) ist bei R_aktuell = " + Double.toString(R_abbruch1) + " ", 5, 45);

      // Radius wächst wieder, bis die Drahtlänge 18*R erreicht
      for (; L_aktuell < 2 * zL; L_aktuell += schritt) {
        dR = phi * r / 9;
        phi_hilf += phi;
        if (phi_hilf > (2 * PI)) {
          phi_hilf -= (2 * PI);
        }
        double x = x0;
        double y = y0;
        double z = z0;
        x0 = r * (Math.cos(phi_hilf));
        y0 = r * (Math.sin(phi_hilf));
        z0 = 0;
        r += dR;
        int u1S = screenU(x, y);
        int v1S = screenV(x, y, z);
        int u2S = screenU(x0, y0);
        int v2S = screenV(x0, y0, z0);
        g2.drawLine(u1S, v1S, u2S, v2S);
        schritt = Math.sqrt((x0 - x) * (x0 - x) + (y0 - y) * (y0 - y));
      }
      g2.setColor(sColor);
      // Subtracts half of the last chord so that the overshoot past the limit is split.
      double L_gesamt = Math.round((L_aktuell - schritt / 2) * accurate) / accurate;
      double R_abbruch2 = Math.round((r + dR / 2) * accurate) / accurate;
      g2.drawString("LängeB = " + Double.toString(L_gesamt) + " = 2*(R*9)", 5, 30);
      g2.drawString("Abbruch2 (L=18R) ist bei R_aktuell = " + Double.toString(R_abbruch2) + " ", 5, 60);
    }
    g2.setColor(sColor);
    g2.drawString("schrittweise addiert:",5,15);
  }

  /**
   * Draws one complete frame: phi follows from the elapsed time, the background is cleared, then
   * the axes and curves are drawn over it.
   */
  public void paint(Graphics g) {
    g.setFont(fSS);
      phi = omega * t;
      calcCoeff();
      g.setColor(bgColor);
      g.fillRect(0, 0, width, height);
    drawCoordSystem();
    drawTorus();
  }

  /**
   * Parses the field and writes the parsed value back, so "2,5" shows as "2.5" and unreadable text
   * as "0.0".
   */
  double inputTF(TextField tf, double min, double max) {
    double d = stringToDouble(tf.getText());
    tf.setText("" + d);
    return d;
  }

  /**
   * Rereads every field; bvk is a divisor in screenU and screenV, so any value ≤ 0 is replaced by
   * 1.
   */
  void newValue() {
    vR = inputTF(tfR, -1e3, 1e3);
    kreisteile = inputTF(tfS, -1e3, 1e3);
    double thetaNeu = (inputTF(tfTheta, -360, 360));
    theta  = (PI / 180) * (180 + thetaNeu);
    double bvkNeu = inputTF(tfbvk, -1e3, 1e3);
    if (bvkNeu > 0) {
        bvk  = bvkNeu;
    } else {
    bvk  = 1; tfbvk.setText("1.0");
    }
    calcCoeff();
  }

  /**
   * The button and Enter in any text field all land here, so every one of them applies the values
   * and also toggles the pause state.
   */
  public void actionPerformed(ActionEvent e) {
    newValue();
    on = !on;
  }
}
