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

public class TorusSpiralKOS extends Applet implements ActionListener, Runnable{ 
	
//	****	deklariere globale Variable	****
	int width 	= 600;
	int totalWidth;			// Gesamtbreite des Applet
	int height;				// Gesamthöhe
	Graphics g1,g2;			// g1 ist 1.Grafikobjekt für Applet, g2 ist 2.Grafikobjekt für Hilfsbild
	Image offscreen;		// offscreen: puffernder Speicher, dann paint()
	// rgb-Farben nötigenfalls in init() oder start() ändern
	Color bgColor = Color.white;
	Color pColor  = new Color(200, 200, 200);		// Eingabe-Panel
	Color sColor  = Color.black;					// Schriftfarbe
	Color xColor  = Color.red;						// x Achse 
	Color yColor  = new Color(0, 128, 0);			// y Achse 
	Color zColor  = Color.blue;						// z Achse
	Color a1Color = Color.black;
	Color a2Color = Color.black;
	Color a3Color = Color.red;
	Color a4Color = Color.red;
	Color b1Color = Color.magenta;
	Color b2Color = Color.magenta;
	Color b3Color = Color.blue;
	Color b4Color = Color.blue;
	Font fSS;				// Font fSS (fett, 12), wird in init() gewählt
	Panel p;				// Eingabe-Panel
	Checkbox cbA, cbB;		// Kurve A anzeigen, Kurve B anzeigen
	Button bPause;			// Button Pause im Panel
	Label lR, lr, lWA, lWB, lS;			// Label R =, r =, Windungen A, W.B, Kreisteile s= 
	TextField tfR, tfr, tfwA, tfwB, tfS, tfTheta; //	TextFeld für R, r, WA, WB, s, Winkel
	Thread thr;										// Thread als Hilfsobjekt
	double t;										// Zeitparameter
	boolean on;										// Animation ein: on= true, on= false Animation aus
	final double omega = - Math.PI / 10;			// Winkelgeschwindigkeit
	final double PI = Math.PI;						// Abkürzung für Math.PI
	int u0, v0;										// Koord.-Anfangspunkt auf dem Schirm, Koord.-System	
	double theta;									// Kipp-Winkel
	double phi;										// Winkel-Variable phi
	double a1, a2, b1, b2, b3, c1, c2, c3; 			// Koeffizienten					
	double vR, vr, wA, wB, kreisteile;				// Werte: GrossRadius R, KleinRadius r
													// wA= Windungen A, wB= Windungen B
													// kreisteile= Anzahl Teile in einer Windung
	final int max = 1000;							// Grenzwert, an inputTF() übergeben
	String  KA, KB;
	// String- und anderes Zeugs, das zu 'String lang' (Sprach-Auswahl) gehört
	String lang;									//	Sprachauswahl
	String[] text;									//	Text für Beschriftung
	//	für deutsche Beschriftung
	String[] german = {"Maße und Windungszahlen", "Kreisteile", "Kipp-Winkel", "Stop / Weiter",
						"LB / LA = R / r * WB / WA", "Daten speichern im HTM-Code",
						"Download www.torus-demo.example", "© K.Beispiel 2003, © L.Muster 1998"
						};									

	//
	//****	addComponent(Component comp, Color back, int x, int y, int w, int t, int l, int b, int r)    ****
	//  comp= Reserviere Platz für die Komponente comp
	void addComponent(Component comp, Color back, int x, int y, int w, int t, int l, int b, int r) {
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx	 = x; gc.gridy = y;						// Position im Gitter
		gc.gridwidth = w; gc.gridheight = 1;				// Anzahl der Elemente in x und y Richtung
		gc.fill      = GridBagConstraints.HORIZONTAL;		// fülle den Platz der Komponente horizontal
		gc.anchor    = GridBagConstraints.CENTER;			// Komponente zentriert in ihrer Zelle
		gc.weightx   = 1.0; gc.weighty = 1.0;				// Gewichte für das automatische Vergrößern der Fläche
		gc.insets    = new Insets(t, l, b, r);				// Umrandung um die Komponente
		((GridBagLayout) p.getLayout()).setConstraints(comp, gc);	// nehme Eintragungen in gc vor
		comp.setFont(fSS); 
		comp.setBackground(back);						// Hintergrundfarbe
		p.add(comp);
	}
		
	public void init() {
		totalWidth  = getSize().width; 
		height      = getSize().height;
		g1          = getGraphics();
		// The drawing area is fixed at 600 pixels wide; the panel in the East region takes the
		// rest of totalWidth.
		offscreen   = createImage(width, height); 		// offscreen Hintergrundbild erzeugen
		g2          = offscreen.getGraphics(); 			// bringe auf Hintergrundbild
		fSS         = new Font("SansSerif", Font.BOLD, 12);
		setLayout(new BorderLayout());
		// The screen origin is the centre of the drawing area, not of the whole applet.
		u0          = width/2; v0 = height/2;			// Koordinaten-Anfangspunkt
	}

	public void start() {
		double w1 = 30.0; 								// Startwert für theta in Grad
		
		// Einführung und Sprach-zugehöriges		
		text        = german;
		lang        = getParameter("language");
		if(lang == null) lang = "German";				// Standard: German
	
	// Applet-Parameter =  "anzeigenKurveB", "Radius_gross", "Radius_klein",usw.
		
		// ****	Panel	****										
		p           = new Panel(); p.setLayout(new GridBagLayout()); 
		p.setBackground(pColor);
		
		// ****	Label mit GridBagLayout	****
		addComponent(new Label(text[0]), pColor, 0, 0, 3,  30, 10, 0, 10);					//	Maße und Windungszahlen
		do{
			lR = new Label("R ="); lR.setForeground(Color.black);							//	Maße-Label R=
			addComponent(lR, pColor, 0, 1, 1, 0, 60, 0, 0);
			tfR = new TextField(8); tfR.setText("4");
			addComponent(tfR, Color.white, 1, 1, 1, 0, 0, 0, 20);
			lr = new Label("r ="); lr.setForeground(Color.black);							//	Maße-Label r=
			addComponent(lr, pColor, 0, 2, 1, 0, 60, 0, 0);
			tfr = new TextField(8); tfr.setText("4");
			addComponent(tfr, Color.white, 1, 2, 1, 0, 0, 0, 20);
		
			lWA = new Label("WA ="); lWA.setForeground(Color.black);							//	Maße-Label WA=
			addComponent(lWA, pColor, 0, 3, 1, 0, 60, 0, 0);
			tfwA = new TextField(8); tfwA.setText("32");
			addComponent(tfwA, Color.white, 1, 3, 1, 0, 0, 0, 20);
			lWB = new Label("WB ="); lWB.setForeground(Color.black);							//	Maße-Label WB=
			addComponent(lWB, pColor, 0, 4, 1, 0, 60, 0, 0);
			tfwB = new TextField(8); tfwB.setText("32"); 
			addComponent(tfwB, Color.white, 1, 4, 1, 0, 0, 0, 20);
		
			lS = new Label(text[1]); lS.setForeground(Color.black);							//	Kreisteile = ...
			addComponent(lS, pColor, 0, 5, 1, 0, 10, 0, 0);
			tfS = new TextField(4); tfS.setText("360");
			addComponent(tfS, Color.white, 1, 5, 1, 0, 0, 0, 20);
									
			addComponent(new Label(text[2]), pColor, 0, 6, 1, 0, 10, 0, 0);				//	Kipp- Winkel vorne
			tfTheta = new TextField(4);	tfTheta.setText("30");					
			addComponent(tfTheta, Color.white, 1, 6, 1, 10, 0, 0, 20);
					
			String anzeigenKurveA = getParameter("anzeigenKurveA");
			if( anzeigenKurveA == null)	cbA = new Checkbox("KurveA", true);
			// Only the exact text "false" hides the curve. Any other value, or none, shows it.
			if( "false".equals( anzeigenKurveA))   cbA = new Checkbox("KurveA", false);
			else cbA = new Checkbox("KurveA", true);
			String anzeigenKurveB = getParameter("anzeigenKurveB");
			if( anzeigenKurveB == null)	cbB = new Checkbox("KurveB+C", true);
			if( "false".equals( anzeigenKurveB) )   cbB = new Checkbox("KurveB+C", false);
			else cbB = new Checkbox("KurveB+C", true);		
			addComponent(cbA, pColor, 0, 7, 1, 0, 40, 0, 0);
			addComponent(cbB, pColor, 1, 7, 1, 0, 0, 0, 0);
			
			bPause = new Button(text[3]);									
			addComponent(bPause, Color.white, 0, 8, 4, 10, 10, 0, 10);					// Stop / Weiter
						
			addComponent(new Label(text[4]), pColor, 0, 9, 4, 0, 10, 0, 0);				// Verhältnis LA/LB Formel
			addComponent(new Label(text[5]), pColor, 0, 10, 4, 0, 10, 0, 0);			// Wenn Sie die Daten speichern wollen,...
			addComponent(new Label(text[6]), pColor, 0, 11, 4, 0, 10, 0, 0);			// Download-Hinweis
			addComponent(new Label(text[7]), pColor, 0, 12, 4, 0, 10, 0, 0);
			add("East", p);																//	fertige Maße-Panel
			break;
		} while(true);
		// Actionlistener für Textfelder und PauseButton
		
		tfR.addActionListener(this); tfr.addActionListener(this);	
		tfwA.addActionListener(this); tfwB.addActionListener(this); tfS.addActionListener(this);
		tfTheta.addActionListener(this);						
		bPause.addActionListener(this);
		newValue();										// Startwerte aus den Textfeldern übernehmen
		//	Beim Download die vorgegebenen Werte verwenden
		String r_gross = getParameter("Radius_gross");
			if(r_gross != null) { tfR.setText(r_gross); vR = stringToDouble(r_gross); }
		String r_klein = getParameter("Radius_klein");
			if ( r_klein != null) { tfr.setText(r_klein); vr = stringToDouble(r_klein); }
		String KTEile = getParameter("Kreisteile");
			if ( KTEile != null) { tfS.setText(KTEile); kreisteile = stringToDouble(KTEile); }
		String wA = getParameter("WindungenA");
			if ( wA != null) { tfwA.setText(wA); this.wA = stringToDouble(wA); }
		String wB = getParameter("WindungenB");
			if ( wB != null) { tfwB.setText(wB);  this.wB = stringToDouble(wB); }
		String vtheta = getParameter("Winkel");
			if ( vtheta != null) { tfTheta.setText(vtheta); w1 = stringToDouble(vtheta); }
		
		//	Beim Download die vorgegebenen Farben verwenden
		String hx;
		// Colour parameters are hex RGB, e.g. "FF0000" is red. Invalid hex makes Integer.parseInt
		// throw NumberFormatException out of start().
		hx = getParameter("ColorBackground");	if( hx != null) bgColor = new Color(Integer.parseInt(hx, 16));
		hx = getParameter("ColorPanel");		if( hx != null) pColor  = new Color(Integer.parseInt(hx, 16));	
		hx = getParameter("ColorSchrift");		if( hx != null) sColor  = new Color(Integer.parseInt(hx, 16));
		hx = getParameter("ColorX_Achse");		if( hx != null) xColor  = new Color(Integer.parseInt(hx, 16));	
		hx = getParameter("ColorY_Achse");		if( hx != null) yColor  = new Color(Integer.parseInt(hx, 16));
		hx = getParameter("ColorZ_Achse");		if( hx != null) zColor  = new Color(Integer.parseInt(hx, 16));	
		
	// Name- und Farbzuordnung des Gewindes
		hx = getParameter("ColorA1");			if( hx != null) a1Color = new Color(Integer.parseInt(hx, 16));	
		hx = getParameter("ColorA2");			if( hx != null) a2Color = new Color(Integer.parseInt(hx, 16));
		hx = getParameter("ColorA3");			if( hx != null) a3Color = new Color(Integer.parseInt(hx, 16));	
		hx = getParameter("ColorA4");			if( hx != null) a4Color = new Color(Integer.parseInt(hx, 16));
	// Name- und Farbzuordnung des 2. Gewindes
		hx = getParameter("ColorB1");			if( hx != null) b1Color = new Color(Integer.parseInt(hx, 16));	
		hx = getParameter("ColorB2");			if( hx != null) b2Color = new Color(Integer.parseInt(hx, 16));
		hx = getParameter("ColorB3");			if( hx != null) b3Color = new Color(Integer.parseInt(hx, 16));	
		hx = getParameter("ColorB4");			if( hx != null) b4Color = new Color(Integer.parseInt(hx, 16));
			
		// Example: 30 degrees becomes about 0.5236 rad.
		theta = w1 * Math.PI / 180; 	// Kipp-Winkel im Bogenmaß
		on    = true;
		thr   = new Thread(this);
		thr.start(); 					// ruft noch run() auf				
	}
	
	public void stop() {
		// removeAll drops the panel, and start() rebuilds it with new components each time.
		removeAll(); thr = null; // beendet die Schleife in run()
	}
	
	public void destroy() {
		// This detaches the components created by the most recent start().
		bPause.removeActionListener(this);
		tfR.removeActionListener(this); tfr.removeActionListener(this);
		tfwA.removeActionListener(this); tfwB.removeActionListener(this); 
		tfS.removeActionListener(this); tfTheta.removeActionListener(this);
		g1 = null; g2= null; offscreen = null;
		System.gc();
	}

	//****	run()	****
	public void run() {
		long tLast = System.currentTimeMillis(); 
		Thread zwThread = Thread.currentThread();
		// stop() sets thr to null, which ends this loop. A later start() begins a new thread with
		// its own loop.
		while ( thr == zwThread) {
			// Each frame is drawn fully into the offscreen image first and then copied in one
			// call, so the screen never shows a half-drawn frame.
			synchronized (this) { paint(g2); g1.drawImage(offscreen, 0, 0, this); }
			try { Thread.sleep(50); } catch (InterruptedException e) { }
			long tMom = System.currentTimeMillis();
			// tLast advances even while paused, so resuming does not jump by the paused time.
			if (on) t = t + (double)(tMom - tLast) / 1000;
					// Zeit in Sekunden hochzählen, solange die Animation läuft
			tLast = tMom;
		} // schließt while
	} // schließt run

	// setze u(x,y)= u0 + 20 *(a1*x + a2*y) 		Bildschirm-Koordinaten	
	int screenU(double x, double y) { return (int)Math.round( u0 + 20 *(a1*x + a2*y)); } 
	// setze v(x,y,z)= v0 + 20*(b1*x + b2*y +b3*z)
	int screenV(double x, double y, double z) { return (int)Math.round(v0+ 20 *(b1*x + b2*y + b3*z)); }
	
	// Projektionskoeffizienten aus Kipp-Winkel theta und Drehwinkel phi
	void calcCoeff() {
		// a1, a2 give the horizontal screen direction; the b values give the vertical direction
		// tilted by theta. Example: phi=0, theta=30 degrees gives a1=0, a2=-1, b1=-0.5, b2=0,
		// b3=-0.866. screenV(0,0,10) is then v0-173, so +z points up the screen.
		double st = Math.sin(theta), ct = Math.cos(theta);
		a1 =  Math.sin(phi); a2 = -Math.cos(phi);
		b1 = st* a2; b2 = -st* a1; b3 = -ct;
		c1 = -ct* a2; c2 =  ct* a1; c3 = -st; 
	}

/*	stringToDouble(String str)
 	ersetze jedes Komma durch einen Punkt und wandle in double um
	bei Fehlern: gebe 0 zurück								*/
	double stringToDouble(String str) {
		double d;
		StringBuffer s = new StringBuffer(str);
		for(int i= 0; i< s.length(); i++)
			if (s.charAt(i) == ',' ) s.setCharAt(i, '.');
		try {d = Double.valueOf(s.toString()).doubleValue();}
		catch(NumberFormatException n) {d = 0.0;}
		return d;
	}

/* drawArrow(int gx1, int gy1, int gx2, int gy2)
 	eps= halber Öffnungswinkel der Pfeilspitze; laenge= Länge der Spitzenlinien
 	bei Strecke der Länge 0 wird nichts gezeichnet
 	sonst Gerade [gx1, gy1 --> gx2, gy2] und zwei Spitzenlinien zum Endpunkt	*/
	void drawArrow(int gx1, int gy1, int gx2, int gy2) {
		// 0.2 rad is about 11.5 degrees on each side of the shaft.
		double eps = 0.2;
		double laenge = 10;
		double dx = gx2- gx1;
		// The y difference is reversed because screen y grows downward. This lets atan2 return a
		// mathematical angle, which is why the head points use +sin.
		double dy = gy1- gy2; 
		if (dx == 0 && dy == 0) return;
		g2.drawLine(gx1, gy1, gx2, gy2);
		double r = Math.atan2(dy, dx);
		int d1a=  (int) Math.round(gx2- laenge *Math.cos(r + eps));
		int  d1b=  (int) Math.round(gy2+ laenge *Math.sin(r + eps));
		int  d2a=  (int) Math.round(gx2- laenge *Math.cos(r - eps));
		int  d2b=  (int) Math.round(gy2+ laenge *Math.sin(r - eps)); 
		g2.drawLine(d1a, d1b, gx2, gy2); g2.drawLine(d2a, d2b, gx2, gy2);	 	
	}

/*	thickLine(int gx1, int gy1, int gx2, int gy2)
	ziehe Gerade außerdem noch jeweils um ein Pixel versetzt	 				*/	
	void thickLine(int gx1, int gy1, int gx2, int gy2) { 
		g2.drawLine(gx1, gy1, gx2, gy2);
		// Mostly horizontal lines are doubled above and below, others left and right, so the
		// stroke is about 3 pixels wide in either case.
		if( Math.abs(gx2 - gx1) > Math.abs( gy2 - gy1 )) {
			g2.drawLine(gx1, gy1-1, gx2, gy2-1); g2.drawLine(gx1, gy1+1, gx2, gy2+1); }
		else {
			g2.drawLine(gx1-1, gy1, gx2-1, gy2); g2.drawLine(gx1+1, gy1, gx2+1, gy2); }
	} // Ende thickLine()
	
/*	thickArrow(int gx1, int gy1, int gx2, int gy2)	(Pfeil wird etwas dicker gezeichnet)
	wie drawArrow, aber mit thickLine und kürzerer Spitze					*/
	void thickArrow(int gx1, int gy1, int gx2, int gy2) {
		double eps = 0.2, laenge = 8;
		double dx = gx2- gx1, dy = gy1- gy2;
		if (dx == 0 && dy == 0) return;
		thickLine(gx1, gy1, gx2, gy2);
		double r = Math.atan2(dy, dx);
		int d1a=  (int) Math.round(gx2- laenge*Math.cos(r + eps));
		int  d1b=  (int) Math.round(gy2+ laenge*Math.sin(r + eps));
		thickLine(d1a, d1b, gx2, gy2);
		int  d2a=  (int) Math.round(gx2- laenge*Math.cos(r - eps));
		int  d2b=  (int) Math.round(gy2+ laenge*Math.sin(r - eps));
		thickLine(d2a, d2b, gx2, gy2);	
	}

/* 	drawAxis(int gx1, int gy1, int gx2, int gy2)
 	zeichne Pfeil [ gx1, gy1 --> gx2, gy2]
 	Teilstriche werden berechnet, aber nicht gezeichnet				*/
	void drawAxis(int gx1, int gy1, int gx2, int gy2) {
		double dx = (gx2 - gx1)/ 12.0;
		double dy= (gy2- gy1)/ 12.0;
		double nx= -dy; double ny= dx;
		double betrag= Math.sqrt(nx* nx+ ny *ny);
		int fx= (int) Math.round( 3* nx/betrag);
		int fy= (int) Math.round( 3* ny/betrag);
		drawArrow(gx1, gy1, gx2, gy2);
		for( int i= 1; i<= 11; i++) {
			int g1x= (int) Math.round( gx1 + i *dx);
			int g1y= (int) Math.round( gy1 + i *dy);
		}
	} //	Ende drawAxis()

/*	drawCoordSystem()*/
	void drawCoordSystem() {
		// Each axis spans -10..10 units, about 200 pixels each way at 20 pixels per unit.
		int r= 10; double kx= r, ky= r, kz= r;

	// x-Achse
		int gx1= screenU(-kx , 0.0), gy1 = screenV(-kx, 0.0, 0.0);
		int gx2= screenU(kx, 0.0), gy2= screenV(kx, 0.0, 0.0);
		g2.setColor(xColor);
		drawAxis(gx1, gy1, gx2, gy2);
		g2.drawString("x", gx2- 4, gy2+ 12);	
	// y-Achse
		gx1= screenU(0.0, -ky); gy1= screenV(0.0, -ky, 0.0);
		gx2= screenU(0.0, ky); gy2=screenV(0.0, ky, 0.0);
		g2.setColor(yColor);
		drawAxis(gx1, gy1, gx2, gy2);
		g2.drawString("y", gx2- 4, gy2+ 12);
	// z-Achse
		gx1= screenU(0, 0); gy1= screenV(0.0, 0.0, -kz);
		gx2= screenU(0, 0); gy2= screenV(0.0, 0.0, kz);
		g2.setColor(zColor);
		drawAxis(gx1, gy1, gx2, gy2);
		g2.drawString("z", gx1- 12, gy2+4);
	}//schließt drawCoordSystem()

/*	drawTorus()
		zeichnet Kurve A, Kurve B und Kurve C auf dem Torus und gibt die Längen aus	*/
	void drawTorus() {
		double dxA = 0.0, dxB = 0.0, dyA = 0.0, dyB = 0.0, dzA = 0.0, dzB = 0.0;	// erste Schrittrichtung von Kurve A und B
		double rundung = 1000000;				// Rundung auf 6 Nachkommastellen
		double R= vR; double r= vr;				// vR= 'Radius_gross', vr= 'Radius_klein'
		double laengeA = 0.0;
		if(cbA.getState()) {				// ******** KurveA
		double wA = this.wA;
		double dl = 2*PI/ wA; 
		double dghA = 2*PI/ kreisteile;
		double dgh1 = dl/ kreisteile;
		double laenge = 0.0;
		double h2= 0.0;
		double x = R+ r, y = 0.0, z = 0.0;
		int zahlerA= 0;
		// Curve A makes wA turns around the tube (h1 restarts at 0 and gains 2*PI per turn) while
		// h2 gains 2*PI/wA per turn, so h2 reaches 2*PI after wA turns. With wA=32 and
		// kreisteile=360 that is 11520 segments of 1 degree each on the tube. A fractional wA runs
		// only its whole turns, e.g. 2.5 gives 2.
		for( int ZW= 1; ZW<= wA; ZW++) {
			double h1= 0.0;  				// Eins-kleiner-Winkel
			for( int j= 1; j<= kreisteile; j++) {
				h1= h1+ dghA;	h2= h2+ dgh1;
				int zahler= zahlerA;
				// The colour index is the quadrant of (h1, h2) relative to PI, and setColor runs
				// only when it changes. An angle exactly equal to PI matches no test and keeps the
				// previous index.
				if( h1< PI && h2< PI ){ zahlerA= 1;}
				if( h1> PI && h2< PI){ zahlerA= 3;}
				if( h1< PI && h2> PI){ zahlerA= 2;}
				if( h1> PI && h2> PI){ zahlerA= 4;}
				if(zahlerA != zahler) {if( zahlerA== 1) g2.setColor(a1Color);
					if( zahlerA==2) g2.setColor(a2Color);
					if( zahlerA==3) g2.setColor(a3Color);
					if( zahlerA==4) g2.setColor(a4Color);
				}					
				double abstand = R + r * Math.cos(h1);
				double x0= x, y0 = y, z0= z;
				x = abstand* Math.cos(h2);
				y = abstand* Math.sin(h2);
				z = r * Math.sin(h1);
				if(ZW== 1 && j== 1) { dxA= x- x0; dyA=y- y0; dzA=z- z0;	}				
				int u0= screenU(x0, y0);
				int v0= screenV(x0, y0, z0);
				int u1= screenU(x, y);
				int v1= screenV(x, y, z);
				g2.drawLine(u0, v0, u1, v1);
				// The length is the sum of the chord lengths, so it depends on kreisteile.
				laenge = laenge + Math.sqrt( (x- x0)*(x- x0)+ (y- y0)*(y- y0)
					+ (z- z0)*(z- z0));
			}//schließt  j
		} //schließt ZW
		g2.setColor(sColor);								  				 		
		// Rounds to 6 decimal places, e.g. 12.3456789 becomes 12.345679.
		double laengeGerundet = Math.round(laenge *rundung)/ rundung;
		laengeA= laenge;
		String outA= "LängeA= "+Double.toString(laengeGerundet)+" ";	 	
		g2.drawString(outA, 5, 30);
		}		// ********		Ende Kurve A
		if(cbB.getState()) {				// ******** KurveB
		double wB = this.wB;
		double dghB = 2*PI/ kreisteile;
		double dgh2 = 2*PI/ wB/ kreisteile;
		double hB= 0.0;
		double x = R+ r, y = 0.0, z = 0.0;
		double laengeB = 0.0;
		int zahlerB= 0;
		// Curve B swaps the roles: h1 goes once around the main axis per turn, while hB goes
		// backwards around the tube by 2*PI/wB per turn.
		for( int ZW= 1; ZW<= wB; ZW++) {
			double h1= 0.0;
			for( int j= 1; j<= kreisteile; j++) {
				hB= hB- dgh2;	h1= h1+ dghB;
				int zahler= zahlerB;
				if(hB< -PI ){ zahlerB= 3;}
				if(hB> -PI ){ zahlerB= 1;}
				if(zahlerB != zahler) {
					if( zahlerB== 1) g2.setColor(b1Color);
					if( zahlerB== 3) g2.setColor(b3Color);
				}					
				double abstand = R + r * Math.cos(hB);
				double x0= x, y0 = y, z0= z;
				x = abstand* Math.cos(h1);
				y = abstand* Math.sin(h1);
				z = r * Math.sin(hB);
				if(ZW== 1 && j== 1) { dxB= x- x0; dyB=y- y0; dzB=z- z0; }				
				int u0= screenU(x0, y0);
				int v0= screenV(x0, y0, z0);
				int u1= screenU(x, y);
				int v1= screenV(x, y, z);
				g2.drawLine(u0, v0, u1, v1);
				laengeB = laengeB + Math.sqrt( (x- x0)*(x- x0)+ (y- y0)*(y- y0)
					+ (z- z0)*(z- z0));
			} //schließt j
		} //schließt ZW
		// ******** KurveC: beginnt gegenüber bei (-R-r, 0, 0)
		double hC= 0.0;
		double xC = -R- r, yC = 0.0, zC = 0.0;
		int zahlerC= 0;
		for( int ZW= 1; ZW<= wB; ZW++) {
			double h1= -PI;
			for( int j= 1; j<= kreisteile; j++) {
				hC= hC- dgh2;	h1= h1+ dghB;
				int zahler= zahlerC;
				if(hC< -PI ){ zahlerC= 4;}
				if(hC> -PI ){ zahlerC= 2;}
				if(zahlerC != zahler) {
					if( zahlerC== 2) g2.setColor(b2Color);
					if( zahlerC== 4) g2.setColor(b4Color);
				}
				double abstand = R + r * Math.cos(hC);
				double x0= xC, y0 = yC, z0= zC;
				xC = abstand* Math.cos(h1);
				yC = abstand* Math.sin(h1);
				zC = r * Math.sin(hC);
				int u0= screenU(x0, y0);
				int v0= screenV(x0, y0, z0);
				int u1= screenU(xC, yC);
				int v1= screenV(xC, yC, zC);
				g2.drawLine(u0, v0, u1, v1);
			} //schließt j
		} //schließt ZW
		g2.setColor(sColor);
		double laengeGerundet = Math.round(laengeB *rundung)/ rundung;
		// With curve A hidden, laengeA stays 0, so LängeB takes the slot of LängeA. Otherwise both
		// ratios are shown.
		if(laengeA== 0.0) {
			String outB= "LängeB= "+Double.toString(laengeGerundet)+" ";
			g2.drawString(outB, 5, 30);
		}
		if(laengeA > 0.0) {
			double lab= Math.round(laengeA/ laengeB *rundung)/ rundung;
			String out4= "LA/LB= "+Double.toString(lab)+" ";
			g2.drawString(out4, 5, 45);
			double lba= Math.round(laengeB/ laengeA *rundung)/ rundung;
			String out5= "LB/LA= "+Double.toString(lba)+" ";
			g2.drawString(out5, 5, 60);
			// Winkel zwischen den ersten Schritten von Kurve A und B in Grad
			double winkel= Math.round((180/ PI)* Math.acos((dxA* dxB+ dyA* dyB+ dzA* dzB)
				/ Math.sqrt((dxA* dxA+ dyA* dyA+ dzA* dzA)* (dxB* dxB+ dyB* dyB+ dzB* dzB)))* 1000.0)/ 1000.0;
			String out7= "Kreuz(R+r,0,0)= "+Double.toString(winkel)+" Grad";
			g2.drawString(out7, 5, 430);
		}
		} //schließt if KurveB
		g2.setColor(sColor);
		g2.drawString("schrittweise addiert:", 5, 15);	
	} // schliesst drawTorus()

	public synchronized void paint(Graphics screen) {
		// AWT-Aufrufe zeigen nur das fertige Hintergrundbild
		if (screen != g2) { screen.drawImage(offscreen, 0, 0, this); return; }
		screen.setFont(fSS);
		// With omega = -PI/10 rad/s, one full turn takes 20 seconds, running in decreasing phi.
		phi = omega * t; calcCoeff();
		// Only the fixed-width drawing area is cleared, not the panel.
		screen.setColor(bgColor); screen.fillRect(0, 0, width, height);
		drawCoordSystem();
		drawTorus();		
	}// schließt paint
	
	// Neuer Wert an der Stelle von f eingetragen
	double inputTF(TextField f, double min, double max) {
		double r;
		// The parsed value is written back, so "2,5" shows as "2.5" and unparsable text as "0.0".
		r = stringToDouble(f.getText()); f.setText("" + r); return r;
	}

	// Werte aus allen Textfeldern übernehmen
	void newValue() {
		vR = inputTF(tfR, -max, max); vr = inputTF(tfr, -max, max);
		wA	= inputTF(tfwA, -max, max);
		wB	= inputTF(tfwB, -max, max);
		 kreisteile = inputTF(tfS, -max, max); 
		theta = Math.PI / 180 * inputTF(tfTheta, -90, 90);
		calcCoeff();
	} 

	// bei Action Event  (newValue)
	public void actionPerformed (ActionEvent e) { newValue(); on = ! on;}

} // schliesst class TorusSpiralKOS
