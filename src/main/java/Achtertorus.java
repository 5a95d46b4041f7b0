/*
 * Draws, in an applet, a parallel projection of a guide circle of radius R and up to three closed
 * curves wound around it, together with coordinate axes. Two curves have a figure-eight
 * cross-section and one has an elliptic cross-section. start() builds a control panel and copies
 * applet parameters into its text fields. newValue() then reads every field back into the shared
 * numeric fields and recomputes the projection coefficients. A background thread renders each
 * frame into an offscreen image through paint(g2), copies it to the screen, and sleeps 50 ms
 * between frames. Every world point passes through screenU/screenV, which scale around the centre
 * of a 600-pixel-wide drawing area.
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

public class Achtertorus extends Applet
implements ActionListener, Runnable 
{
	/**
	 * The offscreen image, the background fill and the origin u0 all use this fixed width, not the
	 * applet's own width.
	 */
	int width=600,totalWidth;
	int height;
	/**
	 * g1 paints on the applet itself and g2 paints into the offscreen image; all drawing helpers
	 * write to g2.
	 */
	Graphics g1,g2;
	Image offscreen;
	Color bgColor=Color.white,pColor=new Color(200,200,200);
	Color sColor=Color.black;
	// Farben fuer Koordinatenachsen:
	Color xColor=Color.red,yColor=new Color(0,128,0),zColor=Color.blue;
	Color a1Color=Color.black,a2Color=Color.black;
	Color a3Color=Color.red,a4Color=Color.red;
	Color b1Color=Color.magenta,b2Color=Color.magenta;
	Color b3Color=Color.blue,b4Color=Color.blue;
	Font fSS;
	Panel p;
	
	Checkbox cbA,cbB,cbC; 
	Button bPause;
	Label lR,lsvh,lstarth,lAr,lAz,lAt,lphase,lDrv,lvN;
	TextField tfR,tfsvh,tfAr,tfAz,tfAt,tfstarth,tfTheta,tfbvk,tfphase,tfDrv,tfvN;
	
	Thread thr;
	/**
	 * Elapsed seconds, advanced by the run loop only while on is true.
	 */
	double t;
	boolean on;
	
	final double omega=-2*Math.PI/256.0;
	final double PI=Math.PI;
	final double zPI=2*PI;
	final double dreiPI=3*PI;
	int u0,v0; // Bildschirmkoordinaten des Ursprungs
	/**
	 * theta is the tilt in radians; phi is overwritten from phase at the start of every frame.
	 */
	double theta,phi=-PI/2;
	double a1,a2,b1,b2,b3,c1,c2,c3;
	/**
	 * kreisteile is the number of steps per full turn of the winding angle, vN the number of
	 * revolutions drawn, and bvk the divisor that shrinks the picture.
	 */
	double vR,kreisteile,bvk,vN,svh,delta,starth,neun,Ar,Az,At,phase,Drv;
	/**
	 * Start point shared by curves A and B across frames; it stays at the origin until the first
	 * frame stores a curve point.
	 */
	double startx=0.,starty=0.,startz=0.;
	final int max=1000;
	String KA,KB,lang;
	String[] text,german={"Maße und Betrachtungswinkel","Starthöhe","Kipp-Winkel","Dreh-Winkel","Stop / Weiter","Daten speichern im HTM-Code","Download www.torusdemo.example","© A.Autor 2004, © B.Autor 1998","Bildverkleinerung"};
	
	/**
	 * Places c at grid cell (x,y) spanning w columns; the last four arguments are the top, left,
	 * bottom and right insets in pixels. p must already have a GridBagLayout, because its layout
	 * is cast here.
	 */
	void addComponent(Component c,Color color,int x,int y,int w,int h,int b,int l,int r) {
		GridBagConstraints g=new GridBagConstraints();
		g.gridx=x; g.gridy=y;
		g.gridwidth=w; g.gridheight=1;
		g.fill=GridBagConstraints.HORIZONTAL;
		g.anchor=GridBagConstraints.CENTER;
		g.weightx=1.0; g.weighty=1.0; 
		g.insets=new Insets(h,b,l,r);
		((GridBagLayout)p.getLayout()).setConstraints(c,g);
		c.setFont(fSS); c.setBackground(color); p.add(c);
	}
	
	/**
	 * Creates the on-screen and offscreen graphics that run() needs before it can draw; the origin
	 * becomes (300, height/2).
	 */
	public void init() {
		totalWidth=getSize().width;
		height=getSize().height;
		g1=getGraphics();
		offscreen=createImage(width,height); g2=offscreen.getGraphics();
		fSS=new Font("SansSerif", Font.BOLD, 12);
		setLayout(new BorderLayout());
		u0=width/2; v0=(int)(height/2); // Ursprung in der Bildmitte
	}
	
	/**
	 * Order matters: fields are created, listeners registered and parameters copied into the
	 * fields, and only then does newValue() read every field. The field text therefore decides the
	 * final values, except kreisteile, which has no field.
	 */
	public void start() {
	double Theta=30;
	text=german; lang=getParameter("language");
	if (lang==null) lang="German";
	p=new Panel(); p.setLayout(new GridBagLayout());
	p.setBackground(pColor);
	addComponent(new Label(text[0]),pColor, 0,0,3,30,10,0,10);
	lR=new Label("Großer Radius R");
	lR.setForeground(Color.black);
	addComponent(lR,pColor, 0,1,1,0,10,0,0);
	tfR=new TextField(8); tfR.setText("10");
	addComponent(tfR,Color.white, 1,1,1, 0,0,0,20);
	lAr=new Label("A_radial / R");
	lAr.setForeground(Color.black);
	addComponent(lAr,pColor, 0,2,1,0,10,0,0);
	tfAr=new TextField(8); tfAr.setText("0.2");
	addComponent(tfAr,Color.white, 1,2,1, 0,0,0,20);
	lAz=new Label("A_vertikal / R");
	lAz.setForeground(Color.black);
	addComponent(lAz,pColor, 0,3,1,0,10,0,0);
	tfAz=new TextField(8); tfAz.setText("0.1");
	addComponent(tfAz,Color.white, 1,3,1, 0,0,0,20);
	lAt=new Label("A_tangential / R");
	lAt.setForeground(Color.black);
	addComponent(lAt,pColor, 0,4,1,0,10,0,0);
	tfAt=new TextField(8); tfAt.setText("0.1");
	addComponent(tfAt,Color.white, 1,4,1, 0,0,0,20);
	lsvh=new Label("Windg.pro Umlauf");
	lsvh.setForeground(Color.black);
	addComponent(lsvh,pColor, 0,5,1,0,10,0,0);
	tfsvh=new TextField(8); tfsvh.setText("63");
	addComponent(tfsvh,Color.white, 1,5,1, 0,0,0,20);
	lDrv=new Label("Drehgeschwindigkeit");
	lDrv.setForeground(Color.black);
	addComponent(lDrv,pColor, 0,6,1,0,10,0,0);
	tfDrv=new TextField(8); tfDrv.setText("1");
	addComponent(tfDrv,Color.white, 1,6,1, 0,0,0,20);
	lvN=new Label("Umdrehungen");
	lvN.setForeground(Color.black);
	addComponent(lvN,pColor, 0,7,1,0,10,0,0);
	tfvN=new TextField(8); tfvN.setText("0.5");
	addComponent(tfvN,Color.white, 1,7,1, 0,0,0,20);
	lstarth=new Label(text[1]);
	lstarth.setForeground(Color.black);
	addComponent(lstarth,pColor, 0,8,1,0,10,0,0);
	tfstarth=new TextField(8); tfstarth.setText("0");
	addComponent(tfstarth,Color.white, 1,8,1, 0,0,0,20);
	addComponent(new Label(text[2]),pColor, 0,9,1,0,10,0,0);
	tfTheta=new TextField(4); tfTheta.setText("30");
	addComponent(tfTheta,Color.white, 1,9,1, 10,0,0,20);
	addComponent(new Label(text[3]),pColor, 0,10,1,0,10,0,0);
	tfphase=new TextField(4); tfphase.setText("0");
	addComponent(tfphase,Color.white, 1,10,1, 10,0,0,20);
	addComponent(new Label(text[8]),pColor, 0,11,1,0,10,0,0);
	tfbvk=new TextField(4); tfbvk.setText("1");
	addComponent(tfbvk,Color.white, 1,11,1, 10,0,0,20);
	// Kurven anzeigen - - - - - - - - - - - - - - - - - - - - - - - -
	String param=getParameter("anzeigenKurveA");
	// Only the exact text "false" unchecks a box; a missing parameter or any other value leaves it
	// checked, because the second if replaces whatever the first one created.
	if (param==null) cbA=new Checkbox("KurveA", true);
	if ("false".equals(param)) cbA=new Checkbox("KurveA", false);
		else cbA=new Checkbox("KurveA", true);
	param=getParameter("anzeigenKurveB");
	if (param==null) cbB=new Checkbox("KurveB", true);
	if ("false".equals(param)) cbB=new Checkbox("KurveB", false);
		else cbB=new Checkbox("KurveB", true);
	param=getParameter("anzeigenKurveC");
	if (param==null) cbC=new Checkbox("KurveC", true);
	if ("false".equals(param)) cbC=new Checkbox("KurveC", false);
		else cbC=new Checkbox("KurveC", true);
	addComponent(cbA,pColor, 0,12,1,0,20,0,0);
	addComponent(cbB,pColor, 1,12,1,0,0,0,0);
	addComponent(cbC,pColor, 0,13,1,0,100,0,0);
	// Buttons - - - - - - - - - - - - - - - - - - - - -
	bPause=new Button(text[4]);
	addComponent(bPause,Color.white, 0,14,4,10,10,0,10);
	addComponent(new Label(text[5]),pColor, 0,15,4,0,10,0,0);
	addComponent(new Label(text[6]),pColor, 0,16,4,0,10,0,0);
	addComponent(new Label(text[7]),pColor, 0,17,4,0,10,0,0);
	add("East",p);
	// Components an ActionListener anmelden:
	tfR.addActionListener(this);
	tfAr.addActionListener(this);
	tfAz.addActionListener(this);
	tfAt.addActionListener(this);
	tfsvh.addActionListener(this);
	tfDrv.addActionListener(this);
	tfvN.addActionListener(this);
	tfstarth.addActionListener(this);
	tfphase.addActionListener(this);
	tfTheta.addActionListener(this);
	tfbvk.addActionListener(this);
	bPause.addActionListener(this);
	// Parameter anzeigen
	param=getParameter("Radius_gross");
		// Each parameter sets both the field text and the variable, but newValue() later re-reads
		// the field.
		if (param!=null) {tfR.setText(param); vR=stringToDouble(param);}
	param=getParameter("Amplit_radial_zu_R");
		if (param!=null) {tfAr.setText(param); Ar=stringToDouble(param);}
	param=getParameter("Amplit_vertikal_zu_R");
		if (param!=null) {tfAz.setText(param); Az=stringToDouble(param);}
	param=getParameter("Amplit_tangential_zu_R");
		if (param!=null) {tfAt.setText(param); At=stringToDouble(param);}
	param=getParameter("WinkelSchrittverhaeltnis");
		if (param!=null) {tfsvh.setText(param); svh=stringToDouble(param);}
	param=getParameter("Drehgeschwindigkeit");
		if (param!=null) {tfDrv.setText(param); Drv=stringToDouble(param);}
	param=getParameter("UmdrehungenMitR");
		if (param!=null) {tfvN.setText(param); vN=stringToDouble(param);}
	param=getParameter("Starthoehe");
		if (param!=null) {tfstarth.setText(param); starth=stringToDouble(param);}
	param=getParameter("Schrittzahl");
		// With the default of 128, each step turns the winding angle by 2π/128.
		if (param!=null) {kreisteile=stringToDouble(param);} else kreisteile=128;
	param=getParameter("Kippwinkel");
		if (param!=null) {tfTheta.setText(param); Theta=stringToDouble(param);}
	param=getParameter("Phasenwinkel");
		if (param!=null) {tfphase.setText(param); phase=stringToDouble(param);}
	param=getParameter("Bildverkleinerung");
		if (param!=null) {tfbvk.setText(param); bvk=stringToDouble(param);}
	param = getParameter("ColorBackground");
	// Colour parameters are read as hexadecimal RGB, so "FF0000" gives red.
	if (param != null) bgColor = new Color(Integer.parseInt(param, 16));
	param = getParameter("ColorPanel");
	if (param != null) pColor = new Color(Integer.parseInt(param, 16));
	param = getParameter("ColorSchrift");
	if (param != null) sColor = new Color(Integer.parseInt(param, 16));
	param = getParameter("ColorX_Achse");
	if (param != null) xColor = new Color(Integer.parseInt(param, 16));
	param = getParameter("ColorY_Achse");
	if (param != null) yColor = new Color(Integer.parseInt(param, 16));
	param = getParameter("ColorZ_Achse");
	if (param != null) zColor = new Color(Integer.parseInt(param, 16));
	theta=Math.PI/180*Theta;
	// A field value of 0 gives phase = π/2; paint copies this into phi, giving a1=1 and a2=0, so
	// the x axis points right.
	phase=Math.PI/180*(-phase+90);
	newValue();
	// Thread starten
	on=false;
	thr=new Thread(this);
	thr.start();
	}
	
	/**
	 * Clearing thr makes the identity check in run() fail, so the thread leaves its loop after the
	 * current frame.
	 */
	public void stop() {
		removeAll();
		thr=null;
	}
	
	public void destroy() {
		bPause.removeActionListener(this);
		tfR.removeActionListener(this);
		tfAr.removeActionListener(this);
		tfAz.removeActionListener(this);
		tfAt.removeActionListener(this);
		tfsvh.removeActionListener(this);
		tfDrv.removeActionListener(this);
		tfvN.removeActionListener(this);
		tfstarth.removeActionListener(this);
		tfphase.removeActionListener(this);
		tfTheta.removeActionListener(this);
		tfbvk.removeActionListener(this);
		g1=null; g2=null; offscreen=null;
		System.gc();
	}
	
	/**
	 * time is refreshed every frame even while paused, so resuming does not add the paused
	 * interval to t.
	 */
	public void run() {
	long time = System.currentTimeMillis();
	Thread aktThread = Thread.currentThread();
	while (thr == aktThread) {
	paint(g2);
	g1.drawImage(offscreen,0,0,this);
	try{Thread.sleep(50);}catch(InterruptedException e){}
	long time2=System.currentTimeMillis();
	if (on) t+=(time2-time)/1000.; time=time2;
	}
	}
	
	/**
	 * Uses 20 pixels per world unit. With phi=π/2 (a1=1, a2=0) and bvk=1, screenU(10,0) = 300+200
	 * = 500; with bvk=2 it is 400.
	 */
	int screenU(double x,double y) {
		// bvk divides every coordinate, so it must stay positive. newValue() resets values of zero
		// or below to 1.
		x=x/bvk; y=y/bvk;
		return (int)Math.round(u0+20*(a1*x+a2*y));
	}
	
	/**
	 * With theta=30° and phi=π/2, b1=0, b2=-0.5 and b3≈-0.866. So screenV(0,10,0)=v0-100 and
	 * screenV(0,0,10)≈v0-173: positive y and z move up, because screen v grows downward.
	 */
	int screenV(double x,double y,double z) {
		x=x/bvk; y=y/bvk; z=z/bvk;
		return (int)Math.round(v0+20*(b1*x+b2*y+b3*z));
	}
	
	/**
	 * (a1,a2) is the horizontal screen direction set by phi, and the b row is the vertical screen
	 * direction tilted by theta. It must run after phi or theta changes, which is why paint calls
	 * it after copying phase into phi.
	 */
	void calcCoeff() {
	double sin=Math.sin(theta), cos=Math.cos(theta);
	a1=Math.sin(phi); a2=-Math.cos(phi);
	b1=sin*a2; b2=-sin*a1; b3=-cos;
	c1=-cos*a2; c2=cos*a1; c3=-sin;
	}
	
	/**
	 * Commas become points, so "0,2" parses as 0.2; text that still fails to parse yields 0.0
	 * instead of an exception.
	 */
	double stringToDouble(String s) {
	StringBuffer b=new StringBuffer(s);
	for (int i=0; i<b.length(); i++) if (b.charAt(i)==',') b.setCharAt(i,'.');
	double value;
	try{value=Double.valueOf(b.toString()).doubleValue();}
	catch(NumberFormatException e){value=0.0;}
	return(value);
	}
	
	/**
	 * A zero-length arrow draws nothing. dvy2 flips the sign because screen v grows downward, so
	 * atan2 gives the mathematical angle. The two head strokes are 10 px long at ±0.2 rad; for a
	 * rightward arrow they end near (u2-10, v2±2).
	 */
	void drawArrow(int u1,int v1,int u2,int v2) {
		double wa=0.2,slen=10.;
		double dux2=u2-u1,dvy2=v1-v2;
		if ((dux2==0)&&(dvy2==0)) return;
		g2.drawLine(u1,v1,u2,v2);
		double angle =Math.atan2(dvy2, dux2);
		int ux3=(int)Math.round(u2-slen*Math.cos(angle+wa));
		int vy3=(int)Math.round(v2+slen*Math.sin(angle+wa));
		g2.drawLine(ux3,vy3,u2,v2);
		ux3=(int)Math.round(u2-slen*Math.cos(angle-wa));
		vy3=(int)Math.round(v2+slen*Math.sin(angle-wa));
		g2.drawLine(ux3,vy3,u2,v2);
	}
	
	/**
	 * Adds two copies offset by one pixel across the dominant direction: above and below for
	 * mostly horizontal lines, left and right otherwise. This gives a 3-pixel stroke.
	 */
	void thickLine(int u1,int v1,int u2,int v2) {
		g2.drawLine(u1,v1,u2,v2);
		if (Math.abs(u2-u1)>Math.abs(v2-v1)) {
			g2.drawLine(u1,v1-1,u2,v2-1);
			g2.drawLine(u1,v1+1,u2,v2+1);
		}
		else {
			g2.drawLine(u1-1,v1,u2-1,v2);
			g2.drawLine(u1+1,v1,u2+1,v2);
		}
	}
	
	/**
	 * A small blob 5 pixels across, used to mark where a rising stretch of a curve ended.
	 */
	void thickPoint(int u1,int v1) {
		g2.drawLine(u1-2,v1,u1+2,v1);
		g2.drawLine(u1-1,v1-1,u1+1,v1-1);
		g2.drawLine(u1-1,v1+1,u1+1,v1+1);
		g2.drawLine(u1,v1-2,u1,v1+2);
	}
	
	void thickArrow(int u1,int v1,int u2,int v2) {
		double wa=0.2,slen=8.;
		double dux2=u2-u1,dvy2=v1-v2;
		if ((dux2==0)&&(dvy2==0)) return;
		thickLine(u1,v1,u2,v2);
		double angle =Math.atan2(dvy2, dux2);
		int ux3=(int)Math.round(u2-slen*Math.cos(angle+wa));
		int vy3=(int)Math.round(v2+slen*Math.sin(angle+wa));
		thickLine(ux3,vy3,u2,v2);
		ux3=(int)Math.round(u2-slen*Math.cos(angle-wa));
		vy3=(int)Math.round(v2+slen*Math.sin(angle-wa));
		thickLine(ux3,vy3,u2,v2);
	}
	
	/**
	 * The axis is drawn as one arrow with its tip at (u2,v2).
	 */
	void drawAxis(int x,int y,int u2,int v2) {
		double dx=(u2-x)/12.;
		double dy=(v2-y)/12.;
		double nx=-dy,ny=dx,n=Math.sqrt(nx*nx+ny*ny);
		int nx2=(int)Math.round(3.*nx/n),ny2=(int)Math.round(3.*ny/n);
		drawArrow(x,y,u2,v2);
		for (int i=1; i<12; i++) {
		int x2=(int)Math.round(x+i*dx),y2=(int)Math.round(y+i*dy);
		}
	}
	
	void drawCoordSystem() {
		// Each axis runs from -10 to +10 world units.
		int l=10;
		int x=screenU(-l,0);
		int y=screenV(-l,0,0);
		int u2=screenU(l,0);
		int v2=screenV(l,0,0);
		g2.setColor(xColor);
		drawAxis(x,y,u2,v2); g2.drawString("x",u2-4,v2+12);
		x=screenU(0,-l);
		y=screenV(0,-l,0);
		u2=screenU(0,l);
		v2=screenV(0,l,0);
		g2.setColor(yColor);
		drawAxis(x,y,u2,v2); g2.drawString("y",u2-4,v2+12);
		x=screenU(0,0);
		y=screenV(0,0,-l);
		// screenU ignores z, so the z axis is always vertical on screen.
		u2=x;
		v2=screenV(0,0,l);
		g2.setColor(zColor);
		drawAxis(x,y,u2,v2); g2.drawString("z",u2-12,v2+4);
	}
	
	void drawTorus() {
		// With the defaults kreisteile=128, vN=0.5 and svh=63, use=64 and dr=4032.
		int use=(int)(kreisteile*vN),dr=(int)(kreisteile*vN*svh);
		double u,v,z,x2,y2,z2;
		double vRv=vR;
		// kreisteile is set from the Schrittzahl parameter, default 128.
		double k=0,dk=zPI/kreisteile;
		// Grundkreis mit Radius R
		x2=vRv; y2=0; z2=starth;
		g2.setColor(Color.gray);
		// Runs use+1 times, drawing chords of the circle of radius R at height starth; with use=64
		// that is 65 steps of 2π/128, slightly more than half the circle.
		for (int i=0; i<=use; i++) {
		k+=dk; u=x2; v=y2; z=z2;
		x2=vRv*Math.cos(k); y2=vRv*Math.sin(k); z2=starth;
		int u2=screenU(u,v),v2=screenV(u,v,z);
		int u3=screenU(x2,y2),v3=screenV(x2,y2,z2);
		g2.drawLine(u2,v2,u3,v3);
		}
		double a=Ar*vR;
		double b=Az*vR;
		double g=At*vR;
		// Each step turns the winding angle by sigma and the revolution angle by Mu =
		// sigma·Drv/svh, so with Drv=1 there are svh windings per revolution. With the defaults,
		// 4033 steps advance phi by 4033·2π/8064 ≈ π, matching vN=0.5.
		double sigma=zPI/kreisteile;
		double Mu=sigma/svh*Drv;
		boolean oldup,up,aw;
		if (cbA.getState()) {
			up=false; oldup=false; 
			// The first drawLine has identical endpoints, so it only marks the point. The first
			// loop segment joins the stored start to the first new point, which then replaces the
			// stored start; curve B therefore begins at curve A's first point when A is shown.
			double x3a=startx,y3a=starty,z3a=startz;
			u=x3a; v=y3a; z=z3a;
			int u2a=screenU(u,v),v2a=screenV(u,v,z);
			int u3a=screenU(x3a,y3a),v3a=screenV(x3a,y3a,z3a);
			g2.drawLine(u2a,v2a,u3a,v3a);
			double phiSd=0,omegaSd=0,zd=starth;
			g2.setColor(Color.magenta);
			for (int i=1; i<=dr+1; i++) {
			omegaSd+=sigma; double cosom=Math.cos(omegaSd),sinom=Math.sin(omegaSd);
			phiSd+=Mu; double cosp=Math.cos(phiSd),sinp=Math.sin(phiSd);
			double h1=vRv+a*cosom;
			u=x3a; v=y3a; z=z3a;
			// The height b·sinω·cosω = (b/2)·sin2ω runs through two cycles per winding while the
			// radius runs through one, which gives the figure eight.
			x3a=h1*cosp; y3a=h1*sinp; z3a=b*sinom*cosom+zd;
			// erster Kurvenpunkt ist Startpunkt fuer das naechste Bild
			if (i==1) {startx=x3a; starty=y3a; startz=z3a;}
			aw=false;
			// nach dem Ende eines Anstiegs einen schwarzen Punkt setzen
			if (!up && oldup) {g2.setColor(Color.black); oldup=false; aw=true;}
			up=false;
			if (z3a>z && !oldup) g2.setColor(Color.blue);
			if (z3a>z) {up=true; oldup=true;}
			u2a=screenU(u,v); v2a=screenV(u,v,z);
			u3a=screenU(x3a,y3a); v3a=screenV(x3a,y3a,z3a);
			if (aw) {thickPoint(u3a,v3a); g2.setColor(Color.magenta);}
			else g2.drawLine(u2a,v2a,u3a,v3a);
			}
		}
		if (cbB.getState()) {
			up=false; oldup=false; 
			double x3a=startx,y3a=starty,z3a=startz;
			u=x3a; v=y3a; z=z3a;
			int u2a=screenU(u,v),v2a=screenV(u,v,z);
			int u3a=screenU(x3a,y3a),v3a=screenV(x3a,y3a,z3a);
			g2.drawLine(u2a,v2a,u3a,v3a);
			double phiSd=0,omegaSd=0,zd=starth;
			g2.setColor(Color.red);
			for (int i=1; i<=dr+1; i++) {
			omegaSd+=sigma; double cosom=Math.cos(omegaSd),sinom=Math.sin(omegaSd);
			phiSd+=Mu; 
			double cosp=Math.cos(phiSd),sinp=Math.sin(phiSd);
			// Curve B swaps the roles: the radial offset is a·cosω·sinω and the height is b·sinω,
			// so the figure eight lies on its side.
			double h1=vRv+a*cosom*sinom;
			u=x3a; v=y3a; z=z3a;
			x3a=h1*cosp; y3a=h1*sinp; z3a=b*sinom+zd;
			if (i==1) {startx=x3a; starty=y3a; startz=z3a;}
			aw=false;
			if (!up && oldup) {g2.setColor(Color.black); oldup=false; aw=true;}
			up=false;
			if (z3a>z && !oldup) g2.setColor(Color.blue);
			if (z3a>z) {up=true; oldup=true;}
			u2a=screenU(u,v); v2a=screenV(u,v,z);
			u3a=screenU(x3a,y3a); v3a=screenV(x3a,y3a,z3a);
			if (aw) {thickPoint(u3a,v3a); g2.setColor(Color.red);}
			else g2.drawLine(u2a,v2a,u3a,v3a);
			}
		}
		if (cbC.getState()) {
			up=false; oldup=false; 
			// Curve C starts at its own ω=0 point (R+a, 0, starth) and never touches the stored
			// start; its radial offset a·cosω and height b·sinω trace an ellipse.
			double x3a=vRv+a,y3a=0,z3a=starth;
			u=x3a; v=y3a; z=z3a;
			int u2a=screenU(u,v),v2a=screenV(u,v,z);
			int u3a=screenU(x3a,y3a),v3a=screenV(x3a,y3a,z3a);
			g2.drawLine(u2a,v2a,u3a,v3a);
			double phiSd=0,omegaSd=0,zd=starth;
			g2.setColor(Color.gray);
			for (int i=1; i<=dr+1; i++) {
			omegaSd+=sigma; double cosom=Math.cos(omegaSd),sinom=Math.sin(omegaSd);
			phiSd+=Mu; 
			double cosp=Math.cos(phiSd),sinp=Math.sin(phiSd);
			double h1=vRv+a*cosom;
			u=x3a; v=y3a; z=z3a;
			x3a=h1*cosp; y3a=h1*sinp; z3a=b*sinom+zd;
			aw=false;
			if (!up && oldup) {g2.setColor(Color.black); oldup=false; aw=true;}
			up=false;
			if (z3a>z && !oldup) g2.setColor(Color.blue);
			if (z3a>z) {up=true; oldup=true;}
			u2a=screenU(u,v); v2a=screenV(u,v,z);
			u3a=screenU(x3a,y3a); v3a=screenV(x3a,y3a,z3a);
			if (aw) {thickPoint(u3a,v3a); g2.setColor(Color.gray);}
			else g2.drawLine(u2a,v2a,u3a,v3a);
			}
		}
	} // end drawTorus.
		
	/**
	 * Only the run loop passes g2 and causes a full redraw; any other Graphics just receives the
	 * last finished frame.
	 */
	public void paint(Graphics g) {
		if (g!=g2) {g.drawImage(offscreen,0,0,this); return;}
		g.setFont(fSS);
		phi=phase;
		calcCoeff();
		g.setColor(bgColor);
		// Hintergrund loeschen:
		g.fillRect(0,0,width,height);
		// Koordinatensystem und Torus zeichnen:
		drawCoordSystem();
		drawTorus();
	}
	
	/**
	 * Writes the parsed number back so the field shows the value actually used: "0,2" becomes
	 * "0.2" and "abc" becomes "0.0".
	 */
	double inputTF(TextField tf, double min, double max) {
		double value=stringToDouble(tf.getText());
		tf.setText(""+value);
		return(value);
	}
	
	void newValue() {
	double Theta;
	vR=inputTF(tfR, -1000.,1000.);
	Ar=inputTF(tfAr,-1000.,1000.);
	Az=inputTF(tfAz,-1000.,1000.);
	At=inputTF(tfAt,-1000.,1000.);
	svh=inputTF(tfsvh,-1000.,1000.);
	Drv=inputTF(tfDrv,-1000.,1000.);
	vN=inputTF(tfvN,-1000.,1000.);
	starth=inputTF(tfstarth,-1000.,1000.);
	// Entered in degrees; the phase is stored as 90° minus the input, so an input of 90 gives
	// phi=0, putting the x axis upward and the y axis to the left on screen.
	Theta=inputTF(tfTheta,-360.,360.); theta=Math.PI/180*Theta;
	phase=inputTF(tfphase,-1000.,1000.);
	phase=Math.PI/180*(-phase+90);
	bvk=inputTF(tfbvk, -1000.,1000.);
	// screenU and screenV divide by bvk, so values at or below zero are replaced by 1.
	if (bvk<=0) {bvk=1; tfbvk.setText("1.0");}
	// Winkel und zugehoerige Koeffizienten
	calcCoeff();
	}
	
	/**
	 * Enter in any field, or the button, re-reads all fields; only the button toggles the
	 * animation flag.
	 */
	public void actionPerformed(ActionEvent ev) {
	// Wird von den Textfeldern und dem Button aufgerufen
	newValue();
	if (ev.getSource()==bPause) on=!on;
	}

	} // end class Achtertorus.
