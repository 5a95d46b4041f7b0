/*
 * Animates two curves wound around a torus, shown in a 3D view that turns with time, with a
 * control panel on the right for the dimensions, step angles, step count, tilt and scale. start
 * builds the panel and copies applet parameters into its fields. It then calls newValue, which
 * parses every field into the shared numeric state, and starts a thread whose run loop redraws
 * every 50 ms or so into an offscreen image and copies that image to the screen. paint derives the
 * view angle phi from the elapsed time t, recomputes the projection coefficients with calcCoeff,
 * and draws the axes and both curves through screenU and screenV. Pressing Enter in any field or
 * clicking the button goes through actionPerformed, which re-reads all fields and toggles whether
 * t advances; stop ends the loop by clearing thr.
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

public class TorkadoL extends Applet implements ActionListener, Runnable
{
	// Darstellungsbereich
	int width = 600, totalWidth, height;
	/**
	 * g1 draws on the applet surface and g2 on the offscreen image; all drawing helpers write to
	 * g2.
	 */
	Graphics g1;
	Graphics g2;
	Image offscreen;

	// Farben
	Color bgColor = Color.white;
	Color pColor = new Color(200, 200, 200);
	Color sColor = Color.black;
	Color xColor = Color.red;
	Color yColor = new Color(0, 128, 0);
	Color zColor = Color.blue;
	Color a1Color = Color.black;
	Color a2Color = Color.black;
	Color a3Color = Color.red;
	Color a4Color = Color.red;
	Color b1Color = Color.magenta;
	Color b2Color = Color.magenta;
	Color b3Color = Color.blue;
	Color b4Color = Color.blue;

	// Schriftarten
	Font fSS;

	// Bedienelemente
	Panel p;

	Checkbox cbA, cbB;
	Button bPause;
	Label lR, lr, lWA, lWB, lmasse, lexc1, lexc2, lS;
	TextField tfR, tfr, tfwA, tfwB, tfexc1, tfexc2, tfS, tfmasse, tfTheta, tfbvk;
	/**
	 * The run loop on the animation thread compares this field with its own thread on every pass;
	 * stop sets it to null, which ends the loop, so the field is volatile.
	 */
	volatile Thread thr;
	/**
	 * Seconds of running time, added to only while on is true; paint turns it into the view angle.
	 */
	double t;
	boolean on;

	// Koordinatensystem
	final double omega = -.1 * Math.PI;
	final double PI = 3.1415926535897931;

	/**
	 * Screen origin at the centre of the drawing area, e.g. (300, 250) for a height of 500.
	 */
	int u0, v0;
	double theta, phi;
	/**
	 * a1 and a2 project model x and y onto screen u; b1, b2 and b3 project x, y and z onto screen
	 * v; calcCoeff sets them from phi and theta.
	 */
	double a1, a2, b1, b2, b3, c1, c2, c3;
	/**
	 * vR is the distance from the z axis to the tube centre, vr the tube radius, wA and wB the
	 * angle increments per step in radians, and kreisteile the number of steps; the step count is
	 * a double because it comes from stringToDouble.
	 */
	double vR, vr, wA, wB, kreisteile;
	double exc1 = 0.2,exc2 = 0.2;
	/**
	 * bvk divides every model coordinate before projection; newValue keeps it above zero.
	 */
	double bvk, masse = 1.0;
	final int max = 1000;
	String KA, KB;

	// Sprachen
	String lang, text[];
	/**
	 * Indices used by start: 0 is the heading, 1 the step-count label, 2 the tilt label, 3 the
	 * pause button, 4 to 7 the lower labels and 8 the scale label.
	 */
	String german[] = { "Maße und Winkelschritte", "Schrittanzahl", "Kipp-Winkel", "Stop / Weiter", "",
			"Daten speichern im HTM-Code", "Download www.kurven-applet.example", "© K.Autor 2003, © L.Autor 1998",
			"Bildverkleinerung" };

	// ermöglicht das Hinzufügen von Komponenten.
	void addComponent(Component c, Color bgc, int x, int y, int w, int ix1, int ix2, int ix3, int ix4) {
		// 	 Layout am Schirm anpassen
		GridBagConstraints gBC = new GridBagConstraints(); // 	 setzt die Eingänge für GridBag in einem Hilfsobjekt
		gBC.gridx = x; // 	 gridx	    Anfangsspalte
		gBC.gridy = y; // 	 gridy	    Anfangsreihe
		gBC.gridwidth = w; // 	 gridwidth	     Anzahl Spalten
		gBC.gridheight = 1; // 	 gridheight	    Anzahl Reihen
		gBC.fill = GridBagConstraints.HORIZONTAL; // 	 fill	   füllen
		gBC.anchor = GridBagConstraints.CENTER; // 	 anchor	    Ausrichtung in der Zelle
		gBC.weightx = 1.0; // 	 weightx	    Spaltengewicht
		gBC.weighty = 1.0; // 	 weighty	   Reihengewicht
		gBC.insets = new Insets(ix1, ix2, ix3, ix4);
		// ixtop,ixleft,ixbottom,ixright
		((GridBagLayout) p.getLayout()).setConstraints(c, gBC);
		c.setFont(fSS);
		c.setBackground(bgc);
		p.add(c);
	}

	// Initialisierung -------------------------------------------------------
	public void init() {
		totalWidth = getSize().width; // 	 getSize().height Abmessungen von applet
		height = getSize().height;

		g1 = getGraphics();
		// The offscreen buffer is width by height; every frame is drawn into it and then copied as
		// a whole.
		offscreen = createImage(width, height);
		g2 = offscreen.getGraphics();

		fSS = new Font("SansSerif", Font.BOLD, 12);

		// Layout Schirm vorbereiten
		setLayout(new BorderLayout());
		u0 = width / 2; // initiale Koord. Umrechnung
		v0 = height / 2;
	}

	// Schirm aufbauen oder neu starten---- -------------------------------------
	public void start() {
		// Default tilt in degrees; the Kippwinkel parameter can replace it before theta is set at
		// the end of start.
		double tilt = 30.0;
		text = german;
		lang = getParameter("language");
		if (lang == null) {
			lang = "German";
		}
		// Panel oder Rahmen einrichten
		p = new Panel();
		p.setLayout(new GridBagLayout());
		p.setBackground(pColor);

		addComponent(new Label(text[0]), pColor, 0, 0, 3, 30, 10, 0, 10);
		// 1
		lR = new Label("R =");
		lR.setForeground(Color.black);
		addComponent(lR, pColor, 0, 1, 1, 0, 60, 0, 0);
		tfR = new TextField(8);
		tfR.setText("4");
		addComponent(tfR, Color.white, 1, 1, 1, 0, 0, 0, 20);
		// 2
		lr = new Label("r =");
		lr.setForeground(Color.black);
		addComponent(lr, pColor, 0, 2, 1, 0, 60, 0, 0);
		tfr = new TextField(8);
		tfr.setText("4");
		addComponent(tfr, Color.white, 1, 2, 1, 0, 0, 0, 20);
		// 3
		lexc1 = new Label("exc1 =");
		lexc1.setForeground(Color.black);
		addComponent(lexc1, pColor, 0, 3, 1, 0, 60, 0, 0);
		tfexc1 = new TextField(8);
		tfexc1.setText("0.2");
		addComponent(tfexc1, Color.white, 1, 3, 1, 0, 0, 0, 20);
		// 4
		lexc2 = new Label("exc2 =");
		lexc2.setForeground(Color.black);
		addComponent(lexc2, pColor, 0, 4, 1, 0, 60, 0, 0);
		tfexc2 = new TextField(8);
		tfexc2.setText("0.2");
		addComponent(tfexc2, Color.white, 1, 4, 1, 0, 0, 0, 20);

		// 5
		lWA = new Label("d phi =");
		lWA.setForeground(Color.black);
		addComponent(lWA, pColor, 0, 5, 1, 0, 60, 0, 0);
		tfwA = new TextField(8);
		tfwA.setText("0.0618034");
		addComponent(tfwA, Color.white, 1, 5, 1, 0, 0, 0, 20);
		// 6
		lWB = new Label("d theta =");
		lWB.setForeground(Color.black);
		addComponent(lWB, pColor, 0, 6, 1, 0, 60, 0, 0);
		tfwB = new TextField(8);
		tfwB.setText("0.06");
		addComponent(tfwB, Color.white, 1, 6, 1, 0, 0, 0, 20);
		// 7
		lmasse = new Label("Faktor =");
		lmasse.setForeground(Color.black);
		addComponent(lmasse, pColor, 0, 7, 1, 0, 60, 0, 0);
		tfmasse = new TextField(8);
		tfmasse.setText("1.0");
		addComponent(tfmasse, Color.white, 1, 7, 1, 0, 0, 0, 20);
		// 8
		lS = new Label(text[1]);
		lS.setForeground(Color.black);
		addComponent(lS, pColor, 0, 8, 1, 0, 10, 0, 0);
		tfS = new TextField(4);
		tfS.setText("360");
		addComponent(tfS, Color.white, 1, 8, 1, 10, 0, 0, 20);

		// 9
		addComponent(new Label(text[2]), pColor, 0, 9, 1, 0, 10, 0, 0);
		tfTheta = new TextField(4);
		tfTheta.setText("30");
		addComponent(tfTheta, Color.white, 1, 9, 1, 10, 0, 0, 20);
		// 10
		addComponent(new Label(text[8]), pColor, 0, 10, 1, 0, 10, 0, 0);
		tfbvk = new TextField(4);
		tfbvk.setText("30");
		addComponent(tfbvk, Color.white, 1, 10, 1, 10, 0, 0, 20);
		// 11
		String sW = getParameter("anzeigenKurveA");
		// The checkbox starts checked unless the parameter is exactly "false"; the two tests cover
		// every case, including a missing parameter.
		if (sW == null || !"false".equals(sW)) {
			cbA = new Checkbox("KurveA", true);
		}
		if ("false".equals(sW)) {
			cbA = new Checkbox("KurveA", false);
		}
		String sWk = getParameter("anzeigenKurveB");
		if (sWk == null || !"false".equals(sWk)) {
			cbB = new Checkbox("KurveB", true);
		}
		if ("false".equals(sWk)) {
			cbB = new Checkbox("KurveB", false);
		}
		addComponent(cbA, pColor, 0, 11, 1, 0, 40, 0, 0);
		addComponent(cbB, pColor, 1, 11, 1, 0, 0, 0, 0);

		// 12
		bPause = new Button(text[3]);
		addComponent(bPause, Color.white, 0, 12, 4, 10, 10, 0, 10);
		// 13
		addComponent(new Label(text[4]), pColor, 0, 13, 4, 0, 10, 0, 0);
		// 14
		addComponent(new Label(text[5]), pColor, 0, 14, 4, 0, 10, 0, 0);
		// 15
		addComponent(new Label(text[6]), pColor, 0, 15, 4, 0, 10, 0, 0);
		// 16
		addComponent(new Label(text[7]), pColor, 0, 16, 4, 0, 10, 0, 0);

		// The panel sits on the East side of the BorderLayout, and the animation is drawn from the
		// top-left corner.
		add("East", p);

		// Every field and the button share this one listener, so any of them triggers
		// actionPerformed.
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

		String s;
		// Parameters fill the text fields; newValue then reads vR, vr, wA, wB, kreisteile and
		// the other values from the fields.
		if ((s = getParameter("Radius_gross")) != null) {
			tfR.setText(s);
			vR = stringToDouble(s);
		}
		if ((s = getParameter("Radius_klein")) != null) {
			tfr.setText(s);
			vr = stringToDouble(s);
		}
		if ((s = getParameter("Exzentr1")) != null) {
			tfexc1.setText(s);
			exc1 = stringToDouble(s);
		}
		if ((s = getParameter("Exzentr2")) != null) {
			tfexc2.setText(s);
			exc2 = stringToDouble(s);
		}
		
		if ((s = getParameter("Schrittzahl")) != null) {
			tfS.setText(s);
			// Read like the text field, so a value like "360.0" is accepted.
			kreisteile = stringToDouble(s);
		}
		if ((s = getParameter("d_phi")) != null) {
			tfwA.setText(s);
			wA = stringToDouble(s);
		}
		if ((s = getParameter("d_theta")) != null) {
			tfwB.setText(s);
			wB = stringToDouble(s);
		}
		if ((s = getParameter("Faktor")) != null) {
			tfmasse.setText(s);
			masse = stringToDouble(s);
		}

		if ((s = getParameter("Kippwinkel")) != null) {
			tfTheta.setText(s);
			tilt = stringToDouble(s);
		}
		if ((s = getParameter("Bildverkleinerung")) != null) {
			tfbvk.setText(s);
			bvk = stringToDouble(s);
		}
		// Re-reads every field, so the values set in the blocks above are replaced by the same
		// numbers parsed from the field texts, and each text is normalised, e.g. "4" becomes
		// "4.0".
		newValue();

		// Farben ----------------------------------------------
		if ((s = getParameter("ColorBackground")) != null) {
			// Color parameters are hexadecimal RGB parsed with radix 16, e.g. "ff0000" gives red;
			// text that is not hex throws NumberFormatException out of start.
			bgColor = new Color(Integer.parseInt(s, 16));
		}

		if ((s = getParameter("ColorPanel")) != null) {
			pColor = new Color(Integer.parseInt(s, 16));
		}
		if ((s = getParameter("ColorSchrift")) != null) {
			sColor = new Color(Integer.parseInt(s, 16));
		}

		if ((s = getParameter("ColorX_Achse")) != null) {
			xColor = new Color(Integer.parseInt(s, 16));
		}
		if ((s = getParameter("ColorY_Achse")) != null) {
			yColor = new Color(Integer.parseInt(s, 16));
		}
		if ((s = getParameter("ColorZ_Achse")) != null) {
			zColor = new Color(Integer.parseInt(s, 16));
		}

		if ((s = getParameter("ColorA1")) != null) {
			a1Color = new Color(Integer.parseInt(s, 16));
		}
		if ((s = getParameter("ColorA2")) != null) {
			a2Color = new Color(Integer.parseInt(s, 16));
		}
		if ((s = getParameter("ColorA3")) != null) {
			a3Color = new Color(Integer.parseInt(s, 16));
		}
		if ((s = getParameter("ColorA4")) != null) {
			a4Color = new Color(Integer.parseInt(s, 16));
		}
		if ((s = getParameter("ColorB1")) != null) {
			b1Color = new Color(Integer.parseInt(s, 16));
		}
		if ((s = getParameter("ColorB2")) != null) {
			b2Color = new Color(Integer.parseInt(s, 16));
		}
		if ((s = getParameter("ColorB3")) != null) {
			b3Color = new Color(Integer.parseInt(s, 16));
		}
		if ((s = getParameter("ColorB4")) != null) {
			b4Color = new Color(Integer.parseInt(s, 16));
		}

		// Tilt in degrees becomes radians offset by 180°: a tilt of 30 gives 210°, about 3.665
		// rad.
		theta = Math.PI / 180 * (180 + tilt);
		on = true;
		// The thread starts only after the fields, colors and theta are set, so its first frame
		// sees complete state.
		thr = new Thread(this);
		thr.start(); // run will be called 
	}

	// Verlassen des Applets - Applet stoppen ------------------------------
	public void stop() {
		removeAll();
		// Clearing thr makes run leave its loop after the current pass.
		thr = null;
	}

	// Applet löschen ------------------------------------------------------
	public void destroy() { // remove Listeners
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
		g1 = null;
		g2 = null;
		offscreen = null;
		System.gc();
	}

	// Bewegungsroutine -----------------------------------------------------
	public void run() {
		// Real elapsed milliseconds are measured on each pass, so t follows wall time rather than
		// frame count.
		long tStart = System.currentTimeMillis(), tEnd;
		Thread thisThread = Thread.currentThread();
		while (thr == thisThread) { // läuft, bis stop() thr zurücksetzt
			// Passing g2 tells paint to render a new frame into the buffer; drawImage then shows
			// it in a single step.
			paint(g2);
			g1.drawImage(offscreen, 0, 0, this); // Bitmap-Uebertragung

			try {
				thr.sleep(50);
			} catch (InterruptedException e) {
			}
			;
			tEnd = System.currentTimeMillis();
			// While on is false, time is still measured but not added, so the picture holds still
			// while frames keep being drawn.
			if (on) {
				// Example: a 50 ms sleep plus 10 ms of drawing adds 0.06 to t.
				t = t + (tEnd - tStart) / 1000.0;
			}
			tStart = tEnd;
		}
	}

	// ...........................................................................
	int screenU(double x, double y) { 
		// Scales to 20 pixels per model unit divided by bvk: with bvk 30, a1 = 1 and x = 4, the
		// result is u0 + 4/30·20 ≈ u0 + 3.
		double dx=x/bvk,dy=y/bvk;
		return (int) Math.round(u0 + 20.0*(a1 * dx + a2 * dy));
	}

	int screenV(double x, double y, double z) { 
		// The vertical coordinate also depends on z through b3; larger values lie lower on the
		// screen.
		double dx=x/bvk,dy=y/bvk,dz=z/bvk;
		return (int) Math.round(v0 + 20.0*(b1 * dx + b2 * dy + b3 * dz));
	}

	void calcCoeff() {
		// Example: with phi = 0 and tilt 0 (theta = π), a1 = 0, a2 = −1, b1 = b2 = 0 and b3 = 1,
		// so u = u0 − 20y and v = v0 + 20z.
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

	// Komma als Dezimaltrenner zulassen
	double stringToDouble(String s) { 
		// Commas become dots, so "0,5" reads as 0.5; text that does not parse, including an empty
		// field, yields 0.0.
		StringBuffer sB = new StringBuffer(s);
		for (int i = 0; i < sB.length(); i++) {
			if (s.charAt(i) == ',') {
				sB.setCharAt(i, '.');
			}

		}
		double D;
		try {
			D = Double.valueOf(sB.toString()).doubleValue();
		} catch (NumberFormatException e) {
			D = 0.0;
		}
		return D;
	}

	// Pfeil zeichnen ----------------------------------
	void drawArrow(int x1, int y1, int x2, int y2) {// Vektoren

		double alpha = 0.2, d = 10.0; // Winkel Pfeilspitze, Seitenlaenge Pfeil
		// dy is negated because screen y grows downward, so atan2 returns the usual mathematical
		// angle of the shaft.
		double dx = x2-x1, dy = y1-y2, phi, s;

		// A zero-length arrow has no direction, so nothing is drawn.
		if (dx == 0 && dy == 0)
			return;

		g2.drawLine(x1, y1, x2, y2);

		phi = Math.atan2(dy, dx); 
		// The two head strokes are 10 pixels long and run back from the tip at ±0.2 rad: from
		// (0,0) to (100,0) they end near (90,2) and (90,−2).
		s = phi + alpha;
		x1 = (int) Math.round(x2 - d * Math.cos(s));
		y1 = (int) Math.round(y2 + d * Math.sin(s));
		g2.drawLine(x1, y1, x2, y2);

		s = phi - alpha;
		x1 = (int) Math.round(x2 - d * Math.cos(s));
		y1 = (int) Math.round(y2 + d * Math.sin(s));
		g2.drawLine(x1, y1, x2, y2);
	}

	////////////////////////////////////////////
	void thickLine(int x1, int y1, int x2, int y2) {

		g2.drawLine(x1, y1, x2, y2);

		// Two extra lines, one pixel to either side across the line's main direction, make it
		// three pixels thick.
		if (Math.abs(x2 - x1) > Math.abs(y2 - y1)) {
			// 1. Fall nahezu horizontale Linie
			g2.drawLine(x1, y1 - 1, x2, y2 - 1);
			g2.drawLine(x1, y1 + 1, x2, y2 + 1);

		} else {
			// 2. Fall nahezu vertical Linie

			g2.drawLine(x1 - 1, y1, x2 - 1, y2);
			g2.drawLine(x1 + 1, y1, x2 + 1, y2);
		}
	}


	/**
	 * Same head geometry as drawArrow with 8-pixel strokes, each drawn with thickLine.
	 */
	void thickArrow(int x1, int y1, int x2, int y2) {

		double alpha = 0.2, d = 8.0; // Winkel Pfeilspitze, Seitenlaenge
		double dx = x2-x1, dy = y1-y2, phi, phis;
		int xn, yn;
		if (dx == 0 && dy == 0)
			return;

		thickLine(x1, y1, x2, y2);
		phi = Math.atan2(dy, dx); 
		phis = phi + alpha;
		xn = (int) Math.round(x2 - d * Math.cos(phis));
		yn = (int) Math.round(y2 + d * Math.sin(phis));

		thickLine(xn, yn, x2, y2);
		phis = phi - alpha;
		xn = (int) Math.round(x2 - d * Math.cos(phis));
		yn = (int) Math.round(y2 + d * Math.sin(phis));
		thickLine(xn, yn, x2, y2);
	}

	// ...........................................................................
	void drawAxis(int x1, int y1, int x2, int y2) {
		// One twelfth of the axis in each screen direction.
		double schritt = (double) (x2 - x1) / 12,
		schritty = (double) (y2 - y1) / 12;

		// (−schritty, schritt) is perpendicular to the axis and is scaled to 3 pixels; an axis
		// projected onto a single point gives d = 0, and drawArrow then draws nothing.
		double xt = -schritty, yt = schritt;
		double d = Math.sqrt(xt * xt + yt * yt);
		int d2 = 3;

		xt = Math.round(d2 * xt / d);
		yt = Math.round(d2 * yt / d);

		drawArrow(x1, y1, x2, y2); 
		for (int i = 1; i <= 11; i++)
		{
			int xx = (int) Math.round(x1 + i * schritt);
			int yy = (int) Math.round(y1 + i * schritty);
		}
	}

	// Koordinaten zeichnen, fängt im Nullpunkt an-----------------------------
	void drawCoordSystem() {
		// Each axis runs from −10 to +10 model units before bvk scaling.
		int g = 10;
		// Größe des Achsenkreuzes
		int x1 = screenU(-g, 0.0), y1 = screenV(-g, 0.0, 0.0), x2 = screenU(g, 0.0), y2 = screenV(
				g, 0.0, 0.0);
		g2.setColor(xColor);
		drawAxis(x1, y1, x2, y2); // x-Achse
		g2.drawString("x", x2 - 4, y2 + 12);

		x1 = screenU(0.0, -g);
		y1 = screenV(0.0, -g, 0.0);
		x2 = screenU(0.0, g);
		y2 = screenV(0.0, g, 0.0);
		g2.setColor(yColor);
		drawAxis(x1, y1, x2, y2); // y-Achse
		g2.drawString("y", x2 - 4, y2 + 12); 

		x1 = screenU(0.0, 0.0);
		y1 = screenV(0.0, 0.0, -g);
		// screenU ignores z, so the z axis always appears vertical on the screen.
		x2 = x1;
		y2 = screenV(0.0, 0.0, g);
		g2.setColor(zColor);
		drawAxis(x1, y1, x2, y2); // Z-Achse
		g2.drawString("z", x2 - 12, y2 + 4);
	}

	// Kurven A und B schrittweise auf dem Torus zeichnen und Längen aufsummieren
	void drawTorus() {
		int i = 0;
		double xZieh = 0.0; // aktueller Punkt
		double yZieh = 0.0;
		double zZieh = 0.0;
		double xPunktA = 0.0; // erster Schritt Kurve A
		double xPunktB = 0.0; // erster Schritt Kurve B
		double yPunktA = 0.0;
		double yPunktB = 0.0;
		double zPunktA = 0.0;
		double zPunktB = 0.0;
		double accuracy = 1000000;
		double grossePi = 6.2831853071795862;
		double schnitt;
		String ss;
		double vR = this.vR;
		double vr = this.vr;
		// Starting at vR + vr makes the first factor dOs equal 1 + masse·vr/4π.
		double drNorm = vR + vr;
		double exc1r = this.vr * exc1;
		double exc2r = this.vr * exc2;
		double lBogenA = 0.0; // Laenge Kurve A, 0 wenn nicht gezeichnet
	
		if (cbA.getState()) {
			// Kurve A
			double winkelB = this.wB;
			double winkelA = this.wA;
			double lBogen = 0.0;
			double vTheta = 0.0;
			double vPhi = 0.0;
			int trW = 0;
			for (i = 1; i <= kreisteile; i++) {
				// 12.566… is 4π. dOs grows on the outer side of the torus; it speeds phi and slows
				// theta. Example: R = 4, r = 4 and Faktor 1 give dOs = 1.318 on the first step, so
				// phi gains 0.0815 and theta 0.0455.
				double dOs = 1 + masse * (drNorm - this.vR) / 12.5663706143591729;
				vPhi += winkelA * dOs;
				vTheta += winkelB / dOs;
				// One turn is subtracted once the angle passes 2π; in curve A the angles only grow
				// when the step values are positive.
				if (vPhi > grossePi) {
					vPhi = vPhi - grossePi;
				}
				if (vTheta > grossePi) {
					vTheta = vTheta - grossePi;
				}
				// Farbe nach Quadrant von vPhi und vTheta
				int trWAlt = trW;
				if (vPhi < Math.PI && vTheta < Math.PI) {
					trW = 1;
				}
				if (vPhi > Math.PI && vTheta < Math.PI) {
					trW = 3;
				}
				if (vPhi < Math.PI && vTheta > Math.PI) {
					trW = 2;
				}
				if (vPhi > Math.PI && vTheta > Math.PI) {
					trW = 4;
				}
				// The colour is changed only when the index changes.
				if (trW != trWAlt) {
					if (trW == 1) {
						g2.setColor(a1Color);
					}
					if (trW == 2) {
						g2.setColor(a2Color);
					}
					if (trW == 3) {
						g2.setColor(a3Color);
					}
					if (trW == 4) {
						g2.setColor(a4Color);
					}
				}

				double cs = Math.cos(vPhi);
				double sn = Math.sin(vPhi);
				// The tube radius is varied as r + exc1·r(cos²+cos) + exc2·r(sin²+sin); at vPhi =
				// 0 with r = 4 and exc1 = 0.2 this gives 4 + 0.8·2 = 5.6.
				vr = this.vr + exc1r * (cs * cs + cs) + exc2r * (sn * sn + sn);
				// The starting point is (R + r, 0, 0), using the tube radius of this first step.
				if (i == 1) {
					xZieh = vR + vr;
					yZieh = 0;
					zZieh = 0;
				}
				// Distance from the z axis for tube angle vPhi; vTheta then turns this point
				// around z.
				drNorm = vR + vr * cs; // Radius aus ZWinkel
				double xRead = xZieh;
				double yRead = yZieh;
				double zRead = zZieh;
				xZieh = drNorm * Math.cos(vTheta);
				yZieh = drNorm * Math.sin(vTheta);
				zZieh = vr * sn;
				// The first segment's direction is kept for the crossing angle computed after
				// curve B.
				if (i == 1) {
					xPunktA = xZieh - xRead;
					yPunktA = yZieh - yRead;
					zPunktA = zZieh - zRead;
				}
				int x1 = screenU(xRead, yRead); // Koord. Umrechnung
				int y1 = screenV(xRead, yRead, zRead);
				int x2 = screenU(xZieh, yZieh);
				int y2 = screenV(xZieh, yZieh, zZieh);
				g2.drawLine(x1, y1, x2, y2);

				// The length is the sum of 3D chord lengths in model units, before any bvk
				// scaling.
				lBogen += Math.sqrt((xZieh - xRead) * (xZieh - xRead) +
						(yZieh - yRead) * (yZieh - yRead) +
						(zZieh - zRead) * (zZieh - zRead));
			}
			g2.setColor(sColor);
			// Rounds to six decimals, e.g. 12.3456789 becomes 12.345679.
			schnitt = Math.round(lBogen * accuracy) / accuracy;
			// Stays 0 when curve A is hidden; curve B uses it to choose which text to print.
			lBogenA = lBogen;
			ss = "LängeA= " + Double.toString(schnitt) + " ";
			g2.drawString(ss, 5, 30);
		}

		if (cbB.getState()) {
			// Kurve B, Winkel gegenläufig
			drNorm = vR + this.vr;
			double winkelA = this.wA;
			double winkelB = this.wB;
			double vTheta = 0.0;
			double lBogen = 0.0;
			double vPhi = 0.0;
			int trW = 0;
			for (i = 1; i <= kreisteile; i++) {
				double dOs = 1 + masse * (drNorm - this.vR) / 12.5663706143591729;
				// Roles are swapped in curve B: vTheta is the tube angle and runs backwards, vPhi
				// turns around z, and dOs multiplies the theta step and divides the phi step.
				vTheta -= winkelB * dOs;
				vPhi += winkelA / dOs;

				// Negative theta wraps up by one turn once it falls below −2π.
				if (vTheta < -grossePi) {
					vTheta = vTheta + grossePi;
				}
				if (vPhi > grossePi) {
					vPhi = vPhi - grossePi;
				}

				int trWAlt = trW;
				if (vTheta < -Math.PI && vPhi < Math.PI) {
					trW = 3;
				}
				if (vTheta < -Math.PI && vPhi > Math.PI) {
					trW = 4;
				}
				if (vTheta > -Math.PI && vPhi < Math.PI) {
					trW = 1;
				}
				if (vTheta > -Math.PI && vPhi > Math.PI) {
					trW = 2;
				}
				if (trW != trWAlt) {
					if (trW == 1) {
						g2.setColor(b1Color);
					}
					if (trW == 2) {
						g2.setColor(b2Color);
					}
					if (trW == 3) {
						g2.setColor(b3Color);
					}
					if (trW == 4) {
						g2.setColor(b4Color);
					}
				}

				double cs = Math.cos(vTheta);
				double sn = Math.sin(vTheta);
				// Same tube-radius formula as curve A, evaluated at the tube angle vTheta.
				double reff = this.vr + exc1r * (cs * cs + cs) + exc2r * (sn * sn + sn);
				if (i == 1) {
					xZieh = vR + reff;
					yZieh = 0;
					zZieh = 0;
				}
				drNorm = vR + reff * cs;
				double xRead = xZieh;
				double yRead = yZieh;
				double zRead = zZieh;
				xZieh = drNorm * Math.cos(vPhi);
				yZieh = drNorm * Math.sin(vPhi);
				zZieh = reff * sn;
				if (i == 1) {
					xPunktB = xZieh - xRead;
					yPunktB = yZieh - yRead;
					zPunktB = zZieh - zRead;
				}
				int x1 = screenU(xRead, yRead); // Koord. Umrechnung
				int y1 = screenV(xRead, yRead, zRead);
				int x2 = screenU(xZieh, yZieh);
				int y2 = screenV(xZieh, yZieh, zZieh);
				g2.drawLine(x1, y1, x2, y2);

				lBogen += Math.sqrt((xZieh - xRead) * (xZieh - xRead) +
						(yZieh - yRead) * (yZieh - yRead) +
						(zZieh - zRead) * (zZieh - zRead));
			}
			g2.setColor(sColor);
			schnitt = Math.round(lBogen * accuracy) / accuracy;
			// When curve A is hidden, B's length takes the place where A's length would be
			// printed.
			if (lBogenA == 0.0) {
				ss = "LängeB= " + Double.toString(schnitt) + " ";
				g2.drawString(ss, 5, 30);
			}
			if (lBogenA > 0.0) {
				// Schnittwinkel der beiden Kurven im Startpunkt (R+r,0,0)
				schnitt = Math.round(57.29577951308232 * Math.acos((xPunktA * xPunktB + yPunktA * yPunktB + zPunktA * zPunktB)
						/ Math.sqrt((xPunktA * xPunktA + yPunktA * yPunktA + zPunktA * zPunktA)
								* (xPunktB * xPunktB + yPunktB * yPunktB + zPunktB * zPunktB))) * 1000.0) / 1000.0;
				ss = "Kreuz(R+r,0,0)= " + Double.toString(schnitt) + " Grad";
				g2.drawString(ss, 5, 430);
			}
		}
		g2.setColor(sColor);
		g2.drawString("schrittweise addiert:", 5, 15);
	}

	// ...........................................................................
	public synchronized void paint(Graphics g) {
		// Only the run loop passes g2; any other Graphics gets the last finished frame, so a
		// system repaint never draws a half-built picture.
		if (g != g2) { // system repaint: show the finished frame only
			g.drawImage(offscreen, 0, 0, this);
			return;
		}
		g.setFont(fSS); // Darstellungsgrundlage paint der Animation
		// Example: t = 5 s gives phi = −0.5π.
		phi = omega * t;
		calcCoeff();
		g.setColor(bgColor); 
		// Only the 600-pixel-wide drawing area is cleared.
		g.fillRect(0, 0, width, height);
		drawCoordSystem(); 
		drawTorus(); 
	}
/////////////////////////////////
	double inputTF(TextField TF, double min, double max) { 
		// Writes the parsed number back to the field, so "0,5" is shown as "0.5".
		double temp = stringToDouble(TF.getText());
		TF.setText("" + temp); 
		return temp;
	}

	/**
	 * Synchronized with paint, so a frame never mixes old and new values; the local t shadows the
	 * field, so animation time is left alone.
	 */
	synchronized void newValue() { 
		double t; 
		vR = inputTF(tfR, -max, max);
		vr = inputTF(tfr, -max, max);
		exc1 = inputTF(tfexc1, -max, max);
		exc2 = inputTF(tfexc2, -max, max);
		wA = inputTF(tfwA, -max, max);
		wB = inputTF(tfwB, -max, max);
		kreisteile = inputTF(tfS, -max, max);
		t = inputTF(tfTheta, -360, 360); // Kippwinkel in Grad
		theta = Math.PI / 180 * (180 + t);
		bvk = inputTF(tfbvk, -max, max);
		// A scale of zero or less would divide by zero or flip the picture in screenU and screenV,
		// so it becomes 1.0, e.g. "0" becomes 1.0.
		if (bvk <= 0) { 
			bvk = 1.0;
			tfbvk.setText("1.0");
		}
		masse = inputTF(tfmasse, -max, max);
		calcCoeff();
	}
	
	public void actionPerformed(ActionEvent e) { // Handle message from TextField
		newValue();
		// Every action toggles on, so pressing Enter in a field pauses or resumes the motion just
		// as the button does.
		on = !on; // Umschalter
	}
}
