/*
 * Draws two curves built step by step on a torus with major radius R and tube radius r, in a
 * parallel projection that turns slowly about the z axis, and prints their summed step lengths.
 * start builds the control panel, copies applet parameters into its fields and colours, calls
 * newValue to load the numeric state and starts the animation thread. run paints into an offscreen
 * image and copies it to the applet about every 50 ms, advancing t while on is true. paint turns t
 * into the view angle phi, recomputes the projection and redraws the axes and curves.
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

public class TorusAlphaA extends Applet implements ActionListener, Runnable {

	/**
	 * width is the fixed drawing area at the left of the applet; height and totalWidth come from
	 * the applet size in init.
	 */
	int width = 600, totalWidth, height;
	/**
	 * g1 draws on the applet itself, g2 into the offscreen image; every drawing helper below
	 * writes to g2 only.
	 */
	Graphics g1, g2;
	Image offscreen;
	/**
	 * Each colour can be replaced by a hex parameter in start; a1Color to a4Color colour curve A
	 * by quadrant, b1Color to b4Color curve B.
	 */
	Color bgColor = Color.white,
			pColor = new Color (200, 200, 200),
			sColor = Color.black,
			xColor = Color.red,
			yColor = new Color (0, 128, 0),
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
	Label lR, lr, lWA, lWB, lS;
	TextField tfR, tfr, tfwA, tfwB, tfS, tfTheta;
	/**
	 * thr is the only thread run keeps looping for; t holds animation seconds and on says whether
	 * t advances.
	 */
	Thread thr;
	double t;
	boolean on;
	// Winkelgeschwindigkeit der Drehung (pro Sekunde)
	final double omega = -0.3141592653589793;
	final double PI = 3.141592653589793;
	/**
	 * Screen origin, set in init to the centre of the drawing area.
	 */
	int u0, v0;
	/**
	 * theta is the tilt and phi the turn of the view, both in radians; a1, a2 and b1 to b3 map a
	 * 3D point to screen u and v, and c1 to c3 complete that rotated frame.
	 */
	double theta, phi, a1, a2, b1, b2, b3, c1, c2, c3, vR, vr, wA, wB, kreisteile;
	final int max = 1000;
	// Variablen
	String KA, KB;
	String lang;
	/**
	 * Label texts read in start by index 0 to 7, so the array needs at least eight entries.
	 */
	String[] text;
	String[] german = {
		"Maße und Winkelschritte", "Schrittanzahl", "Kipp-Winkel", "Stop / Weiter", "",
		"Daten speichern im HTM-Code", "Download www.torus-demo.example",
		"© A.Beispiel 2003, © B.Muster 1998"};

	// Methoden

	void addComponent (Component com, Color bg, int x, int y, int w, int t, int l, int b, int r) {
		// Places com in grid cell (x, y) of panel p, spanning w columns with insets t, l, b, r; p
		// must already have a GridBagLayout, so this only works once start has created it.
		GridBagConstraints cs = new GridBagConstraints ();
		cs.gridx = x;
		cs.gridy = y;
		cs.gridwidth = w;
		cs.gridheight = 1;
		cs.fill = GridBagConstraints.HORIZONTAL;
		cs.anchor = GridBagConstraints.CENTER;
		cs.weightx = 1.0;
		cs.weighty = 1.0;
		cs.insets = new Insets (t, l, b, r);
		((GridBagLayout) p.getLayout()).setConstraints (com, cs);
		com.setFont (fSS);
		com.setBackground (bg);
		p.add (com);
	}

	public void init () {
		// The applet size is read once here; later resizing does not change the offscreen image.
		totalWidth = getSize().width;
		height = getSize().height;
		g1 = getGraphics();
		// The image is width by height pixels, so only the drawing area left of the panel is
		// double buffered.
		offscreen = createImage (width, height);
		g2 = offscreen.getGraphics();
		fSS = new Font ("SansSerif", Font.BOLD, 12);
		setLayout (new BorderLayout());
		u0 = width / 2;
		v0 = height / 2;
	}

	/**
	 * Builds the panel anew on every start, because stop removes all components.
	 */
	public void start() {
		// Default tilt in degrees, replaced by the Winkel parameter.
		double vWinkel = 30.;
		text = german;
		lang = getParameter ("language");
		if (lang == null) lang = "German";
		String ColorPanel = getParameter ("ColorPanel");
		// Colour parameters are hex RGB, e.g. C8C8C8 gives 200, 200, 200; text that is not hex
		// makes parseInt throw.
		if (ColorPanel != null) pColor = new Color (Integer.parseInt (ColorPanel, 16));
		p = new Panel ();
		p.setLayout (new GridBagLayout ());
		p.setBackground (pColor);
		// Heading spanning three columns above the label and field pairs.
		addComponent (new Label (text[0]), pColor, 0, 0, 3, 30, 10, 0, 10);
		lR = new Label ("R =");
		lR.setForeground (Color.black);
		addComponent (lR, pColor, 0, 1, 1, 0, 60, 0, 0);
		tfR = new TextField (8);
		tfR.setText ("4");
		addComponent (tfR, Color.white, 1, 1, 1, 0, 0, 0, 20);
		lr = new Label ("r =");
		lr.setForeground (Color.black);
		addComponent (lr, pColor, 0, 2, 1, 0, 60, 0, 0);
		tfr = new TextField (8);
		tfr.setText ("4");
		addComponent (tfr, Color.white, 1, 2, 1, 0, 0, 0, 20);
		lWA = new Label ("d phi =");
		lWA.setForeground (Color.black);
		addComponent (lWA, pColor, 0, 3, 1, 0, 60, 0, 0);
		tfwA = new TextField (8);
		tfwA.setText ("32");
		addComponent (tfwA, Color.white, 1, 3, 1, 0, 0, 0, 20);
		lWB = new Label ("d theta =");
		lWB.setForeground (Color.black);
		addComponent (lWB, pColor, 0, 4, 1, 0, 60, 0, 0);
		tfwB = new TextField (8);
		tfwB.setText ("32");
		addComponent (tfwB, Color.white, 1, 4, 1, 0, 0, 0, 20);
		lS = new Label (text[1]);
		lS.setForeground (Color.black);
		addComponent (lS, pColor, 0, 5, 1, 0, 10, 0, 0);
		tfS = new TextField (4);
		tfS.setText ("360");
		addComponent (tfS, Color.white, 1, 5, 1, 0, 0, 0, 20);
		addComponent (new Label (text[2]), pColor, 0, 6, 1, 0, 10, 0, 0);
		tfTheta = new TextField (4);
		tfTheta.setText ("30");
		addComponent (tfTheta, Color.white, 1, 6, 1, 10, 0, 0, 20);
		String av = getParameter("anzeigenKurveA");
		if (av == null) cbA = new Checkbox ("KurveA",true);
		// The checkbox starts unchecked only when the parameter is exactly false; absent or any
		// other value leaves it checked.
		if ("false".equals(av)) cbA = new Checkbox ("KurveA",false);
		else cbA = new Checkbox ("KurveA",true);
		String bv = getParameter("anzeigenKurveB");
		if (bv == null) cbB = new Checkbox ("KurveB",true);
		if ("false".equals(bv)) cbB = new Checkbox ("KurveB",false);
		else cbB = new Checkbox ("KurveB",true);
		addComponent (cbA, pColor, 0, 7, 1, 0, 40, 0, 0);
		addComponent (cbB, pColor, 1, 7, 1, 0, 0, 0, 0);
		bPause = new Button (text[3]);
		addComponent (bPause, Color.white, 0, 8, 4, 10, 10, 0, 10);
		addComponent (new Label (text[4]), pColor, 0, 9, 4, 0, 10, 0, 0);
		addComponent (new Label (text[5]), pColor, 0, 10, 4, 0, 10, 0, 0);
		addComponent (new Label (text[6]), pColor, 0, 11, 4, 0, 10, 0, 0);
		addComponent (new Label (text[7]), pColor, 0, 12, 4, 0, 10, 0, 0);
		add ("East", p);
		tfR.addActionListener (this);
		tfr.addActionListener (this);
		tfwA.addActionListener (this);
		tfwB.addActionListener (this);
		tfS.addActionListener (this);
		tfTheta.addActionListener (this);
		bPause.addActionListener (this);
		String R_gross = getParameter ("Radius_gross");
		// newValue at the end of start reads vR, vr, wA, wB and kreisteile from the fields, which
		// show these parameters or their default texts.
		if (R_gross != null) { tfR.setText (R_gross); vR = stringToDouble (R_gross); }
		String R_klein = getParameter ("Radius_klein");
		if (R_klein != null) { tfr.setText (R_klein); vr = stringToDouble (R_klein); }
		String Schrittzahl = getParameter ("Schrittzahl");
		if (Schrittzahl != null) { tfS.setText (Schrittzahl); kreisteile = stringToDouble (Schrittzahl); }
		String Windungen_A = getParameter ("WindungenA");
		if (Windungen_A != null) { tfwA.setText (Windungen_A); wA = stringToDouble (Windungen_A); }
		String Windungen_B = getParameter ("WindungenB");
		if (Windungen_B != null) { tfwB.setText (Windungen_B); wB = stringToDouble (Windungen_B); }
		String Winkel = getParameter ("Winkel");
		if (Winkel != null) { tfTheta.setText (Winkel); vWinkel = stringToDouble (Winkel); }
		String ColorBackground = getParameter ("ColorBackground");
		if (ColorBackground != null) bgColor = new Color (Integer.parseInt (ColorBackground, 16));
		String ColorSchrift = getParameter ("ColorSchrift");
		if (ColorSchrift != null) sColor = new Color (Integer.parseInt (ColorSchrift, 16));
		String ColorX = getParameter ("ColorX_Achse");
		if (ColorX != null) xColor = new Color (Integer.parseInt (ColorX, 16));
		String ColorY = getParameter ("ColorY_Achse");
		if (ColorY != null) yColor = new Color (Integer.parseInt (ColorY, 16));
		String ColorZ = getParameter ("ColorZ_Achse");
		if (ColorZ != null) zColor = new Color (Integer.parseInt (ColorZ, 16));
		String ColorA1 = getParameter ("ColorA1");
		if (ColorA1 != null) a1Color = new Color (Integer.parseInt (ColorA1, 16));
		String ColorA2 = getParameter ("ColorA2");
		if (ColorA2 != null) a2Color = new Color (Integer.parseInt (ColorA2, 16));
		String ColorA3 = getParameter ("ColorA3");
		if (ColorA3 != null) a3Color = new Color (Integer.parseInt (ColorA3, 16));
		String ColorA4 = getParameter ("ColorA4");
		if (ColorA4 != null) a4Color = new Color (Integer.parseInt (ColorA4, 16));
		String ColorB1 = getParameter ("ColorB1");
		if (ColorB1 != null) b1Color = new Color (Integer.parseInt (ColorB1, 16));
		String ColorB2 = getParameter ("ColorB2");
		if (ColorB2 != null) b2Color = new Color (Integer.parseInt (ColorB2, 16));
		String ColorB3 = getParameter ("ColorB3");
		if (ColorB3 != null) b3Color = new Color (Integer.parseInt (ColorB3, 16));
		String ColorB4 = getParameter ("ColorB4");
		if (ColorB4 != null) b4Color = new Color (Integer.parseInt (ColorB4, 16));
		// newValue below recomputes theta from tfTheta, which already shows the Winkel parameter
		// or the default text 30.
		theta = vWinkel * PI / 180.;
		newValue ();
		// on must be true before the thread starts, or t stays at 0 and the view does not turn.
		on = true;
		thr = new Thread (this);
		thr.start ();
	}

	/**
	 * Setting thr to null ends the run loop at its next check; a later start builds a new panel
	 * and thread.
	 */
	public void stop() {
		removeAll();
		thr = null;
	}

	public void destroy () {
		bPause.removeActionListener (this);
		tfR.removeActionListener (this);
		tfr.removeActionListener (this);
		tfwA.removeActionListener (this); 
		tfwB.removeActionListener (this); 
		tfS.removeActionListener (this); 
		tfTheta.removeActionListener (this);
		g1 = null;
		g2 = null;
		offscreen = null;
		System.gc ();
	}

	/**
	 * Paints under the applet lock so a frame never interleaves with another paint call, then
	 * sleeps 50 ms, about 20 frames per second.
	 */
	public void run() {
		long t0, t1;
		t0 = System.currentTimeMillis();
		Thread th = Thread.currentThread ();
		while (thr == th) {
			synchronized (this) {
				paint (g2);
				g1.drawImage (offscreen, 0, 0, this);
			}
			try {
				Thread.sleep (50);
			} catch (InterruptedException e) {}
			t1 = System.currentTimeMillis();
			// t grows only by real elapsed seconds while on; t0 is updated even when paused, so
			// paused time is never added later.
			if (on) t += (t1 - t0) / 1000.;
			t0 = t1;
		}
	}

	int screenU (double x, double y) {
		// 20 pixels per unit; with phi = 0 (a1 = 0, a2 = -1) the point (0, 1) lands 20 pixels left
		// of u0.
		return (int) Math.round (u0 + 20. * (a1 * x + a2 * y));
	}

	int screenV (double x, double y, double z) {
		// Screen v grows downward and b3 = -cos(theta), so positive z moves up; at theta = 30
		// degrees one unit of z is about 17 pixels up.
		return (int) Math.round (v0 + 20. * (b1 * x + b2 * y + b3 * z));
	}

	/**
	 * a is the horizontal screen axis in the xy plane, b the vertical one tilted by theta, c the
	 * third axis; b and c stay perpendicular to a and to each other for any phi and theta.
	 */
	void calcCoeff () {
		//Berechnung der Koeffizienten zur Parallerprojektion
		double sinTheta = Math.sin (theta),
				cosTheta = Math.cos (theta);
		a1 = Math.sin (phi);
		a2 = -Math.cos (phi);
		b1 = sinTheta * a2;
		b2 = -sinTheta * a1;
		b3 = -cosTheta;
		c1 = -cosTheta * a2;
		c2 = cosTheta * a1;
		c3 = -sinTheta;
	}

	double stringToDouble (String s1) {
		double d;
		// Commas become points, so 2,5 reads as 2.5 and 1,000 as 1.0.
		StringBuffer sb = new StringBuffer (s1);
		// Dezimalkomma wie Dezimalpunkt behandeln
		for (int i = 0; i < sb.length(); i++) {
			if (sb.charAt (i) == ',') sb.setCharAt (i, '.');
		}
		// Text that is not a number, including empty text, gives 0.
		try {
			d = Double.valueOf (sb.toString()).doubleValue();
		} catch (NumberFormatException e) {
			d = 0;
		}
		return d;
	}

	void drawArrow (int u1, int v1, int u2, int v2) {
		//Zeichnung eines Pfeiles
		double xcos = 0.2;
		double lpfeil = 10, phi0, u3, v3, deltax, deltay;
		deltax = (u2 - u1);
		// v is flipped so atan2 yields the usual mathematical angle of the shaft.
		deltay = (v1 - v2);
		// A zero-length arrow draws nothing, since atan2 would give no direction.
		if (deltax == 0 && deltay == 0) return;
		g2.drawLine (u1, v1, u2, v2);
		phi0 = Math.atan2 (deltay, deltax);
		// Each head stroke is 10 pixels long at 0.2 rad from the shaft; for a shaft pointing right
		// they end about 10 pixels left and 2 pixels above and below the tip.
		u3 = (int) Math.round (u2 - lpfeil * Math.cos (phi0 + xcos));
		v3 = (int) Math.round (v2 + lpfeil * Math.sin (phi0 + xcos));
		g2.drawLine ((int) u3, (int) v3, u2, v2);
		u3 = (int) Math.round (u2 - lpfeil * Math.cos (phi0 - xcos));
		v3 = (int) Math.round (v2 + lpfeil * Math.sin (phi0 - xcos));
		g2.drawLine ((int) u3, (int) v3, u2, v2);
	}

	void thickLine (int u1, int v1, int u2, int v2) {
		g2.drawLine (u1, v1, u2, v2);
		// Mostly horizontal lines get copies one pixel above and below, others one pixel left and
		// right, so the line looks three pixels wide.
		if (Math.abs (u2 - u1) > Math.abs (v2 - v1)) {
			g2.drawLine (u1, v1 - 1, u2, v2 - 1);
			g2.drawLine (u1, v1 + 1, u2, v2 + 1);
		} else {
			g2.drawLine (u1 - 1, v1, u2 - 1, v2);
			g2.drawLine (u1 + 1, v1, u2 + 1, v2);
		}
	}

	/**
	 * Same construction as drawArrow with thickLine strokes and an 8-pixel head.
	 */
	void thickArrow (int u1, int v1, int u2, int v2) {
		double xcos = 0.2;
		double lpfeil = 8, phi0, u3, v3, deltax, deltay;
		deltax = (u2 - u1);
		deltay = (v1 - v2);
		if (deltax == 0 && deltay == 0) return;
		thickLine (u1, v1, u2, v2);
		phi0 = Math.atan2 (deltay, deltax);
		u3 = Math.round (u2 - lpfeil * Math.cos (phi0 + xcos));
		v3 = Math.round (v2 + lpfeil * Math.sin (phi0 + xcos));
		thickLine ((int) u3, (int) v3, u2, v2);
		u3 = Math.round (u2 - lpfeil * Math.cos (phi0 - xcos));
		v3 = Math.round (v2 + lpfeil * Math.sin (phi0 - xcos));
		thickLine ((int) u3, (int) v3, u2, v2);
	}

	void drawAxis (int u1, int v1, int u2, int v2) {
		// Achse als Pfeil; die Teilstriche werden nur berechnet, nicht gezeichnet
		double u0, v0, du, dv, denom, norm;
		int u, v, u3, v3, tickWidth = 3;
		denom = 12.;
		du = (u2 - u1) / denom;
		dv = (v2 - v1) / denom;
		u0 = -dv;
		v0 = du;
		norm = Math.sqrt (u0 * u0 + v0 * v0);
		u3 = (int) Math.round (tickWidth * u0 / norm);
		v3 = (int) Math.round (tickWidth * v0 / norm);
		drawArrow (u1, v1, u2, v2);
		for (int i = 1; i <= denom - 1; i++) {
			u = (int) Math.round (u1 + i * du);
			v = (int) Math.round (v1 + i * dv);
		}
	}

	void drawCoordSystem () {
		int u0, v0, u1, v1, du;
		// Each axis runs from -10 to 10 units, 200 pixels before projection.
		du = 10;
		u0 = screenU (-du, 0.0);
		v0 = screenV (-du, 0.0, 0.0);
		u1 = screenU (du, 0.0);
		v1 = screenV (du, 0.0, 0.0);
		g2.setColor (xColor);
		drawAxis (u0, v0, u1, v1);
		g2.drawString ("x", u1 - 4, v1 + 12);
		u0 = screenU (0.0, -du);
		v0 = screenV (0.0, -du, 0.0);
		u1 = screenU (0.0, du);
		v1 = screenV (0.0, du, 0.0);
		g2.setColor (yColor);
		drawAxis (u0, v0, u1, v1);
		g2.drawString ("y", u1 - 4, v1 + 12);
		// screenU ignores z, so the z axis is drawn vertically through the origin's u.
		u0 = screenU (0.0, 0.0);
		v0 = screenV (0.0, 0.0, -du);
		u1 = u0;
		v1 = screenV (0.0, 0.0, du);
		g2.setColor (zColor);
		drawAxis (u0, v0, u1, v1);
		g2.drawString ("z", u1 - 12, v1 + 4);
	}

	/**
	 * Curve A and curve B use the same step loop with the roles of the two angles swapped; the
	 * crossing angle at the end needs both, because it uses the first step of A from the first
	 * block.
	 */
	void drawTorus () {
		// Variablen
		int u0, v0, u1, v1;
		int ende = 0, quadSetzen, quad;
		// Richtung des ersten Schrittes der Kurven A (u) und B (v), fuer den Kreuzungswinkel
		double ux = 0.0, uy = 0.0, uz = 0.0, vx = 0.0, vy = 0.0, vz = 0.0;
		double px, py, pz, qx, qy, qz, denom = 1000000.0;
		double deltaPhi, deltaTheta, dist, vtz, umfang;
		double lengthA = 0.0, lengthB = 0.0, rounded;
		// Both curves start at (R+r, 0, 0), the outer equator point where both angles are 0.
		double vR_r = vR + vr;
		String s;
		// Angles are in radians, so wA and wB are added to them as radians per step.
		umfang = 2 * PI;
		if (cbA.getState()) {
			deltaPhi = 0.;						// Winkel im kleinen Kreis
			deltaTheta = 0.;					// Winkel im grossen Kreis
			quad = 0;
			// Abstand von der Achse, bestimmt die Schrittweite
			dist = vR_r;
			// Startpunkt (R+r, 0, 0)
			px = vR_r;
			py = 0.;
			pz = 0.;
			// kreisteile steps are drawn; below 1 the loop does not run and ende stays 0.
			for (int i = 1; i <= kreisteile; i++) {
				// The step uses dist from the previous point, so the first step uses the outer
				// equator. With R=4, r=4, dist=8 the factor is 1+4/6.283=1.637: the tube angle
				// grows by wA*1.637 and the angle about the axis by wB/1.637.
				deltaTheta += wB / (1. + (dist - vR) / umfang);
				deltaPhi += wA * (1. + (dist - vR) / umfang);
				ende = i;
				// 1.Winkel auf einen Umlauf begrenzen
				while (deltaPhi > umfang)
					deltaPhi -= umfang;
				// Angles are reduced only from above, so they end up at most 2 pi; negative angles
				// are not shifted.
				while (deltaTheta > umfang)
					deltaTheta -= umfang;
				// 2.Quadrant bestimmen
				quadSetzen = quad;
				// The two angles each against pi give four quadrants; an angle exactly equal to pi
				// matches none and keeps the previous quadrant.
				if ((deltaPhi < PI) && (deltaTheta < PI))
					quad = 1;
				if ((deltaPhi > PI) && (deltaTheta < PI))
					quad = 3;
				if ((deltaPhi < PI) && (deltaTheta > PI))
					quad = 2;
				if ((deltaPhi > PI) && (deltaTheta > PI))
					quad = 4;
				// Farbe ändern bei Quadrantenwechsel
				if (quad != quadSetzen) {
					// quad starts at 0, so the first step in any quadrant sets a colour; later the
					// colour changes only when the quadrant changes.
					if (quad == 1)
						g2.setColor (a1Color);
					if (quad == 2)
						g2.setColor (a2Color);
					if (quad == 3)
						g2.setColor (a3Color);
					if (quad == 4)
						g2.setColor (a4Color);
				}
				// Projektion, Endpunktumrechnung
				dist = vR + vr * Math.cos (deltaPhi);
				// Torus point: distance from the z axis R + r cos of the tube angle, height r sin
				// of it.
				vtz = vr * Math.sin (deltaPhi);
				// 3. Koordinaten des Punktes
				qx = dist * Math.cos (deltaTheta);
				qy = dist * Math.sin (deltaTheta);
				qz = vtz;
				// The first step's direction is kept for the crossing angle at the start point.
				if (i == 1) {
					ux = qx - px;
					uy = qy - py;
					uz = qz - pz;
				}
				// 4.Umrechnung fuer den Bildschirm
				u0 = screenU (px, py);
				// Each step is drawn as a straight chord, and the same chord length is added to
				// the curve length.
				v0 = screenV (px, py, pz);
				u1 = screenU (qx, qy);
				v1 = screenV (qx, qy, qz);
				g2.drawLine (u0, v0, u1, v1);
				// 5.Längensumme
				lengthA += Math.sqrt ((qx - px) * (qx - px) + (qy - py) * (qy - py) + (qz - pz) * (qz - pz));
				// 6.alt wird neu fuer naechsten loop
				px = qx;
				py = qy;
				pz = qz;
			}
			// Ausgabe der Berechnungsergebnisse
			g2.setColor (sColor);
			// auf 6 Nachkommastellen runden
			rounded = (double) Math.round (lengthA * denom) / (double) denom;
			// Rounding to 6 decimals, e.g. 12.3456789 times 1000000 rounds to 12345679 and gives
			// 12.345679.
			s = "LängeA= " + Double.toString (rounded) + " ";
			g2.drawString (s, 5, 30);
			// mittlere Schrittlänge
			s = "" + Integer.toString (ende) + " mittl.Schritte ";
			// Mean chord length; with no steps ende is 0, lengthA/0 is NaN and Math.round turns it
			// into 0.
			s += "zu " + Double.toString (Math.round ((lengthA / ende) * denom) / denom) + "";	
			// The step line at y = 415 appears only when curve B is off, so the two curves never
			// share that position.
			if (!cbB.getState())
				g2.drawString (s, 5, 415);	
		}
		if (cbB.getState()) {
			deltaPhi = 0.;						// Winkel im grossen Kreis
			deltaTheta = 0.;					// Winkel im kleinen Kreis
			quad = 0;
			dist = vR_r;
			// Startpunkt (R+r, 0, 0)
			px = vR_r;
			py = 0.;
			pz = 0.;
			for (int i = 1; i <= kreisteile; i++) {
				// Here the tube angle is deltaTheta and decreases, and deltaPhi turns about the
				// axis; with R = 4, r = 4 the first factor is again 1.637.
				deltaTheta -= wB * (1. + (dist - vR) / umfang);
				deltaPhi += wA / (1. + (dist - vR) / umfang);
				ende = i;
				// 1.Winkel auf einen Umlauf begrenzen
				while (deltaTheta < -umfang)
					deltaTheta += umfang;
				// Tube angle is wrapped from below toward -2 pi, axis angle from above toward 2
				// pi.
				while (deltaPhi > umfang)
					deltaPhi -= umfang;
				// 2.Quadrant bestimmen
				quadSetzen = quad;
				// The tube angle is split at -pi and the axis angle at pi.
				if ((deltaTheta < -PI) && (deltaPhi < PI))
					quad = 3;
				if ((deltaTheta < -PI) && (deltaPhi > PI))
					quad = 4;
				if ((deltaTheta > -PI) && (deltaPhi < PI))
					quad = 1;
				if ((deltaTheta > -PI) && (deltaPhi > PI))
					quad = 2;
				// Farbe ändern bei Quadrantenwechsel
				if (quad != quadSetzen) {
					if (quad == 1)
						g2.setColor (b1Color);
					if (quad == 2)
						g2.setColor (b2Color);
					if (quad == 3)
						g2.setColor (b3Color);
					if (quad == 4)
						g2.setColor (b4Color);
				}
				// Same torus formula as curve A with the two angles swapped.
				dist = vR + vr * Math.cos (deltaTheta);
				vtz = vr * Math.sin (deltaTheta);
				// 3. Koordinaten des Punktes
				qx = dist * Math.cos (deltaPhi);
				qy = dist * Math.sin (deltaPhi);
				qz = vtz;
				// First step direction of B, compared with that of A below.
				if (i == 1) {
					vx = qx - px;
					vy = qy - py;
					vz = qz - pz;
				}
				// 4.Umrechnung fuer den Bildschirm
				u0 = screenU (px, py);
				v0 = screenV (px, py, pz);
				u1 = screenU (qx, qy);
				v1 = screenV (qx, qy, qz);
				g2.drawLine (u0, v0, u1, v1);
				// 5.Längensumme
				lengthB += Math.sqrt ((qx - px) * (qx - px) + (qy - py) * (qy - py) + (qz - pz) * (qz - pz));
				// 6.alt wird neu fuer naechsten loop
				px = qx;
				py = qy;
				pz = qz;
			}
			// Text colour is reset before any B results are written.
			g2.setColor (sColor);
			// auf 6 Nachkommastellen runden
			rounded = (double) Math.round (lengthB * denom) / (double) denom;
			// LängeB takes the top line only when curve A drew no length, so it never overwrites
			// LängeA.
			if (lengthA == 0) {
				s = "LängeB= " + Double.toString (rounded) + " ";
				g2.drawString (s, 5, 30);
			}
			// mittlere Schrittlänge
			s = "" + Integer.toString (ende) + " mittl.Schritte ";
			s += "zu " + Double.toString (Math.round ((lengthB / ende) * denom) / denom) + "";
			// Only when curve A is off, as for curve A above.
			if (!cbA.getState())
				g2.drawString (s, 5, 415);	
			// Vergleich beider Kurven
			if (lengthA > 0) {
				// Both curves were drawn here, so both length ratios can be shown.
				s = "LA/LB= " + Double.toString ((double) Math.round (lengthA / lengthB * denom) / (double) denom) + " ";
				g2.drawString (s, 5, 45);
				s = "LB/LA= " + Double.toString ((double) Math.round ((lengthB / lengthA) * denom) / (double) denom) + " ";
				g2.drawString (s, 5, 60);
				// Angle between the first steps of A and B from the normalized dot product, in
				// degrees to 3 decimals; perpendicular first steps give acos(0) = 90.
				s = "Kreuz(R+r,0,0)= " +
						Double.toString ((double) Math.round ((180. / PI * Math.acos ((ux * vx + uy * vy + uz * vz) / Math.sqrt ((ux * ux + uy * uy + uz * uz) * (vx * vx + vy * vy + vz * vz)))) * 1000.) / 1000.) + " Grad";
				g2.drawString (s, 5, 430);
			}
		}
		g2.setColor (sColor);
		g2.drawString ("schrittweise addiert:", 5, 15);
	}

	/**
	 * Synchronized with the frame code in run, which also holds the applet lock while painting.
	 */
	public synchronized void paint (Graphics g) {
		g.setFont (fSS);
		// At t = 5 s phi is -1.571, a quarter turn; with omega = -0.314 per second a full turn
		// takes 20 seconds.
		phi = omega * t;
		calcCoeff ();
		g.setColor (bgColor);
		// Only the drawing area is cleared; the panel to the right is left to AWT.
		g.fillRect (0, 0, width, height);
		drawCoordSystem();
		drawTorus();
	}

	/**
	 * Parses the field and writes the parsed number back, so 2,5 shows as 2.5 and abc as 0.0.
	 */
	double inputTF (TextField tf, double min, double max) {
		double value = stringToDouble (tf.getText());
		tf.setText ("" + value);
		return value;
	}

	void newValue () {
		vR = inputTF (tfR, -1000., 1000.);
		vr = inputTF (tfr, -1000., 1000.);
		wA = inputTF (tfwA, -1000., 1000.);
		wB = inputTF (tfwB, -1000., 1000.);
		kreisteile = inputTF (tfS, -1000., 1000.);
		// The tilt field is in degrees, e.g. 30 becomes 0.5236 rad.
		theta = PI / 180. * inputTF (tfTheta, -90., 90.);
		calcCoeff ();
	}

	/**
	 * Enter in any field or a button press reloads all fields.
	 */
	public void actionPerformed (ActionEvent e) {
		newValue ();
		// Every action toggles the pause, so entering a new value also stops or restarts the
		// turning.
		on = !on;
	}

}
