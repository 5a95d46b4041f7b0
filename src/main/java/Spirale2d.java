/*
 * Animates a slowly turning 3D view of a coordinate frame, eight concentric circles and a spiral
 * whose radius first shrinks and then grows again while its height falls and rises. start builds a
 * control panel, reads page parameters and launches a thread whose run loop renders into an
 * offscreen image about every 50 ms and copies it to the screen. paint turns elapsed time t into
 * the view angle phi, refreshes the projection coefficients with calcCoeff, and draws axes and
 * curves through screenU and screenV. Pressing Enter in any text field, or pressing the button,
 * calls newValue to reread the fields and toggles whether t advances.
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

public class Spirale2d extends Applet
	implements ActionListener, Runnable {
	/**
	 * Fixed drawing width in pixels; the offscreen image, the background fill and the origin u0
	 * use this value rather than the applet width, so the east panel does not shift the picture.
	 */
	int width = 900;
	int totalWidth, height;
	Graphics g1, g2;
	Image offscreen;
	Color bgColor = Color.white,  pColor = new Color(200, 200, 200),  //Hintergrund,     Panel
	 sColor = Color.black,  //Text
	 xColor = Color.red, yColor = new Color(0, 128, 0),  //grün        Farbe der Achsen
	 zColor = Color.blue,  //blau,            z-Achse
	 a1Color = Color.black, a2Color = Color.black,  // schwarz schwarz
	 a3Color = Color.red, a4Color = Color.red,  //rot  rot
	 b1Color = Color.magenta, b2Color = Color.magenta,
	 b3Color = Color.blue, b4Color = Color.blue;
	Font fSS;
	Panel p;
	Checkbox cbA, cbB;
	Button bPause;
	Label lR, lS;
	TextField tfR, tfS, tfTheta, tfbvk;
	Thread thr;
	double t;
	boolean on;
	/**
	 * View rotation rate in radians per second; since phi = omega * t, the view completes one turn
	 * every 20 seconds.
	 */
	final double omega = -Math.PI / 10.0;
	final double PI = Math.PI;
	final double zPI = 2.0d * Math.PI;
	final double dreiPI = 3.0d * Math.PI;
	/**
	 * ish and ishdiff are step counts at which the spiral's height changes direction in its first
	 * and second sections; drawTorus rewrites them every frame from the step count it just used.
	 */
	int u0, v0, ish, ishdiff;
	double theta, phi;
	/**
	 * a1, a2 feed screenU and b1 to b3 feed screenV; calcCoeff refreshes all of them from phi and
	 * theta.
	 */
	double a1, a2, b1, b2, b3, c1, c2, c3; // Koeffizienten der Achsenprojektion
	/**
	 * vR is the base radius R, kreisteile the steps per full turn, bvk a divisor that shrinks
	 * every drawn coordinate, and teile a divisor of each height step.
	 */
	double vR, kreisteile, bvk, teile;
	final int max = 1000;
	String KA, KB;

	// Languages
	String lang, text[];
	/**
	 * Indexed by position: text[0] to text[8] become panel labels in start, so the order of
	 * entries matters.
	 */
	String[] german = {
		"Maße und Winkelschritte",
		"Schrittanzahl",
		"Kipp-Winkel",
		"Stop / Weiter",
		"",
		"Daten speichern im HTM-Code",
		"Download www.applet-download.example",
		"© A.Muster 2003, © B.Beispiel 1998",
		"Bildverkleinerung"};

	// Add a component to the panel with gridbag layout options
	void addComponent(Component c, Color color, int gridx, int gridy,
		int gridwidth, int top, int left, int bottom, int right) {
		// Each component gets fresh constraints: horizontal fill and weights of 1 let cells share
		// spare space, and the four margin arguments become the insets; p must already use a
		// GridBagLayout or the cast fails.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = gridx;
		gc.gridy = gridy;
		gc.gridwidth = gridwidth;
		gc.gridheight = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.CENTER;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.insets = new Insets(top, left, bottom, right);
		((GridBagLayout) p.getLayout()).setConstraints(c, gc);
		c.setFont(fSS);
		c.setBackground(color);
		p.add(c);
	}

	// Initialize the applet and the offscreen graphics.
	public void init() {
		// Size is read once here; height sizes the offscreen image and places the vertical origin.
		totalWidth = getSize().width;
		height = getSize().height;
		g1 = this.getGraphics();
		offscreen = createImage(width, height);
		g2 = offscreen.getGraphics();
		fSS = new Font("SansSerif", Font.BOLD, 12);
		setLayout(new BorderLayout());
		// Origin sits at the centre of the 900-pixel drawing area, at u0 = 450.
		u0 = width / 2;
		v0 = height / 2;
	}

	// Build the control panel, read the page parameters and start the animation thread.
	public void start() {
		// x5S is the step count written back to the field when no threshold below matches; x3 is
		// the default tilt of 30 degrees.
		String x5S = "360";
		double x3 = 30.0;
		text = german;
		// text for language
		lang = getParameter("language");
		if (lang == null) {
			lang = "German";
		}

		// Panel to hold buttons
		p = new Panel();
		p.setLayout(new GridBagLayout());
		p.setBackground(pColor);
		addComponent(new Label(text[0]), pColor, 0, 0, 3, 30, 10, 0, 10);
		lR = new Label("R =");
		lR.setForeground(Color.black);
		addComponent(lR, pColor, 0, 1, 1, 0, 60, 0, 0);
		tfR = new TextField(8);
		tfR.setText("4");
		// Parsed from the default text first, so R is 4 unless the Radius_gross parameter replaces
		// it.
		vR = stringToDouble(tfR.getText());
		addComponent(tfR, Color.white, 1, 1, 1, 0, 0, 0, 20);
		lS = new Label(text[1]);
		lS.setForeground(Color.black);
		addComponent(lS, pColor, 0, 8, 1, 0, 10, 0, 0);
		tfS = new TextField(4);
		tfS.setText("360");
		addComponent(tfS, Color.white, 1, 8, 1, 10, 0, 0, 20);
		addComponent(new Label(text[2]), pColor, 0, 9, 1, 0, 10, 0, 0);
		tfTheta = new TextField(4);
		tfTheta.setText("30");
		addComponent(tfTheta, Color.white, 1, 9, 1, 10, 0, 0, 20);
		addComponent(new Label(text[8]), pColor, 0, 10, 1, 0, 10, 0, 0);
		tfbvk = new TextField(4);
		tfbvk.setText("1");
		bvk = stringToDouble(tfbvk.getText());
		addComponent(tfbvk, Color.white, 1, 10, 1, 10, 0, 0, 20);
		//			Übernahme der Parameter von htm-seite
		String paraa = getParameter("anzeigenKurveA");
		// Only the exact text "false" unchecks a box; a missing or any other value leaves it
		// checked.
		if (paraa == null) {
			cbA = new Checkbox("KurveA", true);
		}
		if ("false".equals(paraa)) {
			cbA = new Checkbox("KurveA", false);
		} else {
			cbA = new Checkbox("KurveA", true);
		}
		paraa = getParameter("anzeigenKurveB");
		if (paraa == null) {
			cbB = new Checkbox("KurveB", true);
		}
		if ("false".equals(paraa)) {
			cbB = new Checkbox("KurveB", false);
		} else {
			cbB = new Checkbox("KurveB", true);
		}
		//			Übernahme ende
		addComponent(cbA, pColor, 0, 11, 1, 0, 40, 0, 0);
		addComponent(cbB, pColor, 1, 11, 1, 0, 0, 0, 0);
		bPause = new Button(text[3]); // Stop / Weiter //
		addComponent(bPause, Color.white, 0, 12, 4, 10, 10, 0, 10);
		addComponent(new Label(text[4]), pColor, 0, 13, 4, 0, 10, 0, 0);
		addComponent(new Label(text[5]), pColor, 0, 14, 4, 0, 10, 0, 0);
		addComponent(new Label(text[6]), pColor, 0, 15, 4, 0, 10, 0, 0);
		addComponent(new Label(text[7]), pColor, 0, 16, 4, 0, 10, 0, 0);
		add("East", p);
		// Listen to TextField Change
		tfR.addActionListener(this);
		tfS.addActionListener(this);
		tfTheta.addActionListener(this);
		tfbvk.addActionListener(this);
		bPause.addActionListener(this);
		// Parameter von HTM-file
		String x1S = getParameter("Radius_gross");
		if (x1S != null) {
			tfR.setText(x1S);
			vR = stringToDouble(x1S);
		}
		x1S = getParameter("Schrittzahl");
		if (x1S != null) {
			tfS.setText(x1S);
			kreisteile = stringToDouble(x1S);
		}
		x1S = getParameter("Kippwinkel");
		if (x1S != null) {
			tfTheta.setText(x1S);
			x3 = stringToDouble(x1S);
		}
		x1S = getParameter("Bildverkleinerung");
		if (x1S != null) {
			tfbvk.setText(x1S);
			bvk = stringToDouble(x1S);
		}
		teile = 3.50d;
		x1S = getParameter("Teile");
		if (x1S != null) {
			teile = stringToDouble(x1S);
		}
		x1S = getParameter("ColorBackground");
		if (x1S != null) {
			bgColor = new Color(Integer.parseInt(x1S, 16));
		}

		x1S = getParameter("ColorPanel");
		if (x1S != null) {
			pColor = new Color(Integer.parseInt(x1S, 16));
		}

		x1S = getParameter("ColorSchrift");
		if (x1S != null) {
			sColor = new Color(Integer.parseInt(x1S, 16));
		}

		x1S = getParameter("ColorX_Achse");
		if (x1S != null) {
			xColor = new Color(Integer.parseInt(x1S, 16));
		}

		x1S = getParameter("ColorY_Achse");
		if (x1S != null) {
			yColor = new Color(Integer.parseInt(x1S, 16));
		}

		x1S = getParameter("ColorZ_Achse");
		if (x1S != null) {
			zColor = new Color(Integer.parseInt(x1S, 16));
		}
		// Parameter von HTM-file ende
		if ((int) kreisteile >= 360) {
			teile = 3.50d;
			x5S = "360";
		}
		if ((int) kreisteile >= 500) {
			teile = 2.83d;
			x5S = "500";
		}
		if ((int) kreisteile >= 600) {
			teile = 2.64d;
			x5S = "600";
		}
		if ((int) kreisteile >= 720) {
			teile = 2.50d;
			x5S = "720";
		}
		if ((int) kreisteile >= 1000) {
			teile = 2.35d;
			x5S = "1000";
		}
		if ((int) kreisteile >= 1080) {
			teile = 2.33d;
			x5S = "1080";
		}
		if ((int) kreisteile >= 1440) {
			teile = 2.25d;
			x5S = "1440";
		}
		if ((int) kreisteile >= 1550) {
			teile = 2.235d;
			x5S = "1550";
		}
		if ((int) kreisteile >= 2000) {
			teile = 2.19d;
			x5S = "2000";
		}
		if ((int) kreisteile >= 3000) {
			teile = 2.145d;
			x5S = "3000";
		}
		if ((int) kreisteile >= 4000) {
			teile = 2.12d;
			x5S = "4000";
		}
		if ((int) kreisteile >= 5000) {
			teile = 2.11d;
			x5S = "5000";
		}
		tfS.setText(x5S);
		kreisteile = stringToDouble(tfS.getText());
		ish = (int) kreisteile;
		// ishdiff equals 6 * kreisteile; with 360 steps ish is 360 and ishdiff 2160, values that
		// only the first frame uses.
		ishdiff = (int) ((7d * kreisteile) - ish);
		// Tilt in degrees shifted by 180 and converted to radians: 30 gives 210 degrees, about
		// 3.665 rad.
		theta = Math.PI / 180d * (180.0 + x3);
		on = true;
		thr = new Thread(this); // start a thread
		thr.start();
	}

	// When the page is no longer active, stop the applet
	public void stop() {
		// Removing the panel and clearing thr makes the run loop exit after its current pass; the
		// next start builds a new panel and thread.
		removeAll();
		thr = null;
	}

	// stop listening to the button and text fields, release the graphics
	public void destroy() {
		bPause.removeActionListener(this);
		tfR.removeActionListener(this);
		tfS.removeActionListener(this);
		tfTheta.removeActionListener(this);
		tfbvk.removeActionListener(this);
		g1 = null;
		g2 = null;
		offscreen = null;
		System.gc();
	}

	/**
	 * The loop continues only while thr still refers to this thread, which lets stop end it
	 * without interrupting.
	 */
	public void run() {
		long newTime, oldTime;
		oldTime = System.currentTimeMillis();
		Thread loopThread = Thread.currentThread();
		while (thr == loopThread) {
			paint(g2);
			g1.drawImage(offscreen, 0, 0, this);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
			newTime = System.currentTimeMillis();
			if (on) {
				// t grows by real elapsed time, including paint time, and only while on, so a
				// paused view resumes from the same angle.
				t += (newTime - oldTime) / 1000.0;
			}
			oldTime = newTime;
		}
	}

	// Abbildung eines 3d-Punktes auf den Bildschirm (x,y)
	// Pixelkoordinaten u, v
	int screenU(double x, double y) {
		// Coordinates are divided by bvk and scaled to 20 pixels per unit; with phi = π/2 (a1 = 1,
		// a2 = 0) and bvk = 2, the point (10, 0) lands at u = 450 + 20 * 5 = 550.
		x = x / bvk;
		y = y / bvk;
		return (int) (Math.round(u0 + (20.0 * (a1 * x + a2 * y))));
	} // u-Koordinate

	int screenV(double x, double y, double z) {
		x = x / bvk;
		y = y / bvk;
		z = z / bvk;
		// Screen v grows downward, so a positive projected offset moves a point lower on the
		// screen.
		return (int) (Math.round(v0 + (20.0 * (b1 * x + b2 * y + b3 * z))));
	} // v-Koordinate

	// Werte der Matrix berechnen
	void calcCoeff() {
		// a1, a2 come from rotating about z by phi, and the b values also depend on tilt theta; at
		// 210 degrees, st = -0.5 and ct ≈ -0.866, giving b3 ≈ 0.866.
		double st = Math.sin(theta), ct = Math.cos(theta);
		a1 = Math.sin(phi);
		a2 = -Math.cos(phi);
		b1 = st * a2;
		b2 = -st * a1;
		b3 = -ct;
		c1 = -ct * a2;
		c2 = ct * a1;
		c3 = -st;
	}

	double stringToDouble(String st) {
		// Commas become dots, so "2,5" reads as 2.5; unparseable text yields 0.0, and a null
		// argument would throw from the StringBuffer constructor.
		StringBuffer sb = new StringBuffer(st);
		for (int i = 0; i < sb.length(); i++) {
			if (sb.charAt(i) == ',') {
				sb.setCharAt(i, '.');
			}
		}
		double d;
		try {
			d = Double.valueOf(sb.toString()).doubleValue();
		} catch (NumberFormatException ex) {
			d = 0.0;
		}
		return d;
	}

	// Zeichnet einen Pfeil zwischen (u0/v0) und (u1/v1)
	void drawArrow(int u0, int v0, int u1, int v1) {
		double phi = 0.2, l = 10.0;
		// dy is negated because screen v grows downward, so atan2 gives the usual mathematical
		// angle of the shaft.
		double dx = u1 - u0, dy = v0 - v1;
		if (dx == 0 && dy == 0) {
			return;
		}
		g2.drawLine(u0, v0, u1, v1);
		double theta = Math.atan2(dy, dx);
		// Each head stroke runs 10 pixels back from the tip at 0.2 rad on either side of the
		// shaft.
		int uL = (int) Math.round(u1 - l * Math.cos(theta + phi));
		int vL = (int) Math.round(v1 + l * Math.sin(theta + phi));
		g2.drawLine(uL, vL, u1, v1);
		uL = (int) Math.round(u1 - l * Math.cos(theta - phi));
		vL = (int) Math.round(v1 + l * Math.sin(theta - phi));
		g2.drawLine(uL, vL, u1, v1);
	}

	// Zeichnet eine dicke Linie  zwischen (u0/v0) und (u1/v1)
	void thickLine(int u0, int v0, int u1, int v1) {
		g2.drawLine(u0, v0, u1, v1);
		// Mostly horizontal lines get copies one pixel above and below, and steeper lines get
		// copies left and right, giving a stroke three pixels wide.
		if (Math.abs(u1 - u0) > Math.abs(v1 - v0)) {
			g2.drawLine(u0, v0 - 1, u1, v1 - 1);
			g2.drawLine(u0, v0 + 1, u1, v1 + 1);
		} else {
			g2.drawLine(u0 - 1, v0, u1 - 1, v1);
			g2.drawLine(u0 + 1, v0, u1 + 1, v1);
		}
	}

	// Zeichnet einen dicken Pfeil zwischen (u0/v0) und (u1/v1)
	void thickArrow(int u0, int v0, int u1, int v1) {
		// Same geometry as drawArrow with an 8-pixel head, drawn with three-pixel strokes.
		double phi = 0.2, l = 8.0;
		double dx = u1 - u0, dy = v0 - v1;
		if (dx == 0 && dy == 0) {
			return;
		}
		thickLine(u0, v0, u1, v1);
		double theta = Math.atan2(dy, dx);
		int uL = (int) Math.round(u1 - l * Math.cos(theta + phi));
		int vL = (int) Math.round(v1 + l * Math.sin(theta + phi));
		thickLine(uL, vL, u1, v1);
		uL = (int) Math.round(u1 - l * Math.cos(theta - phi));
		vL = (int) Math.round(v1 + l * Math.sin(theta - phi));
		thickLine(uL, vL, u1, v1);
	}

	void drawAxis(int u0, int v0, int u1, int v1) {
		double xt = (u1 - u0) / 12d, yt = (v1 - v0) / 12d;
		double xd = -yt, yd = xt;
		double l = Math.sqrt(xd * xd + yd * yd);
		int u, v;
		int uh = (int) Math.round(3.0 * xd / l);
		int vh = (int) Math.round(3.0 * yd / l);
		// The axis and its head are drawn in whatever colour the caller set on g2.
		drawArrow(u0, v0, u1, v1);
		for (int i = 1; i <= 11; i++) {
			u = (int) Math.round(u0 + i * xt);
			v = (int) Math.round(v0 + i * yt);
		}
	}

	// Koordinatensystem zeichnen
	void drawCoordSystem() {
		// Each axis spans -10 to 10 units in model space before projection; the labels sit just
		// beside the positive tips.
		int l = 10, u0, v0, u1, v1;
		// x-Achse
		u0 = screenU(-l, 0);
		v0 = screenV(-l, 0, 0);
		u1 = screenU(l, 0);
		v1 = screenV(l, 0, 0);
		g2.setColor(xColor);
		drawAxis(u0, v0, u1, v1);
		g2.drawString("x", u1 - 4, v1 + 12);
		// y-Achse
		u0 = screenU(0, -l);
		v0 = screenV(0, -l, 0);
		u1 = screenU(0, l);
		v1 = screenV(0, l, 0);
		g2.setColor(yColor);
		drawAxis(u0, v0, u1, v1);
		g2.drawString("y", u1 - 4, v1 + 12);
		// z-Achse
		u0 = screenU(0, 0);
		v0 = screenV(0, 0, -l);
		// screenU ignores z, so the z axis shares one u value at both ends.
		u1 = u0;
		v1 = screenV(0, 0, l);
		g2.setColor(zColor);
		drawAxis(u0, v0, u1, v1);
		g2.drawString("z", u1 - 12, v1 + 4);
	}

	// Kreise und Spirale zeichnen
	void drawTorus() {
		double x = 0, y = 0, z = 0, diff = 0, rJ, phiJ, iD;
		double re = vR, ri = vR * 9d, vos = 0, zwischenSchritt = 0;
		// Draws eight circles with halving radii, R, R/2 and so on down to R/128 (for R = 4: 4, 2,
		// 1 … 0.03125), each as kreisteile chords starting at (rJ, 0, 0).
		if (cbA.getState()) {
			// Innere Kreise
			x = re;
			y = 0;
			z = 0;
			rJ = re;
			iD = (zPI / kreisteile);
			g2.setColor(Color.red);
			for (int i = 1; i <= 8; i++ /*neuen Kreis zeichnen; innen*/) {
				phiJ = 0;
				for (int k = 1; k <= kreisteile; k++) {
					phiJ = phiJ + iD;// neuer Winkel
					// Wrapping keeps phiJ within one turn; cos and sin are unchanged by it.
					if (phiJ > zPI) {
						phiJ = phiJ - zPI;// = 2*Pi => 0; zyklisch
					}
					double sAlt = x, tAlt = y, osd = z;
					x = rJ * Math.cos(phiJ);
					y = rJ * Math.sin(phiJ);
					z = 0;
					int sN = screenU(sAlt, tAlt), tN = screenV(sAlt, tAlt, osd), uN = screenU(x, y), vN = screenV(x, y, z);
					g2.drawLine(sN, tN, uN, vN);
				}
				rJ = rJ / 2d;
				// The start point is reset so the next circle's first chord begins on its own
				// radius, not at the end of the previous circle.
				x = rJ;
				y = 0;
				z = 0;
			}// neuen Kreis innen zeichnen Ende
		}// Ende  wenn cbA
		if (cbB.getState()) {
			// Spirale
			x = re;
			y = 0;
			z = 0;
			rJ = re;
			iD = (zPI / kreisteile);
			phiJ = 0;
			double laenge = 0;          // bisher gezeichnete Länge der Spirale
			g2.setColor(Color.black);
			int j = 0;
			// Each step turns by iD and shrinks the radius by iD * rJ / 9; with R = 4 and 360
			// steps the first shrink is about 0.00776. Height falls while j < ish, rises while j >
			// ish, and holds at j == ish; the loop ends once the summed 3D chord length reaches
			// 9R.
			while (laenge < ri /* erster Abschnitt bis zur Länge 9*R */) {
				j++;
				zwischenSchritt = iD * rJ / 9;

				if (j < ish) {          //öffnender Abschnitt
					vos = vos - (zwischenSchritt / teile);
				}
				if (j > ish) {          //schliessender Abschnitt
					vos = vos + (zwischenSchritt / teile);
				}          // Endeif j > ish

				phiJ = phiJ + iD;// neuer Winkel
				if (phiJ > zPI) {
					phiJ = phiJ - zPI;
				}
				double sAlt = x, tAlt = y, osd = z;
				x = rJ * Math.cos(phiJ);  // X- Rechts-Links
				y = rJ * Math.sin(phiJ);  // Y- oben-unten
				z = vos;
				rJ = rJ - zwischenSchritt;      // Radius schrumpft
				int sN = screenU(sAlt, tAlt), tN = screenV(sAlt, tAlt, osd), uN = screenU(x, y), vN = screenV(x, y, z);
				g2.drawLine(sN, tN, uN, vN);

				// Länge des gezeichneten Teilstücks
				diff = Math.sqrt(((x - sAlt) * (x - sAlt)) + ((y - tAlt) * (y - tAlt)) + ((z - osd) * (z - osd)));
				laenge = laenge + diff;
			}          //Endewhile 1

			// These counts feed the next frame's run: ish becomes j / 7.15 truncated and ishdiff
			// the rest of j.
			ish = (int) (j / 7.15d);
			ishdiff = j - ish;
			// The reported radius adds half of the last step and is rounded to six decimals.
			double rund7 = Math.round((rJ + (zwischenSchritt / 2)) * 1000000d) / 1000000d;

			String ausgabeText2 = new StringBuffer().append("Abbruch1 (L=9*R) ist bei R_aktuell = ").append(Double.toString(rund7)).append(" ").toString();
			g2.drawString(ausgabeText2, 5, 45);
			j = 0;
			// Continues from the same point and angle; the radius now grows each step, height
			// rises while j < ishdiff and then falls, and the loop ends once the total length
			// reaches 18R.
			while (laenge < 2.0 * ri /* zweiter Abschnitt bis zur Länge 18*R */) {
				j++;
				zwischenSchritt = iD * rJ / 9;
				if (j < ishdiff) {    // öffnender Abschnitt
					vos = vos + ((zwischenSchritt / teile));
				}
				if (j > ishdiff) {    // schliessender Abschnitt
					vos = vos - ((zwischenSchritt / teile));
				}
				phiJ = phiJ + iD;// neuer Winkel
				if (phiJ > zPI) {
					phiJ = phiJ - zPI;
				}
				double sAlt = x, tAlt = y, osd = z;
				x = rJ * Math.cos(phiJ);
				y = rJ * Math.sin(phiJ);
				z = vos;
				rJ = rJ + zwischenSchritt;      // Radius wächst wieder
				int sN = screenU(sAlt, tAlt), tN = screenV(sAlt, tAlt, osd), uN = screenU(x, y), vN = screenV(x, y, z);
				g2.drawLine(sN, tN, uN, vN);

				diff = Math.sqrt(((x - sAlt) * (x - sAlt)) + ((y - tAlt) * (y - tAlt)) + ((z - osd) * (z - osd)));
				laenge = laenge + diff;
			}          //Ende while

			g2.setColor(sColor);
			// Half of the last chord is subtracted to estimate the length at the crossing, rounded
			// to six decimals.
			double D_diff = Math.round((laenge - (diff / 2)) * 1000000d) / 1000000d;
			double rundrJ = Math.round((rJ + (zwischenSchritt / 2)) * 1000000d) / 1000000d;
			String ausgabeText = new StringBuffer().append("LängeB = ").append(Double.toString(D_diff)).append(" = 2*(R*9)").toString();
			String ausgabeText2a = new StringBuffer().append("Abbruch2 (L=18R) ist bei R_aktuell = ").append(Double.toString(rundrJ)).append(" ").toString();
			g2.drawString(ausgabeText, 5, 30);
			g2.drawString(ausgabeText2a, 5, 60);
		}//Ende Spirale
		g2.setColor(sColor);
		g2.drawString("schrittweise addiert:", 5, 15);
	}           //Ende drawTorus

	public synchronized void paint(Graphics g) {
		// AWT repaints pass the screen graphics and only receive a copy of the last frame;
		// rendering happens only for run's call with g2.
		if (g != g2) {
			g.drawImage(offscreen, 0, 0, this);
			return;
		}
		g.setFont(fSS);
		// phi ist der Drehwinkel der Ansicht
		phi = omega * t;
		calcCoeff();
		g.setColor(bgColor);
		g.fillRect(0, 0, width, height);
		drawCoordSystem();
 
		drawTorus();
		 
	}

	// get the text value from the text field, make a number, and display it.
	double inputTF(TextField tf, double min, double max) {
		// Writes the parsed value back in Double.toString form, so "4" becomes "4.0" and
		// unparseable text becomes "0.0".
		double x = stringToDouble(tf.getText());
		tf.setText("" + x);
		return x;
	}

	// Read the text fields and recompute step count, tilt angle and scale.
	synchronized void newValue() {
		String pp = "360";
		vR = inputTF(tfR, -1000.0, 1000.0);
		kreisteile = inputTF(tfS, -1000.0, 1000.0);
		// Unlike start, teile is reset to 3.5 here, so a Teile page parameter no longer applies
		// after the first edit when fewer than 360 steps are entered.
		teile = 3.5d;
		if ((int) kreisteile >= 360) {
			teile = 3.50d;
			pp = "360";
		}
		if ((int) kreisteile >= 500) {
			teile = 2.83d;
			pp = "500";
		}
		if ((int) kreisteile >= 600) {
			teile = 2.64d;
			pp = "600";
		}
		if ((int) kreisteile >= 720) {
			teile = 2.50d;
			pp = "720";
		}
		if ((int) kreisteile >= 1000) {
			teile = 2.35d;
			pp = "1000";
		}
		if ((int) kreisteile >= 1080) {
			teile = 2.33d;
			pp = "1080";
		}
		if ((int) kreisteile >= 1440) {
			teile = 2.25d;
			pp = "1440";
		}
		if ((int) kreisteile >= 1550) {
			teile = 2.235d;
			pp = "1550";
		}
		if ((int) kreisteile >= 2000) {
			teile = 2.19d;
			pp = "2000";
		}
		if ((int) kreisteile >= 3000) {
			teile = 2.145d;
			pp = "3000";
		}
		if ((int) kreisteile >= 4000) {
			teile = 2.12d;
			pp = "4000";
		}
		if ((int) kreisteile >= 5000) {
			teile = 2.11d;
			pp = "5000";
		}

		tfS.setText(pp);
		// Reread from the snapped text, so kreisteile always equals one of the listed step counts.
		kreisteile = stringToDouble(tfS.getText());
		theta = Math.PI / 180.0 * (180.0 + inputTF(tfTheta, -360.0, 360.0));
		// The entered scale is taken only if it is positive; otherwise the scale is reset
		// to 1.
		double nbvk = inputTF(tfbvk, -1000.0, 1000.0);
		if (nbvk > 0.0) {
			bvk = nbvk;
		} else {
			bvk = 1;
			tfbvk.setText("1.0");
		}
		 
		// Coefficients are refreshed with the current phi; paint recomputes them again on the next
		// frame.
		calcCoeff();
	}

	// Any action reads the new values and toggles the animation on or off.
	public void actionPerformed(ActionEvent ae) {
		// Every event both applies the fields and toggles on, so pressing Enter in a field while
		// running also pauses the animation.
		newValue();
		on = !on;
	}
}          // End of Spirale2d
