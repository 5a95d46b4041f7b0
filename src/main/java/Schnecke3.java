/*
 * Animates a slowly turning 3D view of a shrinking spiral (curve C) and two curves (A and B) that
 * wind around it, drawn over coordinate axes. start builds a side panel of text fields, checkboxes
 * and a pause button, applies applet parameters, calls newValue and starts a thread. run
 * repeatedly calls paint on the offscreen Graphics g2, copies the image to the screen, sleeps 50
 * ms and advances the time t while on is true. paint turns t into the view angle phi, recomputes
 * the projection coefficients and draws the axes and curves. Every action event goes to
 * actionPerformed, which rereads all fields and flips on.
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

public class Schnecke3 extends Applet implements ActionListener,Runnable {


	/**
	 * Width of the drawing area and of the offscreen image; the panel sits to its right, and u0 is
	 * its horizontal centre.
	 */
	int width  = 900;
	int totalWidth, height;
	
	/**
	 * g1 draws to the screen and g2 into offscreen; every drawing helper below writes through g2.
	 */
	Graphics g1,g2;
	Image offscreen;
	
	Color bgColor = Color.white;
	Color pColor  = new Color(200,200,200);
	Color sColor  = Color.black;
	Color xColor  = Color.red;
	Color yColor  = new Color(0,128,0);
	Color zColor  = Color.blue;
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
	Checkbox cbA,cbB,cbC;
	Button bPause;
	
	Label lR,lhfakt,lsvh,lstarth,lneun; 
	TextField tfR,tfsvh,tfneun,tfhfakt,tfstarth,tfTheta,tfbvk;
	Thread thr;
	
	/**
	 * Seconds of animation time, advanced in run only while on is true; paint derives the view
	 * angle from it.
	 */
	double t;
	boolean on;
	
	/**
	 * Rotation rate: paint sets phi = omega*t, so the view turns at a constant rate in elapsed
	 * seconds.
	 */
	final double omega = -0.02454369260617026;
	final double PI = 3.141592653589793;
	final double zPI = 2*PI;
	final double dreiPI = 3*PI;
	int u0,v0;
	/**
	 * Projection coefficients filled by calcCoeff and read by screenU and screenV.
	 */
	double theta,phi,a1,a2,b1,b2,b3,c1,c2,c3;
	double vR;
	double kreisteile;
	/**
	 * bvk divides every coordinate before projection, so a larger value shrinks the picture; vN
	 * multiplies the number of spiral steps in drawTorus.
	 */
	double bvk,vN;
	double svh;
	double delta;
	double hfakt;
	double starth;
	double neun;
	final int max = 1000;
	
	String KA;
	String KB;
	
	String lang;
	String[] text;
	/**
	 * Indexed by position: start uses entries 0–8 for the heading, start-height and tilt labels,
	 * the button caption, the footer lines and the image-reduction label.
	 */
	String[] german = {"Maße und Winkelschritte","Starthöhe","Kipp-Winkel","Stop / Weiter","","Daten speichern im HTM-Code","Download www.schnecken-demo.example","© A.Beispiel 2004, © B.Muster 1998","Bildverkleinerung"};
	
	
	/**
	 * Places c in cell (gx, gy) of panel p, spanning gw columns, with the given insets in pixels;
	 * p must already use a GridBagLayout or the cast fails. Labels get sColor as foreground,
	 * overriding any colour set before the call.
	 */
	void addComponent(Component c, Color bg, 
					  int gx, int gy, int gw,
					  int iTop, int iLeft, int iBottom, int iRight) {
		GridBagConstraints cs = new GridBagConstraints();
		cs.gridx = gx;
		cs.gridy = gy;
		cs.gridwidth = gw;
		cs.gridheight = 1;
		cs.fill = GridBagConstraints.HORIZONTAL;
		cs.anchor = GridBagConstraints.CENTER;
		cs.weightx = 1;
		cs.weighty = 1;
		cs.insets = new Insets(iTop,iLeft,iBottom,iRight);
		
		((GridBagLayout)p.getLayout()).setConstraints(c, cs);
		c.setFont(fSS);
		c.setBackground(bg);
		if (c instanceof Label) c.setForeground(sColor);
		p.add(c);
	}


	/**
	 * The offscreen image is always 900 pixels wide and as high as the applet, and the projection
	 * origin (u0, v0) is its centre.
	 */
	public void init() {
		totalWidth = getSize().width;
		height     = getSize().height;
		g1 = getGraphics();
		
		offscreen = createImage(width,height);
		g2 = offscreen.getGraphics();
		
		fSS = new Font("SansSerif", Font.BOLD, 12);
		
		setLayout(new BorderLayout());
		
		u0 = width/2;
		v0 = height/2;
	}
	
	public void start() {
		String GWndg = "360";
		double kippWinkel = 30.0;
		text = german;
		
		lang = getParameter("language");
		if (lang == null) lang = "German";

		String poststr = getParameter("ColorPanel");
		// Colour parameters are hex RGB, e.g. "C8C8C8" gives Color(200,200,200); text that is not
		// hex throws NumberFormatException out of start.
		if (poststr != null) pColor = new Color(Integer.parseInt(poststr,16));
		
		String fontstr = getParameter("ColorSchrift");
		if (fontstr != null) sColor = new Color(Integer.parseInt(fontstr,16));
		
		p = new Panel();
		p.setLayout(new GridBagLayout());
		p.setBackground(pColor);
		
		addComponent(new Label(text[0]),pColor,0,0,3,30,10,0,10);
		
		lR    = new Label("Maximal-Radius=");  
		lR.setForeground(Color.black);
		addComponent(lR, pColor,0,1,1, 0,10,0,0);
		tfR = new TextField(8);
		tfR.setText("4");
		addComponent(tfR,Color.white,1,1,1, 0,0,0,20);
		
		lsvh  = new Label("Windg.pro Umlauf=");
		lsvh.setForeground(Color.black);
		addComponent(lsvh, pColor,0,5,1, 0,10,0,0);
		tfsvh = new TextField(8);
		tfsvh.setText("63");
		addComponent(tfsvh,Color.white,1,5,1, 0,0,0,20);
		
		lneun = new Label("R-Verkürzung  k=");
		lneun.setForeground(Color.black);
		addComponent(lneun, pColor,0,6,1, 0,10,0,0);
		tfneun = new TextField(8);
		tfneun.setText("9");
		addComponent(tfneun,Color.white,1,6,1, 0,0,0,20);
		
		lhfakt  = new Label("Höhenfaktor"); 
		lhfakt.setForeground(Color.black);
		addComponent(lhfakt, pColor,0,7,1, 0,10,0,0);
		tfhfakt = new TextField(4);
		tfhfakt.setText("2.35");
		addComponent(tfhfakt,Color.white,1,7,1,10,0,0,20);
		
		lstarth = new Label(text[1]);
		lstarth.setForeground(Color.black);
		addComponent(lstarth,pColor,0,8,1, 0,10,0,0);
		tfstarth = new TextField(8);
		tfstarth.setText("0");
		addComponent(tfstarth,Color.white,1,8,1, 0,0,0,20);
		
		addComponent(new Label(text[2]),pColor,0,9,1 ,0,10,0,0);
		tfTheta = new TextField(4);
		tfTheta.setText("30");
		addComponent(tfTheta,Color.white,1,9,1,10,0,0,20);
		
		addComponent(new Label(text[8]),pColor,0,10,1 ,0,10,0,0);
		tfbvk = new TextField(4);
		tfbvk.setText("1");
		addComponent(tfbvk,Color.white,1,10,1,10,0,0,20);
		
		// Each checkbox ends up checked unless its parameter is exactly "false": for a null
		// parameter the else branch just replaces the first box with another checked one.
		String parA = getParameter("anzeigenKurveA");
		if (parA == null) cbA = new Checkbox("KurveA",true);
		if ("false".equals(parA)) cbA = new Checkbox("KurveA",false);
		else cbA = new Checkbox("KurveA",true);
		
		String parB = getParameter("anzeigenKurveB");
		if (parB == null) cbB = new Checkbox("KurveB", true);
		 if ("false".equals(parB))  cbB = new Checkbox("KurveB", false);
		else cbB = new Checkbox("KurveB", true);
		
		String parC = getParameter("anzeigenKurveC");
		if (parC == null) cbC = new Checkbox("KurveC", true);
		 if ("false".equals(parC))  cbC = new Checkbox("KurveC", false);
		else cbC = new Checkbox("KurveC", true);
		
		addComponent(cbA,pColor,0,11,1, 0,20,0,0);
		addComponent(cbB,pColor,1,11,1, 0,0,0,0);
		addComponent(cbC,pColor,2,11,1, 0,0,0,0);
		
		bPause = new Button(text[3]);
		addComponent(bPause,Color.white,0,12,4, 10,10,0,10);
		
		addComponent(new Label(text[4]),pColor,0,13,4, 0,10,0,0); 
		addComponent(new Label(text[5]),pColor,0,14,4, 0,10,0,0); 
		addComponent(new Label(text[6]),pColor,0,15,4, 0,10,0,0); 
		addComponent(new Label(text[7]),pColor,0,16,4, 0,10,0,0); 
			
		add("East",p);
		
		tfR.addActionListener(this);
		tfsvh.addActionListener(this);
		tfneun.addActionListener(this);
		tfstarth.addActionListener(this);
		tfhfakt.addActionListener(this);
		tfTheta.addActionListener(this);
		tfbvk.addActionListener(this);
		bPause.addActionListener(this);

		
		// Each parameter sets both the field text and the value; newValue at the end rereads the
		// fields anyway, so the fields decide the final values.
		String vRparam = getParameter("Radius_gross");
		if (vRparam != null) {
			tfR.setText(vRparam);
			vR = stringToDouble(vRparam);
		}
		
		String svhparam = getParameter("WinkelSchrittverhaeltnis");
		if (svhparam != null) {
			tfsvh.setText(svhparam);
			svh = stringToDouble(svhparam);
		}
		
		String neunParam = getParameter("kStattNeun");
		if (neunParam != null) {
			tfneun.setText(neunParam);
			neun = stringToDouble(neunParam);
		}
		
		String stparam = getParameter("Starthoehe");
		if (stparam != null) {
			 tfstarth.setText(stparam);
			starth = stringToDouble(stparam);
		}
		// Height is stored negated; newValue repeats the negation when it rereads the field.
		starth = -starth;
		
		// the parameter is given as the inverse of the radius difference
		String deltaparam = getParameter("RadiusunterschiedInvers");
		if (deltaparam != null) delta = stringToDouble(deltaparam);
		// Example: RadiusunterschiedInvers = "4" gives delta = 0.25; when the parameter is missing
		// or unparsable, delta stays 0.
		if (delta != 0) delta = 1/delta; 
		
		String hfaktparam = getParameter("Hoehenfaktor");
		if (hfaktparam != null) {
			tfhfakt.setText(hfaktparam);
			hfakt = stringToDouble(hfaktparam);
		}
		
		String stzaehlparam = getParameter("Schrittzahl");
		// kreisteile, delta and vN have no text field, so only these parameters set them and
		// newValue leaves them unchanged.
		if (stzaehlparam != null) kreisteile = stringToDouble(stzaehlparam);
		
		String kippparam = getParameter("Kippwinkel");
		if (kippparam != null) {
			tfTheta.setText(kippparam);
			kippWinkel = stringToDouble(kippparam);
		}
		
		String bvkparam = getParameter("Bildverkleinerung");
		if (bvkparam != null) {
			tfbvk.setText(bvkparam);
			bvk = stringToDouble(bvkparam);
		}
		
		String vNparam = getParameter("L_mal_X");
		if (vNparam != null) vN = stringToDouble(vNparam);
		
		String bgstr = getParameter("ColorBackground");
		if (bgstr != null) bgColor = new Color(Integer.parseInt(bgstr,16));
		
		String axstr = getParameter("ColorX_Achse");
		if (axstr != null) xColor = new Color(Integer.parseInt(axstr,16));
		
		String aystr = getParameter("ColorY_Achse");
		if (aystr != null) yColor = new Color(Integer.parseInt(aystr,16));
		
		String azstr = getParameter("ColorZ_Achse");
		if (azstr != null) zColor = new Color(Integer.parseInt(azstr,16));
		
		// Tilt in degrees plus 180, in radians: 30 gives 210° ≈ 3.665 rad; newValue then
		// recomputes it from tfTheta.
		theta = PI/180*(180 + kippWinkel);
		newValue();
		on = true;
		thr = new Thread(this);
		thr.start();
	}
	
	/**
	 * Setting thr to null ends the run loop, because run continues only while thr is its own
	 * thread; removeAll drops the panel, which start rebuilds.
	 */
	public void stop() {
		removeAll();
		thr = null;
	}
	
	public void destroy() {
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
	 * Runs on the animation thread; the synchronized block keeps AWT's own paint calls from
	 * drawing into g2 or changing phi while a frame is being drawn and copied.
	 */
	public void run() { 
		long tStart = System.currentTimeMillis();
		Thread theCurrentThread = Thread.currentThread();
		while (thr == theCurrentThread) {
			synchronized (this) {
				paint(g2);
				g1.drawImage(offscreen,0,0,this);
			}
			try { Thread.sleep(50); } catch (InterruptedException e) {}
			long tEnd = System.currentTimeMillis();
			// tStart moves on even while paused, so resuming does not add the paused time to t.
			if (on) t += (tEnd - tStart)/1000.0;
			tStart = tEnd;
		}  
	}
	
	
	/**
	 * Orthographic projection at 20 pixels per unit. Example with phi = 0 (a1 = 0, a2 = -1) and
	 * bvk = 1: (1,0) maps to u0 and (0,1) to u0-20; bvk = 2 halves these offsets.
	 */
	int screenU(double x, double y) {
		x = x/bvk;
		y = y/bvk;
		return (int)Math.round(u0 + 20*(a1*x + a2*y));
	}
	
	/**
	 * Screen v grows downward. Example with theta = 210°: b3 = -cos(210°) ≈ 0.866, so the point
	 * (0,0,1) maps to v0 + 17.
	 */
	int screenV(double x, double y, double z) {
		x = x/bvk;
		y = y/bvk;
		z = z/bvk;
		return (int)Math.round(v0 + 20*(b1*x + b2*y + b3*z));
	}

	
	/**
	 * a1, a2 form the horizontal screen direction for azimuth phi, and b1..b3 the vertical one,
	 * tilted by theta; must run after phi or theta change and before screenU and screenV.
	 */
	void calcCoeff() {
		double sin_theta = Math.sin(theta);
		double cos_theta = Math.cos(theta);
		a1 = Math.sin(phi);
		a2 = -Math.cos(phi);
		b1 = sin_theta*a2;
		b2 = -sin_theta*a1;
		b3 = -cos_theta;
		c1 = -cos_theta*a2;
		c2 = cos_theta*a1;
		c3 = -sin_theta;
	}
	
	
	// accepts a decimal comma as well as a decimal point
	double stringToDouble(String s) {
		StringBuffer sb = new StringBuffer(s);
		for (int i = 0; i < sb.length(); i++) {
			if (sb.charAt(i) == ',') sb.setCharAt(i,'.');
		}
		double a;
		// Example: "2,35" parses as 2.35, and "abc" yields 0.0 instead of an exception.
		try {
			a = Double.valueOf(sb.toString()).doubleValue();
		} 
		catch (NumberFormatException e) { a = 0.0; }
		return a;
	}
	
	
	void drawArrow(int x1, int y1, int x2, int y2) {
		final double alpha = 0.2;
		final double r = 10;
		
		double dx = x2 - x1;
		// y is flipped so that atan2 returns the angle with y pointing up, as the head formulas
		// expect.
		double dy = y1 - y2;
		// A zero-length arrow draws nothing, since it has no direction.
		if (dx == 0 && dy == 0) return;
		g2.drawLine(x1,y1,x2,y2);
		double phi = Math.atan2(dy,dx);
		
		// The two head strokes are 10 px long at ±0.2 rad from the shaft. For an arrow pointing
		// right (phi = 0) they start near (x2-10, y2+2) and (x2-10, y2-2).
		int w1 = (int)Math.round(x2 - r*Math.cos(phi + alpha));
		int w2 = (int)Math.round(y2 + r*Math.sin(phi + alpha));
		g2.drawLine(w1,w2,x2,y2);
		w1 = (int)Math.round(x2 - r*Math.cos(phi - alpha));
		w2 = (int)Math.round(y2 + r*Math.sin(phi - alpha));
		g2.drawLine(w1,w2,x2,y2);
	}
	
	
	/**
	 * Roughly three pixels wide: mostly horizontal lines are repeated one pixel above and below,
	 * and other lines one pixel left and right.
	 */
	void thickLine (int x1, int y1, int x2, int y2) {
		g2.drawLine(x1,y1,x2,y2);
		if (Math.abs(x2-x1) > Math.abs(y2-y1)) {
			g2.drawLine(x1,y1-1,x2,y2-1);
			g2.drawLine(x1,y1+1,x2,y2+1);
		}
		else {
			g2.drawLine(x1-1,y1,x2-1,y2);
			g2.drawLine(x1+1,y1,x2+1,y2);
		}
	}
	
	
	/**
	 * Same geometry as drawArrow, but with 8 px head strokes and each stroke drawn by thickLine.
	 */
	void thickArrow(int x1, int y1, int x2, int y2) {
		final double alpha = 0.2;
		final double r = 8;
		
		double dx = x2 - x1;
		double dy = y1 - y2;
		if (dx == 0 && dy == 0) return;
		thickLine(x1,y1,x2,y2);
		double phi = Math.atan2(dy,dx);
		
		int w1 = (int)Math.round(x2 - r*Math.cos(phi + alpha));
		int w2 = (int)Math.round(y2 + r*Math.sin(phi + alpha));
		thickLine(w1,w2,x2,y2);
		w1 = (int)Math.round(x2 - r*Math.cos(phi - alpha));
		w2 = (int)Math.round(y2 + r*Math.sin(phi - alpha));
		thickLine(w1,w2,x2,y2);
	}
	
	
	void drawAxis(int u1, int v1, int u2, int v2) {
		final double r = 3.0;
		final double n = 12.0;
		
		double deltaU = (u2 - u1)/n;
		double deltaV = (v2 - v1)/n;
		double deltaU0 = -deltaV;
		double deltaV0 = deltaU;
		
      	double l = Math.sqrt(deltaU0*deltaU0 + deltaV0*deltaV0);
		int du = (int)Math.round(r*deltaU0/l);
		int dv = (int)Math.round(r*deltaV0/l);
		
		drawArrow(u1,v1,u2,v2);
		for (int i = 1; i <= n-1; i++) {
			int ui = (int)Math.round(u1 + i*deltaU);  
			int vi = (int)Math.round(v1 + i*deltaV);
		}
	}
	
	
	/**
	 * Each axis spans -10 to 10 model units through the origin, and its letter sits near the
	 * positive end, offset to clear the arrowhead.
	 */
	void drawCoordSystem() {
		final int dimension = 10; 
		
		int u1 = screenU(-dimension,0);
		int v1 = screenV(-dimension,0,0);
		int u2 = screenU(dimension,0);
		int v2 = screenV(dimension,0,0);
		g2.setColor(xColor);
		drawAxis(u1,v1,u2,v2);
		g2.drawString("x",u2-4,v2 + 12);
		
		u1 = screenU(0,-dimension);
		v1 = screenV(0,-dimension,0);
		u2 = screenU(0,dimension);
		v2 = screenV(0,dimension,0);
		g2.setColor(yColor);
		drawAxis(u1,v1,u2,v2);
		g2.drawString("y",u2-4,v2 + 12);
		
		u1 = screenU(0,0);
		v1 = screenV(0,0,-dimension);
		u2 = screenU(0,0);
		v2 = screenV(0,0,dimension);
		g2.setColor(zColor);
		drawAxis(u1,v1,u2,v2);
		g2.drawString("z",u2-12,v2+4);		
	}
	
	
	// Curve C is a shrinking spiral and its way back; curves A and B wind around it.
	void drawTorus() {
		// Example: kreisteile = 100, vN = 3, svh = 63 gives n = 300 spiral steps and nn = 18900
		// steps for A and B, whose angle advances svh times more slowly.
		int n = (int) (kreisteile * vN);
		int nn = (int)(kreisteile * vN * svh);
		
		double xf = 0.0, yf = 0.0;
		double zMax = starth;
		double mr = vR*vN;
		double ndelta=1000000;
		double dr=0.0;
		
		double x = vR, y = 0.0, zf = starth;
		double R = vR;
		
		double da = zPI/kreisteile;
		double dh = da * hfakt;
		double db = 0.0;
		double alpha = 0;
		double wTheta = 0.0;
		double m = starth;
		double qu;
		
		g2.setColor(Color.gray);
		double RzStd = vR;
		double RR0 = 1.0;
		int iStd = 0;
		for (int i = 0; i <= n ; i++) {
			// dx is computed before R changes, so each step scales R by (1 - da/neun); with da =
			// 2π/100 and neun = 9 that is about 0.993 per step. The height gain dh/R grows as R
			// shrinks.
			double dx = da*R/neun;
			m += dh/R;
			alpha+=da;
			
			double xt = x, yt = y, zt = zf;
			x = R*Math.cos(alpha);
			y = R*Math.sin(alpha);
			zf = m;
			R-=dx;
			// Each time alpha passes 2π, one turn is complete and RR0 compares the radius with
			// that of the previous wrap (vR for the first one).
			if (alpha > zPI) {
				alpha -= zPI;
				double RzOld = RzStd;
				RzStd=R;
				// radius ratio of two successive windings
				RR0 = RzStd/RzOld;
				
				String s = "R_neu/R_alt= "+Double.toString(RR0)+" ";
				iStd = iStd + 15;
				// iStd reaches 30 only at the second wrap, so only that wrap's ratio is written in
				// the upper left.
				if (iStd == 30) {
					g2.drawString(s,5,iStd);
				}
			}
			
			int ut = screenU(xt,yt);
			int vt = screenV(xt,yt,zt);
			int u = screenU(x,y);
			int v = screenV(x,y,zf);
			if (cbC.getState()) {
				g2.drawLine(ut,vt,u,v);
			}
			
		}
		
		// Example: RR0 = 0.8 gives qu = 0.25, so the tube radius ann = R*qu - delta is a quarter
		// of R minus delta; with no full turn, RR0 stays 1 and qu is 0.
		qu = (1-RR0)/RR0;
			if (cbC.getState()) {
			g2.setColor(Color.black);	
			// Return path: continues from the spiral's last R, m and alpha, but lowers the height
			// and enlarges R at each step.
			for (int i = 0; i <= n ; i++) {
				double dx = da*R/neun;
				m -= dh/R;
				alpha+=da;
			
				double xt = x, yt = y, zt = zf;
				x = R*Math.cos(alpha);
				y = R*Math.sin(alpha);
				zf = m;
				R+=dx;
		
				int ut = screenU(xt,yt);
				int vt = screenV(xt,yt,zt);
				int u = screenU(x,y);
				int v = screenV(x,y,zf);
				
					g2.drawLine(ut,vt,u,v);
			}
		}	
		
		if (cbA.getState() || cbB.getState()) {
			R=vR;
			// Starting point on the outer side of the tube (wTheta = 0); the first drawLine goes
			// from this point to itself.
			x = R + (R*qu - delta);
			y = 0;
			zf = starth;
			double u = x;
			double v = y;
			double w = zf;
			int ut = screenU(u,v);
			int vt = screenV(u,v,w);
			int us = screenU(x,y);
			int vs = screenV(x,y,zf);
			g2.drawLine(ut,vt,us,vs);
		
			alpha = 0.0;
			wTheta = 0.0;
			m = starth;
			da = zPI/kreisteile;
			db = da/svh;
		
	        dh = db * hfakt;
		
			g2.setColor(Color.red);
		  // Curve A: alpha moves around the axis by db = da/svh per step while wTheta moves around
		  // the tube by da, so A circles the tube svh times per turn. The tube's centre has radius
		  // R and height m, and R shrinks as in curve C.
		  for (int i = 0; i <=  nn ; i++) {
			double dx = db*R/neun;
			m += dh/R;
			wTheta+=da;
			alpha+=db;
		
			double Cw = Math.cos(wTheta);
			double Sw =	Math.sin(wTheta);

			R -= dx;
			double ann = R*qu - delta;
			u = x;
			v = y;
			w = zf;
			// Offset of length ann around the tube centre: cos(wTheta) of it is radial and
			// sin(wTheta) of it is vertical.
			double rr = R + ann*Cw;
			x = rr*Math.cos(alpha);
			y = rr*Math.sin(alpha);
			zf = ann*Sw + m;
		
			ut = screenU(u,v);
			vt = screenV(u,v,w);
			us = screenU(x,y);
			vs = screenV(x,y,zf);
			if (cbA.getState()) {
				g2.drawLine(ut,vt,us,vs);
			}		
	 	}
	}
	
		// The block above also runs when only B is checked, so B starts from A's final R, m and
		// point, and its first segment joins that point; it then reverses the height and radius
		// changes.
		if(cbB.getState()) {
			alpha=0;
			wTheta = 0.0;
			g2.setColor(Color.blue);
			for (int i = 0; i <= nn ; i++) {
				double dx = db*R/neun;
				m -= dh/R; 
				wTheta+=da;
				alpha+=db;
		
				double Cw = Math.cos(wTheta);
				double Sw =	Math.sin(wTheta);

				R+=dx;
				double ann = R*qu - delta;
				double xt = x, yt = y, zt = zf;
				double rr = R + ann*Cw;
				x = rr*Math.cos(alpha);
				y = rr*Math.sin(alpha);
				zf = ann*Sw + m;
		
				int ut = screenU(xt,yt);
				int vt = screenV(xt,yt,zt);
				int u = screenU(x,y);
				int v = screenV(x,y,zf);
				g2.drawLine(ut,vt,u,v);
 			}
		}
	}
	
	/**
	 * Synchronized with the block in run. The background is filled through g, but the axes and
	 * curves are always drawn through g2.
	 */
	public synchronized void paint (Graphics g) {
		g.setFont(fSS);
		
		phi = omega*t;
		calcCoeff();
		
		g.setColor(bgColor);
		g.fillRect(0,0,width,height);
		
		drawCoordSystem();
		drawTorus();
		
	}

	/**
	 * Writes the parsed number back to the field, e.g. "2,35" becomes "2.35" and "abc" becomes
	 * "0.0".
	 */
	double inputTF(TextField tf, double min, double max) {
		double aNew = stringToDouble(tf.getText());
	tf.setText(new StringBuffer().append("").append(aNew).toString());
	
	return aNew;
	}
		
	/**
	 * Rereads every field, so a change in one field also applies any pending edits in the others;
	 * calcCoeff brings the projection up to date with the new theta.
	 */
	void newValue() {
		String GW = "360";
		
		vR      = inputTF(tfR,         -1000.0, 1000.0);
		svh     = inputTF(tfsvh,       -1000.0, 1000.0);
		neun    = inputTF(tfneun,      -1000.0, 1000.0);
		starth  = inputTF(tfstarth,    -1000.0, 1000.0);
		starth = -starth;
		hfakt   = inputTF(tfhfakt,     -1000.0, 1000.0);
		theta   = PI/180*(180.0+inputTF(tfTheta, -360.0, 360.0));
		// The field value is taken only when it is positive. Otherwise bvk is forced to 1
		// and the field shows "1.0".
		double bvkNew = inputTF(tfbvk, -1000.0, 1000.0);
		if (bvkNew > 0) bvk = bvkNew;
		else { bvk = 1;
			   tfbvk.setText("1.0");
		}
		calcCoeff();
	}
	
	public void actionPerformed(ActionEvent e) {
		newValue();
		// Any action, whether from the button or Enter in a text field, flips the pause state.
		on = !on;
	}


}
