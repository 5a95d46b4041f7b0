/*
 * Animates two curves wound around a torus, drawn as a rotating, tilted parallel projection next
 * to a panel of input fields. start builds the panel, copies applet parameters into the fields and
 * colours, reads every field through newValue and starts a thread. That thread repeatedly calls
 * paint on the offscreen image and copies it to the screen; paint turns the elapsed time t into
 * the view angle phi, recomputes the projection coefficients and draws the axes and both curves.
 * The button and the Enter key in any field re-read all fields and flip the pause flag.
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

public class Torkado3D_A extends Applet implements ActionListener, Runnable {

	/**
	 * Width of the drawing area only; the offscreen image and the horizontal centre u0 use it,
	 * while the control panel takes the East side of the applet.
	 */
	int width = 600;
	int totalWidth;
	int height;

	/**
	 * g1 draws on the screen and g2 on the offscreen image; every drawing helper writes to g2.
	 */
	Graphics g1, g2;
	Image offscreen;

	/**
	 * Any of these can be replaced in start by a parameter holding a hexadecimal RGB value.
	 */
	Color bgColor = Color.white, pColor = new Color(200, 200, 200), 
			sColor = Color.black,
	xColor = Color.red, yColor = new Color(0, 128, 0), zColor = Color.blue,
	a1Color = Color.black, a2Color = Color.black, a3Color = Color.red, a4Color = Color.red,
	b1Color = Color.magenta, b2Color = Color.magenta, b3Color = Color.blue, b4Color = Color.blue;	
	Font fSS;

	Panel p;
	Checkbox cbA, cbB;
	Button bPause;
	Label lR, lr, lexc1, lexc2, lWA, lWB, lS;
	TextField tfR, tfr, tfexc1, tfexc2, tfwA, tfwB, tfS, tfTheta;

	Thread thr;
	/**
	 * Seconds of animation time, advanced by run only while on is true.
	 */
	double t;
	boolean on;

	/**
	 * Rate of the view rotation in radians per second: phi = omega * t makes one full turn every
	 * 2π / (π/10) = 20 seconds.
	 */
	final double omega = -Math.PI / 10.0;
	final double PI = Math.PI;
	int u0, v0;
	/**
	 * theta is the view tilt in radians; a1..a2, b1..b3 and c1..c3 are the rows of the view
	 * rotation filled by calcCoeff.
	 */
	double theta, phi, a1, a2, b1, b2, b3, c1, c2, c3;

	/**
	 * vR and vr are the ring and tube radii, wA and wB the windings of curves A and B, and
	 * kreisteile the samples per winding; exc1 and exc2 are scaled by vr in drawTorus.
	 */
	double vR, vr, wA, wB, kreisteile, exc1 = .25, exc2 = .25; 
	
	final int max=1000;
	String KA, KB;

	String lang;
	String[] text;
	/**
	 * start reads indices 0 to 7 for the panel texts; index 4 is a blank spacer row.
	 */
	String[] german = { "Ma\u00dfe und Windungszahlen", "Kreisteile", "Kipp-Winkel", "Stop / Weiter", 
		" ", "Daten speichern im HTM-Code", "Download www.applets.example", 
		"\u00A9 J.Doe 2003, \u00A9 R.Roe 1998"};
	

	/**
	 * Places c in the GridBagLayout of p at column x and row y, spanning w columns, with insets
	 * top t, left l, bottom b and right r. p and fSS must already be set.
	 */
	void addComponent(Component c, Color bg, int x, int y, int w, 
						int t, int l, int b, int r) {

		GridBagConstraints g = new GridBagConstraints();

		g.gridx = x;
		g.gridy = y;
		g.gridwidth = w;
		g.gridheight = 1;
		g.fill = GridBagConstraints.HORIZONTAL;
		g.anchor = GridBagConstraints.CENTER;
		g.weightx = 1.0;
		g.weighty = 1.0;
		g.insets = new Insets(t, l, b, r);

		((GridBagLayout) p.getLayout()).setConstraints(c, g);
		c.setFont(fSS);
		c.setBackground(bg);
		p.add(c);
	}

	public void init() {
		totalWidth = this.getSize().width;
		height = this.getSize().height;

		g1 = getGraphics();
		
		// The image is fixed at 600 pixels wide, so u0 = 300 whatever the applet width, and it
		// takes the full applet height.
		offscreen = createImage(width, height);
		g2 = offscreen.getGraphics();

		fSS = new Font("SansSerif", Font.BOLD, 12);

		setLayout(new BorderLayout());

		u0 = width / 2;
		v0 = height / 2;
	}

	public void start() {
		// View tilt in degrees, used if no Winkel parameter is given.
		double Winkel = 30;
		
		text=german;
		lang=getParameter("language");
		if(lang==null) lang="German";
		
		// A new panel is built on every start, because stop removes all components.
		p = new Panel();
		p.setLayout(new GridBagLayout ());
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
		tfexc1.setText("0.25");
		addComponent(tfexc1, Color.white, 1, 3, 1, 0, 0, 0, 20);

		lexc2 = new Label("exc2 =");
		lexc2.setForeground(Color.black);
		addComponent(lexc2, pColor, 0, 4, 1, 0, 60, 0, 0);
		tfexc2 = new TextField(8);
		tfexc2.setText("0.25");
		addComponent(tfexc2, Color.white, 1, 4, 1, 0, 0, 0, 20);

		lWA = new Label("WA =");
		lWA.setForeground(Color.black);
		addComponent(lWA, pColor, 0, 5, 1, 0, 60, 0, 0);
		tfwA = new TextField(8);
		tfwA.setText("32");
		addComponent(tfwA, Color.white, 1, 5, 1, 0, 0, 0, 20);
		
		lWB = new Label("WB =");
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

		// Only the literal text "false" hides a curve; a missing parameter or any other value
		// shows it.
		String randA = (getParameter("anzeigenKurveA"));
		if (randA == null) cbA = new Checkbox("KurveA", true);
		if ("false".equals(randA)) cbA = new Checkbox("KurveA", false);
		else cbA = new Checkbox("KurveA", true);

		String randB = (getParameter("anzeigenKurveB"));
		if (randB == null) cbB = new Checkbox("KurveB", true);
		if ("false".equals(randB)) cbB = new Checkbox("KurveB", false);
		else cbB = new Checkbox("KurveB", true);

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

		// Parameters given here fill the text fields; newValue below then reads all fields, so
		// missing parameters take the field defaults.
		String grossR = (getParameter("Radius_gross"));
		if (grossR != null) {
			tfR.setText(grossR);
			vR = stringToDouble(grossR);
		}

		String kleinR = (getParameter("Radius_klein"));
		if (kleinR != null) {
			tfr.setText(kleinR);
			vr = stringToDouble(kleinR);
		}
		
		String exzentrA = (getParameter("Exzentr1"));
		if (exzentrA != null) {
			tfexc1.setText(exzentrA);
			exc1 = stringToDouble(exzentrA);
		}
		
		String exzentrB = (getParameter("Exzentr2"));
		if (exzentrB != null) {
			tfexc2.setText(exzentrB);
			exc2 = stringToDouble(exzentrB);
		}

		// Parsed like the other numeric parameters, so decimal text is accepted.
		String teilung = (getParameter("Kreisteile"));
		if (teilung != null) {
			tfS.setText(teilung);
			kreisteile = stringToDouble(teilung);
		}

		String windungenA = (getParameter("WindungenA"));
		if (windungenA != null) {
			tfwA.setText(windungenA);
			wA = stringToDouble(windungenA);
		}

		String windungenB = (getParameter("WindungenB"));
		if (windungenB != null) {
			tfwB.setText(windungenB);
			wB = stringToDouble(windungenB);
		}

		String wink = (getParameter("Winkel"));
		if (wink != null) {
			tfTheta.setText(wink);
			Winkel = stringToDouble(wink);
		}

		String gBg = (getParameter("ColorBackground"));
		// Parsed in base 16, so "FF0000" gives red; text that is not hexadecimal throws
		// NumberFormatException, which is not caught here.
		if (gBg != null) bgColor = new Color(Integer.parseInt(gBg, 16));
		String gP = (getParameter("ColorPanel"));
		if (gP != null) pColor = new Color(Integer.parseInt(gP, 16));
		String gS = (getParameter("ColorSchrift"));
		if (gS != null) sColor = new Color(Integer.parseInt(gS, 16));
		String gx = (getParameter("ColorX_Achse"));
		if (gx != null) xColor = new Color(Integer.parseInt(gx, 16));
		String gy = (getParameter("ColorY_Achse"));
		if (gy != null) yColor = new Color(Integer.parseInt(gy, 16));
		String gz = (getParameter("ColorZ_Achse"));
		if (gz != null) zColor = new Color(Integer.parseInt(gz, 16));
		String ga1 = (getParameter("ColorA1"));
		if (ga1 != null) a1Color = new Color(Integer.parseInt(ga1, 16));
		String ga2 = (getParameter("ColorA2"));
		if (ga2 != null) a2Color = new Color(Integer.parseInt(ga2, 16));
		String ga3 = (getParameter("ColorA3"));
		if (ga3 != null) a3Color = new Color(Integer.parseInt(ga3, 16));
		String ga4 = (getParameter("ColorA4"));
		if (ga4 != null) a4Color = new Color(Integer.parseInt(ga4, 16));
		String gb1 = (getParameter("ColorB1"));
		if (gb1 != null) b1Color = new Color(Integer.parseInt(gb1, 16));
		String gb2 = (getParameter("ColorB2"));
		if (gb2 != null) b2Color = new Color(Integer.parseInt(gb2, 16));
		String gb3 = (getParameter("ColorB3"));
		if (gb3 != null) b3Color = new Color(Integer.parseInt(gb3, 16));
		String gb4 = (getParameter("ColorB4"));
		if (gb4 != null) b4Color = new Color(Integer.parseInt(gb4, 16));

		// Converts (180 + Winkel) degrees to radians: 30 gives 210° ≈ 3.665 rad. newValue then
		// recomputes theta from the tilt field, which already holds the same value.
		theta = (PI / 180) * (180 + Winkel);
		newValue();

		on = true;
		thr = new Thread(this);
		thr.start();
	}

	/**
	 * Clearing thr ends the loop in run, which keeps going only while thr is its own thread.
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

	/**
	 * Each pass draws one frame and sleeps 50 ms, so at most about 20 frames per second.
	 */
	public void run() {
		long time1, time2;

		time1 = System.currentTimeMillis();

		Thread thisThread = Thread.currentThread();

		while (thr == thisThread) {

			// Shares the applet's monitor with paint and newValue, so field values cannot change
			// halfway through a frame.
			synchronized (this) {
				paint(g2);
				g1.drawImage(offscreen, 0, 0, this);
			}

			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				;
			}

			time2 = System.currentTimeMillis();
			// time1 is advanced even while paused, so resuming does not jump by the paused
			// interval.
			if (on) t += (double) (time2 - time1) / 1000.0;
			time1 = time2;
		}
	}


	/**
	 * Horizontal screen coordinate at 20 pixels per unit; z does not enter it. With phi = 0, a1 =
	 * 0 and a2 = -1, so the point (0, 1) lands 20 pixels left of u0.
	 */
	int screenU(double x, double y) {
		return (int) Math.round(u0 + 20 * (a1 * x + a2 * y));
	}

	/**
	 * Vertical screen coordinate at 20 pixels per unit. With theta at 210°, b3 = -cos θ ≈ 0.866,
	 * so z = 1 maps to v0 + 17.3 before rounding.
	 */
	int screenV(double x, double y, double z) {
		return (int) Math.round(v0 + 20 * (b1 * x + b2 * y + b3 * z));
	}

	/**
	 * Rotates the view by phi about the z axis and tilts it by theta: the a row gives the
	 * horizontal screen direction, the b row the vertical one, and the c row the remaining
	 * orthogonal direction.
	 */
	void calcCoeff() {
		double sinTh, cosTh;

		sinTh = Math.sin(theta);
		cosTh = Math.cos(theta);

		a1 = Math.sin(phi);
		a2 = -Math.cos(phi);
		b1 = sinTh * a2;
		b2 = -sinTh * a1;
		b3 = -cosTh;
		c1 = -cosTh * a2;
		c2 = cosTh * a1;
		c3 = -sinTh;
	}

	/**
	 * Replaces every comma with a dot so "0,25" reads as 0.25; text that still does not parse
	 * gives 0.0. Callers pass only non-null text.
	 */
	double stringToDouble(String in) {
		double result;
		
		StringBuffer out = new StringBuffer(in);
		
		for(int i=0;i<out.length();i++)
			if(out.charAt(i)==',') out.setCharAt(i,'.');

		try {
			result = Double.valueOf(out.toString()).doubleValue(); 
		} catch (NumberFormatException e) {
			result = 0.0; 
		}		
		return result;	
	}

	void drawArrow(int x1, int y1, int x2, int y2) {
		double arrowangle = 1 / 5.0;
		double arrowlen = 10.0;
		// dy is negated because screen y grows downward, so angle follows the usual mathematical
		// orientation.
		double dx = x2 - x1, dy = y1 - y2, angle;
		int x3, y3;

		// A zero-length arrow has no direction, so nothing is drawn.
		if (dx == 0 && dy == 0) return;
		g2.drawLine(x1, y1, x2, y2);
		angle = Math.atan2(dy, dx);
		// Each head stroke is 10 pixels long, set 0.2 rad to either side of the line's reverse
		// direction.
		x3 = (int) Math.round(x2 - arrowlen * Math.cos(angle + arrowangle));
		y3 = (int) Math.round(y2 + arrowlen * Math.sin(angle + arrowangle));
		g2.drawLine(x3, y3, x2, y2);
		x3 = (int) Math.round(x2 - arrowlen * Math.cos(angle - arrowangle));
		y3 = (int) Math.round(y2 + arrowlen * Math.sin(angle - arrowangle));
		g2.drawLine(x3, y3, x2, y2);
	}

	/**
	 * Draws three parallel lines one pixel apart, offset across the dominant direction, giving a
	 * stroke three pixels wide.
	 */
	void thickLine(int x1, int y1, int x2, int y2) {
		g2.drawLine(x1, y1, x2, y2);
		if (Math.abs(x2 - x1) > Math.abs(y2 - y1)) {
			g2.drawLine(x1, y1 - 1, x2, y2 - 1);
			g2.drawLine(x1, y1 + 1, x2, y2 + 1);
		} else {
			g2.drawLine(x1 - 1, y1, x2 - 1, y2);
			g2.drawLine(x1 + 1, y1, x2 + 1, y2);
		}
	}

	/**
	 * Same geometry as drawArrow, using three-pixel lines and 8-pixel head strokes.
	 */
	void thickArrow(int x1, int y1, int x2, int y2) {
		double arrowangle = 1 / 5.0;
		double arrowlen = 8.0;
		double dx = x2 - x1, dy = y1 - y2, angle;
		int x3, y3;

		if (dx == 0 && dy == 0) return;
		thickLine(x1, y1, x2, y2);
		angle = Math.atan2(dy, dx);
		x3 = (int) Math.round(x2 - arrowlen * Math.cos(angle + arrowangle));
		y3 = (int) Math.round(y2 + arrowlen * Math.sin(angle + arrowangle));
		thickLine(x3, y3, x2, y2);
		x3 = (int) Math.round(x2 - arrowlen * Math.cos(angle - arrowangle));
		y3 = (int) Math.round(y2 + arrowlen * Math.sin(angle - arrowangle));
		thickLine(x3, y3, x2, y2);
	}

	void drawAxis(int u1, int v1, int u2, int v2) {
		double skx = (u2 - u1) / 12.0, sky = (v2 - v1) / 12.0;
		double nx, ny, n;
		int dx, dy, i;
		int xm, ym;

		nx = -sky;
		ny = skx;
		n = Math.sqrt(nx * nx + ny * ny);
		dx = (int) Math.round(3 * nx / n);
		dy = (int) Math.round(3 * ny / n);
		// The axis itself is drawn as a single arrow from the first to the second point.
		drawArrow(u1, v1, u2, v2);

		for (i = 1; i <= 11; i++) {
			xm = (int) Math.round(u1 + i * skx);
			ym = (int) Math.round(v1 + i * sky);
		}
	}

	/**
	 * Each axis runs from -10 to +10 units, at most 400 pixels before the projection shortens it.
	 */
	void drawCoordSystem() {
		int x1, y1, x2, y2;
		int u1, v1, u2, v2;
		int xyz = 10;

		x1 = -xyz;
		y1 = 0;
		u1 = screenU(x1, y1);
		v1 = screenV(x1, y1, 0);
		x2 = xyz;
		y2 = 0;
		u2 = screenU(x2, y2);
		v2 = screenV(x2, y2, 0);
		g2.setColor(xColor);
		drawAxis(u1, v1, u2, v2);
		g2.drawString("x", u2 - 4, v2 + 12);

		x1 = 0;
		y1 = -xyz;
		u1 = screenU(x1, y1);
		v1 = screenV(x1, y1, 0);
		x2 = 0;
		y2 = xyz;
		u2 = screenU(x2, y2);
		v2 = screenV(x2, y2, 0);
		g2.setColor(yColor);
		drawAxis(u1, v1, u2, v2);
		g2.drawString("y", u2 - 4, v2 + 12);

		// The z axis lies at x = y = 0, so its horizontal position is always u0 and only b3 moves
		// it vertically.
		x1 = 0;
		y1= 0;
		int z1 = -xyz;
		u1 = screenU(x1, y1);
		v1 = screenV(x1, y1, z1);
		int z2 = xyz;
		u2 = screenU(x1, y1);
		v2 = screenV(x1, y1, z2);
		g2.setColor(zColor);
		drawAxis(u1, v1, u2, v2);
		g2.drawString("z", u2 - 12, v2 + 4);
	}

	/**
	 * Draws each enabled curve as a polyline of wind × kreisteile segments on a torus whose tube
	 * radius varies with the tube angle, sums the segment lengths, and prints the lengths, their
	 * ratios and the angle between the first segments.
	 */
	void drawTorus() {
		int uOld, vOld, u, v;
		double xO=0, yO=0, zO=0, xN=0, yN=0, zN=0, dx1=0, dy1=0, dz1=0, dx2=0, dy2=0, dz2=0, A;
		double theta, alpha, cosT, sinT, r, lR, L;
		double lengthA = 0, lengthB = 0;
		int wind, f1 = 0, f2;

		// Used to round to six decimals: Math.round(x * A) / A turns 12.3456789 into 12.345679.
		A=1000000;
		
		lR=vR;
		
		double exz1 = vr * exc1, exz2 = vr * exc2;

	// curve A: theta runs once around the tube per winding, alpha advances 2*PI/wA per winding
	if (cbA.getState()){
		alpha = 0.0;
		// With kreisteile = 360, each step turns the tube angle by 1°. With wA = 32, dT0 ≈ 0.196
		// rad, so alpha covers 2π over all windings.
		double dTA = 2 * PI / kreisteile;
		double dT0 = 2 * PI / wA;
		double dAlpha0 = dT0 / kreisteile;

		// The counters are ints compared with doubles, so a fractional count is cut down: 32.5
		// runs windings 1 to 32.
		for (wind=1; wind <= wA; wind++) { 
			theta = 0;

			for (int i = 1; i <= kreisteile; i++) {
				theta += dTA;
				alpha += dAlpha0;

		// colour by the half turns of both angles
		f2 = f1;
		// A value exactly equal to PI matches no case and keeps the previous colour. f1 starts at
		// 0, so the first sample always sets a colour.
		if (theta < PI && alpha < PI) f1 = 1;
		if (theta > PI && alpha < PI) f1 = 3;
		if (theta < PI && alpha > PI) f1 = 2;
		if (theta > PI && alpha > PI) f1 = 4;

		if (f1!= f2) {
		if (f1 == 1) g2.setColor(a1Color);
		if (f1== 2) g2.setColor(a2Color);
		if (f1 == 3) g2.setColor(a3Color);
		if (f1 == 4) g2.setColor(a4Color);
		}
		
		cosT=Math.cos(theta);
		sinT=Math.sin(theta);
				
		// Example with vr = 4 and exc1 = exc2 = 0.25 (exz = 1): θ = 0 gives r = 4 + 2 + 0 = 6, θ =
		// π/2 gives 6, and θ = π gives 4.
		r = vr+ exz1 * (cosT * cosT + cosT) + exz2 * (sinT * sinT + sinT);
				
			// The first segment starts on the x axis at distance lR + r, using the tube radius of
			// the first sample.
			if (i == 1 && wind == 1) {
			xO = (lR + r);
			yO = 0;
			zO = 0;
			} 
			
			xN = (lR + (r * cosT)) * Math.cos(alpha);
			yN = (lR + (r * cosT)) * Math.sin(alpha);
			zN = r * sinT;

			// Keeps the first segment's direction for the crossing angle printed after curve B.
			if (wind == 1 && i == 1) {
				dx1 = (xN - xO); 
				dy1 = (yN - yO); 
				dz1 = (zN - zO); 
			}
			
			uOld = screenU(xO, yO);
			vOld = screenV(xO, yO, zO);
			u = screenU(xN, yN);
			v = screenV(xN, yN, zN);

			g2.drawLine(uOld, vOld, u, v);

			// The summed chord lengths approach the true curve length as kreisteile grows.
			lengthA += Math.sqrt((xN - xO) * (xN - xO) + (yN - yO) * (yN - yO) + (zN - zO) * (zN - zO));
			xO = xN;
			yO = yN;
			zO = zN;
		}
		}

		g2.setColor(sColor);
		L = (Math.round(lengthA * A)) / A;
		String s = "L\u00e4ngeA= " + Double.toString(L) + " ";
		g2.drawString(s, 5, 30);

		}

	// curve B: theta runs once around the ring per winding, alpha turns back 2*PI/wB per winding
	if (cbB.getState()) {
		
		alpha = 0.0;
		double dTB=2*PI/kreisteile;
		// alpha decreases here, so the tube angle turns the other way and covers -2π over all wB
		// windings.
		double dAlpha1 = 2*PI/wB/kreisteile;

		for (wind=1; wind<= wB; wind++) {
		theta = 0.0;
		for (int i=1; i<=kreisteile; i++){
				
		alpha-=dAlpha1;
		theta+=dTB;

		f2 = f1;
		// With alpha in [-2π, 0], the comparisons with -PI split the tube into halves, and theta
		// splits the ring into halves.
		if (alpha<-PI && theta<PI) f1=3;
		if (alpha<-PI && theta>PI) f1=4;
		if (alpha>-PI && theta<PI) f1=1;
		if (alpha>-PI && theta>PI) f1=2;

		if (f1!= f2) {
		if (f1 == 1) g2.setColor(b1Color);
		if (f1== 2) g2.setColor(b2Color);
		if (f1 == 3) g2.setColor(b3Color);
		if (f1 == 4) g2.setColor(b4Color);
		}
				
		cosT=Math.cos(alpha);
		sinT=Math.sin(alpha);
		r = vr+ exz1 * (cosT * cosT + cosT) + exz2 * (sinT * sinT + sinT);
		// Curve B starts at the same point as curve A, so their first segments meet at (lR + r, 0,
		// 0).
		if (i == 1 && wind == 1) {
			xO = (lR + r);
			yO = 0;
			zO = 0;
			}
				xN = (lR +(r * cosT)) * Math.cos(theta);
				yN = (lR +(r * cosT)) * Math.sin(theta);
				zN = r * sinT;

			if (wind == 1 && i==1) {
			dx2 = (xN - xO);
			dy2 = (yN - yO); 
			dz2 = (zN - zO); 
			}

			uOld = screenU(xO, yO);
			vOld = screenV(xO, yO, zO);
			u = screenU(xN, yN);
			v = screenV(xN, yN, zN);

			g2.drawLine(uOld, vOld, u, v);
			lengthB += Math.sqrt((xN - xO) * (xN - xO) + (yN - yO) * (yN - yO) + (zN - zO) * (zN - zO));
			xO = xN;
			yO = yN;
			zO = zN;

			}
			}

			g2.setColor(sColor);
			L = (Math.round(lengthB * A)) / A;
			// If curve A was off, its length is 0, so B's length takes the same text position;
			// otherwise the length ratios are shown instead.
			if(lengthA == 0.0) {	
				String s = "L\u00e4ngeB= " + Double.toString(L) + " ";
				g2.drawString(s, 5, 30);
			}
			if(lengthA > 0.0) {

				double V=Math.round(lengthA/lengthB*A)/A;
				String s = "LA/LB= " + Double.toString(V) + " ";
				g2.drawString(s, 5, 45);
				double V2=Math.round(lengthB/lengthA*A)/A;
				String s1 = "LB/LA= " + Double.toString(V2) + " ";
				g2.drawString(s1, 5, 60);

				// angle in degrees between the first segments of both curves
			double Theta=Math.round(180 / PI * Math.acos((dx1*dx2 + dy1*dy2 + dz1*dz2) /
								Math.sqrt(  (dx1*dx1 + dy1*dy1 + dz1*dz1) * (dx2*dx2 + dy2*dy2 + dz2*dz2) )) * 1000) / 1000.0;

				String C="Kreuz(R+r,0,0)= "+Double.toString(Theta)+" Grad";
				g2.drawString(C, 5, 430);
		}
		}
	
		g2.setColor(sColor);		
		// Heading printed above the length values.
		g2.drawString("schrittweise addiert:",  5, 15);
	}
	
	/**
	 * The background is filled through g, but the axes and curves always go to g2; run passes g2,
	 * so the whole frame lands in the offscreen image.
	 */
	public synchronized void paint(Graphics g) {
		g.setFont(fSS);
		phi = omega * t;
		calcCoeff();
		g.setColor(bgColor);
		g.fillRect(0, 0, width, height);

		drawCoordSystem();
		drawTorus();
	}

	/**
	 * Parses the field and writes the parsed value back, so "4" becomes "4.0", "0,25" becomes
	 * "0.25" and unreadable text becomes "0.0".
	 */
	double inputTF(TextField tF, double minValue, double maxValue) {
		double vlaue= stringToDouble(tF.getText());
		tF.setText("" + vlaue); 
		return vlaue;
	}

	/**
	 * Synchronized with paint, so a frame never mixes old and new values. The tilt uses the same
	 * degree-to-radian formula as start.
	 */
	synchronized void newValue() {
		vR = inputTF(tfR, -max, max);
		vr = inputTF(tfr, -max, max);
		exc1 = inputTF(tfexc1, -max, max);
		exc2 = inputTF(tfexc2, -max, max);
		wA = inputTF(tfwA, -max, max);
		wB = inputTF(tfwB, -max, max);
		kreisteile = inputTF(tfS, -max, max);
		theta = (PI / 180) * (180 + inputTF(tfTheta, -360, 360));
		calcCoeff();
	}
	
	/**
	 * Every registered source, the button and all eight fields, ends up here, so pressing Enter in
	 * a field also pauses or resumes the animation.
	 */
	public void actionPerformed(ActionEvent event) {
			newValue();
			on=!on;
	}
}
