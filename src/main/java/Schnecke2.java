/*
 * Animates a rotating perspective wireframe of a spiral path (curve C), two curves wound around a
 * tube that follows that path (A and B), and three coordinate axes, all drawn into an offscreen
 * image and then copied to the screen. init sizes the offscreen buffer and fixes the origin. start
 * builds the control panel, copies applet parameters into the fields, and launches a thread whose
 * run loop repaints about every 50 ms and advances the time t while on is true. paint turns t into
 * the rotation angle phi, recomputes the projection coefficients with calcCoeff, clears the image,
 * and draws through screenU/screenV. Any action event, from Enter in a text field or from the
 * button, re-reads every field via newValue and toggles the animation.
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
 * The animation thread and AWT both draw into g2, so run's drawing block and the synchronized
 * paint share the lock on this.
 */
public class Schnecke2 extends Applet implements ActionListener, Runnable {

	/**
	 * Drawing width for the offscreen image, the origin u0 and the background fill, fixed at 900
	 * and independent of the applet's real width.
	 */
	int width = 900;
	int totalWidth;
	int height;
	Graphics g1;		// für onscreen-Graphik
	Graphics g2;		// für offscreen-Graphik
	Image offscreen;
	Color bgColor = Color.white;		// Hintergrundfarbe
	Color pColor = new Color(200, 200, 200);	// Schaltflächenfarbe
	Color sColor = Color.black;	// Schriftfarbe
	Color xColor = Color.red;	// x-Achse
	Color yColor = new Color(0,128,0);	// y-Achse
	Color zColor = Color.blue;	// z-Achse
	Color a1Color = Color.black;
	Color a2Color = Color.black;
	Color a3Color = Color.red;
	Color a4Color = Color.red;
	Color b1Color = Color.magenta;
	Color b2Color = Color.magenta;
	Color b3Color = Color.blue;
	Color b4Color = Color.blue;
	Font fSS;		// SansSerif fett 12
	Panel p;
	Checkbox cbA, cbB, cbC;
	Button bPause;
	Label lR, lhfakt, lsvh, lstarth, lneun;
	TextField tfR, tfsvh, tfneun, tfhfakt, tfstarth, tfTheta, tfbvk;
	Thread thr;
	/**
	 * Grows by real elapsed seconds in run while on is true; paint uses phi = omega * t.
	 */
	double t;		// beschriebene Strecke auf dem Zylinder
	boolean on;		// Animation on/off
	// Konstanten:
	final double omega = -0.02454369260617026; 			// Winkelgeschwindigkeit
	final double PI = 3.141592653589793238;
	final double zPI = 6.283185307179586; 				// =2*PI
	final double dreiPI = 9.424777960769380; 			// =3*PI
	/**
	 * Set in init to the centre of the width × height drawing area; screenU and screenV offset
	 * every projected point from here.
	 */
	int u0, v0;				// Koordinatenursprung in Pixel
	// Daten für perspektivische Darstellung:
	double theta;			// Winkel der x-y-Ebene gegen den Betrachter
	double phi;				// Drehwinkel, von der x-richtung aus gezählt um z-Achse
	/**
	 * a1, a2 feed screenU and b1..b3 feed screenV; calcCoeff sets all eight from phi and theta.
	 */
	double a1, a2, b1, b2, b3, c1, c2, c3;	// Koeffizienten für screenU und screenV
	// Für Torus-Zeichnung im Bogenmaß:
	double vR;				//gesuchter max. Radtstand vom Mittelpunkt
	double kreisteile;   	// Zahl der Teilwinkel im Kreis
	double bvk;
	double vN, svh;         // Windungsumfang pro Umlauf und zw. Winkel
	double delta;			//Radiusunterschied
	double hfakt;		//Längen-Höhenfaktor
	double starth;			//Starthöhe
	/**
	 * Divides the per-step radius change dr = WS * r / neun, so a larger value makes the spiral
	 * shrink more slowly per turn.
	 */
	double neun;			//Verkürzungsfaktor für R,K
	
	final int max = 1000;
	String KA;
	String KB;
	// Variablen für die Mehrsprachigkeit.
	String lang;
	String[] text;
	/**
	 * Indexed by start: 0 heading, 1 start-height label, 2 tilt label, 3 button text, 4 to 7
	 * footer labels, 8 image-reduction label.
	 */
	String[] german = {
		"Maße und Winkelschritte", "Starthöhe", "Kipp-Winkel", "Stop / Weiter",
		"", "Daten speichern im HTM-Code", "Download www.applet-seite.example",
		"© A.Muster 2004, © B.Beispiel 1998", "Bildverkleinerung"
	};


	//-----------------------------------------------------------------------------------------------------
	void addComponent( Component c, Color col,
		int gridx, int gridy, int gridwidth,
		int i, int j, int k, int l)
	{
		// Needs p to exist with a GridBagLayout already set, as start does before its first call,
		// because the constraints are applied through a cast of p's layout.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = gridx;
		gbc.gridy = gridy;
		gbc.gridwidth = gridwidth;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 1.0;		//1.0: Fenster skaliert nach Breite
		gbc.weighty = 1.0;
		// Insets are top, left, bottom, right in pixels, in that order of the last four arguments.
		gbc.insets = new Insets(i, j, k, l);	//Abstand innen-außen

		(( GridBagLayout )p.getLayout()).setConstraints( c, gbc );
		c.setFont( fSS );
		c.setBackground( col );
		p.add( c );
	}
	//-----------------------------------------------------------------------------------------------------
	public void init()
	{
		// Ermittlung der Fenstergröße:
		totalWidth = getSize().width;
		// The size is read once here; later resizing does not change the offscreen buffer or the
		// origin.
		height = getSize().height;

		g1 = getGraphics();			// onscreen graphics context
		// The buffer is always width (900) pixels wide, while its height follows the applet.
		offscreen = createImage( width, height );	// Offscreen benutzen
		g2 = offscreen.getGraphics();			// offscreen graphics context

		fSS = new Font("SansSerif", Font.BOLD, 12);

		setLayout(new BorderLayout());

		// E.g. a height of 600 puts the origin at pixel (450, 300).
		u0 = width / 2; v0 = height / 2;
	}	// init


	//-----------------------------------------------------------------------------------------------------
	public void start() {

		
		String b = "360";
		// Tilt in degrees used when no Kippwinkel parameter is given.
		double theta_alpha = 30;
		
		// Sprache ermitteln (nur Deutsch vorhanden)
		text = german;
		// The language parameter is read, but text is already set to german whatever it holds.
		lang = getParameter("language");
		if (lang == null)
			lang = "German";

		// Set up the controls panel on the right...
		p = new Panel();
		// The layout must be set before any addComponent call, which casts it to GridBagLayout.
		p.setLayout( new GridBagLayout());
		p.setBackground( pColor );

		// Row 0 spans three columns; the rows used below skip some numbers, and empty grid rows
		// take no space.
		addComponent( new Label(text[0]),pColor, 0, 0, 3, 30, 10, 0, 10 );
		
		lR = new Label("Maximal-Radius=");		
 		lR.setForeground(Color.black);
		addComponent( lR,pColor, 0, 1, 1, 0, 10, 0, 0 );
	 	tfR = new TextField(8);
	 	tfR.setText("4");
		addComponent( tfR, Color.white, 1, 1, 1, 0, 0, 0, 20 );

		lsvh = new Label("Windg.pro Umlauf=");		
 		lsvh.setForeground(Color.black);
		addComponent( lsvh, pColor, 0, 5, 1, 0, 10, 0, 0 );
	 	tfsvh = new TextField(8);
	 	tfsvh.setText("63");
		addComponent( tfsvh, Color.white, 1, 5, 1, 0, 0, 0, 20 );

		lneun = new Label("R-Verkürzung  k=");		
 		lneun.setForeground(Color.black);
		addComponent( lneun, pColor, 0, 6, 1, 0, 10, 0, 0 );
	 	tfneun = new TextField(8);
	 	tfneun.setText("9");
		addComponent( tfneun, Color.white, 1, 6, 1, 0, 0, 0, 20 );

		lhfakt = new Label("Höhenfaktor");		
 		lhfakt.setForeground(Color.black);
		addComponent( lhfakt, pColor, 0, 7, 1, 0, 10, 0, 0 );
	 	tfhfakt = new TextField(4);
	 	tfhfakt.setText("2.35");
		addComponent( tfhfakt, Color.white, 1, 7, 1, 10, 0, 0, 20 );
	
		lstarth = new Label(text[1]);		
 		lstarth.setForeground(Color.black);
		addComponent( lstarth, pColor, 0, 8, 1, 0, 10, 0, 0 );
	 	tfstarth = new TextField(8);
	 	tfstarth.setText("0");
		addComponent( tfstarth, Color.white, 1, 8, 1, 0, 0, 0, 20 );

		addComponent( new Label(text[2]), pColor,
			0, 9, 1,
			0, 10, 0, 0 );

		tfTheta = new TextField( 4 );
		tfTheta.setText( "30" );

		addComponent( tfTheta, Color.white,
			1, 9, 1,
			10, 0, 0, 20 );

		addComponent(new Label(text[8]), pColor,
			0, 10, 1,
			0, 10, 0, 0 );

		tfbvk = new TextField( 4 );
		tfbvk.setText( "1" );

		addComponent( tfbvk, Color.white,
			1, 10, 1,
			10, 0, 0, 20 );

		// Only the literal string "false" hides a curve at start; an absent parameter or any other
		// value shows it.
		String in = getParameter("anzeigenKurveA");
		if( in == null )
			cbA = new Checkbox("KurveA", true);
		if( "false".equals(in) )
			cbA = new Checkbox("KurveA", false);
		else
			cbA = new Checkbox("KurveA", true);


		in = getParameter("anzeigenKurveB");
		if( in == null )
			cbB = new Checkbox("KurveB", true);
		if( "false".equals(in) )
			cbB = new Checkbox("KurveB", false);
		else
			cbB = new Checkbox("KurveB", true);


		in = getParameter("anzeigenKurveC");
		if( in == null )
			cbC = new Checkbox("KurveC", true);
		if( "false".equals(in) )
			cbC = new Checkbox("KurveC", false);
		else
			cbC = new Checkbox("KurveC", true);


		// The checkboxes have no listener; drawTorus reads getState on every frame, so toggling
		// one takes effect at the next repaint.
		addComponent( cbA, pColor, 0, 11, 1, 0, 20, 0, 0 );
		addComponent( cbB, pColor, 1, 11, 1, 0, 0, 0, 0 );
		addComponent( cbC, pColor, 2, 11, 1, 0, 0, 0, 0 );

		// Schaltfläche Pause/Weiter
		bPause = new Button( text[3] );

		// Spans four columns so the button stretches across the whole panel.
		addComponent( bPause, Color.white, 0, 12, 4, 10, 10, 0, 10 );

		// Html-Zusatzzeilen
		addComponent( new Label(text[4]), pColor, 0, 13, 4, 0, 10, 0, 0 );
		addComponent( new Label(text[5]), pColor, 0, 14, 4, 0, 10, 0, 0 );
		addComponent( new Label(text[6]), pColor, 0, 15, 4, 0, 10, 0, 0 );
		addComponent( new Label(text[7]), pColor, 0, 16, 4, 0, 10, 0, 0 );

		// The panel sits on the east side; paint draws from the applet's top-left corner.
		add( "East", p );

		// Das Applet empfängt die Ereignisse seiner eigenen Bedienelemente.
		tfR.addActionListener(this); 		tfsvh.addActionListener(this); tfneun.addActionListener(this); tfstarth.addActionListener(this); tfhfakt.addActionListener(this);
		tfTheta.addActionListener(this);	tfbvk.addActionListener(this);

		bPause.addActionListener(this);

		// Lese Parameterdaten von Applet-Aufruf (html-Datei)
		String p1String, p2String, p3String, p4String, p5String;
		
		// When a parameter is present, both the text field and the working field get its value;
		// otherwise the field keeps its current value until newValue copies the text fields in.
		p1String = getParameter( "Radius_gross" );
		if (p1String != null) { tfR.setText(p1String); vR = stringToDouble( p1String ); }             

		p2String = getParameter( "WinkelSchrittverhaeltnis" );
		if (p2String != null) { tfsvh.setText(p2String); svh = stringToDouble( p2String ); }             

		p3String = getParameter( "kStattNeun" );
		if (p3String != null) { tfneun.setText(p3String);neun =  stringToDouble( p3String ); }      

		p4String = getParameter( "Starthoehe" );
		if (p4String != null) { tfstarth.setText(p4String);starth =  stringToDouble( p4String ); }             
		// Start height is kept negated, the same as newValue does, so both input paths agree.
		starth = - starth ;
		
		// The parameter holds the reciprocal of the radius difference, e.g. 4 gives delta = 0.25.
		p5String = getParameter( "RadiusunterschiedInvers" ); 			//Kehrwert des Radiusunterschieds
		if (p5String != null)  delta = stringToDouble( p5String ); 
		// Skipping zero avoids 1/0; an absent, zero or unparsable value leaves delta at 0.
		if (delta != 0)  delta = 1 / delta;
		
		p5String = getParameter( "Hoehenfaktor" );
		if (p5String != null) { tfhfakt.setText(p5String); hfakt = stringToDouble( p5String );    }   

		p5String = getParameter( "Schrittzahl" );
		if (p5String != null)  kreisteile = stringToDouble( p5String ); 

		p5String = getParameter( "Kippwinkel" );
		if (p5String != null)  { tfTheta.setText(p5String); theta_alpha = stringToDouble( p5String ); }

		p5String = getParameter( "Bildverkleinerung" );
		// Falls back to the text field's default "1" so screenU and screenV always have a divisor.
		if (p5String != null)  { tfbvk.setText( p5String ); bvk = stringToDouble( p5String ); }
		else bvk = stringToDouble( tfbvk.getText() );

		p5String = getParameter( "L_mal_X" );
		if (p5String != null)   vN = stringToDouble( p5String );      
		// Abfrage der Farben
		String ce = getParameter("ColorBackground");
		// Colours are hex RGB strings, e.g. "FF0000" for red; Integer.parseInt throws
		// NumberFormatException on a non-hex string, and it is not caught here.
		if (ce != null)  bgColor = new Color( Integer.parseInt( ce, 16 ));

		ce = getParameter("ColorPanel");
		if (ce != null)  pColor = new Color( Integer.parseInt( ce, 16 ));
		ce = getParameter("ColorSchrift");
		if (ce != null)  sColor = new Color( Integer.parseInt( ce, 16 ));
		ce = getParameter("ColorX_Achse");
		if (ce != null)  xColor = new Color( Integer.parseInt( ce, 16 ));
		ce = getParameter("ColorY_Achse");
		if (ce != null)  yColor = new Color( Integer.parseInt( ce, 16 ));
		ce = getParameter("ColorZ_Achse");
		if (ce != null)  zColor = new Color( Integer.parseInt( ce, 16 ));

		// Kippwinkel in Bogenmaß umrechnen
		theta = 0.017453292519943295 * (180 + theta_alpha);

		on = true;				//Animation

		// A new thread is created on each start; stop clears thr so the old run loop ends.
		thr = new Thread( this );
		thr.start();			//ruft run() auf

	}	// start


	// -----------------------------------------------------------------------------------------------------
	public void stop()
	{
		// Drops the panel, which start builds again on the next start.
		removeAll();
		// run checks thr only once per iteration, so the old thread can still finish one more
		// frame and its sleep before it exits.
		thr = null;
	}	// stop


	//------------------------------------------------------------------------------
	// Deallokiere die Objekte wieder...
	public void destroy()
	{
		bPause.removeActionListener(this);

		tfR.removeActionListener(this); tfsvh.removeActionListener(this); tfneun.removeActionListener(this); tfstarth.removeActionListener(this); tfhfakt.removeActionListener(this); tfTheta.removeActionListener(this); tfbvk.removeActionListener(this);

		g1 = null;
		g2 = null;
		offscreen = null;
		// Only asks the JVM to run garbage collection after the graphics references are released.
		System.gc();
	}	// destroy

	//-----------------------------------------------------------------
	public void run()
	{
		// Wall-clock time is measured, so t advances by the real time per frame, sleep plus
		// drawing, not a fixed 50 ms.
		long tm = System.currentTimeMillis();	//aktuelle Zeit in Millisekunden
		long tmNeu;
		Thread me = Thread.currentThread();

		// Runs until stop nulls thr or a later start replaces it with another thread.
		while (thr == me) {

			// Same monitor as the synchronized paint, so an AWT repaint cannot redraw g2 while
			// this frame is drawn or copied.
			synchronized (this) {
				paint( g2 );	//g2 off screen
				g1.drawImage(offscreen, 0, 0, this);	//wird sichtbar
			}

			try {
				Thread.sleep(50L);
			} catch (InterruptedException e) {}

			tmNeu = System.currentTimeMillis();
			// Time only accumulates while on, so a paused view keeps its angle and resumes from
			// there.
			if (on) t += (tmNeu - tm) / 1000.;
			tm = tmNeu;
		}
	}	//run()

	//-----------------------------------------------------------------
	int screenU( double x, double y ) {
		// bvk shrinks the picture, e.g. 2 halves all distances from the origin.
		x /= bvk; y /= bvk;
		// Twenty pixels per unit; z is ignored because the horizontal screen direction (a1, a2)
		// lies in the x-y plane. E.g. phi = 0 gives a1 = 0, a2 = -1, so the point (0, 1) lands at
		// u0 - 20.
		return (int) Math.round( u0 + 20 * (a1*x + a2*y) );		//Maßstab: 20 Pixel pro Einheit
	}

	//-----------------------------------------------------------------
	int screenV( double x, double y, double z ) {
		x /= bvk; y /= bvk; z /= bvk;
		// E.g. theta 210° and phi 0 give b1 = 0.5, b2 = 0, b3 ≈ 0.866, so the point (0, 0, 1)
		// lands about 17 pixels below v0, since screen v grows downward.
		return (int) Math.round( v0 + 20 * (b1*x + b2*y + b3*z ) );
	}

	//-----------------------------------------------------------------
	void calcCoeff() {
		// Must run after phi or theta change; paint calls it on every frame with the new phi.
		double costheta, sintheta;

		costheta = Math.cos(theta);
		sintheta = Math.sin(theta);

		a1 = Math.sin(phi);
		a2 = - Math.cos(phi);

		b1 = sintheta * a2;
		b2 = - sintheta * a1;
		b3 = - costheta;

		c1 = - costheta * a2;
		c2 = costheta * a1;
		c3 = - sintheta;
	} // calcCoeff

	
	//-----------------------------------------------------------------
	// Wandelt einen String in eine Zahl um; ein Dezimalkomma wird
	// dabei durch einen Punkt ersetzt. Ungültige Eingabe ergibt 0.
	double stringToDouble( String s )
	{
		// s must not be null; every call here passes a checked parameter or text field contents.
		StringBuffer sb = new StringBuffer( s );
		double d;

		// Accepts a decimal comma, e.g. "2,35" becomes 2.35; "1,2,3" becomes "1.2.3", which fails
		// and gives 0.
		for( int i=0; i < sb.length(); i++ )
			if( sb.charAt(i) == ',' )
				sb.setCharAt( i, '.' );

		try {
			// Double.valueOf trims surrounding whitespace and also accepts forms such as "NaN" and
			// "Infinity".
			d = (double)(Double.valueOf( sb.toString() )).doubleValue();
		}
		catch( NumberFormatException e )
			{ d = 0; }

		return d;
	}

	//-----------------------------------------------------------------
	// drawArrow: Vektor-Pfeil zeichnen

	void drawArrow( int xA, int yA, int xE, int yE )
	{
		double dx = xE - xA;
		// Negating the screen difference gives the usual math orientation for atan2.
		double dy = yA - yE;			// Bildschirm-y zeigt nach unten

		double phi_phi= 0.2; 		// Pfeilspitzenwinkel
		double l= 10; 				// Pfeillaenge in Pixel

		int xF= 0, yF= 0, xG= 0, yG= 0;
		double phi; 				// Winkel der Geraden zur u-Achse


		// A zero-length vector has no direction, so nothing at all is drawn.
		if( !(dx==0 && dy==0) ) {
			g2.drawLine(xA, yA, xE, yE);		// Zeichne Verbindungslinie

			phi= Math.atan2( dy, dx );			// -PI < phi < PI

			// Each head stroke is 10 pixels long and runs back from the tip at ±0.2 rad; e.g. a
			// rightward arrow (phi 0) gets one stroke starting near (xE - 10, yE + 2). The + on y
			// undoes the flipped screen axis.
			xF = (int) Math.round(xE - l * Math.cos(phi + phi_phi));
			yF = (int) Math.round(yE + l * Math.sin(phi + phi_phi));
			g2.drawLine(xF, yF, xE, yE);

			xG = (int) Math.round(xE - l * Math.cos(phi - phi_phi));
			yG = (int) Math.round(yE + l * Math.sin(phi - phi_phi));
			g2.drawLine(xG, yG, xE, yE);
		}
	}

	//-----------------------------------------------------------------
	// thickLine: Linie mit Pixelbreite 3 zeichnen

	void thickLine(int xA, int yA, int xE, int yE)
	{
		g2.drawLine(xA, yA, xE, yE);
		// Mostly horizontal lines are thickened above and below, and the rest to the left and
		// right; an exact diagonal takes the else branch.
		if( Math.abs(xE - xA) > Math.abs(yE - yA) ) {		// mehr in Waagerechte
			g2.drawLine( xA, yA - 1, xE, yE - 1);
			g2.drawLine( xA, yA + 1, xE, yE + 1);
		} else {
			g2.drawLine( xA - 1, yA, xE - 1, yE);
			g2.drawLine( xA + 1, yA, xE + 1, yE);
		}
	}

	//-----------------------------------------------------------------
	// thickArrow: Vektor-Pfeil zeichnen mit Linienbreite 3

	void thickArrow(int xA, int yA, int xE, int yE) {
		// Same construction as drawArrow, but with an 8-pixel head and every stroke drawn three
		// pixels wide through thickLine.
		double dx = xE - xA;
		double dy = yA - yE;

		double phi_phi= 0.2;	// Pfeilspitzenwinkel
		double l= 8; 			// Pfeillaenge in Pixel
		double phi;				// Winkel der Geraden zur u-Achse

		if (!(dx==0 && dy==0)) {
			thickLine(xA, yA, xE, yE);
			phi = Math.atan2(dy, dx);			// -PI < phi < PI

			thickLine( (int) Math.round(xE - l * Math.cos(phi + phi_phi)),
				(int) Math.round(yE + l * Math.sin(phi + phi_phi)), xE, yE);

			thickLine( (int) Math.round(xE - l * Math.cos(phi - phi_phi)),
			(int) Math.round(yE + l * Math.sin(phi - phi_phi)), xE, yE);
		}
	}

	//-----------------------------------------------------------------

	void drawAxis(int xA, int yA, int xE, int yE) {
		double xD, yD;
		double norm;
		int xp, yp;
		int ss = 3;			// Strichlaenge in Pixel
		int au = 11;		// Anzahl Unterteilungen
		int i;

		int xsA, ysA;

		// The axis is split into au + 1 = 12 equal steps.
		xD = (xE-xA) / (double) (au + 1);
		yD = (yE-yA) / (double) (au + 1);
		// If both ends coincide, norm is 0 and xp, yp become Math.round(NaN) = 0.
		norm= Math.sqrt( (-yD)*(-yD) + xD*xD );
		// (xp, yp) is the perpendicular to the axis, scaled to ss = 3 pixels.
		xp = (int) Math.round(((double) ss) * (-yD) / norm);		// gestreckte Senkrechtenvektorkomponenten
		yp = (int) Math.round((double) ss * xD / norm);

		drawArrow(xA, yA, xE, yE);
		// Teilstrichpositionen werden berechnet, aber nicht gezeichnet
		for (i = 1; i <= au; i++) {
		    xsA = (int) Math.round(xA + (double) i * xD);
		    ysA = (int) Math.round(yA + (double) i * yD);
		}
	}

	//-----------------------------------------------------------------
	void drawCoordSystem() {
		// Each axis runs from -10 to +10 units, 400 pixels long at bvk 1 before projection.
		int aD= 10;								// halbe Achsenlaenge
		int xA, yA, xE, yE;

		xA = screenU(-aD, 0);
		yA = screenV(-aD, 0 , 0);
		xE = screenU(aD, 0);
		yE = screenV(aD, 0, 0);
		g2.setColor( xColor );
		drawAxis(xA, yA, xE, yE);
		g2.drawString("x", xE - 4, yE + 12);

		xA = screenU(0, -aD);
		yA = screenV(0, -aD, 0);
		xE = screenU(0, aD);
		yE = screenV(0, aD, 0);
		g2.setColor( yColor );
		drawAxis(xA, yA, xE, yE);
		g2.drawString("y", xE - 4, yE + 12);

		xA = screenU(0, 0);
		yA = screenV(0, 0, -aD);
		xE = screenU(0, 0);
		yE = screenV(0, 0, aD);
		g2.setColor( zColor );
		drawAxis(xA, yA, xE, yE);
		// The z label sits left of the tip instead of below it.
		g2.drawString("z", xE - 12, yE + 4);

		}	// drawCoordSystem


	//-----------------------------------------------------------------
	void drawTorus()
	{
		// E.g. kreisteile 256 and vN 3 give n = 768; every loop below runs n + 1 times because k
		// is raised before the body and the test is k <= n.
		int n = (int) (kreisteile * vN);			// Schritte der Kurve C
		// With svh 63 the same example gives nAB = 48384, so A and B cover the same range of alpha
		// as one pass of C.
		int nAB = (int) (kreisteile * vN * svh);	// Schritte der Kurven A und B
		int k;
		int xA, yA, xE, yE;
		double eingangswinkel = 0, weiter = 0;
		double H0 = starth;
		double Weg = 0;
		double WSRohr = 0;			// Winkelschritt um den Rohrquerschnitt
		double beta = 0;			// Winkel um den Rohrquerschnitt
		double rAB = 0;				// Radius der Kurven A und B
		double dx = vR * vN;
		double KK = 0, MM = 1000000, m1 = 0, m2 = starth, S1 = 1, S2 = 0;
		double x = vR, y = 0, H1 = starth;	// aktueller Punkt
		double r = vR;				// aktueller Radius der Kurve C
		// E.g. 256 parts give WS ≈ 0.0245 rad per step.
		double WS = zPI / kreisteile;	// Winkelschrittweite
		// Height step per unit radius; each step lowers H2 by z / r, so the height changes faster
		// at small radius.
		double z = WS * hfakt;		// Höhenschritt
		double alpha = 0;			// Drehwinkel um die z-Achse
		double H2 = starth;			// aktuelle Höhe
		double rAlt, rStart, verh;
		double xAlt, yAlt, HAlt, dr;
		double cosb, sinb, rRohr, rP;
		int zeile = 0;

		g2.setColor( Color.gray );
		rAlt = vR;					// Radius beim letzten vollen Umlauf
		rStart = rAlt;
		verh = 1;					// Radiusverhältnis zweier Umläufe

		// Kurve C nach innen; ermittelt das Radiusverhältnis pro Umlauf
		k = 0;
		// This pass always runs, even with C hidden, because it yields verh and so fakt, which
		// curves A and B need. Each step multiplies r by (1 - WS / neun), e.g. 0.99727 for WS
		// 0.0245 and neun 9.
		while (k <= n) {
			k++;
			dr = WS * r / neun;
			H2 -= z / r;
			alpha += WS;
			xAlt = x; yAlt = y; HAlt = H1;
			x = r * Math.cos(alpha); y = r * Math.sin(alpha);
			H1 = H2;
			r -= dr;
			// One full turn is complete; verh compares the radius now with the radius at the
			// previous turn. With neun 9 it comes out near exp(-2π/9) ≈ 0.50.
			if (alpha > zPI) {
				alpha -= zPI;
				double rVorher = rAlt;
				rAlt = r;
				verh = rAlt / rVorher;
				String s = "R_neu/R_alt= " + Double.toString(verh) + " ";
				zeile += 15;
				if (zeile == 30)			// nur nach dem zweiten Umlauf ausgeben
					g2.drawString(s, 5, zeile);
			}
			xA = screenU(xAlt, yAlt); yA = screenV(xAlt, yAlt, HAlt);
			xE = screenU(x, y); yE = screenV(x, y, H1);
			// The gray first pass is drawn only when C is checked.
			if (cbC.getState())
				g2.drawLine(xA, yA, xE, yE);
		}
		// E.g. verh 0.5 gives fakt 1; if no full turn happened, verh stays 1 and fakt is 0, giving
		// a tube radius of -delta.
		double fakt = (1 - verh) / verh;		// Faktor für den Rohrradius

		// Four more passes continue from the state left by the first: backward outward, backward
		// inward, forward outward, forward inward. H2 keeps moving the same way in every pass.
		if (cbC.getState()) {
			g2.setColor( Color.black );
			k = 0;
			while (k <= n) {
				k++;
				dr = WS * r / neun;
				H2 -= z / r;
				alpha -= WS;
				xAlt = x; yAlt = y; HAlt = H1;
				x = r * Math.cos(alpha); y = r * Math.sin(alpha);
				H1 = H2;
				r += dr;
				xA = screenU(xAlt, yAlt); yA = screenV(xAlt, yAlt, HAlt);
				xE = screenU(x, y); yE = screenV(x, y, H1);
				g2.drawLine(xA, yA, xE, yE);
			}
			k = 0;
			while (k <= n) {
				k++;
				dr = WS * r / neun;
				H2 -= z / r;
				alpha -= WS;
				xAlt = x; yAlt = y; HAlt = H1;
				x = r * Math.cos(alpha); y = r * Math.sin(alpha);
				H1 = H2;
				r -= dr;
				xA = screenU(xAlt, yAlt); yA = screenV(xAlt, yAlt, HAlt);
				xE = screenU(x, y); yE = screenV(x, y, H1);
				g2.drawLine(xA, yA, xE, yE);
			}
			k = 0;
			while (k <= n) {
				k++;
				dr = WS * r / neun;
				H2 -= z / r;
				alpha += WS;
				xAlt = x; yAlt = y; HAlt = H1;
				x = r * Math.cos(alpha); y = r * Math.sin(alpha);
				H1 = H2;
				r += dr;
				xA = screenU(xAlt, yAlt); yA = screenV(xAlt, yAlt, HAlt);
				xE = screenU(x, y); yE = screenV(x, y, H1);
				g2.drawLine(xA, yA, xE, yE);
			}
			k = 0;
			while (k <= n) {
				k++;
				dr = WS * r / neun;
				H2 -= z / r;
				alpha += WS;
				xAlt = x; yAlt = y; HAlt = H1;
				x = r * Math.cos(alpha); y = r * Math.sin(alpha);
				H1 = H2;
				r -= dr;
				xA = screenU(xAlt, yAlt); yA = screenV(xAlt, yAlt, HAlt);
				xE = screenU(x, y); yE = screenV(x, y, H1);
				g2.drawLine(xA, yA, xE, yE);
			}
		}

		// Kurve A: Windungen um das Rohr, nach innen
		if (cbA.getState() || cbB.getState()) {
			// A starts fresh at radius vR, at the outer edge of the tube and angle 0; the
			// zero-length line marks the start point.
			rAB = vR;
			x = vR + (rAB * fakt - delta);
			y = 0;
			H1 = starth;
			xAlt = x; yAlt = y; HAlt = H1;
			xA = screenU(xAlt, yAlt); yA = screenV(xAlt, yAlt, HAlt);
			xE = screenU(x, y); yE = screenV(x, y, H1);
			g2.drawLine(xA, yA, xE, yE);
			alpha = 0;
			beta = 0;
			H2 = starth;
			WSRohr = zPI / kreisteile;
			// The tube angle beta advances svh times as fast as alpha, e.g. 63 windings around the
			// tube per turn about the z-axis.
			WS = WSRohr / svh;
			z = WS * hfakt;
			g2.setColor( Color.red );
			k = 0;
			// Runs when only B is checked as well, because B continues from the x, y, rAB, alpha,
			// beta and H2 that A leaves behind.
			while (k <= nAB) {
				k++;
				dr = WS * rAB / neun;
				H2 -= z / rAB;
				beta += WSRohr;
				alpha += WS;
				cosb = Math.cos(beta);
				sinb = Math.sin(beta);
				rAB -= dr;
				// The tube radius shrinks in proportion to the spiral radius, minus the fixed
				// offset delta.
				rRohr = rAB * fakt - delta;
				xAlt = x; yAlt = y; HAlt = H1;
				// Distance from the z-axis of the point on the tube cross-section at angle beta;
				// its height gets the matching sine part.
				rP = rAB + rRohr * cosb;
				x = rP * Math.cos(alpha); y = rP * Math.sin(alpha);
				H1 = rRohr * sinb + H2;
				xA = screenU(xAlt, yAlt); yA = screenV(xAlt, yAlt, HAlt);
				xE = screenU(x, y); yE = screenV(x, y, H1);
				if (cbA.getState())
					g2.drawLine(xA, yA, xE, yE);
			}
		}

		// Kurve B: weitere Windungen um das Rohr in wechselnder Richtung
		if (cbB.getState()) {
			// Same four direction changes as curve C's extra passes, with blue for the outward
			// passes and red for the inward ones.
			g2.setColor( Color.blue );
			k = 0;
			while (k <= nAB) {
				k++;
				dr = WS * rAB / neun;
				H2 -= z / rAB;
				beta += WSRohr;
				alpha -= WS;
				cosb = Math.cos(beta);
				sinb = Math.sin(beta);
				rAB += dr;
				rRohr = rAB * fakt - delta;
				xAlt = x; yAlt = y; HAlt = H1;
				rP = rAB + rRohr * cosb;
				x = rP * Math.cos(alpha); y = rP * Math.sin(alpha);
				H1 = rRohr * sinb + H2;
				xA = screenU(xAlt, yAlt); yA = screenV(xAlt, yAlt, HAlt);
				xE = screenU(x, y); yE = screenV(x, y, H1);
				g2.drawLine(xA, yA, xE, yE);
			}
			g2.setColor( Color.red );
			k = 0;
			while (k <= nAB) {
				k++;
				dr = WS * rAB / neun;
				H2 -= z / rAB;
				beta += WSRohr;
				alpha -= WS;
				cosb = Math.cos(beta);
				sinb = Math.sin(beta);
				rAB -= dr;
				rRohr = rAB * fakt - delta;
				xAlt = x; yAlt = y; HAlt = H1;
				rP = rAB + rRohr * cosb;
				x = rP * Math.cos(alpha); y = rP * Math.sin(alpha);
				H1 = rRohr * sinb + H2;
				xA = screenU(xAlt, yAlt); yA = screenV(xAlt, yAlt, HAlt);
				xE = screenU(x, y); yE = screenV(x, y, H1);
				g2.drawLine(xA, yA, xE, yE);
			}
			k = 0;
			g2.setColor( Color.blue );
			while (k <= nAB) {
				k++;
				dr = WS * rAB / neun;
				H2 -= z / rAB;
				beta += WSRohr;
				alpha += WS;
				cosb = Math.cos(beta);
				sinb = Math.sin(beta);
				rAB += dr;
				rRohr = rAB * fakt - delta;
				xAlt = x; yAlt = y; HAlt = H1;
				rP = rAB + rRohr * cosb;
				x = rP * Math.cos(alpha); y = rP * Math.sin(alpha);
				H1 = rRohr * sinb + H2;
				xA = screenU(xAlt, yAlt); yA = screenV(xAlt, yAlt, HAlt);
				xE = screenU(x, y); yE = screenV(x, y, H1);
				g2.drawLine(xA, yA, xE, yE);
			}
			k = 0;
			g2.setColor( Color.red );
			while (k <= nAB) {
				k++;
				dr = WS * rAB / neun;
				H2 -= z / rAB;
				beta += WSRohr;
				alpha += WS;
				cosb = Math.cos(beta);
				sinb = Math.sin(beta);
				rAB -= dr;
				rRohr = rAB * fakt - delta;
				xAlt = x; yAlt = y; HAlt = H1;
				rP = rAB + rRohr * cosb;
				x = rP * Math.cos(alpha); y = rP * Math.sin(alpha);
				H1 = rRohr * sinb + H2;
				xA = screenU(xAlt, yAlt); yA = screenV(xAlt, yAlt, HAlt);
				xE = screenU(x, y); yE = screenV(x, y, H1);
				g2.drawLine(xA, yA, xE, yE);
			}
		}
		}	// drawTorus

	//-----------------------------------------------------------------
	public synchronized void paint( Graphics g )
	{
		// AWT passes the screen Graphics; the frame is then built in g2 through the recursive
		// call, which takes the normal path, and copied in one piece.
		if (g != g2) { paint( g2 ); g.drawImage( offscreen, 0, 0, this ); return; }
		g.setFont( fSS );			// Font einsetzen

		// Each frame sets the angle from the elapsed time t, so the rotation follows real time.
		phi= omega * t; 			//Drehwinkel um z-Achse
		calcCoeff();

		// Loesche Hintergrund
		g.setColor(bgColor);
		// Clears only the width × height drawing area.
		g.fillRect(0, 0, width, height);

		drawCoordSystem();					// Koordinatensystem anzeigen
 		drawTorus();		// Drahtmodell einer Torusflaeche

	}	// paint

	//-----------------------------------------------------------------
	double inputTF( TextField tf, double min, double max ) {
		String text = "";
		double wert;

		wert = stringToDouble( tf.getText() );

		// Zahl in String konvertieren
		text = "" + wert;
		// Writes the parsed number back, so "2,35" shows as "2.35" and unparsable text as "0.0".
		tf.setText( text );

		return wert;
	}	// inputTF

	//-----------------------------------------------------------------
	void newValue()
	{
		String b = "360";

		// Only the panel's fields are re-read; kreisteile, vN and delta keep their parameter
		// values.
		vR = inputTF( tfR, -1000 , 1000);		svh = inputTF( tfsvh, -1000 , 1000 );
		neun = inputTF( tfneun, -1000 , 1000);

		starth = inputTF( tfstarth, -1000 , 1000);
		starth = - starth ;
		hfakt = inputTF( tfhfakt, -1000 , 1000 );
		theta = 0.017453292519943295 * (180 + inputTF( tfTheta, -360 , 360 ));		

		bvk = inputTF( tfbvk, -1000, 1000 );
		// Zero, negative and NaN (which fails > 0) all reset bvk to 1, e.g. "0" becomes 1.0.
		if(!(bvk>0)) {bvk=1; tfbvk.setText("1.0");} //Null gibt NaN
		calcCoeff();
	}	// newValue

	//------------------------------------------------------------------------------
	// Ermittle Aktionen der Schaltflächen und veranlasse Programmteil dazu...
	public void actionPerformed(ActionEvent e)
	{
		// Every action event, from Enter in any field or from the button, applies all fields and
		// toggles the animation, so Enter also pauses or resumes it.
		newValue();

		on = !on;

	}	// actionPerformed

} // class Schnecke2
