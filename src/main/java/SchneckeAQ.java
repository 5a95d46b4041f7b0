/*
 * Animates an AWT applet drawing of a spiral curve whose radius changes each step and two curves
 * winding around it, projected from 3D onto the screen and slowly rotated about the z-axis. start
 * builds the side panel, reads applet parameters into the text fields and fields, calls newValue
 * and launches a thread. That thread's run loop repeatedly calls paint into the offscreen image
 * and copies the result to the applet. paint derives the rotation angle from elapsed time,
 * refreshes the projection coefficients with calcCoeff, then draws axes and curves through screenU
 * and screenV. Text-field Enter events and the pause button go to actionPerformed, which re-reads
 * every field via newValue.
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

public class SchneckeAQ extends Applet implements ActionListener, Runnable
{
	/**
	 * Fixed pixel width of the offscreen image and of the background fill, independent of the
	 * applet size; half of it, 850, becomes the horizontal origin u0.
	 */
	int width = 1700;
	int totalWidth;
	int height;
	/**
	 * g1 draws on the applet itself and g2 on the offscreen image; the drawing methods write to g2
	 * and run copies each finished frame through g1.
	 */
	Graphics g1, g2;
	Image offscreen;

	Color bgColor = Color.white; // Hintergrundfarbe
	// Farben der Panel-Einträge:
	Color pColor  = new Color(200, 200, 200);
	Color sColor = Color.black;
	Color xColor = Color.red; // Achsenfarben
	Color yColor = new Color(0, 128, 0);
	Color zColor = Color.blue;
	Color a1Color = Color.black; // Farben der Kreisdurchmesser Abschnitte
	Color a2Color = Color.black;
	Color a3Color = Color.red;
	Color a4Color = Color.red;
	Color b1Color = Color.magenta; // Farben der Windungsdurchmesser Abschn.
	Color b2Color = Color.magenta;
	Color b3Color = Color.blue;
	Color b4Color = Color.blue;
	Font fSS;
	Panel p;
	Checkbox cbA, cbB, cbC;
	Button bPause;
	Label lR, lhfakt, lsvh, lstarth, lneun;
	TextField tfR, tfsvh, tfneun, tfhfakt, tfstarth, tfTheta, tfbvk;
	Thread thr;
	double t;
	boolean on;
	/**
	 * Rotation rate in radians per second of running time, used as phi = omega*t: one full turn
	 * takes 256 seconds, and because omega is negative phi decreases.
	 */
	final double omega =-2*Math.PI/256.0;
	final double PI=Math.PI, zPI = 2*PI, dreiPI = 3*PI;
	int u0, v0; // Koordinaten des Ursprungs
	double theta;
	double phi;
	double a1, a2, b1, b2, b3, c1, c2, c3,
		    vR, kreisteile,   bvk,
		    vN, svh, delta, hfakt,starth,neun;
	final int max = 1000;
	String KA;
	String KB;
	String lang;
	/**
	 * start picks panel labels out of text by index 0 to 8, after setting text to german.
	 */
	String[] text;
	String[] german = {"Maße und Winkelschritte", "Starthöhe", "Kipp-Winkel", "Stop / Weiter", "", 
					"Daten speichern im HTM-Code", "Download www.downloads.example", 
					"© P.Muster 2004, © Q.Beispiel 1998", "Bildverkleinerung"};
	/**
	 * Places component in panel p at the given grid cell and column span, one row high, stretched
	 * horizontally, with the given pixel insets, and applies the shared font fSS. For this to
	 * work, init must have run and p must already use a GridBagLayout.
	 */
	void addComponent(Component component, Color color, 
			int gridx, int gridy, int gridwidth, 
			int top, int left, int bottom, int right)
	{
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = gridx;
		gridBagConstraints.gridy = gridy;
		gridBagConstraints.gridwidth = gridwidth;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(top,left,bottom,right);
		GridBagLayout gridBagLayout = (GridBagLayout)p.getLayout();
        	gridBagLayout.setConstraints(component, gridBagConstraints);
		component.setFont(fSS);
		component.setBackground(color);
		p.add(component);
	}
	/**
	 * Runs before start: sizes the offscreen image to width by the applet height and centres the
	 * origin in it; screenU and screenV depend on that origin.
	 */
	public void init()
	{
		totalWidth=getSize().width;
		height=getSize().height;
		g1 = getGraphics();
		offscreen = createImage(width, height);
		g2 = offscreen.getGraphics();
		fSS = new Font("SansSerif", Font.BOLD, 12);
		setLayout(new BorderLayout());
		u0 = width/2; v0 = height/2;
	}
	public void start()
	{
		double vkt;
		String buf;
		vkt = 30;
		text = german;
		lang = getParameter("language");
		if (lang == null)
			lang = "German";
		// Colour parameters are hex RGB strings such as "C8C8C8"; text that is not hex makes
		// Integer.parseInt throw NumberFormatException.
		buf = getParameter("ColorPanel");
		if (buf != null)
			pColor = new Color(Integer.parseInt(buf, 16));
		p = new Panel(); // Anlegen des Panels
		p.setLayout(new GridBagLayout());
		p.setBackground(pColor);
		addComponent(new Label(text[0]),pColor, 0, 0, 3, 30, 10, 0, 10);
		lR = new Label("Maximal-Radius=");
		lR.setForeground(Color.black);
		addComponent(lR, pColor, 0, 1, 1, 0, 10, 0, 0);
		tfR = new TextField(8); tfR.setText("4");
		addComponent(tfR, Color.white, 1, 1, 1, 0, 0, 0, 20);
		lsvh = new Label("Windg.pro Umlauf=");
		lsvh.setForeground(Color.black);
		addComponent(lsvh, pColor, 0, 5, 1, 0, 10, 0, 0);
		tfsvh = new TextField(8); tfsvh.setText("63");
		addComponent(tfsvh, Color.white, 1, 5, 1, 0, 0, 0, 20);
		lneun = new Label("R-Verkürzung  k=");
		lneun.setForeground(Color.black);
		addComponent(lneun, pColor, 0, 6, 1, 0, 10, 0, 0);
		tfneun = new TextField(8); tfneun.setText("9");
		addComponent(tfneun, Color.white, 1, 6, 1, 0, 0, 0, 20);

		lhfakt = new Label("Höhenfaktor");
		lhfakt.setForeground(Color.black);
		addComponent(lhfakt, pColor, 0, 7, 1, 0, 10, 0, 0);
		tfhfakt = new TextField(4); tfhfakt.setText("2.35");
		addComponent(tfhfakt, Color.white, 1, 7, 1, 10, 0, 0, 20);

		lstarth = new Label(text[1]);
		lstarth.setForeground(Color.black);
		addComponent(lstarth, pColor, 0, 8, 1, 0, 10, 0, 0);
		tfstarth = new TextField(8); tfstarth.setText("0");
		addComponent(tfstarth, Color.white, 1, 8, 1, 0, 0, 0, 20);

		addComponent(new Label(text[2]), pColor, 0, 9, 1, 0, 10, 0, 0);
		tfTheta = new TextField(4); tfTheta.setText("30");
		addComponent(tfTheta, Color.white, 1, 9, 1, 10, 0, 0, 20);
		addComponent(new Label(text[8]), pColor, 0, 10, 1, 0, 10, 0, 0);
		tfbvk = new TextField(4); tfbvk.setText("1");
		addComponent(tfbvk, Color.white, 1, 10, 1, 10, 0, 0, 20);
		// Net effect for each curve checkbox: only the exact text "false" starts it unchecked, and
		// a missing or any other value starts it checked.
		buf = getParameter("anzeigenKurveA");
		if(buf==null) cbA = new Checkbox("KurveA", true);
		if ("false".equals(buf)) cbA = new Checkbox("KurveA", false);
		 else cbA = new Checkbox("KurveA", true);
		buf = getParameter("anzeigenKurveB");
		if(buf==null) cbB = new Checkbox("KurveB", true);
		if ("false".equals(buf)) cbB = new Checkbox("KurveB", false);
		 else cbB = new Checkbox("KurveB", true);
		buf = getParameter("anzeigenKurveC");
		if(buf==null) cbC = new Checkbox("KurveC", true);
		if ("false".equals(buf)) cbC = new Checkbox("KurveC", false);
		 else cbC = new Checkbox("KurveC", true);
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
		tfR.addActionListener(this);
		tfsvh.addActionListener(this);
		tfneun.addActionListener(this);
		tfstarth.addActionListener(this);
		tfhfakt.addActionListener(this);
		tfTheta.addActionListener(this);
		tfbvk.addActionListener(this);
		bPause.addActionListener(this);
		// These parameters overwrite the default field texts. newValue at the end of start reads
		// the fields again, so the field text, not the value stored here, decides vR, svh, neun,
		// starth and hfakt.
		buf = getParameter("Radius_gross");
		if (buf != null)
		{
			tfR.setText(buf); vR = stringToDouble(buf);
		}
		buf = getParameter("WinkelSchrittverhaeltnis");
		if (buf != null)
		{
			tfsvh.setText(buf); svh = stringToDouble(buf);
		}
		buf = getParameter("kStattNeun");
		if (buf != null)
		{
			tfneun.setText(buf); neun = stringToDouble(buf);
		}
		buf = getParameter("Starthoehe");
		if (buf != null)
		{
			tfstarth.setText(buf); starth = stringToDouble(buf);
		}
		// newValue later negates the field value again, so starth ends up as the negative of the
		// entered start height.
		starth = -starth;
		buf = getParameter("RadiusunterschiedInvers");
		if (buf != null)
		{
			delta = stringToDouble(buf);
		}	
		// The parameter holds the reciprocal, so a value of 4 gives delta 0.25. Without the
		// parameter delta stays 0.
		if (delta != 0) delta = 1/delta;
		buf = getParameter("Hoehenfaktor");
		if (buf != null)
		{
			tfhfakt.setText(buf); hfakt = stringToDouble(buf);
		}
		// kreisteile, vN and delta have no text field and stay 0 unless the parameters
		// Schrittzahl, L_mal_X and RadiusunterschiedInvers are given.
		buf = getParameter("Schrittzahl");
		if (buf != null)
			kreisteile = stringToDouble(buf);
		buf = getParameter("Kippwinkel");
		if (buf != null)
		{
			tfTheta.setText(buf); vkt= stringToDouble(buf);
		}
		buf = getParameter("Bildverkleinerung");
		if (buf != null)
		{
			tfbvk.setText(buf); bvk = stringToDouble(buf);
		}
		buf = getParameter("L_mal_X");
		if (buf != null)
		{ vN= stringToDouble(buf);}

		buf = getParameter("ColorBackground");
		if (buf != null)
			bgColor = new Color(Integer.parseInt(buf, 16));
		buf = getParameter("ColorSchrift");
		if (buf != null)
			sColor = new Color(Integer.parseInt(buf, 16));
		buf = getParameter("ColorX_Achse");
		if (buf != null)
			xColor = new Color(Integer.parseInt(buf, 16));
		buf = getParameter("ColorY_Achse");
		if (buf != null)
			yColor = new Color(Integer.parseInt(buf, 16));
		buf = getParameter("ColorZ_Achse");
		if (buf != null)
			zColor = new Color(Integer.parseInt(buf, 16));
		// The tilt in degrees becomes theta = (180 + tilt) degrees in radians; for example, 30
		// gives 7π/6.
		theta = Math.PI/180 * (180+vkt);
		newValue();
		on = false;
		// A fresh thread is made on each start, and it keeps looping only while thr refers to it.
		thr = new Thread(this);
		thr.start();
	}
	/**
	 * Setting thr to null ends run at its next loop test; the panel is removed here and start
	 * builds a new one.
	 */
	public void stop()
	{
		removeAll();
		thr = null;
	}
	/**
	 * Undoes the listener registrations made in start and drops the graphics references.
	 */
	public void destroy()
	{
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
	 * Each frame paints into the offscreen image, copies it, sleeps 50 ms, then adds the elapsed
	 * wall time to t only while on is true. Because s is reset every frame, paused time is never
	 * added, so the picture resumes where it stopped. With 50 ms sleeps, t grows by about 0.05 s
	 * per frame.
	 */
	public void run()
	{
		Thread thrMy = Thread.currentThread();
		long s, e;
		double dt;
		s = System.currentTimeMillis();
		while (thr == thrMy)
		{
			paint(g2);
			g1.drawImage(offscreen, 0, 0, this);
			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException ex) {}
			e = System.currentTimeMillis();
			if (on)
			{
				dt = (e - s)/1000.0;
				t += dt;
			}
			s = e;
		}
	}
	/**
	 * The point is divided by bvk, projected onto (a1, a2) and scaled at 20 pixels per unit around
	 * u0; z does not enter because a has no z part. With phi = 0 and bvk = 1, the point (0, 1)
	 * lands 20 pixels left of u0.
	 */
	int screenU(double x, double y)
	{
		x = x / bvk;
		y = y / bvk;
		int u = (int)Math.round(u0 + 20*(a1*x + a2*y));
		return (u);
	}
	/**
	 * Uses (b1, b2, b3) the same way. Screen v grows downward, so with a tilt of 30 (b3 ≈ 0.87) a
	 * positive z is drawn below v0.
	 */
	int screenV(double x, double y, double z)
	{
		x = x / bvk;
		y = y / bvk;
		z = z / bvk;
		int v = (int)Math.round(v0 + 20*(b1*x + b2*y + b3*z));
		return (v);
	}
	/**
	 * Builds an orthonormal frame from phi and theta: a is the horizontal screen direction, b the
	 * vertical one, and c is perpendicular to both. screenU and screenV use a and b.
	 */
	void calcCoeff()
	{
		double cosT = Math.cos(theta), sinT = Math.sin(theta);
		a1 = Math.sin(phi);
		a2 = -Math.cos(phi);
		b1 = sinT*a2;
		b2 = -sinT*a1;
		b3 = -cosT;
		c1 = -cosT*a2;
		c2 = cosT*a1;
		c3 = -sinT;
	}
	/**
	 * Accepts a decimal comma by turning each comma into a point, so "2,35" parses as 2.35; text
	 * that still fails to parse yields 0. The callers in start check for null before calling.
	 */
	double stringToDouble(String buf)
	{
		StringBuffer zahl = new StringBuffer(buf);
		int z = 0;
		double x = 0;
		for (z = 0; z < zahl.length(); z++)
			if (zahl.charAt(z) == (char)0x2c)
				zahl.setCharAt(z, '.');
		try
		{
			x = Double.valueOf(zahl.toString()).doubleValue();
		}
		catch (NumberFormatException e)
		{
			x = 0;
		}
		return (x);
	}
	/**
	 * Draws the shaft and two 10-pixel barbs at ±0.2 rad around the reversed shaft direction at
	 * the tip. dy is v1 - v2 because screen v points down, so atan2 gives the usual mathematical
	 * angle; this is why the barbs subtract cos but add sin. Zero-length arrows are skipped.
	 */
	void drawArrow(int u1, int v1, int u2, int v2)
	{  
		// Pfeilspitze: zwei Striche unter dem Winkel dPhi zur Achsrichtung
		double dPhi = 0.2, lenString = 10;
		double	dx = u2-u1, dy = v1-v2;
		if (dx == 0 && dy == 0)
			return;
		g2.drawLine(u1, v1, u2, v2);
		double alpha = Math.atan2(dy, dx);
		int uH = (int)Math.round(u2-lenString*Math.cos(alpha+dPhi));
		int vH = (int)Math.round(v2+lenString*Math.sin(alpha+dPhi));
		g2.drawLine(uH, vH, u2, v2);
		uH = (int)Math.round(u2-lenString*Math.cos(alpha-dPhi));
		vH = (int)Math.round(v2+lenString*Math.sin(alpha-dPhi));
		g2.drawLine(uH, vH, u2, v2);
	}
	/**
	 * Draws three parallel lines one pixel apart, offset vertically for mostly horizontal lines
	 * and horizontally otherwise, so the band stays three pixels wide.
	 */
	void thickLine(int u1, int v1, int u2, int v2)
	{
		g2.drawLine(u1, v1, u2, v2);
		if (Math.abs(u2-u1) > Math.abs(v2-v1))
		{
			g2.drawLine(u1, v1-1, u2, v2-1);
			g2.drawLine(u1, v1+1, u2, v2+1);
		} else
		{
			g2.drawLine(u1-1, v1, u2-1, v2);
			g2.drawLine(u1+1, v1, u2+1, v2);
		}
	}
	/**
	 * Same geometry as drawArrow, with 8-pixel barbs and every stroke drawn by thickLine.
	 */
	void thickArrow(int u1, int v1, int u2, int v2)
	{
		double dPhi = 0.2, lenString = 8;
		double	dx = u2-u1, dy = v1-v2;
		if (dx == 0 && dy == 0)
			return;
		thickLine(u1, v1, u2, v2);
		double alpha = Math.atan2(dy, dx);
		int uH = (int)Math.round(u2-lenString*Math.cos(alpha+dPhi));
		int vH = (int)Math.round(v2+lenString*Math.sin(alpha+dPhi));
		thickLine(uH, vH, u2, v2);
		uH = (int)Math.round(u2-lenString*Math.cos(alpha-dPhi));
		vH = (int)Math.round(v2+lenString*Math.sin(alpha-dPhi));
		thickLine(uH, vH, u2, v2);
	}
	void drawAxis(int u1, int v1, int u2, int v2)
	{
		double fHilf = 12; // Anzahl der Zwischenräume
		double dxHilf = (u2 - u1)/fHilf;
		double dyHilf = (v2 - v1)/fHilf;
		double dxN = -dyHilf, dyN = dxHilf;
		double d = Math.sqrt(dxN*dxN + dyN*dyN);
		int iHilf =3;
		int xLong =(int)Math.round(iHilf*dxN/d);
		int yLong = (int)Math.round(iHilf*dyN/d);
		drawArrow(u1, v1, u2, v2);
		for(int i=1; i <= fHilf-1; i++)
		{
			int u = (int)Math.round(u1+i*dxHilf);
			int v = (int)Math.round(v1+i*dyHilf);
		}
	}
	/**
	 * Each axis runs from -10 to 10 model units through the origin, so at bvk = 1 it spans up to
	 * 400 pixels on screen; its label sits near the arrow tip.
	 */
	void drawCoordSystem()
	{
		int u1, v1, u2, v2;
		int nSp = 10;
		u1 = screenU(-nSp, 0);
		v1 = screenV(-nSp, 0, 0);
		u2 = screenU(nSp, 0);
		v2 = screenV(nSp, 0, 0);
		g2.setColor(xColor);
		drawAxis(u1, v1, u2, v2);
		g2.drawString("x", u2-4, v2+12);
		u1= screenU(0, -nSp);
		v1 = screenV(0, -nSp, 0);
		u2 = screenU(0, nSp);
		v2 = screenV(0, nSp, 0);
		g2.setColor(yColor);
		drawAxis(u1, v1, u2, v2);
		g2.drawString("y", u2-4, v2+12);
		u1 = screenU(0, 0);
		v1 = screenV(0, 0, -nSp);
		u2 = u1;
		v2 = screenV(0, 0, nSp);
		g2.setColor(zColor);
		drawAxis(u1, v1, u2, v2);
		g2.drawString("z", u2-12, v2+4);
	}
	/**
	 * Curve C steps its angle by 2π/kreisteile for kreisteile*vN steps, shrinking the radius by
	 * the factor 1 - 2π/(kreisteile*neun) each step. It raises the height by hfakt*step/radius, so
	 * it climbs faster as it tightens. Curves A and B wind a circle of radius k8*r - delta around
	 * a centerline built the same way, turning svh times per circuit.
	 */
	void drawTorus()
	{
		int i1, i, iSV;
		int j1;
		double alphaI, betaJ, zSStart, deltaalphaRechts, deltaalphaOben, r1, k5,
		 k8,r2, xA, yA, zA, xE, yE, zE, xHilf, yHilf, zHilf, m, xZwisHern,
		  ykoHern, xZwisHinter, ykoHinter, kHilf, xRechts, yRechts, zRechts;
		double zStep = 0, dr = 0, rWindung;
		int zeile = 0;
		int uH,vH, uA, vA, uE, vE, u1, u2;
		// Both counts truncate toward zero. j1 is svh times i1 so that A and B, whose alphaI
		// advances only 1/svh of a step, cover the same vN circuits as curve C.
		i1 = (int)(kreisteile*vN);//um mehr als Kreis vorzugeben
		j1 = (int)(kreisteile*vN*svh); //svh Zeitteil des Drahtes für dessen Drehung
		alphaI = betaJ = zSStart = deltaalphaRechts = deltaalphaOben = r1 = k8 
		= k5 = r2 = xA = yA = zA = xE = yE = zE = xHilf = yHilf = zHilf = zHilf = 
		m= xZwisHern = ykoHern = xZwisHinter = ykoHinter = kHilf = xRechts = yRechts = 
		zRechts = u1 = u2 =  0;
		xZwisHern = 1000000.;
		xZwisHinter = 0;
		r1 = vR;
		zSStart  =starth;
		deltaalphaRechts = 2*PI/kreisteile;
		m = hfakt;
		zStep =m*deltaalphaRechts;
		alphaI = 0;
		xHilf = r1; yHilf = 0; zHilf = starth;
		k8 = 1.; // Änderung erfolgt am Start
		k5 = r1; //Neues übernehmen
		g2.setColor(Color.black);
		for(i = 0; i <= i1; i++)
		{
			// The shrink per step is proportional to the current radius. With kreisteile = 100 and
			// neun = 9 it is about 0.7 percent, so one circuit leaves roughly half the radius,
			// near e^(-2π/9) ≈ 0.50.
			deltaalphaOben  = (deltaalphaRechts*r1/neun);
			zSStart = zSStart + zStep/r1;
			alphaI = alphaI + deltaalphaRechts;
			xE = xHilf; yE = yHilf; zE = zHilf;
			xHilf = r1*Math.cos(alphaI); yHilf = r1*Math.sin(alphaI); zHilf=zSStart;
			r1 = r1 - deltaalphaOben;
			// On each completed circuit, k8 becomes the current radius divided by the radius at
			// the previous wrap, with k5 starting at vR. Only the ratio at the second wrap is
			// printed, because zeile reaches 30 exactly then.
			if (alphaI>(zPI))
			{
				alphaI=alphaI-zPI;
				k8=k5;
				k5 = r1;
				k8 = k5/k8;
				String s = new StringBuffer().append("R_neu/R_alt= ")
					.append(Double.toString(k8)).append(" ").toString();
				// nur das Verhältnis nach dem zweiten Umlauf wird angezeigt
				zeile += 15;
				if (zeile == 30)
					g2.drawString(s, 5, zeile);
			}
			uA = screenU(xE, yE); vA = screenV(xE, yE, zE);
			uE = screenU(xHilf, yHilf); vE = screenV(xHilf, yHilf, zHilf);
				if (cbC.getState()) g2.drawLine(uA, vA, uE, vE);
		}
		// Turns the last ratio q into (1 - q)/q, the tube radius per unit of centerline radius; q
		// = 0.5 gives 1. If C never completes a circuit, q stays 1 and k8 becomes 0.
		k8 = (1-k8)/k8;
		if (cbC.getState())
		{
			g2.setColor(Color.black);
		}
		if ((cbA.getState())||(cbB.getState()))
		{
			r2=vR;
			// The winding starts at the centerline radius vR plus the tube radius k8*vR - delta,
			// at betaJ = 0. uA/vA and uE/vE coincide, so the line drawn only marks that point.
			xA = vR+(k8*r2 - delta); //-delta Windungsquerschnittshalber
			yA = 0; zA = starth;
			xHilf = xA; yHilf = yA; zHilf = zA;
			xE = xA; yE = yA; zE = zA;
			uA= screenU(xA, yA); vA = screenV(xA, yA, zA);
			uE = screenU(xE, yE); vE = screenV(xE, yE, zE);
			g2.drawLine(uA, vA, uE, vE);
			// The centerline restarts at vR and starth. betaJ, the angle around the tube, steps
			// 2π/kreisteile, while alphaI, the angle around the z-axis, steps that amount divided
			// by svh; the height step is scaled by 1/svh to match.
			r1 = r2;
			alphaI = 0; betaJ= 0;
			zSStart = starth;
			deltaalphaRechts = zPI/kreisteile;
			deltaalphaOben = deltaalphaRechts/svh;
			zStep = deltaalphaOben*m; 
			g2.setColor(Color.red);
			for(iSV = 0; iSV <= j1; iSV++) //Verfolgte Windung von links
			{
				// Points are computed even when cbA is unchecked, because curve B continues from
				// the r1, zSStart and position this loop leaves behind.
				dr  = (deltaalphaOben*r1/neun);
				zSStart = zSStart + zStep/r1;
				betaJ = betaJ + deltaalphaRechts;
				alphaI = alphaI + deltaalphaOben;
				r1 = r1 - dr;
				xE = xHilf; yE = yHilf; zE = zHilf;
				kHilf = k8*r1-delta;
				// Traces a circle of radius kHilf in the vertical plane at angle alphaI, centred
				// on the centerline at radius r1 and height zSStart.
				rWindung = r1+kHilf*Math.cos(betaJ);
				xHilf = rWindung*Math.cos(alphaI);
				yHilf = rWindung*Math.sin(alphaI);
				zHilf = kHilf*Math.sin(betaJ)+zSStart;
				uA = screenU(xE, yE); vA = screenV(xE, yE, zE);
				uE = screenU(xHilf, yHilf); 
				vE = screenV(xHilf, yHilf, zHilf);
				if (cbA.getState()) g2.drawLine(uA, vA, uE, vE);
			}
		} 
		// Curve B starts where A's loop left r1, zSStart and the last point, with both angles
		// reset to 0, and runs the same number of steps. The radius grows by dr and the height
		// falls, so it winds back outward and down; its segments are drawn whenever this block
		// runs.
		if (cbB.getState()) //andere Windung
		{
			alphaI = betaJ = 0;
			g2.setColor(Color.blue);
			for(iSV = 0; iSV <= j1; iSV++) //Verfolgte Windung von rechts
			{
				dr  = (deltaalphaOben*r1/neun);
				zSStart = zSStart - zStep/r1;
				betaJ = betaJ + deltaalphaRechts;
				alphaI = alphaI + deltaalphaOben;
				r1 = r1 + dr;
				xE = xHilf; yE = yHilf; zE = zHilf;
				kHilf = k8*r1-delta;
				rWindung = r1+kHilf*Math.cos(betaJ);
				xHilf = rWindung*Math.cos(alphaI);
				yHilf = rWindung*Math.sin(alphaI);
				zHilf = kHilf*Math.sin(betaJ)+zSStart;
				uA = screenU(xE, yE); vA = screenV(xE, yE, zE);
				uE = screenU(xHilf, yHilf); vE = screenV(xHilf, yHilf, zHilf);	
				g2.drawLine(uA, vA, uE, vE);
			}
		}	
	}	
	/**
	 * Only the background fill uses g; axes and curves are always drawn to g2, so they land in the
	 * offscreen image that run copies. phi follows from the running time t before calcCoeff
	 * refreshes the projection.
	 */
	public synchronized void paint(Graphics g)
	{
		g.setFont(fSS);
		phi = omega*t;
		calcCoeff();
		g.setColor(bgColor);
		g.fillRect(0, 0, width, height);
		drawCoordSystem();
		drawTorus();
	}
	/**
	 * Parses the field text and writes the parsed value back in Java's number format, so "2,35"
	 * shows as "2.35" and unreadable text as "0.0".
	 */
	double inputTF(TextField tf, double min, double max)
	{
		double z = stringToDouble(tf.getText());
		tf.setText(new StringBuffer().append("").append(z).toString() );
		return(z);
	}
	/**
	 * Re-reads all seven fields into the drawing values and recomputes the projection, and the
	 * next frame uses them. As in start, starth is negated and the tilt becomes theta.
	 */
	void newValue()
	{
		vR = inputTF(tfR, -1000, 1000);
		svh = inputTF(tfsvh, -1000, 1000);
		neun =  inputTF(tfneun, -1000, 1000);
		starth = inputTF(tfstarth, -1000, 1000);
		starth = -starth;
		hfakt = inputTF(tfhfakt, -1000, 1000);
		theta = Math.PI/180 * (180+inputTF(tfTheta, -360, 360));
		// A new reduction factor is taken from the field; a zero or negative one is reset to 1.
		bvk = inputTF(tfbvk, -1000, 1000);
		// bvk divides every coordinate in screenU and screenV, so it must stay positive.
		if( bvk<=0)
		{
			bvk=1; 
			tfbvk.setText("1.0");
		}
		calcCoeff();
	}
	/**
	 * Fires on Enter in any text field and on the button. Only the button toggles the animation,
	 * but every event re-applies all field values.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		if (ae.getSource() == bPause)
			on = !on;
		newValue();
	}
}
