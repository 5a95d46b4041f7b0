/*
 * Animates an AWT applet in which a closed curve is wound around a tube-shaped surface and drawn
 * in a slowly turning oblique view next to x, y and z axes. After each frame, while history space
 * remains, the major radius grows by a step, and the ratio of the curve's length to 2πR is
 * plotted. start builds the control panel, reads the applet parameters and launches a thread. That
 * thread repeatedly calls paint on the offscreen image, which draws the axes and then runs
 * drawTorus. drawTorus shares its running statistics and the KurvE history with newValue, which
 * reloads every input and resets them whenever a text field fires an action.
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

public class TorkadoPI
    extends Applet
    implements ActionListener, Runnable
{

  /**
   * width fixes the drawing area, and the offscreen image and the projection centre depend on it;
   * the panel is added East of it, so it must leave room on the applet's right.
   */
  int width = 600, totalWidth, height;
  /**
   * g1 draws on screen and g2 into the offscreen image; paint compares its argument with g2 to
   * decide whether to render a frame or only copy the image.
   */
  Graphics g1, g2;
  Image offscreen;

  Color bgColor = Color.white, pColor = new Color(200, 200, 200),
      sColor = Color.black, xColor = Color.red,
      yColor = new Color(0, 128, 0), zColor = Color.blue,
      a1Color = Color.black, a2Color = Color.black, a3Color = Color.red,
      a4Color = Color.red,
      b1Color = Color.magenta, b2Color = Color.magenta, b3Color = Color.blue,
      b4Color = Color.blue;

  Font fSS;

  Panel p;
  Checkbox cbA, cbB;
  Button bPause;
  Label lR, ldvR, lr, lWA, lWB, lexc1, lexc2, lS;
  TextField tfR, tfdvR, tfr, tfwA, tfwB, tfexc1, tfexc2, tfS, tfTheta, tfbvk;

  Thread thr;
  /**
   * Seconds of animation time, advanced by run only while on is true; paint turns it into the view
   * angle phi.
   */
  double t;
  boolean on;

  final double omega = -0.3141592653589793; // -PI / 10
  final double PI = 3.1415926535897932384626433832795;
  /**
   * u0 and v0 are the screen point where the model origin lands. ikurv counts filled KurvE rows,
   * and ymin is the row of the current minimum, with 1000 meaning none recorded yet.
   */
  int u0, v0, p0x = 30, p0y = 30, p1x = 30, p1y = 30, iPimin, iPimax, ikurv = 0, ymin = 1000;
  /**
   * Pimin starts at 1e100 so that the first ratio computed always becomes the minimum; newValue
   * restores these same starting values.
   */
  double theta, phi, a1, a2, b1, b2, b3, c1, c2, c3,
      vR, vr, wA, wB, kreisteile, exc1 = .2, exc2 = .2, bvk, dvR = .1,
      Pimin = 1.e100, Pimin_alt = 0, Pimax = 0, Rmin = Pimin;
  final int max = 1000;
  /**
   * Holds one x pixel per frame (ratio × 50); the array index is the plot row. Filling stops at
   * 385 rows.
   */
  int[] KurvE = new int[400];
  String KA, KB;
  
  String lang;
  String[] text;
  String[] german = {
      "Ma\u00dfe und Winkelschritte", "Schrittanzahl", "Kipp-Winkel",
      "Stop / Weiter", "", "Daten speichern im HTM-Code",
      "Download www.torus-demo.example",
      "\u00a9 A.Beispiel 2003, \u00a9 B.Beispiel 1998",
      "Bildverkleinerung(0)"};

  /**
   * Places a component in panel p at the given grid cell with horizontal fill, equal weights and
   * insets in the order top, left, bottom, right. p must already have a GridBagLayout, or the cast
   * fails.
   */
  void addComponent(Component com, Color color, int gridx, int gridy,
                    int gridwidth, int t, int lf, int b, int r)
  {
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = gridx;
    c.gridy = gridy;
    c.gridwidth = gridwidth;
    c.gridheight = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.CENTER;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.insets = new Insets(t, lf, b, r);
    ( (GridBagLayout) p.getLayout()).setConstraints(com, c);
    com.setFont(fSS);
    com.setBackground(color);
    p.add(com);
  }

  /**
   * Runs before start, so g1, g2 and the offscreen image exist before the thread draws. The image
   * is width pixels wide rather than the full applet width.
   */
  public void init()
  {
    totalWidth = getSize().width;
    height = getSize().height;

    g1 = getGraphics();
    offscreen = createImage(width, height);
    g2 = offscreen.getGraphics();

    fSS = new Font("SansSerif", Font.BOLD, 12);

    setLayout(new BorderLayout());
    u0 = width / 2;
    v0 = height / 2;
  }

  /**
   * Builds the panel, applies parameters, sets the tilt and starts the animation thread with on
   * false, so t stays 0 until the pause button is pressed.
   */
  public void start()
  {
    double d = 30;

    text = german;
    lang=getParameter("language");
    if (lang==null) lang="German";
	    
    String panelParam = getParameter("ColorPanel");
    // Colour parameters are hex RGB read with radix 16, e.g. "FF0000" gives red; a malformed value
    // throws NumberFormatException out of start.
    if (panelParam != null) pColor = new Color(Integer.parseInt(panelParam, 16));
    p = new Panel();
    p.setLayout(new GridBagLayout());
    p.setBackground(pColor);
    addComponent(new Label(text[0]), pColor, 0, 0, 3, 30, 10, 0, 10);

    lR = new Label("R(0) =");
    lR.setForeground(Color.black);
    addComponent(lR, pColor, 0, 1, 1, 0, 60, 0, 0);
    tfR = new TextField(8);
    tfR.setText("4");
    addComponent(tfR, Color.white, 1, 1, 1, 0, 0, 0, 20);

    ldvR = new Label("dR =");
    ldvR.setForeground(Color.black);
    addComponent(ldvR, pColor, 0, 2, 1, 0, 60, 0, 0);
    tfdvR = new TextField(8);
    tfdvR.setText("0.1");
    addComponent(tfdvR, Color.white, 1, 2, 1, 0, 0, 0, 20);

    lr = new Label("r =");
    lr.setForeground(Color.black);
    addComponent(lr, pColor, 0, 3, 1, 0, 60, 0, 0);
    tfr = new TextField(8);
    tfr.setText("4");
    addComponent(tfr, Color.white, 1, 3, 1, 0, 0, 0, 20);

    lexc1 = new Label("exc1 =");
    lexc1.setForeground(Color.black);
    addComponent(lexc1, pColor, 0, 4, 1, 0, 60, 0, 0);
    tfexc1 = new TextField(8);
    tfexc1.setText("0.2");
    addComponent(tfexc1, Color.white, 1, 4, 1, 0, 0, 0, 20);

    lexc2 = new Label("exc2 =");
    lexc2.setForeground(Color.black);
    addComponent(lexc2, pColor, 0, 5, 1, 0, 60, 0, 0);
    tfexc2 = new TextField(8);
    tfexc2.setText("0.2");
    addComponent(tfexc2, Color.white, 1, 5, 1, 0, 0, 0, 20);

    lWA = new Label("d phi =");
    lWA.setForeground(Color.black);
    addComponent(lWA, pColor, 0, 6, 1, 0, 60, 0, 0);
    tfwA = new TextField(8);
    tfwA.setText("32");
    addComponent(tfwA, Color.white, 1, 6, 1, 0, 0, 0, 20);

    lWB = new Label("d theta =");
    lWB.setForeground(Color.black);
    addComponent(lWB, pColor, 0, 7, 1, 0, 60, 0, 0);
    tfwB = new TextField(8);
    tfwB.setText("32");
    addComponent(tfwB, Color.white, 1, 7, 1, 0, 0, 0, 20);

    lS = new Label(text[1]);
    lS.setForeground(Color.black);
    addComponent(lS, pColor, 0, 8, 1, 0, 10, 0, 0);
    tfS = new TextField(4);
    tfS.setText("360");
    addComponent(tfS, Color.white, 1, 8, 1, 0, 0, 0, 20);

    addComponent(new Label(text[2]), pColor, 0, 9, 1, 0, 10, 0, 0);
    tfTheta = new TextField(4);
    tfTheta.setText("30");
    addComponent(tfTheta, Color.white, 1, 9, 1, 10, 0, 0, 20);

    addComponent(new Label(text[8]), pColor, 0, 10, 1, 0, 10, 0, 0);
    tfbvk = new TextField(4);
    tfbvk.setText("30");
    addComponent(tfbvk, Color.white, 1, 10, 1, 10, 0, 0, 20);

	// Only the exact, case-sensitive value "false" leaves a box unchecked; any other value, or
	// none, checks it.
	String parameter;
	parameter = getParameter("anzeigenKurveA");
	if(parameter==null){
		cbA = new Checkbox("KurveA", true);
	}
	if("false".equals(parameter)){
		cbA = new Checkbox("KurveA", false);
	}else{
		cbA = new Checkbox("KurveA", true);
	}	
	parameter = getParameter("anzeigenKurveB");
	if(parameter==null){
		cbB = new Checkbox("KurveB", true);
	}
	if("false".equals(parameter)){
		cbB = new Checkbox("KurveB", false);
	}else{
		cbB = new Checkbox("KurveB", true);
	}	
    addComponent(cbA, pColor, 0, 11, 1, 0, 40, 0, 0);
    addComponent(cbB, pColor, 1, 11, 1, 0, 0, 0, 0);
    bPause = new Button(text[3]);
    addComponent(bPause, Color.white, 0, 12, 4, 10, 10, 0, 10);
    addComponent(new Label(text[4]), pColor, 0, 13, 4, 0, 10, 0, 0);
    addComponent(new Label(text[5]), pColor, 0, 14, 4, 0, 10, 0, 0);
    addComponent(new Label(text[6]), pColor, 0, 15, 4, 0, 10, 0, 0);
    addComponent(new Label(text[7]), pColor, 0, 16, 4, 0, 10, 0, 0);

    add("East", p);

    // All text fields and the pause button share this one listener, so pressing Enter in any field
    // reloads every field at once.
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
    bPause.addActionListener(this);

	// The text fields show their defaults, but the fields are read into vR, vr and the rest only
	// in newValue on an action event. Until then these fields keep the parameter values, or 0
	// where a parameter is absent, except bvk, which starts from its text field.
	String param;
	param = getParameter("Radius_gross");
	if (param != null) {
		tfR.setText(param);vR=stringToDouble(param);
	}
	param = getParameter("Delta_Radius");
	if (param != null) {
		tfdvR.setText(param);dvR=stringToDouble(param);
	}
    param = getParameter("Radius_klein");
    if (param != null) {
    	tfr.setText(param);vr=stringToDouble(param);
    }
	param = getParameter("Exzentr1");
	if (param != null) {
		tfexc1.setText(param);exc1=stringToDouble(param);
	}
	param = getParameter("Exzentr2");
	if (param != null) {
		tfexc2.setText(param);exc2=stringToDouble(param);
	}
	param = getParameter("Schrittzahl");
	if (param != null) {
		tfS.setText(param);kreisteile=stringToDouble(param);
	}
	param = getParameter("WindungenA");
	if (param != null) {
		tfwA.setText(param);wA=stringToDouble(param);
	}
	param = getParameter("WindungenB");
	if (param != null) {
		tfwB.setText(param);wB=stringToDouble(param);
	}
	param = getParameter("Kippwinkel");
	if (param != null) {
		// d is the tilt in degrees and is used only to compute theta below.
		tfTheta.setText(param);d=stringToDouble(param);
	}
	// Read from the field first, so the default 30 applies when the parameter is absent.
	bvk=stringToDouble(tfbvk.getText());
	param = getParameter("Bildverkleinerung");
	if (param != null) {
		tfbvk.setText(param);bvk=stringToDouble(param);
	}
	param = getParameter("ColorBackground");
	if (param != null) {
		bgColor=new Color(Integer.parseInt(param,16));
	}
	param = getParameter("ColorPanel");
	if (param != null) {
		pColor=new Color(Integer.parseInt(param,16));
	}
	param = getParameter("ColorSchrift");
	if (param != null) {
		sColor=new Color(Integer.parseInt(param,16));
	}
	param = getParameter("ColorX_Achse");
	if (param != null) {
		xColor=new Color(Integer.parseInt(param,16));
	}
	param = getParameter("ColorY_Achse");
	if (param != null) {
		yColor=new Color(Integer.parseInt(param,16));
	}
	param = getParameter("ColorZ_Achse");
	if (param != null) {
		zColor=new Color(Integer.parseInt(param,16));
	}
	param = getParameter("ColorA1");
	if (param != null) {
		a1Color=new Color(Integer.parseInt(param,16));
	}
	param = getParameter("ColorA2");
	if (param != null) {
		a2Color=new Color(Integer.parseInt(param,16));
	}
	param = getParameter("ColorA3");
	if (param != null) {
		a3Color=new Color(Integer.parseInt(param,16));
	}
	param = getParameter("ColorA4");
	if (param != null) {
		a4Color=new Color(Integer.parseInt(param,16));
	}
	param = getParameter("ColorB1");
	if (param != null) {
		b1Color=new Color(Integer.parseInt(param,16));
	}
	param = getParameter("ColorB2");
	if (param != null) {
		b2Color=new Color(Integer.parseInt(param,16));
	}
	param = getParameter("ColorB3");
	if (param != null) {
		b3Color=new Color(Integer.parseInt(param,16));
	}
	param = getParameter("ColorB4");
	if (param != null) {
		b4Color=new Color(Integer.parseInt(param,16));
	}

	
	// The tilt is measured from 180°, e.g. d = 30 gives 210°, where sin = -0.5 and cos ≈ -0.866
	// for calcCoeff.
	theta=(PI/180)*(180+d);
	for (int i=0;i<400;i++)KurvE[i]=0;
    on = false;
    thr = new Thread(this);
    thr.start();
  }

  /**
   * Clearing thr ends the run loop at its next check; removeAll drops the panel, which start
   * rebuilds together with a new thread.
   */
  public void stop()
  {
    removeAll();
    thr = null;
  }

  public void destroy()
  {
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
    g1 = null;
    g2 = null;
    offscreen = null;
    System.gc();
  }

  /**
   * Loops only while thr still refers to this thread, so stop, or a later start that replaces thr,
   * ends it. l1 is advanced even while paused, so resuming adds no jump to t.
   */
  public void run()
  {
    long l1 = System.currentTimeMillis(), l2;
    Thread currentThread = Thread.currentThread();
    while (thr == currentThread) {

      // Each frame is drawn completely into the offscreen image and only then copied to the screen
      // in one call.
      paint(g2);
      g1.drawImage(offscreen, 0, 0, this);

      try {
        Thread.sleep(50);
      }
      catch (InterruptedException e) {

      }

      l2 = System.currentTimeMillis();
      if (on)
        t += (l2 - l1) / 1000.0;
      l1 = l2;
    }
  }

  /**
   * Oblique projection: coordinates are divided by bvk, then scaled by 20 px per unit around u0.
   * For example, with bvk = 30, phi = 0 (a2 = -1) and y = 300, the result is u0 - 200.
   */
  int screenU(double x, double y)
  {
    x /= bvk;
    y /= bvk;
    return (int) Math.round(u0 + 20.0 * (a1 * x + a2 * y));
  }

  /**
   * Same scaling as screenU. bvk is a shared field, so a doubling here also changes every later
   * projection in this frame and in all later frames until newValue reads the field again.
   */
  int screenV(double x, double y, double z)
  {
    x /= bvk;
    y /= bvk;
    z /= bvk;
    int v = (int) Math.round(v0 + 20.0 * (b1 * x + b2 * y + b3 * z));
    // Verkleinerungsfaktor verdoppeln, wenn x zu gross wird
    if (x > 5.0) bvk *= 2;
    return v;
  }

  /**
   * Projection rows: (a1, a2) turns with phi about the vertical axis, and b1–b3 add the tilt
   * theta. The screen functions read only a1, a2 and b1–b3.
   */
  void calcCoeff()
  {
    double cosTheta, sinTheta;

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
   * Accepts a decimal comma, so "0,5" gives 0.5; any text that still fails to parse yields 0.0
   * instead of an exception.
   */
  double stringToDouble(String s)
  {
    StringBuffer buf = new StringBuffer(s);
    for (int i = 0; i < buf.length(); i++)
      if (buf.charAt(i) == ',')
        buf.setCharAt(i, '.');
    Double d;
    double value;
    try {
      d = Double.valueOf(buf.toString());
      value = d.doubleValue();
    }
    catch (NumberFormatException e) {
      value = 0.0;
    }
    return value;
  }

  /**
   * The head is two 10 px strokes at ±0.2 rad from the shaft. dy is taken as y1 - y2 because
   * screen y grows downward. A zero-length arrow draws nothing.
   */
  void drawArrow(int x1, int y1, int x2, int y2)
  {
    int x, y;
    double r = 10.0, a = 0.2, dx, dy, theta;
    dx = x2 - x1;
    dy = y1 - y2;
    if (dx == 0 && dy == 0)
      return;
    g2.drawLine(x1, y1, x2, y2);
    theta = Math.atan2(dy, dx);
    x = (int) Math.round(x2 - r * Math.cos(theta + a));
    y = (int) Math.round(y2 + r * Math.sin(theta + a));
    g2.drawLine(x, y, x2, y2);
    x = (int) Math.round(x2 - r * Math.cos(theta - a));
    y = (int) Math.round(y2 + r * Math.sin(theta - a));
    g2.drawLine(x, y, x2, y2);
  }

  /**
   * Adds two parallel lines offset by one pixel across the line's shorter screen extent, giving a
   * line about 3 px wide.
   */
  void thickLine(int x1, int y1, int x2, int y2)
  {
    g2.drawLine(x1, y1, x2, y2);
    if (Math.abs(x2 - x1) > Math.abs(y2 - y1)) {
      g2.drawLine(x1, y1 - 1, x2, y2 - 1);
      g2.drawLine(x1, y1 + 1, x2, y2 + 1);
    }
    else {
      g2.drawLine(x1 - 1, y1, x2 - 1, y2);
      g2.drawLine(x1 + 1, y1, x2 + 1, y2);
    }
  }

  /**
   * Same geometry as drawArrow, with an 8 px head and every stroke drawn with thickLine.
   */
  void thickArrow(int x1, int y1, int x2, int y2)
  {
    int x, y;
    double r = 8.0, a = 0.2, dx, dy, theta;
    dx = x2 - x1;
    dy = y1 - y2;
    if (dx == 0 && dy == 0)
      return;
    thickLine(x1, y1, x2, y2);
    theta = Math.atan2(dy, dx);
    x = (int) Math.round(x2 - r * Math.cos(theta + a));
    y = (int) Math.round(y2 + r * Math.sin(theta + a));
    thickLine(x, y, x2, y2);
    x = (int) Math.round(x2 - r * Math.cos(theta - a));
    y = (int) Math.round(y2 + r * Math.sin(theta - a));
    thickLine(x, y, x2, y2);
  }

  /**
   * Draws the axis as an arrow whose head is at (x2, y2).
   */
  void drawAxis(int x1, int y1, int x2, int y2)
  {
    double dx = x2 - x1, dy = y2 - y1;
    double nx, ny, r;
    int xi, yi, tx, ty;

    nx = dx / 12.0;
    ny = dy / 12.0;
    r = -ny;
    ty = (int) Math.round(3.0 * nx / Math.sqrt(r * r + nx * nx));
    tx = (int) Math.round( -3.0 * ny / Math.sqrt(r * r + nx * nx));
    drawArrow(x1, y1, x2, y2);
    for (int i = 1; i <= 11; i++) {
      xi = (int) Math.round(x1 + i * nx);
      yi = (int) Math.round(y1 + i * ny);
    }
  }

  /**
   * Each axis spans -10…10 model units and passes through bvk like the curve; with bvk = 30 each
   * half-axis is only about 6.7 px long.
   */
  void drawCoordSystem()
  {
    int x1, y1, x2, y2;
    int len = 10;

    x1 = screenU( -len, 0);
    y1 = screenV( -len, 0, 0);
    x2 = screenU(len, 0);
    y2 = screenV(len, 0, 0);
    g2.setColor(xColor);
    drawAxis(x1, y1, x2, y2);
    g2.drawString("x", x2 - 4, y2 + 12);

    x1 = screenU(0, -len);
    y1 = screenV(0, -len, 0);
    x2 = screenU(0, len);
    y2 = screenV(0, len, 0);
    g2.setColor(yColor);
    drawAxis(x1, y1, x2, y2);
    g2.drawString("y", x2 - 4, y2 + 12);

    x1 = x2 = screenU(0, 0);
    y1 = screenV(0, 0, -len);
    y2 = screenV(0, 0, len);
    g2.setColor(zColor);
    drawAxis(x1, y1, x2, y2);
    g2.drawString("z", x2 - 12, y2 + 4);
  }

  void drawTorus()
  {
    int n = 0;
    double x = 0.0, y = 0.0, z = 0.0,
           ox = 0.0, dx = 0.0, oy = 0.0, dy = 0.0, oz = 0.0, dz = 0.0,
           Ex = 1000000, zweiPi = 2 * PI, f = 0.0;

    double R = vR;
    double r = vr;
    // eps starts as R + r, so the first step length is 1 + r/(4π), e.g. about 1.318 for r = 4.
    double k = R + r;
    double e1 = vr * exc1;
    double e2 = vr * exc2;
    double c3 = 0.0;
    double eps = R + r;
    double a = wA;
    double b = wB;
    double t2 = 0.0, t1 = 0.0, s = 0.0, t3 = 0.0;
    int s12 = 0;

    // Kurve auf dem Torus schrittweise zeichnen und ihre Laenge aufsummieren
    for (int n_schritte = 1; n_schritte <= kreisteile; n_schritte++) {

      // After the first step, eps = R + rr·cos t1, so schritt = 1 + rr·cos t1/(4π) changes with
      // the curve's position on the tube.
      double schritt = 1 + (eps - vR) / (4 * PI);
      // t1, the tube angle, only decreases, and t3, the angle around the z axis, only increases.
      // After the wraps below, t1 lies in (-2π, 0] and t3 in [0, 2π).
      t1 -= b * schritt;
      t3 += a / schritt;
      int sk = n_schritte;
      // Each wrap reduces the angle modulo a full turn, so t1 stays within one turn of zero
      // however large b*schritt is; the same holds for t3 and a/schritt.
      if (t1 < -zweiPi)
        t1 %= zweiPi;
      if (t3 > zweiPi)
        t3 %= zweiPi;

      int s12alt = s12;

      // The colour quadrant depends on whether t1 is below -π and t3 is above π. Exactly at -π or
      // π no test matches, so the previous quadrant is kept. s12 starts at 0, so the first step
      // that falls in a quadrant sets the pen colour.
      if (t1 < -PI && t3 < PI)
        s12 = 3;
      if (t1 < -PI && t3 > PI)
        s12 = 4;
      if (t1 > -PI && t3 < PI)
        s12 = 1;
      if (t1 > -PI && t3 > PI)
        s12 = 2;
      if (s12 != s12alt) {
        if (s12 == 1)
          g2.setColor(b1Color);
        if (s12 == 2)
          g2.setColor(b2Color);
        if (s12 == 3)
          g2.setColor(b3Color);
        if (s12 == 4)
          g2.setColor(b4Color);
      }

      double cosT1 = Math.cos(t1);
      double sinT1 = Math.sin(t1);
      // The tube radius varies with t1. At t1 = 0 it is vr(1 + 2·exc1), e.g. 4 × 1.4 = 5.6 for vr
      // = 4 and exc1 = 0.2.
      double rr = vr + e1 * (cosT1 * cosT1 + cosT1) + e2 * (sinT1 * sinT1 + sinT1);

      // The starting point (R + rr, 0, 0) uses the first step's rr, so the first segment runs from
      // that point to the first computed point.
      if (n_schritte == 1) {
        x = R + rr;
        y = 0.0;
        z = 0.0;
      }

      eps = R + rr * cosT1;
      double xAlt = x;
      double yAlt = y;
      double zAlt = z;
      x = eps * Math.cos(t3);
      y = eps * Math.sin(t3);
      z = rr * sinT1;
      // Keeps the first segment's direction; it feeds only the angle calculation further down.
      if (n_schritte == 1) {
        dx = x - xAlt;
        dy = y - yAlt;
        dz = z - zAlt;
      }
      int u1 = screenU(xAlt, yAlt);
      int v1 = screenV(xAlt, yAlt, zAlt);
      int u2 = screenU(x, y);
      int v2 = screenV(x, y, z);
      g2.drawLine(u1, v1, u2, v2);
      // Lengths are summed in model units before bvk is applied, so the displayed length does not
      // depend on the screen scale.
      s += Math.sqrt( (x - xAlt) * (x - xAlt) + (y - yAlt) * (y - yAlt) +
                     (z - zAlt) * (z - zAlt));
    }
    g2.setColor(sColor);

    // Ex = 1e6 rounds the length to six decimal places for display.
    double laenge = Math.round(s * Ex) / Ex;
    if (c3 == 0) {
      String KA = "L\u00E4ngeB= " + Double.toString(laenge) + " ";
      g2.drawString(KA, 5, 30);
    }
    // Ratio of the curve length to the circumference 2π·vR at this frame's radius.
    double Pix_alt = s / vR / zweiPi;
    // Pimin and Rmin keep the smallest ratio since the last reset and its radius. A new minimum
    // resets Pimax to that minimum. For example, ratios 3.0, 2.5 and 2.8 give Pimin 2.5 and Pimax
    // 2.8.
    Pimin_alt = Pimin;
    if (Pix_alt < Pimin) {Pimin = Pix_alt;
    Rmin = vR;ymin=ikurv;}
    if (Pimin_alt != Pimin) Pimax = Pimin;
    if (Pix_alt > Pimax) Pimax = Pix_alt;
    String KB = "Min(LB/(R*2Pi))= " + Double.toString(Pimin) +
        " Min-R= " + Double.toString(Rmin)+ " ";
    g2.drawString(KB, 5, 45);
    String KC="R= "+ Double.toString(vR) + " ";
    g2.drawString(KC, 5, 60);
            // nun noch die Graphik
    if (ikurv<385) {
          vR += dvR;
          // Ratios map to x pixels at 50 per unit, e.g. a ratio of 3.14 gives x = 157.
          p1x = (int) Math.round(Pix_alt*50);
          iPimin = (int) Math.round(Pimin*50);
          iPimax = (int) Math.round(Pimax*50);
	  KurvE[ikurv]=p1x;
 	  ikurv+=1;
    }

		// Row i is drawn at y = i + 48 as a 1-pixel dot at its ratio; the minimum's row also gets
		// a horizontal line from x = 10 to the minimum.
		for (int i=0;i<ikurv;i++) {
			p1y=i+48;
			p0y=p1y;p1x=KurvE[i];p0x=p1x-1;
			g2.drawLine(p0x, p0y, p1x, p1y);

			if (i==ymin) {
				g2.drawLine(10,p1y,iPimin, p1y);
			    };
		};
	   // Vertical guides at the minimum and maximum ratio, spanning y = 50 to 430.
	   g2.drawLine(iPimin, 50, iPimin, 430);
	   g2.drawLine(iPimax, 50, iPimax, 430);
       if (c3 > 0) {
    	g2.drawString(KC, 5, 60);
             double winkel = Math.round((180 / PI) * Math.acos((ox * dx + oy * dy + oz * dz)
                           / Math.sqrt( (ox * ox + oy * oy + oz * oz) *
                           (dx * dx + dy * dy + dz * dz))) * 1000.0) / 1000.0;
             String KD = "Kreuz(R+r,0,0)= " + Double.toString(winkel) + " Grad";
             g2.drawString(KD, 5, 430);
        }

        g2.setColor(sColor);
        g2.drawString("schrittweise addiert:", 5, 15);
  }

  /**
   * When AWT calls paint with its own Graphics, the stored image is only copied, so all rendering
   * happens on the animation thread. omega = -π/10 rad/s means the view completes one turn every
   * 20 s of running time. calcCoeff must run before any drawing because the screen functions read
   * its coefficients.
   */
  public void paint(Graphics g)
  {
    if (g != g2) {
      g.drawImage(offscreen, 0, 0, this);
      return;
    }
    g.setFont(fSS);
    phi = omega * t;
    calcCoeff();
    g.setColor(bgColor);
    g.fillRect(0, 0, width, height);
    drawCoordSystem();
    drawTorus();
  }
  /**
   * Writes the parsed number back into the field, so "abc" shows as 0.0 and "0,5" as 0.5.
   */
  double inputTF(TextField tf, double min, double max)
  {
    double value = stringToDouble(tf.getText());
    tf.setText(value + "");
    return value;
  }

  /**
   * Reloads every input and resets the statistics and history, so a new sweep starts from the
   * entered R. calcCoeff then applies the new tilt at once.
   */
  void newValue()
  {
    vR = inputTF(tfR, -1000.0, 1000.0);
    dvR = inputTF(tfdvR, -1000.0, 1000.0);
    vr = inputTF(tfr, -1000.0, 1000.0);
    exc1= inputTF(tfexc1, -1000.0, 1000.0);
    exc2 = inputTF(tfexc2, -1000.0, 1000.0);
    wA = inputTF(tfwA, -1000.0, 1000.0);
    wB = inputTF(tfwB, -1000.0, 1000.0);
    kreisteile = inputTF(tfS, -1000.0, 1000.0);
    theta = (PI/180) * (180 + inputTF(tfTheta, -360.0, 360.0));
    bvk = inputTF(tfbvk, -1000.0, 1000.0);
    Pimin = 1.e100;Pimin_alt=0;Pimax=0;
    Rmin = Pimin;p0x=30;p0y=30;p1x=30;p1y=30;
    for (int i=0;i<400;i++)KurvE[i]=0;ikurv=0;ymin=1000;
    calcCoeff();
  }

  /**
   * The pause button toggles on; any other source, i.e. Enter in a text field, reloads the inputs.
   */
  public void actionPerformed(ActionEvent evt)
  {
       if (evt.getSource() == bPause)
         on = !on;
       else
         newValue();
  }

}
