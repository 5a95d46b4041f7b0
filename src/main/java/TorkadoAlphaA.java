/*
 * Draws two step-wise curves, A and B, on a torus whose tube radius varies with two
 * eccentricities, and shows the scene in a slowly turning 3D view beside a control panel. start
 * builds the panel, copies applet parameters into its text fields and starts a thread. run then
 * repaints an offscreen image about every 50 ms and copies it to the screen, advancing the time t
 * only while on is set. paint turns t into the view angle phi, calcCoeff turns phi and theta into
 * projection coefficients, and screenU and screenV map every 3D point that drawCoordSystem and
 * drawTorus draw. Any action event reloads all inputs through newValue and toggles the pause flag.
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

public class TorkadoAlphaA extends Applet
                     implements ActionListener, Runnable {
						 
    /**
     * width is the fixed width of the drawing area and the offscreen image; totalWidth and height
     * come from the applet size in init.
     */
    int width = 600 , totalWidth, height;
    /**
     * g1 draws on the applet and g2 on the offscreen image; paint compares its argument with g2 to
     * tell a frame render from a plain repaint.
     */
    Graphics g1, g2;
    Image offscreen;
	Color bgColor = Color.white;
	Color pColor = new Color(200,200,200);
	Color sColor = Color.black;
	Color xColor = Color.red;
	Color yColor = new Color(0,128,0);
	Color zColor = Color.blue;
	/**
	 * The four A colours and four B colours are chosen in drawTorus by which half-turns the two
	 * angles of the current step lie in.
	 */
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
    Label lR, lr, lWA, lWB, lexc1, lexc2, lS;
    TextField tfR, tfr, tfwA, tfwB, tfexc1, tfexc2;
    TextField tfS, tfTheta;

    Thread thr;
    /**
     * Animation time in seconds; while on is false it does not grow.
     */
    double t;
	boolean on;
    /**
     * phi = omega*t, so the view makes a full turn every 20 seconds.
     */
    final double omega = -Math.PI/10;
	final double PI = Math.PI;
	/**
	 * Screen position of the 3D origin, set in init to the centre of the drawing area.
	 */
	int u0, v0;
    /**
     * a1 to c3 are the projection coefficients from calcCoeff; vR and vr are the torus radii and
     * wA and wB the angle steps in radians, all loaded by newValue.
     */
    double theta, phi, a1, a2, b1, b2, b3, c1, c2, c3, vR, vr, wA, wB;
    /**
     * Step count per curve, kept as a double, so an entry of 12.5 still runs 12 steps.
     */
    double kreisteile, exc1=0.2, exc2=0.2;
    /**
     * max/50 is integer division, giving 20 pixels per model unit in screenU and screenV.
     */
    final int max = 1000;
    String KA, KB, lang;
    String text[], german[] = { "Maße und Winkelschritte",
			    "Schrittanzahl",  "Kipp-Winkel",
			    "Stop / Weiter", "",
			    "Daten speichern im HTM-Code",
			    "Download www.kurven-demo.example",
			    "© A.Beispiel 2003, © B.Muster 1998" };

    /**
     * r and rz give the grid column and row, rs the column span, and ou, lI, u and rA the top,
     * left, bottom and right insets; font and background are applied to the component before it is
     * added.
     */
    void addComponent(Component c, Color bgcol,
				      int r, int rz, int rs, int ou, int lI, int u, int rA) {
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = r;
	gbc.gridy = rz;
	gbc.gridwidth = rs;
	gbc.gridheight = 1;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor = GridBagConstraints.CENTER;
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbc.insets = new Insets(ou, lI, u, rA);
	((GridBagLayout)p.getLayout()).setConstraints(c, gbc);
	c.setFont(fSS);
	c.setBackground(bgcol);
	p.add(c);
    }

    /**
     * Runs before start, so the graphics contexts, offscreen image and font exist before the panel
     * and thread are built.
     */
    public void init() {
	totalWidth = getSize().width;
	height = getSize().height;
	g1 = getGraphics();
	offscreen = createImage(width, height);
	g2 = offscreen.getGraphics();
	fSS = new Font("SansSerif", Font.BOLD, 12);
	setLayout(new BorderLayout());
	u0 = width/2;
	v0 = height/2;
    }

    public void start() {
	double Dwinkel = 30;
	text = german;
	lang = getParameter("language");
	if (lang == null) lang = "German";
	p = new Panel();
	p.setLayout(new GridBagLayout());
	p.setBackground(pColor);
	// The heading spans three columns; each later row pairs a label in column 0 with its field in
	// column 1.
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
	lexc2 = new Label("exc2 =");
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
	// Only the exact text false unchecks a box; a missing parameter or any other value leaves it
	// checked.
	String anzeigenKurveA = getParameter("anzeigenKurveA");
	if (anzeigenKurveA==null) cbA = new Checkbox("KurveA", true);
	if ("false".equals(anzeigenKurveA)) cbA = new Checkbox("KurveA", false);
	else cbA = new Checkbox("KurveA", true);
	String anzeigenKurveB = getParameter("anzeigenKurveB");
	if (anzeigenKurveB==null) cbB = new Checkbox("KurveB", true);
	if ("false".equals(anzeigenKurveB)) cbB = new Checkbox("KurveB", false);
	else cbB = new Checkbox("KurveB", true);
    addComponent(cbA, pColor, 0, 9, 1, 0, 40, 0, 0);
    addComponent(cbB, pColor, 1, 9, 1, 0, 0,  0, 0);
	bPause = new Button(text[3]);
	addComponent(bPause, Color.white, 0, 10, 4, 10, 10, 0, 10);
	addComponent(new Label(text[4]), pColor, 0, 11, 4, 0, 10, 0, 0);
	addComponent(new Label(text[5]), pColor, 0, 12, 4, 0, 10, 0, 0);
	addComponent(new Label(text[6]), pColor, 0, 13, 4, 0, 10, 0, 0);
	addComponent(new Label(text[7]), pColor, 0, 14, 4, 0, 10, 0, 0);
	add("East",p);
	// Enter in any field and the pause button all reach actionPerformed.
	tfR.addActionListener(this);
	tfr.addActionListener(this);
	tfexc1.addActionListener(this);
	tfexc2.addActionListener(this);
	tfwA.addActionListener(this);
	tfwB.addActionListener(this);
	tfS.addActionListener(this);
	tfTheta.addActionListener(this);
	bPause.addActionListener(this);
	// Parameters are copied into the fields here. newValue then reads vR, vr, kreisteile, wA and
	// wB from the fields, so the shown defaults apply when a parameter is missing.
	String Radius_gross = getParameter("Radius_gross");
	if (Radius_gross!=null) {
	    tfR.setText(Radius_gross);
	    vR = stringToDouble(Radius_gross);
	}
	String Radius_klein = getParameter("Radius_klein");
	if (Radius_klein!=null) {
	    tfr.setText(Radius_klein);
	    vr = stringToDouble(Radius_klein);
	}
	String ex1 = getParameter("Exzentr1");
	if (ex1!=null) {
	    tfexc1.setText(ex1);
	    exc1 = stringToDouble(ex1);
	}
	String ex2 = getParameter("Exzentr2");
	if (ex2!=null) {
	    tfexc2.setText(ex2);
	    exc2 = stringToDouble(ex2);
	}
	String Schrittzahl = getParameter("Schrittzahl");
	if (Schrittzahl!=null) {
	    tfS.setText(Schrittzahl);
	    // stringToDouble accepts a decimal value and yields 0 for malformed text.
	    kreisteile = stringToDouble(Schrittzahl);
	}
	String WindungenA = getParameter("WindungenA");
	if (WindungenA!=null) {
	    tfwA.setText(WindungenA);
	    wA = stringToDouble(WindungenA);
	}
	String WindungenB = getParameter("WindungenB");
	if (WindungenB!=null) {
	    tfwB.setText(WindungenB);
	    wB = stringToDouble(WindungenB);
	}
	String Dwinkel_P = getParameter("Winkel");
	if (Dwinkel_P!=null) {
	    tfTheta.setText(Dwinkel_P);
	    Dwinkel = stringToDouble(Dwinkel_P);
	}
	// Loads every field into state and computes the first projection coefficients before the
	// thread starts drawing.
	newValue();
	// Colour parameters are hex RGB, so FF0000 gives red; text that is not hex makes
	// Integer.parseInt throw out of start.
	String ColorBackground = getParameter("ColorBackground");
	if (ColorBackground!=null) {
	    bgColor = new Color(Integer.parseInt(ColorBackground,16));
	}
	String ColorPanel = getParameter("ColorPanel");
	if (ColorPanel!=null) {
	    pColor = new Color(Integer.parseInt(ColorPanel,16));
	}
	String ColorSchrift = getParameter("ColorSchrift");
	if (ColorSchrift!=null) {
	    sColor = new Color(Integer.parseInt(ColorSchrift,16));
	}
	String ColorX_Achse = getParameter("ColorX_Achse");
	if (ColorX_Achse!=null) {
	    xColor = new Color(Integer.parseInt(ColorX_Achse,16));
	}
	String ColorY_Achse = getParameter("ColorY_Achse");
	if (ColorY_Achse!=null) {
	    yColor = new Color(Integer.parseInt(ColorY_Achse,16));
	}
	String ColorZ_Achse = getParameter("ColorZ_Achse");
	if (ColorZ_Achse!=null) {
	    zColor = new Color(Integer.parseInt(ColorZ_Achse,16));
	}
	String ColorA1 = getParameter("ColorA1");
	if (ColorA1!=null) {
	    a1Color = new Color(Integer.parseInt(ColorA1,16));
	}
	String ColorA2 = getParameter("ColorA2");
	if (ColorA2!=null) {
	    a2Color = new Color(Integer.parseInt(ColorA2,16));
	}
	String ColorA3 = getParameter("ColorA3");
	if (ColorA3!=null) {
	    a3Color = new Color(Integer.parseInt(ColorA3,16));
	}
	String ColorA4 = getParameter("ColorA4");
	if (ColorA4!=null) {
	    a4Color = new Color(Integer.parseInt(ColorA4,16));
	}
	String ColorB1 = getParameter("ColorB1");
	if (ColorB1!=null) {
	    b1Color = new Color(Integer.parseInt(ColorB1,16));
	}
	String ColorB2 = getParameter("ColorB2");
	if (ColorB2!=null) {
	    b2Color = new Color(Integer.parseInt(ColorB2,16));
	}
	String ColorB3 = getParameter("ColorB3");
	if (ColorB3!=null) {
	    b3Color = new Color(Integer.parseInt(ColorB3,16));
	}
	String ColorB4 = getParameter("ColorB4");
	if (ColorB4!=null) {
	    b4Color = new Color(Integer.parseInt(ColorB4,16));
	}
	// Tilt is 180 plus the entered degrees, in radians: the default 30 gives 210 degrees, about
	// 3.665 radians, the same formula newValue uses.
	theta = Math.PI/180*(180+Dwinkel);
	on = true;
	// A new thread on each start; run keeps looping only while thr still refers to it.
	thr = new Thread(this);
	thr.start();
    }

    /**
     * Clearing thr ends the run loop at its next check; removeAll drops the panel, which start
     * builds again.
     */
    public void stop() {
	removeAll();
	thr = null;
    }

    public void destroy() {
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

    public void run() {
	long tm = System.currentTimeMillis();
	Thread thisThread = Thread.currentThread();
	while (thr == thisThread) {
	    paint(g2);
	    // The frame is finished in the offscreen image before it is copied, so the screen only
	    // ever receives whole frames.
	    g1.drawImage(offscreen, 0, 0, this);
	    try {
		Thread.sleep(50);
	    } catch (InterruptedException e){}
	    long tm2 = System.currentTimeMillis();
	    
	    // Measured wall time drives t rather than a fixed 50 ms; tm is updated even while paused,
	    // so the paused interval is not added on resume.
	    if (on) t += (tm2 - tm)/1000.0;
	    tm = tm2;
	}
    } // main loop

    /**
     * u0 plus 20 pixels per unit of the turned ground coordinate; z plays no part because the view
     * turns about the vertical axis. With phi 0, a1 is 0 and a2 is -1, so point (0,2) lands at
     * 300-40 = 260.
     */
    int screenU(double i, double k) {
	return (int) Math.round(u0+max/50*(a1*i+a2*k));
    }

    /**
     * Vertical position mixes all three coordinates; with theta at 210 degrees b3 is about 0.866,
     * so a z of 1 moves 17 pixels.
     */
    int screenV(double i, double k, double m) {
	return (int) Math.round(v0+max/50*(b1*i+b2*k+b3*m));
    }

    /**
     * The rows (a1,a2,0), (b1,b2,b3) and (c1,c2,c3) are orthonormal: a is the screen horizontal, b
     * the screen vertical and c the depth direction. It must run after phi or theta changes, as
     * paint and newValue do.
     */
    void calcCoeff() {
	double cosTheta = Math.cos(theta),
	    sinTheta = Math.sin(theta);
	
	a1 = Math.sin(phi);
	a2 = -Math.cos(phi);
	b1 =  sinTheta*a2;
	b2 = -sinTheta*a1;
	b3 = -cosTheta;
	c1 = -cosTheta*a2;
	c2 =  cosTheta*a1;
	c3 = -sinTheta;
    }

    // fix for European Formats like 1,23 to 1.23
    double stringToDouble(String tc1) {
	// Every comma becomes a point, so 1,5 parses as 1.5; any text Double.valueOf rejects,
	// including an empty field, yields 0.
	StringBuffer sb = new StringBuffer(tc1);
	for (int q=0; q<sb.length(); q++) {
	    if (sb.charAt(q) == ',') sb.setCharAt(q,'.');
	}
	try {
	    return Double.valueOf(sb.toString()).doubleValue();
	} catch ( NumberFormatException e ) {
	    return 0;
	}
    }	

    /**
     * Draws the shaft and two 10-pixel barbs at the end point, 0.2 radian either side. dy is y1-y2
     * because screen y grows downward, so atan2 gives the usual mathematical angle; a zero-length
     * arrow draws nothing.
     */
    void drawArrow(int badX1, int badY1, int badX2, int badY2) {
	double phi = 0.2;
	double barb = 10.0;
	double dy = badY1-badY2;
	
	double dx = badX2-badX1;
	if (dx == 0 && dy == 0) return;
	
	double angle = Math.atan2(dy, dx);
	g2.drawLine(badX1, badY1, badX2, badY2);
	int badX3 = (int) Math.round(badX2-barb*Math.cos(angle+phi));
	int badY3 = (int) Math.round(badY2+barb*Math.sin(angle+phi));
	g2.drawLine(badX3, badY3, badX2, badY2);
	int badX4 = (int) Math.round(badX2-barb*Math.cos(angle-phi));
	int badY4 = (int) Math.round(badY2+barb*Math.sin(angle-phi));
	g2.drawLine(badX4, badY4, badX2, badY2);
    }
    
	/**
	 * Three-pixel-wide line: the two extra copies are shifted one pixel across the main direction,
	 * vertically for mostly horizontal lines and horizontally otherwise.
	 */
	void thickLine(int x1X, int x1Y,
			   int x2X, int x2Y) {
	g2.drawLine(x1X, x1Y, x2X, x2Y);
	if (Math.abs(x2X-x1X) > Math.abs(x2Y-x1Y)) {
	    g2.drawLine(x1X, x1Y-1, x2X, x2Y-1);
	    g2.drawLine(x1X, x1Y+1, x2X, x2Y+1);
	} else {
	    g2.drawLine(x1X-1, x1Y, x2X-1, x2Y);
	    g2.drawLine(x1X+1, x1Y, x2X+1, x2Y);
	}
    }
    
    /**
     * Same barb geometry as drawArrow with 8-pixel barbs, each part drawn with thickLine.
     */
    void thickArrow(int x1X, int x1Y, int x2X, int x2Y) {
	double phi = 0.2;
	double barb = 8.0;
	double dy = x1Y-x2Y, dx = x2X-x1X;
	if (dx == 0 && dy == 0) return;
	double angle = Math.atan2(dy, dx);
	thickLine(x1X, x1Y, x2X, x2Y);
	int xm = (int) Math.round(x2X-barb*Math.cos(angle+phi));
	int ym  = (int) Math.round(x2Y+barb*Math.sin(angle+phi));
	thickLine(xm, ym, x2X, x2Y);
	xm = (int) Math.round(x2X-barb*Math.cos(angle-phi));
	ym = (int) Math.round(x2Y+barb*Math.sin(angle-phi));
	thickLine(xm, ym, x2X, x2Y);
    }
	
    void drawAxis(int x1, int y1, int x2, int y2) {
	double i;
	// dx and dy split the axis into 12 equal steps, and the normal is scaled to 3 pixels; a
	// horizontal axis from 100 to 340 gives 20-pixel steps.
	double dx = (x2-x1)/12.0, dy = (y2-y1)/12.0;
	int baseX, baseY;
	
	double dxNorm = -dy, dyNorm = dx;
	double len = Math.sqrt(dxNorm*dxNorm+dyNorm*dyNorm);
	dxNorm = 3.0*dxNorm/len;
	dyNorm = 3.0*dyNorm/len;
	int dxHelp = (int) Math.round(dxNorm);
	int dyHelp = (int) Math.round(dyNorm);
	
	drawArrow(x1, y1, x2, y2);
	// Teilstriche werden berechnet, aber nicht gezeichnet
	for (i=1; i<=11; i++) {
	    baseX = (int) Math.round(x1+i*dx);
	    baseY = (int) Math.round(y1+i*dy);
	}
    }

    void drawCoordSystem() {
	// Each axis runs from -10 to 10 model units, 200 pixels each way, and its colour is set before
	// drawAxis so the arrow uses it.
	int i = 10, x1, y1, x2, y2, x3, y3;
	
	x1 = screenU(-i, 0);
	y1 = screenV(-i, 0, 0);
	x2 = screenU(i, 0);
	y2 = screenV(i, 0, 0);
	g2.setColor(xColor);
	drawAxis(x1, y1, x2, y2);
	g2.drawString("x", x2-4, y2+12);
	
	x1 = screenU(0, -i);
	y1 = screenV(0, -i, 0);
	x2 = screenU(0, i);
	y2 = screenV(0, i, 0);
	g2.setColor(yColor);
	drawAxis(x1, y1, x2, y2);
	g2.drawString("y", x2-4, y2+12);
	
	// screenU ignores z, so the z axis is vertical on screen at every view angle.
	x1 = x2 = screenU(0, 0);
	y1 = screenV(0, 0, -i);
	y2 = screenV(0, 0, i);
	g2.setColor(zColor);
	drawAxis(x1, y1, x2, y2);
	g2.drawString("z", x2-12, y2+4);
    } // drawCoordSystem
    
    // Kurve A und Kurve B schrittweise auf dem Torus zeichnen und Laengen ausgeben
    void drawTorus () {
		int ii, ix3, iz3, i2, i2Alt;
		int x1, y1;
		double tp, xm = 0, ymi = 0, zm = 0;
		double xAlt, yAlt, zAlt;
		double dSA1 = 0, dSA2 = 0, dSA3 = 0, dSB1 = 0, dSB2 = 0, dSB3 = 0;
		// Rounds shown values to six decimals: Math.round(x*verh)/verh turns 12.3456789 into
		// 12.345679.
		double verh = 1000000;

		double cosTp, sinTp, pi2 , cAlt, vrm, thetaTrc, faktor;
		double R, r, Rr;
		double a = 0.0, b = 0.0, c, d, e;
		double energieA = 0.0 , energieB = 0.0;
		String KA, KB, KS;
	
		pi2 = 2*Math.PI;
		cAlt = 0;
		R = vR;
		r = vr;
		// Rr starts as R+r, so the first step of curve A uses faktor 1+vr/(4*PI).
		Rr = R+r;
		// The eccentricities scale with vr: with vr 4 and exc1 0.2, a is 0.8.
		a = vr*exc1;
		b = vr*exc2;

if (cbA.getState()==true) {
		tp = 0;
		thetaTrc = 0;
		i2 = 0;
		// Runs floor(kreisteile) steps when kreisteile is at least 1 and none otherwise;
		// afterwards ii-1 equals the number of steps.
		for (ii=1; ii<=kreisteile; ii++) {
		    // Kurve A
		    faktor = 1+(Rr-R)/(4*Math.PI);
		    tp = tp + wA*faktor;
		    thetaTrc = thetaTrc + wB/faktor;
		    // The remainder keeps the angle within [0, 2*PI] however large each step is.
		    if (tp > pi2) tp = tp % pi2;
		    if (thetaTrc > pi2) thetaTrc = thetaTrc % pi2;
		    // Farbe nach Quadrant der beiden Winkel
		    i2Alt = i2;
		    // In that default first step both angles exceed PI, so i2 is 4 and a4Color is used. An
		    // angle exactly equal to PI matches no case, leaving i2 unchanged.
		    if (tp < PI && thetaTrc < PI ) {
			i2 = 1;
		    }
		    if (tp > PI && thetaTrc < PI ) {
			i2 = 3;
		    }
		    if (tp < PI && thetaTrc > PI ) {
			i2 = 2;
		    }
		    if (tp > PI && thetaTrc > PI ) {
			i2 = 4;
		    }
		    if (i2!=i2Alt) {
			if (i2 == 1) g2.setColor(a1Color);
			if (i2 == 2) g2.setColor(a2Color);
			if (i2 == 3) g2.setColor(a3Color);
			if (i2 == 4) g2.setColor(a4Color);
		    }
		    // The tube radius computed next is vr+2a at tp 0 (4+1.6 = 5.6 with the defaults), vr
		    // at tp PI and vr+2b at tp PI/2.
		    cosTp=Math.cos(tp);
		    sinTp=Math.sin(tp);
		    // r wird mit den Exzentrizitaeten veraendert und bleibt fuer Kurve B erhalten
		    r = vr+a*(cosTp*cosTp+cosTp)+
			       b*(sinTp*sinTp+sinTp);
		    // On the first step the previous point is set to (R+r,0,0) with this step's radius, so
		    // the first segment starts on the x axis.
		    if (ii == 1) {
			xm = R+r;
			ymi = 0;
			zm  = 0;
		    }
		    // Torus point: tp is the angle around the tube and thetaTrc the angle around the
		    // central z axis.
		    Rr = R+r*cosTp;
		    xAlt = xm;
		    yAlt = ymi;
		    zAlt = zm;
		    xm  = Rr*Math.cos(thetaTrc);
		    ymi = Rr*Math.sin(thetaTrc);
		    zm  = r*sinTp;
		    // The first step's direction is kept for the crossing angle computed after curve B.
		    if (ii==1) {
			dSA1 = xm-xAlt;
			dSA2 = ymi-yAlt;
			dSA3 = zm-zAlt;
		    }
		    x1 = screenU(xAlt, yAlt);
		    y1 = screenV(xAlt, yAlt, zAlt);
		    ix3 = screenU(xm, ymi);
		    iz3 = screenV(xm, ymi, zm);
		    g2.drawLine(x1, y1, ix3, iz3); 
		    // Sums chord lengths, so energieA is the length of the drawn polyline.
		    energieA = energieA+Math.sqrt((xm-xAlt)*(xm-xAlt)+
						  (ymi-yAlt)*(ymi-yAlt)+(zm-zAlt)*(zm-zAlt));
		} // for ii
		
		g2.setColor(sColor);
		c = (Math.round(energieA*verh))/verh;
		KA = "LängeA= " + Double.toString(c) + " ";
		g2.drawString(KA, 5, 30);
		// With no steps energieA is 0, 0/0 gives NaN and Math.round turns it into 0, so 0.0 is
		// shown.
		d = (Math.round((energieA/kreisteile)*verh))/verh;
		KS ="" + Integer.toString(ii-1)+" mittl.Schritte "+
		    "zu " +Double.toString(d)+"";
		// The step summary is printed only when curve B is hidden.
		if (cbB.getState()== false)  g2.drawString(KS, 5, 415);
	} // if cA
		
	
if (cbB.getState()==true) {
		// Starts from the r left by curve A, or vr when A is hidden, so B's first faktor depends
		// on A's last step.
		Rr = R+r;
		tp = 0;
		thetaTrc = 0;
		i2 = 0;
		for (ii=1; ii<=kreisteile; ii++) {
		    // Kurve B
		    faktor = 1+(Rr-R)/(4*Math.PI);
		    // Roles swap against curve A: thetaTrc is now the tube angle and runs backwards by
		    // wB*faktor, while tp turns around the central axis by wA/faktor.
		    thetaTrc = thetaTrc-wB*faktor;
		    tp    = tp+wA/faktor;
		    // Java's remainder keeps the sign of its left operand, so -7 becomes about -0.717,
		    // still negative.
		    if (thetaTrc < -pi2) thetaTrc = thetaTrc % pi2;
		    if (tp > pi2) tp = tp % pi2;
		    i2Alt = i2;
		    // Half-turns are judged against -PI here because the tube angle runs negative.
		    if ((thetaTrc < -PI) && (tp < PI)  ) {
			i2 = 3;
		    }
		    if ((thetaTrc < -PI)&& (tp > PI))  {
			i2 =4;
		    }
		    if ((thetaTrc > -PI)&& (tp < PI))  {
			i2 = 1;
		    }
		    if ((thetaTrc > -PI)&& (tp > PI))  {
			i2 = 2;
		    }
		    if (i2!=i2Alt) {
			if (i2 == 1) g2.setColor(b1Color);
			if (i2 == 2) g2.setColor(b2Color);
			if (i2 == 3) g2.setColor(b3Color);
			if (i2 == 4) g2.setColor(b4Color);
		    } // if i
		    // The tube radius uses thetaTrc with the same formula as curve A.
		    cosTp = Math.cos(thetaTrc);
		    sinTp = Math.sin(thetaTrc);
		    vrm   = vr+a*(cosTp*cosTp+cosTp)+
			       b*(sinTp*sinTp+sinTp);
		    if (ii == 1) {
			xm = R+vrm;
			ymi = 0;
			zm = 0;
		    }  // if ii
		    Rr = R+vrm*cosTp;
		    xAlt = xm;
		    yAlt = ymi;
		    zAlt = zm;
		    xm  = Rr*Math.cos(tp);
		    ymi = Rr*Math.sin(tp);
		    zm  = vrm*sinTp;
		    if (ii==1) {
			dSB1 = xm-xAlt;
			dSB2 = ymi-yAlt;
			dSB3 = zm-zAlt;
		    } // if ii
		    x1 = screenU(xAlt, yAlt);
		    y1 = screenV(xAlt, yAlt, zAlt);
		    ix3 = screenU(xm, ymi);
		    iz3 = screenV(xm, ymi, zm);
		    g2.drawLine(x1, y1, ix3, iz3); 
		    energieB = energieB+(Math.sqrt((xm-xAlt)*(xm-xAlt)+
						   (ymi-yAlt)*(ymi-yAlt)+
						   (zm-zAlt)*(zm-zAlt)));
		} // for ii
		g2.setColor(sColor);
		e = (Math.round(energieB*verh))/verh;
		// When A has no length, B's length takes its place on the top line.
		if  (energieA == 0 ) {
  		    KB = "LängeB= " + Double.toString(e) + " ";
		    g2.drawString(KB, 5, 30);
		} // def c
				d = (Math.round((energieB/kreisteile)*verh))/verh;
				KB ="" + Integer.toString(ii-1)+" mittl.Schritte "+
						"zu " +Double.toString(d)+"";
				if (cbA.getState()==false)  g2.drawString(KB, 5, 415);
				// Ratios and the crossing angle need both lengths, so they appear only when curve
				// A has a positive length.
				if (energieA > 0) {										
				    b =  (Math.round((energieA/energieB)*verh))/verh;
				    KA = "LA/LB= " + Double.toString(b) + " ";
				    g2.drawString(KA, 5, 45);
		    b = (Math.round((energieB/energieA)*verh))/verh;
		    KB ="LB/LA= " + Double.toString(b) + " ";
		    g2.drawString(KB, 5, 60);
		    
		    // Winkel zwischen den ersten Schritten beider Kurven im Punkt (R+r,0,0)
		    c = Math.acos((dSA1*dSB1+dSA2*dSB2+dSA3*dSB3)/
				  Math.sqrt((dSA1*dSA1+dSA2*dSA2+dSA3*dSA3)*(dSB1*dSB1+dSB2*dSB2+dSB3*dSB3)));
		    // acos of the normalised dot product of the two first steps gives radians, converted
		    // here to degrees and rounded to three decimals; perpendicular first steps give 90.0.
		    b = c*(180/Math.PI);
		    b = (Math.round(b*1000.0))/1000.0;
		    KA =  "Kreuz(R+r,0,0)= " + Double.toString(b) + " Grad";
		    g2.drawString(KA, 5, 430);
		    
				}  // def c
		} // if cB
		
		// The heading is drawn last, in sColor, over the curves.
		g2.setColor(sColor);
		g2.drawString("schrittweise addiert:",5,15);
	}

    /**
     * Only a call with g2 renders; repaints with another Graphics just get the last finished
     * image. Order matters: phi from t, then calcCoeff, then the background fill, then axes and
     * curves over it.
     */
    public synchronized void paint(Graphics g) {
	if (g != g2) {
	    g.drawImage(offscreen, 0, 0, this);
	    return;
	}
	g.setFont(fSS);
	phi = omega*t;
	calcCoeff();
	g.setColor(bgColor);
	g.fillRect(0, 0, width, height);
	drawCoordSystem();
	drawTorus();
    } // paint

    /**
     * Writes back what was parsed: 4 becomes 4.0, 1,5 becomes 1.5 and unreadable text becomes 0.0.
     */
    double inputTF(TextField tf, double flMin, double flMax) {
	double wert;
	wert =  stringToDouble(tf.getText());
	tf.setText("" + wert);
	return wert;
    }

    /**
     * Reads every field in one pass, so Enter in any field applies all current texts; calcCoeff
     * then applies the new tilt.
     */
    void newValue() {
	vR = inputTF(tfR, -1000.0,  1000.0);
								vr = inputTF(tfr, -1000.0,  1000.0);
								exc1 = inputTF(tfexc1, -1000.0,  1000.0);
								exc2 = inputTF(tfexc2, -1000.0,  1000.0);
								wA = inputTF(tfwA, -1000.0,  1000.0);    
		wB = inputTF(tfwB, -1000.0,  1000.0); 
		kreisteile = inputTF(tfS, -1000.0,  1000.0);
		theta = Math.PI/180*(180+inputTF(tfTheta, -360.0, 360.0));
		calcCoeff();
	}

    /**
     * Every action, Enter in a field as well as the button, reloads inputs and flips on, so
     * confirming a field also pauses or resumes the animation.
     */
    public void actionPerformed(ActionEvent ae) {
	    newValue();
	    on = !on;
    } // end actionPerformed

} // end class TorkadoAlphaA
