/*
 * Animates a curve wound around a torus and projects it onto a view that turns over time. init
 * sizes the drawing area and the offscreen image. start builds the input panel, reads applet
 * parameters, calls newValue and launches the thread in run. Each pass of run calls paint(g2) to
 * render into the offscreen image, then copies that image to the screen. paint derives the view
 * angle phi from the elapsed time t, refreshes the projection coefficients in calcCoeff, then
 * draws the axes and the curves. actionPerformed re-reads every text field and toggles whether t
 * advances; stop ends the loop by clearing thr.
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

public class TorkadoAlphaExc2 extends Applet implements ActionListener, Runnable {

  /**
   * Width in pixels of the drawing area. The offscreen image, the background fill and the
   * projection centre u0 all use this value, not the applet's full width.
   */
  int width = 600;
  int totalWidth;
  int height;

  /**
   * g1 draws on the applet itself; g2 draws into offscreen. paint tells the two apart by comparing
   * its argument with g2.
   */
  Graphics g1, g2;
  Image offscreen;
  Color bgColor = Color.white;
  Color pColor = new Color(200, 200, 200);
  Color sColor = Color.black;
  Color xColor = Color.red;
  Color yColor = new Color(0, 128, 0);
  Color zColor = Color.blue;

  // Defaultfarben innen und aussen Kurve A und B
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
  Button bPause;  //Stop, Weiter, Pause
  Label lR, lr, lWA, lWB, lexc1, lexc2, lS;

  TextField tfR, tfr, tfwA, tfwB, tfexc1, tfexc2, tfS,
      tfTheta;

  Thread thr;

  /**
   * Elapsed animation time in seconds. It grows only while on is true, and paint turns it into the
   * view angle phi.
   */
  double t;                    // time
  boolean on;

  /**
   * View turn rate in radians per second: -π/10 gives one full turn every 20 seconds of unpaused
   * time.
   */
  final double omega = -Math.PI / 10;
  final double PI = Math.PI;
  final double zPI = 2.0 * Math.PI;

  /**
   * Projection centre in pixels. With width 600, u0 is 300 and v0 is half the applet height.
   */
  int u0, v0;

  /**
   * theta is the tilt and phi the turn of the view, both in radians. calcCoeff turns them into
   * a1..c3, and screenU and screenV read a1, a2 and b1..b3.
   */
  double theta,                // 3D
      phi,
      a1, a2,              // transformations
      b1, b2, b3,
      c1, c2, c3;

  /**
   * Curve inputs taken from the text fields: vR is the torus centre radius, vr the tube radius, wA
   * and wB the per-step angle increments in radians, and kreisteile the step count.
   */
  double vR,                   // Variable torus parameter
      vr,
      wA,
      wB,
      kreisteile;

  // exc1 : wirkt auf A-Kurve nach oben
  // exc2 : wirkt auf B-Kurve nach innen

  double exc1 = 0.2;
  double exc2 = 0.2;
  double exc1s = 0.0;
  double exc2write = 0.0;  // angezeigter Wert von exc2

  final int max = 1000;

  String KA, KB,
      lang;

  /**
   * The panel texts are read by index 0..7, so text must hold at least eight entries.
   */
  String text[], german[] = {

      "Maße und Winkelschritte",
      "Schrittanzahl",
      "Kipp-Winkel",
      "Stop / Weiter",
      "",
      "Daten speichern im HTM-Code",
      "Download www.download.example",
      "© J.Doe 2003, © M.Muster 1998"
  };

  //devAddComponent_begin
  void addComponent(Component item, Color col,
                    int gwx, int gwy, int gww, int ti, int li, int bi, int ri) {
    // Each component fills its cell horizontally and gets equal weight, so spare panel space is
    // shared evenly. The four inset values map to top, left, bottom and right.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = gwx;
    gbc.gridy = gwy;
    gbc.gridwidth = gww;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.insets = new Insets(ti, li, bi, ri);
    ((GridBagLayout) p.getLayout()).setConstraints(item, gbc);
    item.setFont(fSS);
    item.setBackground(col);
    p.add(item);
  }

  //devAddComponent_end
  //devInit_begin
  public void init() {
    // The drawing area is centred in a region that is width pixels wide and the full applet
    // height. The input panel is docked on the east edge.
    totalWidth = getSize().width;
    height = getSize().height;

    g1 = getGraphics();
    // createImage needs a displayable component, so the offscreen buffer is made here in init and
    // not in a constructor.
    offscreen = createImage(width, height);
    g2 = offscreen.getGraphics();

    fSS = new Font("SansSerif", Font.BOLD, 12);

    setLayout(new BorderLayout());

    u0 = width / 2;
    v0 = height / 2;
  }

  //devInit_end
  //devStart_begin

  public void start() {
    // Default tilt in degrees. The Winkel parameter overrides it, and it becomes the view angle
    // theta near the end of start.
    double alfa = 30.0;//Kipp-Winkel, degree
    text = german;
    lang = getParameter("language");
    if (lang == null) lang = "German";
    String param16 = getParameter("ColorPanel");
    if (param16 != null) {
      // Panel colour is given as hexadecimal RGB, so for example ff0000 is pure red. The same
      // parsing is used for every Color parameter below.
      pColor = new Color(Integer.parseInt(param16, 16));
    }
    p = new Panel();
    p.setLayout(new GridBagLayout());
    p.setBackground(pColor);

    addComponent(new Label(text[0]), pColor, 0, 0, 3, 30, 10, 0, 10);

    lR = new Label("R =");
    lR.setForeground(Color.black);
    addComponent(lR, pColor, 0, 1, 1, 0, 60, 0, 0);
    tfR = new TextField(8);
    tfR.setText("4");
    addComponent(tfR, Color.white, 1, 1, 1, 0, 0, 0, 20);

    lr = new Label("r =");
    lr.setForeground(Color.black);
    addComponent(lr, pColor, 0, 2, 1, 0, 60, 0, 0);
    tfr = new TextField(8);
    tfr.setText("4");
    addComponent(tfr, Color.white, 1, 2, 1, 0, 0, 0, 20);

    lexc1 = new Label("exc1 =");
    lexc1.setForeground(Color.black);
    addComponent(lexc1, pColor, 0, 3, 1, 0, 60, 0, 0);
    tfexc1 = new TextField(8);
    tfexc1.setText("0.2");
    addComponent(tfexc1, Color.white, 1, 3, 1, 0, 0, 0, 20);

    lexc2 = new Label("exc2 = --");
    lexc2.setForeground(Color.black);
    addComponent(lexc2, pColor, 0, 4, 1, 0, 60, 0, 0);
    tfexc2 = new TextField(8);
    tfexc2.setText("0.2");
    addComponent(tfexc2, Color.white, 1, 4, 1, 0, 0, 0, 20);

    lWA = new Label("d phi =");
    lWA.setForeground(Color.black);
    addComponent(lWA, pColor, 0, 5, 1, 0, 60, 0, 0);
    tfwA = new TextField(8);
    tfwA.setText("32");
    addComponent(tfwA, Color.white, 1, 5, 1, 0, 0, 0, 20);

    lWB = new Label("d theta =");
    lWB.setForeground(Color.black);
    addComponent(lWB, pColor, 0, 6, 1, 0, 60, 0, 0);
    tfwB = new TextField(8);
    tfwB.setText("32");
    addComponent(tfwB, Color.white, 1, 6, 1, 0, 0, 0, 20);

    lS = new Label(text[1]);
    lS.setForeground(Color.black);
    addComponent(lS, pColor, 0, 7, 1, 0, 10, 0, 0);
    tfS = new TextField(4);
    tfS.setText("360");
    addComponent(tfS, Color.white, 1, 7, 1, 0, 0, 0, 20);

    addComponent(new Label(text[2]), pColor, 0, 8, 1, 0, 10, 0, 0);
    tfTheta = new TextField(4);
    tfTheta.setText("30");
    addComponent(tfTheta, Color.white, 1, 8, 1, 10, 0, 0, 20);

    // default ist eingeschaltet, param ist the 'param' tag in the Applet tag
    String param = getParameter("anzeigenKurveA");
    if (param == null) {
      cbA = new Checkbox("KurveA", true);
    }
    // Only the exact text "false" hides curve A. A missing parameter or any other value shows it,
    // and this if/else decides the state whatever the null check above did.
    if ("false".equals(param)) {
      cbA = new Checkbox("KurveA", false);
    } else {
      cbA = new Checkbox("KurveA", true);
    }

    String param2 = getParameter("anzeigenKurveB");
    if (param2 == null) {
      cbB = new Checkbox("KurveB", true);
    }
    if ("false".equals(param2)) {
      cbB = new Checkbox("KurveB", false);
    } else {
      cbB = new Checkbox("KurveB", true);
    }

    addComponent(cbA, pColor, 0, 9, 1, 0, 40, 0, 0);
    addComponent(cbB, pColor, 1, 9, 1, 0, 0, 0, 0);

    bPause = new Button(text[3]);
    addComponent(bPause, Color.white, 0, 10, 4, 10, 10, 0, 10);

    addComponent(new Label(text[4]), pColor, 0, 11, 4, 0, 10, 0, 0);
    addComponent(new Label(text[5]), pColor, 0, 12, 4, 0, 10, 0, 0);
    addComponent(new Label(text[6]), pColor, 0, 13, 4, 0, 10, 0, 0);
    addComponent(new Label(text[7]), pColor, 0, 14, 4, 0, 10, 0, 0);

    add("East", p);

    tfR.addActionListener(this);
    tfr.addActionListener(this);
    tfexc1.addActionListener(this);
    tfexc2.addActionListener(this);
    tfwA.addActionListener(this);
    tfwB.addActionListener(this);
    tfS.addActionListener(this);
    tfTheta.addActionListener(this);
    bPause.addActionListener(this);

    // Each parameter writes its value into the matching text field. newValue later reads all the
    // fields again, so the field text is what finally counts.
    String param3 = getParameter("Radius_gross");
    if (param3 != null) {
      tfR.setText(param3);
      vR = stringToDouble(param3);
    }
    String param4 = getParameter("Radius_klein");
    if (param4 != null) {
      tfr.setText(param4);
      vr = stringToDouble(param4);
    }
    String param5 = getParameter("Exzentr1");
    if (param5 != null) {
      tfexc1.setText(param5);
      exc1 = stringToDouble(param5);
    }
    String param6 = getParameter("Exzentr2");
    if (param6 != null) {
      tfexc2.setText(param6);
      exc2 = stringToDouble(param6);
    }
    String param7 = getParameter("Schrittzahl");
    if (param7 != null) {
      tfS.setText(param7);
      kreisteile = stringToDouble(param7);
    }
    String param8 = getParameter("WindungenA");
    if (param8 != null) {
      tfwA.setText(param8);
      wA = stringToDouble(param8);
    }
    String param9 = getParameter("WindungenB");
    if (param9 != null) {
      tfwB.setText(param9);
      wB = stringToDouble(param9);
    }
    String param10 = getParameter("Winkel");
    if (param10 != null) {
      tfTheta.setText(param10);
      alfa = stringToDouble(param10);
    }
    String param15 = getParameter("ColorBackground");
    if (param15 != null) {
      bgColor = new Color(Integer.parseInt(param15, 16));
    }

    String param17 = getParameter("ColorSchrift");
    if (param17 != null) {
      sColor = new Color(Integer.parseInt(param17, 16));
    }

    String param18 = getParameter("ColorX_Achse");
    if (param18 != null) {
      xColor = new Color(Integer.parseInt(param18, 16));
    }

    String param19 = getParameter("ColorY_Achse");
    if (param19 != null) {
      yColor = new Color(Integer.parseInt(param19, 16));
    }

    String param20 = getParameter("ColorZ_Achse");
    if (param20 != null) {
      zColor = new Color(Integer.parseInt(param20, 16));
    }

    String param21 = getParameter("ColorA1");
    if (param21 != null) {
      a1Color = new Color(Integer.parseInt(param21, 16));
    }

    String param22 = getParameter("ColorA2");
    if (param22 != null) {
      a2Color = new Color(Integer.parseInt(param22, 16));
    }

    String param23 = getParameter("ColorA3");
    if (param23 != null) {
      a3Color = new Color(Integer.parseInt(param23, 16));
    }

    String param24 = getParameter("ColorA4");
    if (param24 != null) {
      a4Color = new Color(Integer.parseInt(param24, 16));
    }

    String param25 = getParameter("ColorB1");
    if (param25 != null) {
      b1Color = new Color(Integer.parseInt(param25, 16));
    }

    String param26 = getParameter("ColorB2");
    if (param26 != null) {
      b2Color = new Color(Integer.parseInt(param26, 16));
    }

    String param27 = getParameter("ColorB3");
    if (param27 != null) {
      b3Color = new Color(Integer.parseInt(param27, 16));
    }

    String param28 = getParameter("ColorB4");
    if (param28 != null) {
      b4Color = new Color(Integer.parseInt(param28, 16));
    }

    // newValue must run after every field exists and has its parameter value. It sets theta from
    // the field, and the next line sets the same tilt again from alfa.
    newValue();
    theta = (Math.PI / 180) * (180 + alfa);
    // Seeds the exc2 display with the value just read, so the counter in drawTorus starts from it.
    exc2write = exc2;
    on = true;

    thr = new Thread(this);
    thr.start();
  }

  //devStart_end

  //devStop_begin
  public void stop() {
    // The panel is removed here and rebuilt in the next start, so stopping and restarting does not
    // add a second panel.
    removeAll();
    Thread old = thr;
    // Clearing thr ends the while loop in run, and join waits until the last frame has finished
    // before stop returns.
    thr = null;
    if (old != null) {
      try {
        old.join();
      } catch (InterruptedException e) {
      }
    }
  }

  //devStop_end
  //devDestroy_begin

  public void destroy() {
    // Reverses the listener registration done in start. The graphics references are then dropped
    // so the image can be collected.
    bPause.removeActionListener(this);
    tfR.removeActionListener(this);
    tfr.removeActionListener(this);
    tfexc1.removeActionListener(this);
    tfexc2.removeActionListener(this);
    tfwA.removeActionListener(this);
    tfwB.removeActionListener(this);
    tfS.removeActionListener(this);
    tfTheta.removeActionListener(this);
    g1 = null;
    g2 = null;
    offscreen = null;
    System.gc();
  }

  //devDestroy_end

  public void run() {
    // ti holds the time of the previous frame. Each pass adds the wall-clock gap to t, so the turn
    // speed does not depend on how long a frame takes to draw.
    long ti = System.currentTimeMillis();
    Thread thisThread = Thread.currentThread();

    while (thr == thisThread) {
      // Rendering happens only into the offscreen image. The finished frame is copied to the
      // screen in one drawImage, so no half-drawn frame is shown.
      paint(g2);
      g1.drawImage(offscreen, 0, 0, this);
      try {
        // With 50 ms of sleep, the loop runs at most about 20 frames per second.
        Thread.sleep(50);
      } catch (InterruptedException e) {
      }
      long tn = System.currentTimeMillis();

      // While paused, frames are still drawn but t stays fixed, so the view stops turning. exc2 in
      // drawTorus keeps growing on every frame.
      if (on) t = t + (tn - ti) / 1000.0; // Animationsschleife
      ti = tn;

    } // while
  }

  // Scaled Screen-Koordinaten u) bzw. v) zu den gedrehten
  // x, y, z - Koordinaten
  int screenU(double x, double y) {
    // One model unit equals 20 pixels. z plays no part in the horizontal coordinate, which is why
    // the z axis is drawn vertically. For example, with phi = 0 the point (0, 1) lands at u0 - 20.
    return (int) Math.round(u0 + 20 * (a1 * x + a2 * y));
  }

  int screenV(double x, double y, double z) {
    return (int) Math.round(v0 + 20 * (b1 * x + b2 * y + b3 * z));
  }

  /**
   * With phi = 0 and a tilt of 30° (theta = 210°): a1 = 0, a2 = -1, b1 = 0.5, b2 = 0 and b3 ≈
   * 0.866.
   */
  void calcCoeff() {  // Parameter fuer die Transformation 3D ---> 2D
    // bzgl. der Theta und Phi - Achsen
    double c = Math.cos(theta), s = Math.sin(theta);
    double C = Math.cos(phi), S = Math.sin(phi);
    a1 = S;
    a2 = -C;
    b1 = s * a2;
    b2 = -s * a1;
    b3 = -c;
    c1 = -c * a2;
    c2 = c * a1;
    c3 = -s;
  } // calc coeff

  // Hilfsmethode: Konversion String ---> double
  double stringToDouble(String t) {
    double val;
    // Replacing commas with dots means a decimal comma such as "0,5" reads as 0.5. Empty or
    // unparsable text gives 0.0.
    StringBuffer s = new StringBuffer(t);

    for (int i = 0; i < s.length(); i++)
      if (s.charAt(i) == ',') s.setCharAt(i, '.');

    try {
      val = Double.valueOf(s.toString()).doubleValue();
    } catch (NumberFormatException e) {
      val = 0.0;
    }

    return val;
  }

  // Hilfsmethode: Pfeil zeichnen (Spitze aus zwei Schenkeln im Winkel alfa zur Achse)
  void drawArrow(int u1, int v1, int u2, int v2) {
    final double alfa = 0.2;
    final double a1 = alfa;
    final double h = 10;
    // dv is flipped because screen v grows downward, so atan2 gets the usual counterclockwise
    // angle. The early return handles zero-length lines, which have no direction.
    double du = u2 - u1, dv = v1 - v2;
    if (du == 0 && dv == 0) return;
    g2.drawLine(u1, v1, u2, v2);
    double phi = Math.atan2(dv, du);
    // The head's two legs are 10 pixels long at ±0.2 rad from the shaft. For an arrow from (0, 0)
    // to (100, 0), phi is 0 and the legs end at (90, 2) and (90, -2).
    int up = (int) Math.round(u2 - h * Math.cos(phi + a1)),
        vp = (int) Math.round(v2 + h * Math.sin(phi + a1));
    g2.drawLine(up, vp, u2, v2);
    int um = (int) Math.round(u2 - h * Math.cos(phi - a1)),
        vm = (int) Math.round(v2 + h * Math.sin(phi - a1));
    g2.drawLine(um, vm, u2, v2);
  } // drawArrow

  // axentstärker
  void thickLine(int u1, int v1, int u2, int v2) {
    g2.drawLine(u1, v1, u2, v2);
    // Extra copies are offset across the line: one pixel above and below for mostly horizontal
    // lines, left and right otherwise. This gives a line three pixels thick.
    if (Math.abs(u2 - u1) > Math.abs(v2 - v1)) {
      g2.drawLine(u1, v1 - 1, u2, v2 - 1);
      g2.drawLine(u1, v1 + 1, u2, v2 + 1);
    } else {
      g2.drawLine(u1 - 1, v1, u2 - 1, v2);
      g2.drawLine(u1 + 1, v1, u2 + 1, v2);
    }
  }

  void thickArrow(int u1, int v1, int u2, int v2) {
    final double alfa = 0.2;
    final double a1 = alfa;
    final double h = 8;
    double du = u2 - u1, dv = v1 - v2;
    if (du == 0 && dv == 0) return;
    thickLine(u1, v1, u2, v2);
    double phi = Math.atan2(dv, du);
    int up = (int) Math.round(u2 - h * Math.cos(phi + a1)),
        vp = (int) Math.round(v2 + h * Math.sin(phi + a1));
    thickLine(up, vp, u2, v2);
    int um = (int) Math.round(u2 - h * Math.cos(phi - a1)),
        vm = (int) Math.round(v2 + h * Math.sin(phi - a1));
    thickLine(um, vm, u2, v2);
  } // thickArrow

  // Hilfsmethode: Achse zeichnen (Tick-Marks werden nur berechnet, nicht gezeichnet)
  void drawAxis(int u1, int v1, int u2, int v2) {
    int u, v;
    final int n = 12, s = 3;    // n = Anzahl Abschnitte, s = Tick-Halblaenge
    double du = (u2 - u1) / (double) n, dv = (v2 - v1) / (double) n;
    // The axis step is turned 90° and scaled to s = 3 pixels, giving a tick's half-length across
    // the axis.
    double dunormal = -dv, dvnormal = du, d = Math.sqrt(dunormal * dunormal + dvnormal * dvnormal);
    dunormal = s * dunormal / d;
    dvnormal = s * dvnormal / d;
    int ui, vi, ui1, vi1;
    drawArrow(u1, v1, u2, v2);

    for (int i = 1; i <= n - 1; i++) {
      ui = (int) Math.round(u1 + i * du);
      ui1 = (int) Math.round(ui + dunormal);
      vi = (int) Math.round(v1 + i * dv);
      vi1 = (int) Math.round(vi + dvnormal);
      ui = (int) Math.round(ui - dunormal);
      vi = (int) Math.round(vi - dvnormal);
    }

  } // drawAxis

  // Zeichnet das Koordinatensystem an der richtigen Stelle und vergroessert
  void drawCoordSystem() {
    final int d = 10;   // Halbe Achslaenge
    int u1, v1, u2, v2, u3, v3;

    // u1 v1 Lage der Koordinatenachsen, u2 u3 Enden
    u1 = screenU(-d, 0);
    v1 = screenV(-d, 0, 0);
    u2 = screenU(d, 0);
    v2 = screenV(d, 0, 0);
    g2.setColor(xColor);
    drawAxis(u1, v1, u2, v2);
    g2.drawString("x", u2 - 4, v2 + 12);
    u2 = screenU(0, -d);
    v2 = screenV(0, -d, 0);
    u3 = screenU(0, d);
    v3 = screenV(0, d, 0);
    g2.setColor(yColor);
    drawAxis(u2, v2, u3, v3);
    g2.drawString("y", u3 - 4, v3 + 12);
    u1 = screenU(0, 0);
    v1 = screenV(0, 0, -d);
    // screenU ignores z, so both ends of the z axis share one horizontal position.
    u2 = u1;
    v2 = screenV(0, 0, d);
    g2.setColor(zColor);
    drawAxis(u1, v1, u2, v2);
    g2.drawString("z", u2 - 12, v2 + 4);

  } // drawCoordSystem

  // zeichnen mit Winkelschritte
  void drawTorus() {
    int laufBis = 0;
    int u0 = 0, v0 = 0, u1, v1;
    double a, b, d,
        c, a2,
        cosb,
        px = 0, py = 0, pz = 0,
        qx, qy, qz, ex, ey, ez;
    double ex1 = 0.0, ey1 = 0.0, ez1 = 0.0;
    final double genauigkeit = 1000000.0;      // precision
    final double zuwachs = 1e-5;               // hier wird exc2 bei jedem Bild um diesen Wert verändert

    // b begins as the tube radius and is replaced by the modulated radius at every step.
    a = vR;
    b = vr;
    a2 = a + b;
    // exc2 grows by 1e-5 on every call, so curve B changes slowly even while the animation is
    // paused.
    exc2 = exc2 + zuwachs;
    // e and d2 scale the two shape factors by the tube radius. With r = 4 and exc1 = 0.2, e is
    // 0.8.
    double e = vr * exc1;
    double d2 = vr * exc2;
    double winkelschritt = 0;

    // Teil A der Kurve
    if (cbA.getState() == true) {
      final double b1 = wB;   // WindungenB
      final double b2 = wA;   // WindungenA
      double phi2 = winkelschritt;
      double theta1 = 0.0;
      int farbe = 0;          // aktueller Farbbereich 1..4, 0 = noch keiner
      u0 = 0;
      v0 = 0;
      double l = 0.0;//laenge

      // Zeichnen der Schrittzahl
      for (int i = 1; i <= kreisteile; i++) {
        // a2 - a is the offset from the previous step, so the speeds along the two angles change
        // from step to step. Example: R = r = 4 gives cosb = 1 + 4/2π ≈ 1.637 at the first step.
        // With both increments at 32, theta1 grows by about 52.4 and phi2 by about 19.55.
        cosb = 1 + (a2 - a) / (2 * zPI);

        theta1 = theta1 + b2 * cosb;
        phi2 = phi2 + b1 / cosb;
        laufBis = i;

        // Whole turns are removed each step. The cos/sin below do not depend on this; only the
        // quadrant test reads the reduced value.
        if (theta1 > zPI) theta1 = theta1 % zPI;

        if (phi2 > zPI) phi2 = phi2 % zPI;

        int farbeAlt = farbe;
        // The two angles sort each step into one of four coloured regions. A value exactly equal
        // to π matches no test and keeps the previous region.
        if (theta1 < PI && phi2 < PI) farbe = 1;
        if (theta1 > PI && phi2 < PI) farbe = 3;
        if (theta1 < PI && phi2 > PI) farbe = 2;
        if (theta1 > PI && phi2 > PI) farbe = 4;

        if (farbe != farbeAlt) {  // Farbe nur beim Wechsel des Bereichs setzen
          if (farbe == 1) g2.setColor(a1Color);
          if (farbe == 2) g2.setColor(a2Color);
          if (farbe == 3) g2.setColor(a3Color);
          if (farbe == 4) g2.setColor(a4Color);
        }

        c = Math.cos(theta1);
        d = Math.sin(theta1);

        // The tube radius changes with the angle around the tube. At theta1 = 0, with r = 4 and e
        // = 0.8, b = 4 + 0.8·2 = 5.6.
        b = vr + e * (c * c + c) - d2 * (d * d + d);

        if (i == 1)  //Anfangswerte
        {
          // The first segment starts from the outer point (a + b, 0, 0) on the x axis, with b
          // taken after the first angle step.
          px = a + b;
          py = 0;
          pz = 0;
        }

        // a2 is the distance from the torus axis, and the next step's cosb reuses it.
        a2 = a + c * b;

        qx = px;
        qy = py;
        qz = pz;

        px = a2 * Math.cos(phi2);
        py = a2 * Math.sin(phi2);
        pz = b * d;

        if (i == 1) {
          ex = px - qx;
          ey = py - qy;
          ez = pz - qz;
        }
        // Kurve zeichnen
        u0 = screenU(qx, qy);
        v0 = screenV(qx, qy, qz);
        u1 = screenU(px, py);
        v1 = screenV(px, py, pz);
        g2.drawLine(u0, v0, u1, v1);
        // Laengenmessung
        l = l + Math.sqrt((px - qx) * (px - qx) + (py - qy) * (py - qy) + (pz - qz) * (pz - qz));

      } // Ende for schritte

      g2.setColor(sColor);
      // Laengenanzeige, gerundet
      String zeile1A = "LängeA= " + Double.toString(Math.round(l * genauigkeit) / genauigkeit) + " ";
      String zeile2A = "" + Integer.toString(laufBis) + " mittl.Schritte " + "zu " +
          Double.toString(Math.round(l / kreisteile * genauigkeit) / genauigkeit) + "";

      // Laengenanzeige mit 6 Nachkommastellen
      g2.drawString(zeile1A, 5, 30);

      // The step summary is drawn only when curve B is hidden, so the two curves' texts do not
      // overlap.
      if (cbB.getState() == false) {
        g2.drawString(zeile2A, 5, 415);
      }
    } // end if KurveA

    // Teil B der Kurve
    if (cbB.getState() == true) {
      // b still holds the last radius from curve A if that curve ran, and vr otherwise. So curve
      // B's first cosb depends on whether A was drawn.
      a2 = a + b;
      double b1 = wA;
      double b2 = wB;
      double theta3 = 0.0;
      double phi3 = 0.0;
      int farbe = 0;          // aktueller Farbbereich 1..4, 0 = noch keiner
      u0 = 0;
      v0 = 0;
      for (int i = 1; i <= kreisteile; i++) {
        cosb = 1 + (a2 - a) / (2 * zPI);
        // theta3 runs the other way, using wB for the tube angle and wA for the angle around the
        // axis, the reverse of curve A.
        theta3 = theta3 - b2 * cosb;
        phi3 = phi3 + b1 / cosb;

        // Java's % keeps the sign, so -7 % 2π ≈ -0.717 and theta3 stays in (-2π, 0].
        if (theta3 < -zPI) theta3 = theta3 % zPI;
        if (phi3 > zPI) phi3 = phi3 % zPI;

        int farbeAlt = farbe;
        if (theta3 < -PI && phi3 < PI) farbe = 3;
        if (theta3 < -PI && phi3 > PI) farbe = 4;
        if (theta3 > -PI && phi3 < PI) farbe = 1;
        if (theta3 > -PI && phi3 > PI) farbe = 2;

        if (farbe != farbeAlt) {
          if (farbe == 1) g2.setColor(b1Color);
          if (farbe == 2) g2.setColor(b2Color);
          if (farbe == 3) g2.setColor(b3Color);
          if (farbe == 4) g2.setColor(b4Color);
        }

        c = Math.cos(theta3);
        d = Math.sin(theta3);
        double r = vr + e * (c * c + c) - d2 * (d * d + d);

        if (i == 1)   //Anfangswerte
        {
          px = a + r;
          py = 0;
          pz = 0;
        }

        a2 = a + c * r;
        qx = px;
        qy = py;
        qz = pz;
        px = a2 * Math.cos(phi3);
        py = a2 * Math.sin(phi3);
        pz = r * d;

        if (i == 1) {
          ex1 = px - qx;
          ey1 = py - qy;
          ez1 = pz - qz;
        }

        u0 = screenU(qx, qy);
        v0 = screenV(qx, qy, qz);
        u1 = screenU(px, py);
        v1 = screenV(px, py, pz);
        g2.drawLine(u0, v0, u1, v1);

      } // end for

      // Hinweiszeilen fuer Benutzer
      g2.setColor(sColor);
      // The integer part rises by one on each frame that draws curve B. The fraction keeps the
      // exc2 value saved in newValue or start, rounded to six decimals.
      exc2write = Math.round(exc2write * genauigkeit) / genauigkeit;
      exc2write = exc2write + 1.0;
      String zeile1B = "exc2 +N = " + Double.toString(exc2write) + " ";
      if (cbA.getState() == false) g2.drawString(zeile1B, 5, 15);
      String zeildunten = "exc2 steigt pro Bild um " + Double.toString(zuwachs) + " , die Nachkommastellen sind das neue exc2 nach einem Klick";
      if (cbA.getState() == false) g2.drawString(zeildunten, 5, 430);
    }  // end if KurveB

    g2.setColor(sColor);   // auf Schriftfarbe gesetzt

  } // end DrawTorus

  public void paint(Graphics g) {
    // Any other Graphics, such as a system repaint, just receives the last finished frame. Only
    // the render thread's call with g2 draws a new one.
    if (g != g2) {
      g.drawImage(offscreen, 0, 0, this);
      return;
    }
    g.setFont(fSS);
    // For example, after 5 unpaused seconds, phi = -π/10 · 5 = -π/2.
    phi = omega * t;
    calcCoeff();      // Transformationsparameter bzgl. der Theta und Phi - Achsen
    g.setColor(bgColor);
    g.fillRect(0, 0, width, height);
    drawCoordSystem();
    drawTorus();
  }

  // Hilfsmethode: Texttfs einlesen und zugleich formatieren
  double inputTF(TextField tf, double min, double max) {
    // Writing the parsed value back shows the user what was read: "0,5" becomes "0.5", "4" becomes
    // "4.0" and "abc" becomes "0.0".
    double t = stringToDouble(tf.getText());
    tf.setText("" + t);
    return t;
  }

  // Wird aufgerufen als sich Parameter aendern
  void newValue() {
    vR = inputTF(tfR, -1000, 1000);
    vr = inputTF(tfr, -1000, 1000);
    // The exc2 value reached so far, including the per-frame growth, is saved before the field
    // text replaces it.
    exc2write = exc2;  // bisheriger Wert von exc2, vor dem Einlesen gesichert
    exc1 = inputTF(tfexc1, -1000, 1000);   // wirkt auf A-Kurve nach oben
    exc2 = inputTF(tfexc2, -1000, 1000);   // wirkt auf B-Kurve nach innen
    wA = inputTF(tfwA, -1000, 1000);    //Windungen .. phi
    wB = inputTF(tfwB, -1000, 1000);
    kreisteile = inputTF(tfS, -1000, 1000);
    // The tilt field is in degrees and offset by 180°. A tilt of 30 gives 210°, which is about
    // 3.665 rad.
    theta = 180 + inputTF(tfTheta, -360, 360);
    theta = (Math.PI / 180) * theta;
    calcCoeff();                         // Transformationsparameter bzgl. der Theta und Phi - Achsen
  }

  // Ereignis wird ausgeloest durch Button oder Textfeld
  public void actionPerformed(ActionEvent e) {
    // Enter in any text field, or a press of the button, re-reads all inputs and also toggles the
    // pause. Entering a new value therefore also stops or restarts the turning.
    newValue();
    on = !on;
  }

} // end class
