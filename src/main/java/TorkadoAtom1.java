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

public class TorkadoAtom1 extends Applet
    implements ActionListener, Runnable {
    // Zeichenfläche
    int width = 600; 
    int totalWidth; 
    int height;

    Graphics g1;
    Graphics g2;
    Image offscreen;

    // Farben
    Color bgColor = Color.white,
    pColor = new Color(200,200,200),
    sColor = Color.black, // Schrift
    xColor = Color.red, // x-Achse
    yColor = new Color(0,128,0), // y-Achse
    zColor = Color.blue, // z-Achse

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
    Checkbox cbA, cbB; // Kurve A und B
    Button bPause;
    Label lR, lr, lexc, lWA, lWB, lZ, lskal, lS;
    TextField tfR, tfr, tfexc, tfwA, tfwB, tfZ, tfskal, tfS, tfTheta;

    Thread thr; 
    double t; 
    boolean on; 
    boolean start0 = true;
   
    /**
     * paint sets phi = omega*t, the turn of the view about the vertical axis, with omega = -π/10
     * rad per unit of t.
     */
    final double omega = -Math.PI/10.;

    final double PI = Math.PI,
    zPI = 2.*Math.PI;

    int u0, v0; 
    double theta, phi; 

    // Koordinaten-Transformation
    double a1, a2,
    b1, b2, b3, c1, c2, c3;

    /**
     * vR, vr, wA, wB and kreisteile start at 0. They get values only from applet parameters or
     * from newValue. While kreisteile is 0 or below, the drawing loops run zero times.
     */
    double vR, vr, wA, wB, LB, kreisteile, exc=0.25,
    CeStart=0.0, // Startposition der Elektronen auf Kurve B
    LCe, // Elektronabstand
    ZElem=12.0, // Anzahl der Elektronen
    skal=10.,
    RCe, rCe, vCe,
    wBCe; // Windungen des Elektrons

    final int max = 1000; 

    String KA, KB;


    // Text auf Buttons und Labeln;
    String lang;
    String[] text;  

    String[] german = 
	{"Maße und Windungszahlen","Kreisteile","Kipp-Winkel","Skalierung", "Stop / Weiter",
	 "Daten speichern im HTM-Code", "Download www.downloads.example", "© A.Beispiel 2003, © B.Muster 1998"};

    // Komponente einfügen

    void addComponent(Component c, Color color,
		      int x, int y, int width, int top, int left, int bottom, int right){
	GridBagConstraints gbc = new GridBagConstraints ();

	gbc.gridx = x;
	gbc.gridy = y;
	gbc.gridwidth = width;
	gbc.gridheight = 1;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor =  GridBagConstraints.CENTER;
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbc.insets =
	    new Insets(top, left, bottom, right); // (o,l,u,r)
	((GridBagLayout)p.getLayout()).setConstraints (c, gbc);

	c.setFont(fSS);
	c.setBackground(color);
	p.add (c);}

    // Initialisierung von Variablen, Graphik und Komponenten
    
    public void init() {
	
	totalWidth = getSize().width;
	height = getSize().height;
	
	g1 = getGraphics();
	// The image covers only the 600-pixel drawing area. The control panel takes the east side.
	offscreen = createImage(width, height);
	g2 =  offscreen.getGraphics();
	fSS = new Font("SansSerif", Font.BOLD, 12);
	setLayout(new BorderLayout());

	// Nullpunkt der Zeichnung
	u0 = width / 2; v0 = height / 2;}

   
    // Starte Thread, lies Applet-Parameter, initialisiere Komponenten
    
    public void start () {

	double winkelTeilchen = 30; // Winkel in Grad

	text = german;
	lang = getParameter ("language");
	if (lang == null) lang = "German";

	p = new Panel();
	p.setLayout(new GridBagLayout());
	p.setBackground(pColor);
	addComponent(new Label(text[0]),pColor,0,0,3,30,10,0,10); // Maße und Windungszahlen oben

	lR = new Label("R =");
	lR.setForeground(Color.black);
	addComponent(lR,pColor,0,1,1,0,60,0,0); // EINFÜGEPUNKT in p
	tfR = new TextField(8);
	tfR.setText("4");
	addComponent(tfR,Color.white,1,1,1,0,0,0,20); // EINFÜGEPUNKT in p

	lr = new Label("r =");
	lr.setForeground(Color.black);
	addComponent(lr,pColor,0,2,1,0,60,0,0); // EINFÜGEPUNKT in p
	tfr = new TextField(8);
	tfr.setText("4");
	addComponent(tfr,Color.white,1,2,1,0,0,0,20); // EINFÜGEPUNKT in p

	lexc = new Label("exc =");
	lexc.setForeground(Color.black);
	addComponent(lexc,pColor,0,3,1,0,60,0,0); // EINFÜGEPUNKT in p
	tfexc = new TextField(8);
	tfexc.setText("0.25");
	addComponent(tfexc,Color.white,1,3,1,0,0,0,20); // EINFÜGEPUNKT in p

	lWA = new Label("WA =");
	lWA.setForeground(Color.black);	
	addComponent(lWA,pColor,0,4,1,0,60,0,0); // EINFÜGEPUNKT in p
	tfwA = new TextField(8);
	tfwA.setText("32");
	addComponent(tfwA,Color.white,1,4,1,0,0,0,20); // EINFÜGEPUNKT in p

	lWB = new Label("WB =");
	lWB.setForeground(Color.black);	
	addComponent(lWB,pColor,0,5,1,0,60,0,0); // EINFÜGEPUNKT in p
	tfwB = new TextField(8);
	tfwB.setText("32");
	addComponent(tfwB,Color.white,1,5,1,0,0,0,20); // EINFÜGEPUNKT in p



	lZ = new Label("Z =");
	lZ.setForeground(Color.black);	
	addComponent(lZ,pColor,0,6,1,0,60,0,0); // EINFÜGEPUNKT in p
	tfZ = new TextField(8);
	tfZ.setText("32");
	addComponent(tfZ,Color.white,1,6,1,0,0,0,20); // EINFÜGEPUNKT in p

	lskal = new Label(text[3]);
	lskal.setForeground(Color.black);	
	addComponent(lskal,pColor,0,7,1,0,60,0,0); // EINFÜGEPUNKT in p
	tfskal = new TextField(8);
	tfskal.setText("32");
	addComponent(tfskal,Color.white,1,7,1,0,0,0,20); // EINFÜGEPUNKT in p



	lS = new Label(text[1]);
	lS.setForeground(Color.black);	
	addComponent(lS,pColor,0,8,1,0,10,0,0); // EINFÜGEPUNKT in p
	tfS = new TextField(4);
	tfS.setText("360");
	addComponent(tfS,Color.white,1,8,1,0,0,0,20); // EINFÜGEPUNKT in p

	addComponent(new Label(text[2]),pColor,0,9,1,0,10,0,0); // Winkel
	tfTheta = new TextField(4);
	tfTheta.setText("30");
	addComponent(tfTheta,Color.white,1,9,1,10,0,0,20); // EINFÜGEPUNKT in p

	String anzeigenA = getParameter("anzeigenKurveA");
	if (anzeigenA == null) cbA = new Checkbox ("KurveA", true); // im Code: boolscher Wert
	// Only the exact text "false" hides the curve. A missing or any other value shows it.
	if ("false".equals(anzeigenA)) cbA = new Checkbox ("KurveA", false);
	else cbA = new Checkbox ("KurveA", true);

	String anzeigenB = getParameter("anzeigenKurveB");
	if (anzeigenB == null) cbB = new Checkbox ("KurveB", true); // im Code: boolscher Wert
	if ("false".equals(anzeigenB)) cbB = new Checkbox ("KurveB", false);
	else cbB = new Checkbox ("KurveB", true);

	addComponent(cbA,pColor,0,10,1,0,40,0,0);
	addComponent(cbB,pColor,1,10,1,0,0,0,0);

	// Pause / Weiter
	bPause = new Button(text[4]);
	addComponent(bPause, Color.white,0,11,4,10,10,0,10); // EINFÜGEPUNKT in p

	addComponent(new Label(text[5]), pColor,0,12,4,0,10,0,0); 
	addComponent(new Label(text[6]), pColor,0,13,4,0,10,0,0); 
	addComponent(new Label(text[7]), pColor,0,14,4,0,10,0,0); 
	add("East",p);

	// Activate actionlisteners
	tfR.addActionListener(this);
	tfr.addActionListener(this);
	tfexc.addActionListener(this);
	tfwA.addActionListener(this);
	tfwB.addActionListener(this);
	tfZ.addActionListener(this);
	tfskal.addActionListener(this);
	tfS.addActionListener(this);
	tfTheta.addActionListener(this);
	bPause.addActionListener(this);
	
	// Übernahme der Applet-Parameter, falls vorhanden:
	String sparam = getParameter("Radius_gross");
	if(sparam!=null) {tfR.setText(sparam); vR = stringToDouble(sparam);}// im Code: double Wert
	sparam = getParameter("Radius_klein");
	if(sparam!=null) {tfr.setText(sparam); vr = stringToDouble(sparam);}// im Code: double Wert
	sparam = getParameter("Exzentrizitaet");
	if(sparam!=null) {tfexc.setText(sparam); exc = stringToDouble(sparam);}// im Code: double Wert
	sparam = getParameter("Kreisteile");
	if(sparam!=null) {tfS.setText(sparam); kreisteile = stringToDouble(sparam);}// im Code: int Wert
	sparam = getParameter("WindungenA");
	if(sparam!=null) {tfwA.setText(sparam); wA = stringToDouble(sparam);}// im Code: double Wert
	sparam = getParameter("WindungenB");
	if(sparam!=null) {tfwB.setText(sparam); wB = stringToDouble(sparam);}// im Code: double Wert
	sparam = getParameter("Z_Element");
	if(sparam!=null) {tfZ.setText(sparam); ZElem = stringToDouble(sparam);}// im Code: double Wert
	sparam = getParameter("Skalierung");
	if(sparam!=null) {tfskal.setText(sparam); skal = stringToDouble(sparam);}// im Code: double Wert
	sparam = getParameter("Winkel");
	if(sparam!=null) {tfTheta.setText(sparam); winkelTeilchen = stringToDouble(sparam);}// im Code: double Wert

// Farbe aus einer Zahl im Hexadezimal-Code als 6-stelliger RGB-Wert.

	String scolor = getParameter("ColorBackground");
	// The value is read as hexadecimal RGB, e.g. "FF0000" gives red. Text that isn't hex throws
	// NumberFormatException.
	if(scolor!=null) bgColor = new Color(Integer.parseInt(scolor,16));
	scolor = getParameter("ColorPanel");
	if(scolor!=null) pColor = new Color(Integer.parseInt(scolor,16));
	scolor = getParameter("ColorSchrift");
	if(scolor!=null) sColor = new Color(Integer.parseInt(scolor,16));
	scolor = getParameter("ColorX_Achse");
	if(scolor!=null) xColor = new Color(Integer.parseInt(scolor,16));
	scolor = getParameter("ColorY_Achse");
	if(scolor!=null) yColor = new Color(Integer.parseInt(scolor,16));
	scolor = getParameter("ColorZ_Achse");
        if(scolor!=null) zColor = new Color(Integer.parseInt(scolor,16));

	scolor = getParameter("ColorA1");
	if(scolor!=null) a1Color = new Color(Integer.parseInt(scolor,16));
	scolor = getParameter("ColorA2");
	if(scolor!=null) a2Color = new Color(Integer.parseInt(scolor,16));
	scolor = getParameter("ColorA3");
	if(scolor!=null) a3Color = new Color(Integer.parseInt(scolor,16));
	scolor = getParameter("ColorA4");
	if(scolor!=null) a4Color = new Color(Integer.parseInt(scolor,16));

	scolor = getParameter("ColorB1");
	if(scolor!=null) b1Color = new Color(Integer.parseInt(scolor,16));
	scolor = getParameter("ColorB2");
	if(scolor!=null) b2Color = new Color(Integer.parseInt(scolor,16));
	scolor = getParameter("ColorB3");
	if(scolor!=null) b3Color = new Color(Integer.parseInt(scolor,16));
	scolor = getParameter("ColorB4");
        if(scolor!=null) b4Color = new Color(Integer.parseInt(scolor,16));

	newValue();
	RCe = vR/skal; rCe = vr/skal; // Elektronmaße
	vCe = rCe; // Verschiebung des Elektrons
	wBCe = 2.; //Windungen des Elektrons auf dem kleinen Kreis
	CeStart = 0.; // Startposition der Elektronen

	// This first estimate is 2π*R*wB. For R = 4, wB = 32 it is about 804.2, so with ZElem = 12,
	// LCe is about 67.0. Both are replaced by the measured length after each pass of curve B.
	LB = zPI*vR*wB; // Bahnlänge der Kurve B, erzeugt Elektronabstand;

	LCe = LB/ZElem; // Elektronabstand;

	// The angle is given in degrees and measured from the other side. The default 30 gives theta =
	// 150° = 5π/6 rad.
	theta = PI/180.*(180. - winkelTeilchen); 
	on = true;

	thr = new Thread(this); thr.start();
	} // start()

   
    // Stoppe Thread, entferne Actionlisteners, gib Graphikspeicher frei !
    public void stop() {
	// start() builds a new panel and thread each time, so stop() must remove the old panel and end
	// the loop.
	removeAll();
	thr = null;}

    public void destroy() {
        bPause.removeActionListener(this);

	tfR.removeActionListener(this);
	tfr.removeActionListener(this);
	tfexc.removeActionListener(this);
	tfwA.removeActionListener(this);
	tfwB.removeActionListener(this);
	tfZ.removeActionListener(this);
	tfskal.removeActionListener(this);
	tfS.removeActionListener(this);
	tfTheta.removeActionListener(this);

	g1 = null; g2 = null; offscreen=null; System.gc();}

    // Animations-Thread Graphik und Koordinaten-Transformation
    
    public void run() {
	long time = System.currentTimeMillis();
	Thread thread = Thread.currentThread();
	
	// The loop ends when stop() sets thr to null or start() installs a new thread.
	while (thr == thread) {
	    // calls paint by g2 !
	    paint(g2); g1.drawImage(offscreen, 0, 0, this);
	    
	    // A 50 ms pause gives at most about 20 frames per second.
	    try {Thread.sleep(50);} catch (InterruptedException e){;} // ; nichts zu tun

	    long time2 = System.currentTimeMillis();
	    if (on) t += (time2 - time) / 1000.; time = time2;}} // run
    

    //   u = a_1 * x +  a_2 * y;
    
    int screenU(double x, double y) { 
	// The scale is 20 pixels per unit around (u0, v0). u ignores z because the view only turns
	// about the vertical axis.
	return (int)Math.round(u0 + 20*(a1 * x + a2 * y));}
    
    //   v = b_1 * x + b_2 * y + b_3 * z;

    int screenV(double x, double y, double z) {
	return (int)Math.round(v0 + 20*(b1 * x + b2 * y + b3 * z));}
    

    //   n_1 = c_1 * x + c_2 * y + c_3 * z;
 
    // Koeffizienten für screenU und screenV

    void calcCoeff() {
	double st = Math.sin(theta), ct = Math.cos(theta);
	a1 = Math.sin(phi); a2 = -Math.cos(phi); b1 = st*a2; b2 = -st*a1;
	// These are the projection coefficients. a1, a2 depend only on phi and b1..b3 also on theta.
	// Example: phi = 0 and theta = 150° give a1 = 0, a2 = -1, st = 0.5, ct ≈ -0.866. So u = u0 -
	// 20y and v = v0 + 20*(-0.5x + 0.866z).
	b3 = -ct; c1 = -ct*a2; c2 = ct*a1; c3 = -st;}

 
    // Umwandlung eines Strings in eine Zahl, Komma gilt als Dezimalpunkt
    
    double stringToDouble(String a) {
	// A comma counts as a decimal point, so "0,25" reads as 0.25. Text that still doesn't parse
	// gives 0.
	StringBuffer  b=new StringBuffer(a); 
	for (int i=0;i<b.length(); i++)
	    if (b.charAt(i)==',') b.setCharAt(i,'.'); //,
	
	double result; 
	try {result = Double.valueOf(b.toString()).doubleValue();} 
	catch (NumberFormatException e){ result = 0;}

	return result;}
    
    // Pfeil
    
    void drawArrow(int x1, int y1, int x2, int y2) {
	final double alpha=0.2; // Winkel der Pfeilhälften
	final double l=10;
	double phi, dx=x2-x1, dy=y1-y2;
	// A zero-length line has no direction for atan2, so nothing is drawn. dy is y1 - y2 because
	// screen y grows downward.
	if (dx==0 && dy==0) return;
	
	// Linie vom Anfangs- zum Endpunkt
	g2.drawLine(x1, y1, x2, y2); 
	// Beschreibung der halben Pfeilspitze
	phi = Math.atan2(dy,dx);

	// Each half of the head is l = 10 pixels long and alpha = 0.2 rad (about 11.5°) off the shaft,
	// pointing back from the tip.
	int p1 = (int)Math.round(x2-l*Math.cos(phi+alpha)), 
	    p2 = (int)Math.round(y2+l*Math.sin(phi+alpha));
	g2.drawLine(p1, p2, x2, y2 );

	// Beschreibung der anderen halben Pfeilspitze 
	p1 = (int)Math.round(x2-l*Math.cos(phi-alpha)); 
	p2 = (int)Math.round(y2+l*Math.sin(phi-alpha));
	g2.drawLine(p1, p2, x2, y2 );}

    // dicke Linie

    void thickLine (int x1, int y1, int x2, int y2 ){
	g2.drawLine(x1, y1, x2 , y2) ;

	// Mostly horizontal lines are thickened vertically, otherwise sideways, so the line is always
	// 3 pixels wide.
	if (Math.abs(x2-x1)>Math.abs(y2-y1)) {
	    // Versatz in v
	    g2.drawLine(x1, y1 -1, x2 , y2-1) ;
	    g2.drawLine(x1, y1+1, x2 , y2+1) ;}
	else {  // Versatz in u
	    g2.drawLine(x1-1, y1, x2-1 , y2) ;
	    g2.drawLine(x1+1, y1,x2+1 , y2) ;}}

    // dicker Pfeil

    void thickArrow (int x1, int y1, int x2, int y2) {
	final double alpha=0.2, l=8; 
	double phi, dx=x2-x1, dy=y1-y2; 
	if (dx==0 && dy==0) return;
	
	// Linie vom Anfangs- zum Endpunkt
	thickLine(x1, y1, x2, y2);
	// Beschreibung der halben Pfeilspitze
	phi = Math.atan2(dy,dx);
	
	int p1 = (int)Math.round(x2-l*Math.cos(phi+alpha)), 
	    p2 = (int)Math.round(y2+l*Math.sin(phi+alpha));

	thickLine(p1, p2, x2, y2 );
	// Beschreibung der anderen halben Pfeilspitze 
	p1 = (int)Math.round(x2-l*Math.cos(phi-alpha)); p2 = (int)Math.round(y2+l*Math.sin(phi-alpha));
	thickLine(p1, p2, x2, y2);}

    // Koordinatenachse

    void drawAxis(int x1, int y1, int x2, int y2) {		 
	final int len=3; // Strichlänge

	// The axis is split into 12 steps. (dx1, dy1) is perpendicular to the axis and scaled to 3
	// pixels.
	double dx = (x2-x1)/12.0, dy = (y2-y1)/12.0;
	double dx1 = -dy, dy1=dx;
	double l = Math.sqrt(dx1*dx1 + dy1*dy1);
	dx1=len*dx1/l; dy1=len*dy1/l;

	drawArrow(x1, y1, x2, y2);

	for (int i=1; i<=11; i++) {
	    int x = (int)Math.round(x1+i*dx), 
		y = (int)Math.round(y1+i*dy);}}

    // Koordinatenachsen

    void drawCoordSystem() {
	final int len = 10; 
	// Each axis runs from -10 to 10 units, which is 200 pixels to each side at full projection.
	int x1 = screenU(-len, 0), y1 = screenV(-len, 0, 0) , x2 = screenU(len, 0), y2 = screenV(len, 0, 0);  
	g2.setColor (xColor); 
	drawAxis(x1, y1, x2, y2);
	g2.drawString("x", x2-4, y2+12);

	x1 = screenU(0, -len); y1 = screenV(0, -len, 0); x2 = screenU(0, len); y2 = screenV(0, len, 0);
	g2.setColor(yColor); drawAxis(x1, y1, x2, y2);
	g2.drawString("y", x2-4,y2+12);

	x1 = screenU(0, 0); y1 = screenV(0, 0, -len); x2= screenU(0, 0); y2 = screenV(0, 0, len);
	g2.setColor(zColor); drawAxis(x1, y1, x2, y2); g2.drawString("H", x2-12,y2+4);}


    // Zeichnen der Kurven A und B auf dem Torus, mit Längen und Kreuzungswinkel
    
    void drawTorus() {
	int phase = 0;
	// Anfangselemente der Kurven A und B für den Kreuzungswinkel
	double dxA=0, dxB=0, dyA=0, dyB=0, dzA=0, dzB=0, genauigkeit=1000000.;
	double RR=vR, rr=vr;
	double laengeBCe=0., spiegelE=0.;
	double exzentrisch = vr*exc;
	double laengeA=0.;

	// Aktive Zeichnung der Kurve "A" 
	if (cbA.getState()) {
	    double phiA = zPI/wA;
	    double delta_alpha_A = zPI/kreisteile;
	    // Each inner loop turns alpha once around the tube and advances beta by 2π/wA. After wA
	    // outer loops curve A has gone once around the ring with wA turns around the tube. wA = 32
	    // with 360 parts gives 11520 segments.
	    double delta_beta_A = phiA/kreisteile;
	    double summeA = 0., betaA = 0.;
	    // At alpha = beta = 0 the point is (R + r, 0, 0), so the first segment starts on the
	    // curve.
	    double x1 = RR + rr, y1 = 0, z1 = 0; 
	  
	    // Doppelkreislauf
	    for (int i=1; i<=wA; i++) {
		double alphaA = 0.;
		for (int j=1; j<=kreisteile; j++) {
		    alphaA+=delta_alpha_A; 
		    betaA+=delta_beta_A;

		    int altePhase = phase;
		    // The phase is the quadrant of alpha and beta against π. A value exactly equal to π
		    // keeps the previous phase, and the color is only set again when the phase changes.
		    if((alphaA<PI) && (betaA<PI))  phase=1;
		    if((alphaA>PI) && (betaA<PI))  phase=3;
		    if((alphaA<PI) && (betaA>PI))  phase=2;
		    if((alphaA>PI) && (betaA>PI))  phase=4;

		    if(phase != altePhase) { // nur nach Farb-Änderung neu angeben:
			if(phase==1) g2.setColor(a1Color); 
			if(phase==2) g2.setColor(a2Color); 
			if(phase==3) g2.setColor(a3Color);
			if(phase==4) g2.setColor(a4Color);}	      

		    double cosA = Math.cos(alphaA), sinA = Math.sin(alphaA);
		    // The tube radius varies with alpha. With r = 4 and exc = 0.25: at alpha = π/2 (sin 1)
		    // r stays 4, and at alpha = 3π/2 (sin -1) r becomes 4 + 1*2 = 6.
		    rr = vr + exzentrisch*(sinA*sinA - sinA);
		    double abstand = RR + rr*cosA;
		    double x2 = x1, y2 = y1, z2 = z1; 
		    x1 = abstand * Math.cos(betaA); y1 = abstand * Math.sin(betaA); 
		    z1 = rr * sinA;

		    // The first segment's direction is kept to compute the crossing angle of A and B
		    // later.
		    if(i==1 && j==1) { // erstes Element der Kurve A
			dxA=x1-x2; dyA=y1-y2; dzA=z1-z2;}

		    g2.drawLine(screenU(x2, y2),screenV(x2, y2, z2),screenU(x1, y1), screenV(x1, y1, z1));

		    // Summiere das Treppenwachstum auf. 
		    summeA+=Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2)+(z1-z2)*(z1-z2));
		}} // for j, for i

	    g2.setColor(sColor); 
	    // genauigkeit rounds to six decimals for display only. laengeA keeps the full value.
	    double Na4ganzeZahl =  Math.round(summeA*genauigkeit)/genauigkeit;
	    laengeA = summeA;

	    String textA = "Länge"+"A= "+Double.toString(Na4ganzeZahl)+" ";
	    g2.drawString(textA, 5,30);}// laengeA

	// Aktive Zeichnung der Kurve "B":
	if (cbB.getState()) {
	    double delta_beta_B = zPI/kreisteile;
	    // This is the reverse of A. alpha falls by 2π/wB per full beta turn, so B goes wB times
	    // around the ring during one turn around the tube.
	    double delta_alpha_B = zPI/wB/kreisteile;
	    double alphaB = 0.;
	    double x1 = RR + rr, y1 = 0, z1 = 0; 
	    double laengeB = 0.;
      
	    // Doppelkreislauf
	    for (int i=1; i<=wB; i++) { 
		double betaB = 0.;
		for (int j=1; j<=kreisteile; j++) { 
		    alphaB-=delta_alpha_B; 
		    betaB+=delta_beta_B;

		    // Phase zeigt, in welchem Bereich man sich aktuell befindet.
		    int altePhase = phase;
		    if((alphaB<-PI) && (betaB<PI))  phase=3;
		    if((alphaB<-PI) && (betaB>PI))  phase=4;
		    if((alphaB>-PI) && (betaB<PI))  phase=1;
		    if((alphaB>-PI) && (betaB>PI))  phase=2;

		    if(phase != altePhase) { // nur nach Farb-Änderung neu angeben:
			if(phase==1) g2.setColor(b1Color); 
			if(phase==2) g2.setColor(b2Color); 
			if(phase==3) g2.setColor(b3Color);
			if(phase==4) g2.setColor(b4Color);}	      

		    double cosB = Math.cos(alphaB), sinB = Math.sin(alphaB);
		    double rB = vr + exzentrisch*(sinB*sinB - sinB);
		    double abstand = RR + rB*cosB;
		    double x2 = x1, y2 = y1, z2 = z1; 
		    x1 = abstand*Math.cos(betaB) ; y1 = abstand*Math.sin(betaB);  
		    z1 = rB*sinB;

		    if(i==1 && j==1) { // erstes Element der Kurve B
			dxB=x1-x2; dyB=y1-y2; dzB=z1-z2;}

		    g2.drawLine(screenU(x2, y2),screenV(x2, y2, z2),screenU(x1, y1),screenV(x1, y1, z1));

		    double result = Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2)+(z1-z2)*(z1-z2));
		
		    laengeB+=result; // Summe
		    laengeBCe+=result; // Weg seit dem letzten Elektron

		    // Abstand von der Torusachse, Offset für den Elektronabstand
		    double ll=Math.sqrt(x1*x1+y1*y1); spiegelE=(ll-vR)*1.5;

		    // erstes Elektron im Durchlauf
		    if (start0 && (laengeB<(LCe - spiegelE)) 
			&& (laengeBCe>(CeStart + spiegelE))) 
			{
			    drawElektron(x1, y1, z1, ll); 
			    start0=false;
			}

		    // weitere Elektronen im Abstand LCe
		    if(laengeBCe>(LCe + CeStart + spiegelE)) {

			drawElektron(x1,y1,z1,ll);
			// Counting restarts from CeStart, not 0, so the drift of CeStart shifts every electron
			// after the first.
			laengeBCe=CeStart;}}} // for j, for i
		
		start0=true;
		LB = laengeB;
		LCe = LB/ZElem;
		// CeStart falls by vCe each frame, which moves the electrons along B. With r = 4 and skal
		// = 10, vCe = 0.4 per frame.
		CeStart-=vCe;

		// Once it falls below -spiegelE, it wraps forward by one spacing plus the offset.
		if (CeStart< -spiegelE) CeStart+=LCe+spiegelE;
     
		double ZeitB = CeStart;
		g2.setColor(sColor);
		double Nb4ganzeZahl =  Math.round(LB*genauigkeit)/genauigkeit;
		// laengeA is 0 when curve A is not drawn, so B's length takes A's text position.
		if(laengeA == 0.) {
		    String textB = "Länge"+"B= "+Double.toString(Nb4ganzeZahl)+" ";
		    g2.drawString(textB, 5,30);}

		// Wenn beide Kurven aktiv sind: Auswertung:
		if(laengeA > 0.) {
		
		    double Na4laengeA_DIV_laengeB =  Math.round((laengeA/laengeB)*genauigkeit)/genauigkeit;
		    String textAB = "LA/LB= "+Double.toString(Na4laengeA_DIV_laengeB)+" ";
		    g2.drawString(textAB, 5,45);
			 
		    double laengeB4laengeA = laengeB/laengeA;
		    double NB4laengeB_DIV_laengeA =  Math.round(laengeB4laengeA*genauigkeit)/genauigkeit;
		    String text_DIV = "LB/LA= "+ Double.toString(NB4laengeB_DIV_laengeA)+" ";
		    g2.drawString(text_DIV, 5,60);

		    // Winkel zwischen den ersten Elementen der Kurven A und B
		    double kreuz=180/PI*Math.acos((dxA*dxB+dyA*dyB+dzA*dzB)/Math.sqrt((dxA*dxA
									  +dyA*dyA
									  +dzA*dzA) 
							       *(dxB*dxB+dyB*dyB+dzB*dzB)));
			
		    // max = 1000 rounds to three decimals, e.g. 57.29578 → 57.296.
		    double NWinkelKreuz =  Math.round(kreuz*max)/(double)max;

		    String textKreuz = "Kreuz(R+r,0,0)= "+ Double.toString(NWinkelKreuz)+" Grad";
		    g2.drawString(textKreuz, 5,430);}
		 
	    } // if cbB.getState

	    g2.setColor(sColor); g2.drawString("schrittweise addiert:", 5, 15);
	}

   
    // Zeichnen eines Elektrons als kleiner Torus um den Strukturpunkt

    public void drawElektron( double StrukturPointX, double StrukturPointY, double StrukturPointZ, double ll) {

	// The small torus grows with the distance from the axis. With R = r = 4, skal = 10, ll = 8
	// both radii are 0.4 + 0.8 = 1.2.
	double RR= RCe + ll/skal;
	double rr= rCe + ll/skal;

	// wBCe is 2, so each electron is drawn with two turns.
	double windungen = wBCe;
	double delta_beta = zPI/kreisteile;
	double delta_alpha = zPI/windungen/kreisteile;
	double alphaC = 0.;
	double x1 = StrukturPointX, y1 = StrukturPointY, z1 = StrukturPointZ;

	for (int i=1; i<=windungen; i++) { 
	    double betaC = 0.;
	    for (int j=1; j<=kreisteile; j++) { 
		alphaC-=delta_alpha;
		betaC+=delta_beta;

		double sinC = Math.sin(alphaC);
		double abstand = RR + rr*Math.cos(alphaC);
		double x2 = x1, y2 = y1, z2 = z1;
		x1 = StrukturPointX + abstand*Math.cos(betaC);
		y1 = StrukturPointY + abstand*Math.sin(betaC);
		z1 = StrukturPointZ + rr*sinC;

		g2.drawLine(screenU(x2, y2),screenV(x2, y2, z2),screenU(x1, y1),screenV(x1, y1, z1));
	    }
	} // for j, for i
	
    } // drawElektron
   

    public synchronized void paint (Graphics g) {
	if (g != g2) {g.drawImage(offscreen, 0, 0, this); return;}
	g.setFont(fSS);
	phi = omega*t; 
	calcCoeff();
	
	g.setColor (bgColor);
	g.fillRect (0, 0, width, height);

	drawCoordSystem();

	drawTorus();

     }// paint
   

    // Methode zum Check auf den Wert in einem Textbox-Feld und Anpassung
    
    double inputTF(TextField tf, double min, double max) {
	// The value is clamped to [min, max] and written back in normalized form, e.g. "1,5" shows as
	// "1.5". Unreadable text becomes 0 before clamping.
	double r = stringToDouble(tf.getText());
	if (r < min) r = min; 
	if (r > max) r = max; 
	tf.setText(""+r);
	return r;}

    // Methode zum Neueinlesen der Variablenwerte

    void newValue() {
	vR = inputTF(tfR, -10000, 10000);  
	vr = inputTF(tfr, -10000, 10000); 
	exc = inputTF(tfexc, 0.,  1.);
	wA = inputTF(tfwA, -10000, 10000); 
	wB = inputTF(tfwB, -10000, 10000);
	ZElem = inputTF(tfZ, 0, 300);
	// skal is kept at least 2 because it divides RCe, rCe and the electron radii.
	skal = inputTF(tfskal, 2, 100000);

	RCe = vR/skal; rCe = vr/skal; // Elektronmaße

	// Values below 1 make the drawing loops run zero times.
	kreisteile = inputTF(tfS, -1000, 1000);
	theta = PI/180.*(180. - inputTF(tfTheta, -360, 360)); 
	calcCoeff();}
  
   
    /**
     * Enter in any field or the button rereads every field, not just the one that fired.
     */
    public void actionPerformed(ActionEvent ad) {newValue(); on = !on;}

} // class
