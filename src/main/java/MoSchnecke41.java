/*
 * Animates a rotating 3D drawing of coordinate axes and up to three spiral curves wound around a
 * shrinking torus, beside a panel of text fields, checkboxes and a pause button. start builds the
 * panel, reads applet parameters into the shape fields and launches a thread. That thread's run
 * loop repeatedly calls paint on an offscreen image and copies it to the screen. paint turns the
 * elapsed time t into the view angle phi, refreshes the projection coefficients with calcCoeff,
 * then draws axes and curves through screenU and screenV. Enter in a text field or a button click
 * goes through actionPerformed, which re-reads all fields and toggles the pause flag.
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

/**
 * Keeps all drawing state in fields shared by the animation thread and the AWT event thread;
 * paint, the drawing block in run and the teardown in destroy all lock on the applet instance.
 */
public class MoSchnecke41 extends Applet implements ActionListener, Runnable { 

	/**
	 * Fixed width of the offscreen image in pixels; the horizontal origin u0 is half of it, 450.
	 */
	int width=900;			// Bildbreite
	int totalWidth;			// Gesamtbreite des Applets
	int height;			// Bildhoehe

	Graphics g1;			// Bildschirmgrafikkontext
	Graphics g2;			// Offscreengrafikkontext
	/**
	 * Redrawn completely each frame through g2 and then copied to the screen through g1.
	 */
	Image offscreen;		// Bild fuer Offscreen-Zeichnen
	Color bgColor=Color.white;	// Hintergrundfarbe
	Color pColor=new Color(200,200,200);	// Panelfarbe
	Color sColor=Color.black;	// Schriftfarbe
	Color xColor=Color.red;		// Achse
	Color yColor=new Color(0,128,0);
	Color zColor=Color.blue;


	Color a1Color=Color.black;
	Color a2Color=Color.black;		
	Color a3Color=Color.red;	
	Color a4Color=Color.red;		

	Color b1Color=Color.magenta;
	Color b2Color=Color.magenta;		
	Color b3Color=Color.blue;
	Color b4Color=Color.blue;

        Font fSS;		// Schriftarten
  

    // Schalter und Textfelder
        Panel p;
	Checkbox cbA;
	Checkbox cbB;
	Checkbox cbC;
	Button bPause;
	Label lR, lhfakt, lsvh;
	TextField tfR, tfsvh, tfhfakt, tfTheta, tfbvk;

    // Animationsschleife
        volatile Thread thr;
	/**
	 * Seconds of unpaused running time, advanced by run and turned into the view angle by paint.
	 */
	double t; 		//Zeit
	/**
	 * While false, run still keeps its clock in step but stops adding to t, so the picture freezes
	 * without jumping on resume.
	 */
	boolean on; 	//Pause-Schalter

    // Konstanten
	final double omega=-2.0*Math.PI/256.0;
	final double PI=Math.PI;
	final double zPI=2.0*Math.PI;
	final double dreiPI=3.0*Math.PI;

    // Parameter
	int u0;				// Scherm-Nullpunkt
	int v0;
	/**
	 * Tilt in radians, set as 180 plus the entered degrees; the default 30 gives 210 degrees,
	 * about 3.665.
	 */
	double theta;		// Drehwinkel
	/**
	 * View rotation about the z axis, recomputed each frame from t; drawTorus has locals of the
	 * same name that leave this field alone.
	 */
	double phi;			// Drehwinkel

	/**
	 * Filled by calcCoeff; screenU uses a1 and a2, screenV uses b1 to b3.
	 */
	double a1,a2;			// Koeffizienten
	double b1,b2,b3;		// fuer
	double c1,c2,c3;		// Koordinatentransformation

	/**
	 * Starting radius of all three curves, from the R field or the Radius_gross parameter.
	 */
	double vR;							// Grundwerte
	/**
	 * Steps per full turn of the tube angle, set only by the Schrittzahl parameter.
	 */
	double kreisteile;


	/**
	 * Divisor applied to every model coordinate before projection, so 2 draws the scene at half
	 * size; newValue keeps it above zero.
	 */
	double bvk;					// Bildverkleinerung
	double teile;
	/**
	 * Number of turns of curves A and B, from L_mal_X; it also multiplies kreisteile to give the
	 * step count of curve C.
	 */
	double vN;
	double vZ;
	/**
	 * With 63, the tube angle goes round 63 times during each turn of the main angle.
	 */
	double svh;	// Schrittverhaeltnis innere/aeussere Kurve
	/**
	 * Subtracted from the shrinking radius rs to get the tube radius, so the tube is slightly
	 * thinner than its distance from the axis.
	 */
	double delta;			//Radiusminimum
	/**
	 * Turns each radius decrement into a drop in height; larger values stretch the spiral along z.
	 */
	double hfakt;			// Hoehenfaktor
	final int max=1000;				// Felddimensionen max


    String KA, KB;

    String lang;
	String[] text;			// Sprache
	String[] german={
			"Maße und Winkelschritte",
			"Höhenfaktor",
			"Kipp-Winkel",
			"Stop / Weiter",
			"",
			"Daten speichern im HTM-Code",
			"Download www.applet-seite.example",
			"© A.Beispiel 2004, © B.Muster 1998",
			"Bildverkleinerung"};

    // Layout-Methode
    void addComponent(Component p3, Color bg, int x, int y, int w,int it, int il, int ib, int ir) {
        // Places one component at grid cell (x, y), spanning w columns with top, left, bottom and
        // right insets; p must already use a GridBagLayout or the cast throws.
        GridBagConstraints gbc1=new GridBagConstraints();
        gbc1.gridx=x;
	gbc1.gridy=y; 
	gbc1.gridwidth=w;
        gbc1.gridheight=1;
        gbc1.fill=GridBagConstraints.HORIZONTAL;
	gbc1.anchor=GridBagConstraints.CENTER;
        gbc1.weightx=1.0;
        gbc1.weighty=1.0;
	gbc1.insets=new Insets(it,il,ib,ir);
	((GridBagLayout)p.getLayout()).setConstraints(p3,gbc1);
	p3.setFont(fSS);
	p3.setBackground(bg);
	p.add(p3);
	}


    // Einstellungen und Initialisierung
    public void init()
    {
    totalWidth=getSize().width;
    height=getSize().height;

    // Offscreen
    g1=getGraphics();
    // The offscreen image is created once here and reused for every frame.
    offscreen=createImage(width,height);
    g2=offscreen.getGraphics();

    fSS=new Font("SansSerif",Font.BOLD,12);

    setLayout(new BorderLayout());

    // Scherm-Nullpunkt
    u0=width/2;
    // Origin at the middle of the 900-pixel image and the middle of the applet height, e.g. (450,
    // 300) for a 600-pixel-high applet.
    v0=height/2; 

    }

    /**
     * Rebuilds the whole control panel each time, because stop removes all components, then reads
     * parameters and starts a fresh animation thread.
     */
    public void start()
    {
        String zeit="360";
        double kippwinkel=30.0;

    // sprache
    text=german; 
    lang=getParameter("language");
    if(lang==null) lang="German";

    // eintraege
    String ColorPanel=getParameter("ColorPanel");
    // Colors are hex RGB strings, so FF0000 gives red; a malformed value throws
    // NumberFormatException out of start.
    if ( ColorPanel!= null ) {
		pColor=new Color(Integer.parseInt(ColorPanel,16));
    }
    String ColorSchrift=getParameter("ColorSchrift");
    if ( ColorSchrift!= null ) {
		sColor=new Color(Integer.parseInt(ColorSchrift,16));
    }
    p=new Panel();
    p.setLayout(new GridBagLayout());
    p.setBackground(pColor);
    p.setForeground(sColor);

       addComponent(new Label(text[0]),pColor,0,0,3,30,10,0,10);

       lR=new Label("R     ");
       lR.setForeground(sColor);
       addComponent(lR,pColor,0,1,1,0,10,0,0);
       tfR=new TextField(8);
       tfR.setText("4");
       // Each field's default text is mirrored by setting the matching value directly, since
       // newValue runs only on an action event.
       vR=4.0;
       addComponent(tfR,Color.white,1,1,1,0,0,0,20);

       lsvh=new Label("d_theta / d_phi    ");
       lsvh.setForeground(sColor);
       addComponent(lsvh,pColor,0,7,1,0,10,0,0);
       tfsvh=new TextField(8);
       tfsvh.setText("63");
       svh=63.0;
       addComponent(tfsvh,Color.white,1,7,1,0,0,0,20);

       lhfakt=new Label(text[1]);
       lhfakt.setForeground(sColor);
       addComponent(lhfakt,pColor,0,8,1,0,10,0,0);
       tfhfakt=new TextField(4);
       tfhfakt.setText("2.71828");
       hfakt=2.71828;
       addComponent(tfhfakt,Color.white,1,8,1,10,0,0,20);

       addComponent(new Label(text[2]),pColor,0,9,1,0,10,0,0);
       tfTheta=new TextField(4);
       tfTheta.setText("30");
       addComponent(tfTheta,Color.white,1,9,1,10,0,0,20);

       addComponent(new Label(text[8]),pColor,0,10,1,0,10,0,0);
       tfbvk=new TextField(4);
       tfbvk.setText("1");
       bvk=1.0;
       addComponent(tfbvk,Color.white,1,10,1,10,0,0,20);

	String AnzeigenKurveA = getParameter("anzeigenKurveA");
        if(AnzeigenKurveA == null) {
	  cbA=new Checkbox("KurveA",true);
          }

		
	// Only the exact string false hides a curve; a missing or any other value leaves its checkbox
	// ticked, and this assignment replaces the one made just above.
	if("false".equals (AnzeigenKurveA)) {
	  cbA=new Checkbox("KurveA",false);
 	  } else {
	    cbA=new Checkbox("KurveA",true);
          }

	String AnzeigenKurveB = getParameter("anzeigenKurveB");
        if(AnzeigenKurveB == null) {
	  cbB=new Checkbox("KurveB",true);
          }

	if("false".equals (AnzeigenKurveB)) {
	  cbB=new Checkbox("KurveB",false);
 	  } else {
	    cbB=new Checkbox("KurveB",true);
          }

	String AnzeigenKurveC = getParameter("anzeigenKurveC");
        if(AnzeigenKurveC == null) {
	  cbC=new Checkbox("KurveC",true);
          }

	if("false".equals (AnzeigenKurveC)) {
	  cbC=new Checkbox("KurveC",false);
 	  } else {
	    cbC=new Checkbox("KurveC",true);
          }
          
       addComponent(cbA,pColor,0,11,1,0,20,0,0);
       addComponent(cbB,pColor,1,11,1,0,0,0,0);
       addComponent(cbC,pColor,2,11,1,0,0,0,0);
       
       bPause=new Button(text[3]);
       addComponent(bPause,Color.white,0,12,4,10,10,0,10);

       addComponent(new Label(text[4]),pColor,0,13,4,0,10,0,0);
       addComponent(new Label(text[5]),pColor,0,14,4,0,10,0,0);
       addComponent(new Label(text[6]),pColor,0,15,4,0,10,0,0);
       addComponent(new Label(text[7]),pColor,0,16,4,0,10,0,0);

       // The panel sits on the east edge; the drawing itself is copied to (0, 0) by run and is not
       // part of the layout.
       add("East",p);
  
	// The applet itself receives Enter in every text field and clicks on the button.
	tfR.addActionListener(this);
	tfsvh.addActionListener(this);
	tfhfakt.addActionListener(this);
	tfTheta.addActionListener(this);
	tfbvk.addActionListener(this);
	bPause.addActionListener(this);

    // Parameterabruf
    String radius=getParameter("Radius_gross");
    if ( radius!= null ) {
        tfR.setText(radius); 
        // Parameters override the defaults after the fields exist so the fields can show them;
        // stringToDouble accepts a comma as decimal separator.
        vR=stringToDouble(radius);
    }
    String winkelschritteverhaeltnis=getParameter("WinkelSchrittverhaeltnis");
    if ( winkelschritteverhaeltnis!= null ) {
        tfsvh.setText(winkelschritteverhaeltnis); 
        svh=stringToDouble(winkelschritteverhaeltnis);
    }
    String radiusdifferenz=getParameter("RadiusunterschiedInvers");
    if( radiusdifferenz!= null ) {
        delta=stringToDouble(radiusdifferenz);
        if (delta!=0) delta=1.0/delta;
    }
    // The parameter gives the inverse of the radius gap, so a value of 4 yields delta 0.25. If the
    // parameter is absent, delta stays 0.0.

    String hoehenfaktor=getParameter("Hoehenfaktor");
    if ( hoehenfaktor!= null ) {
        tfhfakt.setText(hoehenfaktor); 
        hfakt=stringToDouble(hoehenfaktor);
    }
    String kreisteil=getParameter("Schrittzahl");
    if ( kreisteil!= null ) {
        // Schrittzahl, Teile, L_mal_X and Zahl have no field and can only be set by parameters.
        kreisteile=stringToDouble(kreisteil);
    }
    String winkel=getParameter("Kippwinkel");
    if ( winkel!= null ) {
        tfTheta.setText(winkel); 
        kippwinkel=stringToDouble(winkel);
    }

    String bvkflaeche=getParameter("Bildverkleinerung");
    if ( bvkflaeche!= null ) {
        tfbvk.setText(bvkflaeche); 
        bvk=stringToDouble(bvkflaeche);
    }
    String teiles=getParameter("Teile");
    if ( teiles!= null ) {
        teile=stringToDouble(teiles);
    }
    String vNES=getParameter("L_mal_X");
    if ( vNES!= null ) {
        vN=stringToDouble(vNES);
    }
    String vZES=getParameter("Zahl");
    if ( vZES!= null ) {
        vZ=stringToDouble(vZES);
    }
    String ColorBackground=getParameter("ColorBackground");
    if ( ColorBackground!= null ) {
		bgColor=new Color(Integer.parseInt(ColorBackground,16));
    }
    String ColorX=getParameter("ColorX_Achse");
    if ( ColorX!= null ) {
		xColor=new Color(Integer.parseInt(ColorX,16));			// Achse
    }
    String ColorY=getParameter("ColorY_Achse");
    if ( ColorY!= null ) {
		yColor=new Color(Integer.parseInt(ColorY,16));	
    }
    String ColorZ=getParameter("ColorZ_Achse");
    if ( ColorZ!= null ) {
		zColor=new Color(Integer.parseInt(ColorZ,16));	
    }
    
    // Same degree-to-radian rule as newValue: the default 30 gives 210 degrees, about 3.665 rad.
    theta=Math.PI/180.0*(180.0+kippwinkel);

    on=true; 
    thr=new Thread(this);
    thr.start(); 
    }



    public void stop() {
        // Removing the panel lets start add a new one; clearing thr makes run's loop condition
        // fail at its next check, so the thread ends.
        removeAll();
        thr=null;
    }



    public void destroy() {
       
	// The graphics are nulled under the same lock run uses, so a frame in progress finishes first
	// and the next pass breaks out.
	bPause.removeActionListener(this);
	tfR.removeActionListener(this);
	tfsvh.removeActionListener(this);
	tfhfakt.removeActionListener(this);
	tfTheta.removeActionListener(this);
	tfbvk.removeActionListener(this);
        
	synchronized (this) {
	g1=null;
	g2=null; 
        offscreen=null;
	}
        System.gc();  
    }



    public void run() {
        long t1,t2;
	// t1 and t2 measure real elapsed time, drawing included, so the animation speed does not rest
	// on the 50 ms sleep alone.
	t1=System.currentTimeMillis();
	Thread thisThread=Thread.currentThread();
	// Ends once stop or a later start replaces thr, since each thread compares against its own
	// reference.
	while (thr==thisThread) {
	    synchronized (this) {
	        if (g1==null || g2==null) break;
	        // The frame is drawn offscreen first and copied in one drawImage, so no half-drawn
	        // frame reaches the screen.
	        paint(g2);
	        g1.drawImage(offscreen,0,0,this);
	    }
	    try { Thread.sleep(50); } catch (InterruptedException e) {}
	    t2=System.currentTimeMillis();
	    // t1 moves forward even while paused, so resuming continues from where t stopped.
	    if(on) t+=(double)(t2-t1)/1000.0;
	    t1=t2;
	}
    }

    // -----------------------------------------
    // Funktionen fuer Koordinatentransformation
    // -----------------------------------------

	int screenU(double x, double y) {
		// 20 pixels per unit: with phi 0 (a1 0, a2 -1) and bvk 1, the point (0, 5) lands at u0 -
		// 100.
		double x2=x/bvk,y2=y/bvk;
        	return (int)(Math.round(u0+20.0*(a1*x2+a2*y2)));
	}

        int screenV(double x, double y, double z) {
		// With the default tilt of 210 degrees b3 is about 0.866, so z = 10 adds about 173 pixels
		// below v0, on top of the phi-dependent x and y terms.
		double x2=x/bvk,y2=y/bvk,z2=z/bvk;
	    	return (int)(Math.round(v0+20.0*(b1*x2+b2*y2+b3*z2)));
	}

	void calcCoeff() {
		// The rows (a), (b) and (c) form an orthonormal rotation by phi about z and tilt theta;
		// they must be recomputed whenever either angle changes, as paint and newValue do.
		double sin_theta=Math.sin(theta), 
               		   cos_theta=Math.cos(theta);
		double sin_phi=Math.sin(phi), 
               		   cos_phi=Math.cos(phi);
		a1=sin_phi;
        	a2=-cos_phi;
		b1=-sin_theta*cos_phi;
        	b2=-sin_theta*sin_phi;
        	b3=-cos_theta;
		c1=cos_theta*cos_phi;
        	c2=cos_theta*sin_phi;
		c3=-sin_theta;
	}

    // String to Double mit Komma-Korrektur
	double stringToDouble(String s) {
	int i;
        // Commas become dots so 3,5 parses as 3.5; text that still fails, such as abc, yields 0.0
        // instead of an exception.
        StringBuffer sb=new StringBuffer(s);
        for (i=0;i<sb.length();i++)
            if (sb.charAt(i)==',') sb.setCharAt(i,'.');
        double d;
        try { d=Double.valueOf(sb.toString()).doubleValue(); }
        catch (NumberFormatException e) { d=0.0; }
        return d;
    }

    // Pfeilspitze zeichnen
void drawArrow(int x1, int y1, int x2, int y2){

    // Dimensions of arrow
    double a=0.2;		// angle
    double b=10.0;		// length

    // dy is flipped because screen y grows downward, so atan2 gives the usual math angle; a
    // zero-length shaft has no direction and is skipped.
    double dx=(x2-x1), dy=(y1-y2);
    if ((dx==0) && (dy==0)) return;
    g2.drawLine(x1,y1,x2,y2);
    double alpha;

    alpha=Math.atan2(dy,dx);

    // Each head stroke runs 10 pixels back from the tip at 0.2 rad to one side; for a rightward
    // shaft alpha is 0, giving ends near (x2 - 9.8, y2 + 2) and (x2 - 9.8, y2 - 2).
    int x0=(int)Math.round(x2-b*Math.cos(alpha+a));
    int y0=(int)Math.round(y2+b*Math.sin(alpha+a));
    g2.drawLine(x0,y0,x2,y2);

    x0=(int)Math.round(x2-b*Math.cos(alpha-a));
    y0=(int)Math.round(y2+b*Math.sin(alpha-a));
    g2.drawLine(x0,y0,x2,y2);
}


    // Linie zeichnen
void thickLine(int x1, int y1, int x2, int y2) {
    g2.drawLine(x1,y1,x2,y2);
    // Two extra copies offset by one pixel across the main direction make the line three pixels
    // wide: vertical offsets for mostly horizontal lines, horizontal ones otherwise.
    if (Math.abs(x2-x1)>Math.abs(y2-y1)) {
        g2.drawLine(x1,y1-1,x2,y2-1);
        g2.drawLine(x1,y1+1,x2,y2+1);
    } else {
        g2.drawLine(x1-1,y1,x2-1,y2);
        g2.drawLine(x1+1,y1,x2+1,y2);
    }
}

    // Dicke Pfeilspitze zeichnen
void thickArrow(int x1, int y1, int x2, int y2){


    // Dimensions of arrow
    double a=0.2;		// angle
    double b=8.0;		// length

    // Same geometry as drawArrow but with 8-pixel head strokes drawn by thickLine.
    double dx=(x2-x1), dy=(y1-y2);
    if ((dx==0) && (dy==0)) return;
    thickLine(x1,y1,x2,y2);
    double alpha;

    alpha=Math.atan2(dy,dx);

    int x0=(int)Math.round(x2-b*Math.cos(alpha+a));
    int y0=(int)Math.round(y2+b*Math.sin(alpha+a));
    thickLine(x0,y0,x2,y2);

    x0=(int)Math.round(x2-b*Math.cos(alpha-a));
    y0=(int)Math.round(y2+b*Math.sin(alpha-a));
    thickLine(x0,y0,x2,y2);
}



    // Achse zeichnen
void drawAxis(int u1, int v1, int u2, int v2) {

    double du=(u2-u1)/12.0;	// Schritt
    double dv=(v2-v1)/12.0;

    int u1te,v1te;

    // Rechtwinklige Normale; Laenge; Projektionen
    double dul=-dv;
    double dvl=du;
	double r=Math.sqrt(dul*dul+dvl*dvl);
    double s=3;
	u1te=(int)Math.round(s*dul/r);
	v1te=(int)Math.round(s*dvl/r);

        // The arrow points from the negative end to the positive end of the axis.
        drawArrow(u1,v1,u2,v2);
	for (int i=1; i<=11; i++) {
		u1te=(int)Math.round(u1+i*du); v1te=(int)Math.round(v1+i*dv);

		}
}



    // Koordinatensystem zeichnen
    // --------------------------
    void drawCoordSystem() {
    // Each axis runs from -10 to 10 model units, projected with the current view, and is labelled
    // near its positive end.
    int u1,v1,u2,v2;
    double fakt=10.0;
  
    // X-Achse zeichnen
    u1=screenU(-fakt,0.0);
    v1=screenV(-fakt,0.0,0.0);
    u2=screenU(fakt,0.0);
    v2=screenV(fakt,0.0,0.0);
    g2.setColor(xColor);
    drawAxis(u1,v1,u2,v2);
    g2.drawString("x", u2-4, v2+12);

    // Y-Achse zeichnen
  
	u1=screenU(0.0,-fakt); v1=screenV(0.0,-fakt,0.0);
    u2=screenU(0.0,fakt); v2=screenV(0.0,fakt,0.0);
    g2.setColor(yColor);
	drawAxis(u1,v1,u2,v2);
    g2.drawString("y", u2-4,v2+12);


    // Z-Achse zeichnen
    u1=screenU(0.0,0.0); v1=screenV(0.0,0.0,-fakt);
    u2=screenU(0.0,0.0); v2=screenV(0.0,0.0,fakt);
    g2.setColor(zColor);
	drawAxis(u1,v1,u2,v2);
    g2.drawString("z", u2-12, v2+4);


    }

	void drawTorus() {
        
	// Curve C takes kreisteile * vN steps each way, truncated; with 36 and 2 that is 72, so each
	// loop runs 73 times.
	int kt=(int)(kreisteile*vN);
	double rs=0.0;				// Radius der Kurven A und B
	double R1=vR, R2=vR*vN;
	double distance=1.0e6;
	double hoehe=0.0;			// aufsummierte Hoehe
	double dTheta=zPI/kreisteile;
	double x=R1,y=0.0,z=0.0;
	double xn, yn, zn;
	double rC=R1;				// Radius der Kurve C
	double dPhiC=zPI/kreisteile;
	double phiC=0.0;
	int u1, v1, u2, v2;

    
// *** Hauptkurve ***
    g2.setColor(Color.black);

	if (cbC.getState()) {	    		// KurveC
		// nach innen laufen
		for (int i=0; i<=kt; i++) {
			// Each step shrinks the radius by dPhiC/9 of itself and lowers the height by hfakt
			// times that amount; with 36 steps per turn dPhiC is about 0.1745, so rC drops about
			// 1.94% per step.
			double schritt=dPhiC*rC/9.0;
			hoehe-=schritt*hfakt;
			phiC+=dPhiC;
			if (phiC>zPI) {phiC=phiC-zPI;}
			// The previous point is kept so each step draws one segment; the first segment starts
			// at (R1, 0, 0).
			xn=x; yn=y; zn=z;
	   		x=rC*Math.cos(phiC); 
			y=rC*Math.sin(phiC); 
			z=hoehe;
			rC-=schritt;
			u1=screenU(xn,yn); v1=screenV(xn,yn,zn);
			u2=screenU(x,y); v2=screenV(x,y,z);
			g2.drawLine(u1,v1,u2,v2);
			}
		// wieder nach aussen laufen
		for (int i=0; i<=kt; i++) {
			// Height keeps falling on the way out, while the radius grows again by the same
			// fraction of its current value.
			double schritt=dPhiC*rC/9.0;
			hoehe-=schritt*hfakt;
			phiC+=dPhiC;
			if (phiC>zPI) {phiC=phiC-zPI;}
			xn=x; yn=y; zn=z;
	   		x=rC*Math.cos(phiC); 
			y=rC*Math.sin(phiC); 
			z=hoehe;
			rC+=schritt;
			u1=screenU(xn,yn); v1=screenV(xn,yn,zn);
			u2=screenU(x,y); v2=screenV(x,y,z);
			g2.drawLine(u1,v1,u2,v2);
			}
		}




// *** Linke Haelfte ***

    if (cbA.getState() || cbB.getState()) {	    		// KurveA
		// Curve A is computed whenever B is shown, because B continues from the radius, height and
		// last point A leaves; the A checkbox only decides whether its segments are drawn.
		rs=vR;
		// Starting point is the outer edge of the tube at phi 0, 2vR - delta from the axis; the
		// zero-length line marks it.
		x=vR+(rs-delta);
		y=0.0;
		z=0.0;
		xn=x; yn=y; zn=z;
		u1=screenU(xn,yn); v1=screenV(xn,yn,zn);
		u2=screenU(x,y); v2=screenV(x,y,z);
		g2.drawLine(u1,v1,u2,v2);

		// These locals hide the fields phi and theta, so the view angle used by screenU and
		// screenV is not disturbed.
		double phi=0.0, theta=0.0;
		hoehe=0.0;
		g2.setColor(Color.red);

		// i is compared with the double vN, so a fractional vN adds a turn, e.g. 2.5 gives three.
		for (int i=0; i<vN; i++) {
			// With svh 63 and 36 steps per tube turn, dPhi is 2π/2268, so one turn takes about
			// 2268 steps while theta wraps 63 times.
			double dPhi=dTheta/svh;
			boolean rundeFertig=false;
			// bis phi einmal herum ist. A turn ends only when phi passes 2*PI, so it needs a
			// positive step.
			while (!rundeFertig && dPhi>0) {
				double dr=dPhi*rs/9.0;
				theta+=dTheta;
				phi+=dPhi;
				hoehe-=dr*hfakt;
				if (theta>zPI) {theta=theta-zPI;}
				if (phi>zPI) {phi=phi-zPI; rundeFertig=true;}
				double cosTheta=Math.cos(theta);
				double sinTheta=Math.sin(theta);
				rs-=dr;
				double rsm1=rs-delta;
				xn=x; yn=y; zn=z; 
				// Point on a torus with main radius rs and tube radius rsm1: theta goes around the
				// tube, phi around the z axis, and hoehe lowers the whole ring.
				double rr=rs+rsm1*cosTheta;
				x=rr*Math.cos(phi);
				y=rr*Math.sin(phi);
				z=rsm1*sinTheta+hoehe;
				u1=screenU(xn,yn); v1=screenV(xn,yn,zn);
				u2=screenU(x,y); v2=screenV(x,y,z);
				if (cbA.getState()) {
					g2.drawLine(u1,v1,u2,v2);
					}
				}
			}
		}




// *** Rechte Haelfte ***

    if (cbB.getState()) {	    		// KurveB
		// B resets its angles but not rs, hoehe or the last point, so it starts where A ended; rs
		// grows back by the same step rule while the height keeps falling.
		double phi=0.0, theta=0.0;
		g2.setColor(Color.blue);
		for (int i=0; i<vN; i++) {
			double dPhi=dTheta/svh;
			boolean rundeFertig=false;
			while (!rundeFertig && dPhi>0) {
				double dr=dPhi*rs/9.0;
				theta+=dTheta;
				phi+=dPhi;
				hoehe-=dr*hfakt;
				if (theta>zPI) {theta=theta-zPI;}
				if (phi>zPI) {phi=phi-zPI; rundeFertig=true;}
				double cosTheta=Math.cos(theta);
				double sinTheta=Math.sin(theta);
				rs+=dr;
				double rsm1=rs-delta;
				xn=x; yn=y; zn=z;
				double rr=rs+rsm1*cosTheta;
				x=rr*Math.cos(phi);
				y=rr*Math.sin(phi);
				z=rsm1*sinTheta+hoehe;
				u1=screenU(xn,yn); v1=screenV(xn,yn,zn);
				u2=screenU(x,y); v2=screenV(x,y,z);
				g2.drawLine(u1,v1,u2,v2);
				}
			}
		}
    }



    // Augenblick zeichnen
    // -------------------
    public synchronized void paint(Graphics g) {
    // The fill goes to g, but the axes and curves always go to the offscreen g2, so the full
    // picture reaches the screen only through run's drawImage.
    g.setFont(fSS);  
   
    // Schnecke bewegen
    phi=omega*t;
    // phi was just set from t; omega is -2π/256 per second, so the scene turns once every 256
    // seconds of t and must have fresh coefficients for this frame.
    calcCoeff();				// Koordinatentransformation

    //Rest weissen
    g.setColor(bgColor);
    g.fillRect(0,0,width,height);
   
    // Koordinatensystem zeichnen
    drawCoordSystem();	 

    // Torus zeichnen
    drawTorus();
  
    }

    // Basis-Input-Funktion
    double inputTF(TextField tf, double min, double max) {
	double d;
	// The parsed number is written back, so 3,5 shows as 3.5 and unreadable text as 0.0.
	d=stringToDouble(tf.getText());
        tf.setText(""+d);
        return d;
    }


    // Eingabewerte einlesen
    void newValue() {
    double neu;
	String endzeit="360";
	vR=inputTF(tfR,-1000.0,1000.0);
	svh=inputTF(tfsvh,-1000.0,1000.0);
	hfakt=inputTF(tfhfakt,-1000.0,1000.0);
	// Tilt entries are in degrees and offset by 180, matching start.
	theta=Math.PI/180.0*(180.0+inputTF(tfTheta,-360.0,360.0));

	neu=inputTF(tfbvk,-1000.0,1000.0);
	// bvk divides every coordinate, so zero or negative input is replaced by 1.0 and the field is
	// reset to match.
	if (neu > 0.0) {
	    bvk=neu;}
	else
	    {
	    bvk=1.0; tfbvk.setText("1.0");}

	// Uses the current phi; paint recomputes the coefficients on the next frame as well.
	calcCoeff();					// Koordinatentransformatioin
    }


    // Sprung-Schalter
    public void actionPerformed(ActionEvent evt) {
        // Every action, Enter in any field as well as the button, both applies all field values
        // and flips the pause state, so entering a value also pauses or resumes the animation.
        newValue();
        on=!on;
    }  
 
}
