/*
 * Animates a 3D picture in an applet: a flat spiral in the x-y plane, a helix wound around that
 * spiral, and three axes, all seen through a view that turns over time. start builds the control
 * panel, reads applet parameters into the fields and launches a thread. run then repeatedly paints
 * into an offscreen image, copies it to the screen and advances t while on is true. paint turns t
 * into the view angle phi, recomputes the projection coefficients, and draws through screenU and
 * screenV. Enter in a text field or the button rereads the inputs and toggles the pause.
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

public class MoSchnecke1 extends Applet
		implements ActionListener, Runnable {
	/**
	 * The offscreen image and the clearing rectangle use this fixed width, not the measured applet
	 * width; u0 is its midpoint.
	 */
	int width=900
	, totalWidth, height;
	/**
	 * g1 draws on the applet and g2 on the offscreen image; every drawing helper writes to g2.
	 */
	Graphics g1, g2;
	Image offscreen;
	Color bgColor=Color.white,
		pColor=new Color(200,200,200),
		sColor=Color.black, xColor=Color.red,
		yColor=new Color(0,128,0), zColor=Color.blue,
		a1Color=Color.black, a2Color=Color.black,
		a3Color=Color.red, a4Color=Color.red,
		b1Color=Color.magenta, b2Color=Color.magenta,
		b3Color=Color.blue, b4Color=Color.blue;
	Font fSS;
	Panel p;
	Checkbox cbA, cbB;
	Button bPause;
	Label lR, lS;
	TextField tfR, tfS, tfTheta, tfbvk;

	/**
	 * run keeps looping only while this still refers to the running thread, so setting it to null
	 * in stop ends the loop.
	 */
	Thread thr;
	/**
	 * Animated seconds, which grow only while on is true.
	 */
	double t;
	boolean on;

	/**
	 * Radians per second of view rotation, so one full turn of the view takes 20 seconds.
	 */
	final double omega=-Math.PI/10;
	final double PI=Math.PI, zPI=2*Math.PI, dreiPI=3*Math.PI;

	int u0, v0, ish, ishdiff;
	double theta, phi, a1, a2, b1, b2, b3, c1, c2, c3;
	double vR, kreisteile, bvk, teile, vN, vZ, svh, delta;
	final int max=1000;
	String KA, KB;
	String lang;
	String[] text;
	String[] german={"Ma\u00dfe und Winkelschritte"
	,"Schrittanzahl","Kipp-Winkel" //1-2
	,"Stop / Weiter","" //3-4
	,"Daten speichern im HTM-Code" //5
	,"Download www.applets.example" //6
	, "\u00a9 A.Beispiel 2004, \u00a9 B.Muster 1998" //7
	, "Bildverkleinerung"}; //8

	/**
	 * Places c in cell (x,y) of panel p, spanning w columns and stretched horizontally; p must
	 * already have a GridBagLayout because of the cast below.
	 */
	void addComponent(Component c, Color bg,
			int x, int y, int w, int top, int left, int bottom, int right) {
		//top,left,bottom,right: inset
		GridBagConstraints gbc=new GridBagConstraints();
		// gbc default values:
		// gridx,gridy=RELATIVE, gridwidth,gridheight=1
		// insets=(0,0,0,0), ipadx,ipady=0,fill=NONE
		// anchor=CENTER, weightx,weighty=0
		gbc.gridx=x; gbc.gridy=y;
		gbc.gridwidth=w; gbc.gridheight=1;
		gbc.fill=gbc.HORIZONTAL;
		gbc.anchor=gbc.CENTER;
		gbc.weightx=1.; gbc.weighty=1.;
		gbc.insets=new Insets(top, left, bottom, right);
		((GridBagLayout)p.getLayout()).setConstraints(c, gbc);
		c.setFont(fSS); c.setBackground(bg);
		p.add(c);
	}

	public void init() {
		totalWidth=getSize().width;
		height=getSize().height;
		g1=getGraphics();
		// The image must exist before start launches the thread, since run paints into it at once.
		offscreen=createImage(width, height);
		g2=offscreen.getGraphics();
		fSS=new Font("SansSerif",Font.BOLD,12);
		setLayout(new BorderLayout());
		// The screen origin sits at the centre of the drawing area, e.g. (450,300) for a height of
		// 600.
		u0=width/2; v0=height/2;
	}

	public void start() {
		String german_3_4="360";
		double dreihald;
		text=german;
		// The language parameter is read, but text stays the German array.
		lang=getParameter("language");
		if(lang==null) lang="German";
		// GUI {
		p=new Panel(); p.setLayout(new GridBagLayout());
		p.setBackground(pColor);
		addComponent(new Label(text[0]),
			pColor, 0, 0, 3, 30, 10, 0, 10);
		lR=new Label("R ="); lR.setForeground(Color.black);
		addComponent(lR, pColor, 0, 1, 1, 0, 60, 0, 0);
		tfR=new TextField(8);
		tfR.setText("4");
		addComponent(tfR,Color.white, 1, 1, 1, 0, 0, 0, 20);
		lS=new Label(text[1]);lS.setForeground(Color.black);
		addComponent(lS, pColor, 0, 8, 1, 0, 10, 0, 0);
		tfS=new TextField(4);
		tfS.setText("360");
		addComponent(tfS,Color.white, 1, 8, 1, 10, 0, 0, 20);
		addComponent(new Label(text[2]),
			pColor, 0, 9, 1, 0, 10, 0, 0);
		tfTheta=new TextField(4);
		tfTheta.setText("30");
		addComponent(tfTheta,Color.white, 1, 9, 1, 10, 0, 0, 20);
		addComponent(new Label(text[8]),
			pColor, 0, 10, 1, 0, 10, 0, 0);
		tfbvk=new TextField(4);
		tfbvk.setText("1");
		addComponent(tfbvk,Color.white, 1, 10, 1, 10, 0, 0, 20);
		String ka=getParameter("anzeigenKurveA");
		if (ka==null) cbA=new Checkbox("KurveA", true);
		// When the parameter is missing or is anything other than "false", the else branch leaves
		// the curve shown.
		if ("false".equals(ka)) cbA=new Checkbox("KurveA", false);
		else cbA=new Checkbox("KurveA", true);
		String kb=getParameter("anzeigenKurveB");
		if (kb==null) cbB=new Checkbox("KurveB", true);
		if ("false".equals(kb)) cbB=new Checkbox("KurveB", false);
		else cbB=new Checkbox("KurveB", true);
		addComponent(cbA, pColor, 0, 11, 1, 0, 40, 0, 0);
		addComponent(cbB, pColor, 1, 11, 1, 0, 0, 0, 0);
		bPause=new Button(text[3]);
		addComponent(bPause,Color.white, 0, 12, 4, 10, 10, 0, 10);
		addComponent(new Label(text[4]),
			pColor, 0, 13, 4, 0, 10, 0, 0);
		addComponent(new Label(text[5]),
			pColor, 0, 14, 4, 0, 10, 0, 0);
		addComponent(new Label(text[6]),
			pColor, 0, 15, 4, 0, 10, 0, 0);
		addComponent(new Label(text[7]),
			pColor, 0, 16, 4, 0, 10, 0, 0);
		add("East", p);
		// GUI }

		tfR.addActionListener(this);
		tfS.addActionListener(this);
		tfTheta.addActionListener(this);
		tfbvk.addActionListener(this);
		bPause.addActionListener(this);
		// default & then GetParameter:
		String p1=getParameter("Radius_gross");
		if (p1!=null) { tfR.setText(p1);
			vR=stringToDouble(p1); }
		else vR=stringToDouble(tfR.getText());
		// WinkelSchrittverhaeltnis (svh)
		String p3=getParameter("WinkelSchrittverhaeltnis");
		if (p3!=null) svh=stringToDouble(p3);
		// RadiusunterschiedInvers: delta wird als Kehrwert angegeben
		String p4=getParameter("RadiusunterschiedInvers");
		if (p4!=null) delta=stringToDouble(p4);
		// The parameter is the inverse: 4 gives delta 0.25, while a missing parameter or 0 leaves
		// delta at 0.
		if (delta!=0) delta=1/delta;
		String p5=getParameter("Schrittzahl");
		if (p5!=null)
			{ tfS.setText(p5); kreisteile=stringToDouble(p5);
		}
		else kreisteile=stringToDouble(tfS.getText());
		String p6=getParameter("Kippwinkel");
		if (p6!=null) { tfTheta.setText(p6);
			dreihald=stringToDouble(p6);
		}
		else dreihald=30;
		String p8=getParameter("Bildverkleinerung");
		if (p8!=null) {
			tfbvk.setText(p8);
			bvk=stringToDouble(p8);
		}
		// bvk is still 0 when the parameter is missing or unparsable, so it falls back to 1,
		// keeping the division in screenU/screenV valid.
		if (bvk<=0) { bvk=1.0; tfbvk.setText("1.0"); }
		String p9=getParameter("Teile");
		if (p9!=null) teile=stringToDouble(p9);
		String p10=getParameter("L_mal_X");
		if (p10!=null) vN=stringToDouble(p10);
		String p11=getParameter("Zahl");
		if (p11!=null) vZ=stringToDouble(p11);
		String c1=getParameter("ColorBackground");
		// Colours are hex RGB, e.g. "ff0000" for red; a non-hex string throws
		// NumberFormatException out of start.
		if (c1!=null) bgColor=new Color(Integer.parseInt(c1,16));
		String c2=getParameter("ColorPanel");
		if (c2!=null) pColor=new Color(Integer.parseInt(c2,16));
		String c3=getParameter("ColorSchrift");
		if (c3!=null) sColor=new Color(Integer.parseInt(c3,16));
		String c4=getParameter("ColorX_Achse");
		if (c4!=null) xColor=new Color(Integer.parseInt(c4,16));
		String c5=getParameter("ColorY_Achse");
		if (c5!=null) yColor=new Color(Integer.parseInt(c5,16));
		String c6=getParameter("ColorZ_Achse");
		if (c6!=null) zColor=new Color(Integer.parseInt(c6,16));
		ish=(int) kreisteile;
		// With 360 steps: ish=360 and ishdiff=2520-360=2160.
		ishdiff=(int) (7*kreisteile-ish);

		// The tilt is stored 180 degrees beyond the input, e.g. 30 becomes 210 degrees.
		theta=Math.PI/180*(180+dreihald); on=true;
		thr=new Thread(this); thr.start();
	}

	/**
	 * start later rebuilds the panel and a new thread, so the old components are removed here.
	 */
	public void stop() {
		removeAll();
		thr=null;
	}

	public void destroy() {
		bPause.removeActionListener(this);
		tfR.removeActionListener(this);
		tfS.removeActionListener(this);
		tfTheta.removeActionListener(this);
		tfbvk.removeActionListener(this);
		g1=null; g2=null; offscreen=null;
		System.gc();
	}

	public void run() {
		long time=System.currentTimeMillis();
		Thread ct=Thread.currentThread();
		while (thr==ct) {
			// Holds the same lock as paint, so a frame is fully drawn before it is copied.
			synchronized (this) {
			paint(g2);
			g1.drawImage(offscreen, 0, 0, this);
			}
			try { Thread.sleep(50); // 20 Hz
			} catch (InterruptedException e) { }
			long time2=System.currentTimeMillis();
			// time is updated even when paused, so a paused interval is never added to t on
			// resume.
			if (on) t+=(time2-time)/1000.; time=time2;
		}
	}

	// Projektion auf Bildschirmkoordinaten
	int screenU(double x,double y) { double nu;
		// Dividing by bvk shrinks the picture; each remaining unit is 20 pixels. With phi=0, a1=0
		// and a2=-1, so the point (0,4) lands 80 pixels left of u0.
		x/=bvk; y/=bvk; // BVK
		nu=a1*x+a2*y;
		return ((int)Math.round(u0+20*nu));
	}

	int screenV(double x,double y,double z) { double nv;
		x/=bvk; y/=bvk; z/=bvk; // BVK
		nv=b1*x+b2*y+b3*z;
		return((int)Math.round(v0+20*nv));
	}

	/**
	 * Coefficients depend only on theta and phi and must be recomputed after either changes. At
	 * theta=210 degrees, ct=-0.866, so b3=0.866 and a point at z=10 lands about 173 pixels below
	 * v0.
	 */
	void calcCoeff() {
		double ct, st;
		ct=Math.cos(theta);
		st=Math.sin(theta);
		a1=Math.sin(phi);
		a2=-Math.cos(phi);
		b1=st*a2;
		b2=-st*a1;
		b3=-ct;
		c1=-ct*a2;
		c2=ct*a1;
		c3=-st;
	}

	// Dezimalkomma wird als Punkt gelesen, ungueltige Eingabe ergibt 0
	double stringToDouble(String s) {
		StringBuffer sb=new StringBuffer(s);
		double d;
		for (int i=0; i<sb.length(); i++) {
			if (sb.charAt(i)==',') sb.setCharAt(i, '.');
		}
		try { d=Double.valueOf(sb.toString());
		} catch(NumberFormatException e) { d=0.; }
		return d;
	}

	void drawArrow(int x1, int y1, int x2, int y2) {
		// sp: Spitzenwinkel, l: Spitzenlaenge
		double phi,sp=.2,l=10,
			dx=x2-x1, dy=y1-y2; // Bildcoord
		int xo1, yo1, xo2, yo2;
		if (dx==0 && dy==0) return;
		g2.drawLine(x1, y1, x2, y2);
		phi=Math.atan2(dy, dx);
		// Each head stroke is 10 pixels long and leans 0.2 radians to one side of the shaft,
		// pointing back from the tip.
		xo1=(int)Math.round(x2-l*Math.cos(phi+sp));
		yo1=(int)Math.round(y2+l*Math.sin(phi+sp));
		g2.drawLine(xo1, yo1, x2, y2);
		xo2=(int)Math.round(x2-l*Math.cos(phi-sp));
		yo2=(int)Math.round(y2+l*Math.sin(phi-sp));
		g2.drawLine(xo2, yo2, x2, y2);
	}

	void thickLine(int x1, int y1, int x2, int y2) { // x,y
		g2.drawLine(x1, y1, x2, y2); // Mitte
		if (Math.abs(x2-x1)>Math.abs(y2-y1)) {
			g2.drawLine(x1, y1-1, x2, y2-1);
			g2.drawLine(x1, y1+1, x2, y2+1);
		}
		else {
			g2.drawLine(x1-1, y1, x2-1, y2);
			g2.drawLine(x1+1, y1, x2+1, y2);
		}
	}

	/**
	 * Works like drawArrow, but with 8-pixel head strokes drawn by thickLine.
	 */
	void thickArrow(int x1, int y1, int x2, int y2) {
		// sp: Spitzenwinkel, wl: Spitzenlaenge
		double phi, dx, dy, sp=.2, wl=8;
		int xo1, yo1, xo2, yo2;
		dx=x2-x1; dy=y1-y2; // Bildschirm
		if (dx==0 && dy==0) return;
		thickLine(x1, y1, x2, y2);
		phi=Math.atan2(dy, dx);
		xo1=(int)Math.round(x2-wl*Math.cos(phi+sp));
		yo1=(int)Math.round(y2+wl*Math.sin(phi+sp));
		thickLine(xo1, yo1, x2, y2);
		xo2=(int)Math.round(x2-wl*Math.cos(phi-sp));
		yo2=(int)Math.round(y2+wl*Math.sin(phi-sp));
		thickLine(xo2, yo2, x2, y2);
	}

	void drawAxis(int x1, int y1, int x2, int y2) {
		double inc=12;
		double dx=(x2-x1)/inc, dy=(y2-y1)/inc,
			sx=-dy, sy=dx, l=Math.sqrt(sx*sx+sy*sy);
		int xt, yt, deltaxn, deltayn; // Tick
		deltaxn=(int)Math.round(3*sx/l);
		deltayn=(int)Math.round(3*sy/l);
		drawArrow(x1, y1, x2, y2);
		for (int i=1; i<=inc-1; ++i) {
			xt=(int)Math.round(x1+i*dx);
			yt=(int)Math.round(y1+i*dy);
		}
	}

	void drawCoordSystem() {
		int xo, yo, xz, yz;
		int WUERFEL=10;

		// -x, +x
		xo=screenU(-WUERFEL,0); yo=screenV(-WUERFEL,0,0);
		xz=screenU(WUERFEL,0); yz=screenV(WUERFEL,0,0);
		g2.setColor(xColor);
		drawAxis(xo, yo, xz, yz);
		g2.drawString("x", xz-4, yz+12);

		// -y, +y
		xo=screenU(0,-WUERFEL); yo=screenV(0,-WUERFEL,0);
		xz=screenU(0,WUERFEL); yz=screenV(0,WUERFEL,0);
		g2.setColor(yColor);
		drawAxis(xo, yo, xz, yz);
		g2.drawString("y", xz-4, yz+12);

		// -z, +z
		xo=screenU(0,0); yo=screenV(0,0,-WUERFEL);
		// z does not enter screenU, so the z axis is always a vertical line.
		xz=xo; yz=screenV(0,0,WUERFEL);
		g2.setColor(zColor);
		drawAxis(xo, yo, xz, yz);
		g2.drawString("z", xz-12, yz+4);
	}

	void drawTorus() {
		// The spiral runs vN turns; when vN is 0 the loop below still runs once, for i=0.
		int maxteile=(int) (kreisteile*vN);
		double nx=0, ny=0, nz=0, c=0;
		double vR=this.vR;
		double maxlaenge=this.vR*vN;
		double wx=0, wmin=1E6, wy=0, ex=0, ey=0, ez=0, gamma=0,
			l=1, eps=1e-100;
		double rex, rey, rez, // vorheriger Punkt
			rx=vR, ry=0, rz=0, // aktueller Punkt
			rxy=vR, // schrumpfender Radius
			dt=zPI/kreisteile, // Winkelschritt
			wa=0, rr, XE;
		int u, v, x, y;
		g2.setColor(Color.red);
		for (int i=0; i<=maxteile; i++) { // Spirale in der x-y-Ebene
			// Each step shrinks the radius by the factor 1-dt/9. With 360 steps, one turn leaves
			// about exp(-2π/9), so roughly half the radius.
			rr=dt*rxy/9; wa+=dt;
			if (wa>zPI) { wa=wa-zPI; }
			rex=rx; rey=ry; rez=rz;
			rx=rxy*Math.cos(wa);
			ry=rxy*Math.sin(wa);
			rz=0; rxy-=rr;
			u=screenU(rex,rey); v=screenV(rex,rey,rez);
			x=screenU(rx,ry); y=screenV(rx,ry,rz);
			if (cbB.getState()) g2.drawLine(u,v,x,y);
		}
		// The helix below stops once its centre radius falls below this end radius.
		XE=rxy; // Endradius der Spirale
		if (cbA.getState()) {
			double re=vR;
			double xe=vR+(re-delta);
			double ye=0, ze=0;
			rex=xe; rey=ye; rez=ze;
			u=screenU(rex,rey); v=screenV(rex,rey,rez);
			x=screenU(xe,ye); y=screenV(xe,ye,ze);
			// Start and end points are equal here, so this segment has zero length.
			g2.drawLine(u,v,x,y); // r
			// wa=DEG3/re makes the tube angle step grow as re shrinks, which keeps wa*re, the arc
			// per step, at its starting value.
			double DEG3=zPI/kreisteile*re;
			double dwb, re1, cosa, sina, az;
			double wb=0, a=0;
			g2.setColor(Color.black);
			// The kreisteile check stops an endless loop: with fewer than one step, the inner loop
			// never runs and re never shrinks.
			while (re>=XE && kreisteile>=1) { // Schraubenlinie um die Spirale
				// The angle around the spiral axis advances svh times slower than the angle around
				// the tube.
				wa=DEG3/re; dwb=wa/svh;
				// svh: Faktor fuer Schrittverhaeltnis
				for (int i=1; i<=kreisteile; i++) {
					rr=dwb*re/9; a+=wa; wb+=dwb;
					if (a>zPI) { a=a-zPI; }
					if (wb>zPI) { wb=wb-zPI; }
					cosa=Math.cos(a); sina=Math.sin(a);
					re-=rr;
					re1=re-delta;
					rex=xe; rey=ye; rez=ze;
					// This is a torus-style point: centre radius re, tube radius re1=re-delta,
					// tube angle a and axis angle wb.
					az=re+re1*cosa;
					xe=az*Math.cos(wb);
					ye=az*Math.sin(wb);
					ze=re1*sina;
					u=screenU(rex,rey); v=screenV(rex,rey,rez);
					x=screenU(xe,ye); y=screenV(xe,ye,ze);
					g2.drawLine(u,v,x,y);
				}
			}
		}
	}

	public synchronized void paint (Graphics g) {
		g.setFont(fSS);
		phi=omega*t; calcCoeff();
		g.setColor(bgColor);
		// Only the font and the background fill go to g; the axes and curves are drawn on g2.
		g.fillRect(0, 0, width, height); // clear rectangle
		drawCoordSystem();
		drawTorus();
	}

	double inputTF(TextField tf, double min, double max) {
		double d=stringToDouble(tf.getText());
		// Writes the parsed value back, so "2,5" shows as "2.5" and an unparsable entry shows as
		// "0.0".
		tf.setText(""+d); return d;
	}

	void newValue() {
		String german_3_4="360";
		double dreihald;
		vR=inputTF(tfR, -max, max);
		kreisteile=inputTF(tfS, -max, max);
		// Winkel:
		dreihald=180+inputTF(tfTheta, -360, 360);
		theta=Math.PI/180*dreihald;
		bvk=inputTF(tfbvk, -max, max);
		if (bvk<=0) { bvk=1.0; tfbvk.setText("1.0"); }
		calcCoeff();
	}

	// Eingabe in einem Textfeld oder Knopfdruck
	public void actionPerformed(ActionEvent e) {
		// Every Enter in a text field, not only the button, also toggles the pause.
		newValue();
		on=!on;
	}
}
