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

//**********************************************************************

public class MoSchnecke5 extends Applet
  implements ActionListener, Runnable {

  // Applet-Standardvariable
	int width = 900;                   	   // Bildbreite
  int totalWidth;                    	   // Appletbreite
  int height;                        	  // Bildhöhe
  Graphics g1,g2;                      	  // Grafikvariable
  Image offscreen;                    	 // nicht sichtbarer Puffer

  // Farbkonstante u.a.
  Color     bgColor   = Color.white;
  Color     pColor    = new Color( 200,200,200);
  Color     sColor    = Color.black;
  Color     xColor = Color.red;
  Color     yColor = new Color(0,128,0);
  Color     zColor = Color.blue;
  Color     a1Color = Color.black;
  Color     a2Color = Color.black;
  Color     a3Color = Color.red;
  Color     a4Color = Color.red;
  Color     b1Color = Color.magenta;
  Color     b2Color = Color.magenta;
  Color     b3Color = Color.blue;
  Color     b4Color = Color.blue;
 
  // Oberflächenkomponenten 
  Font      fSS;                      // Schrift
  Panel     p;
  Checkbox  cbA;
  Checkbox  cbB;
  Checkbox  cbC;
  Button    bPause;
  Label     lR;
  Label     lhfakt;
  Label     lsvh;

  TextField tfR;                      // Eingabefelder
  TextField tfsvh;
  TextField tfhfakt;
  TextField tfTheta;
  TextField tfbvk;                    // Bildverkleinerung

  // Multithreading
  Thread    thr;                      // wir brauchen einen Thread
  double    t;                        // momentaner Zeitpunkt
  boolean   on;                       // true, wenn Animation läuft

  // Konstante
  final double omega = -Math.PI/128.;		// 0.0245.. Winkelgeschwindigkeit
  final double PI = 3.141592653589793238;    // 3.14159...
  final double zPI = 2*PI;            // zweimal PI
  final double dreiPI = 3*PI;         // dreimal PI

  // Transformation
  int       u0,v0;                    // Bildmitte
  int       ish, ishdiff;             // Umkehrpunkte äußere Kurve
  int       ish2, ishdiff2;           // Umkehrpunkte Wickelkurven
  double    theta,phi;                // Betrachtungswinkel
  double    a1,a2,                    // Koeffizienten
            b1,b2,b3,
            c1,c2,c3;

  // Einstellungsparameter
  double    vR;                       // Grosser Radius
  double    kreisteile;               // Schritte pro zPI
  double    bvk;                      // Bildverkleinerung
  double    vN;      			   	//Radialschritte pro zPI
  double    vZ = 7.15; 		   	//Zusatzradialschritte pro zPI
  double    svh;      			   //Schritteverhältnis
  double    delta;    			   //Radialverhältnis
  double    hfakt;    			   //Höhenfaktor
  final int max=1000; 			   //Grenzwert in TFs

  String KA, KB;
  String lang;

 // Texte (deutsch)
  String text[];
  String german[] = { "Maße und Winkelschritte",//text[0]
                      "Höhenfaktor",            //text[1]
                      "Kipp-Winkel",            //text[2]
                      "Stop / Weiter",          //text[3]
                      "",                       //text[4]
                      "Daten speichern im HTM-Code", //text[5]
                      "Download www.schnecken-download.example", //text[6]
                      "© A.Autor 2004, © B.Autor 1998", //text[7]
                      "Bildverkleinerung"       //text[8]
					  };

  // Applet-Methode: Komponente mit Formatierung zufügen
  void addComponent( Component comp,
		     Color color,
		     int gridx,int gridy, int gridwidth,
		     int top,int left,int bottom,int right) {
    GridBagConstraints c = new GridBagConstraints();
    c.gridx      = gridx;            // Spalte
    c.gridy      = gridy;            // Zeile
    c.gridwidth  = gridwidth;        // # Spalten
    c.gridheight = 1;                // # Zeilen
    c.fill       = GridBagConstraints.HORIZONTAL;
    c.anchor     = GridBagConstraints.CENTER;
    c.weightx    = 1.0;              // Spaltenbreite
					 // (nicht nur 0!)
    c.weighty    = 1.0;		 // Zeilenhöhe
    c.insets     = new Insets(top,left,bottom,right);
    ((GridBagLayout)(p.getLayout())).setConstraints(comp,c);
    comp.setFont(fSS);
    comp.setBackground(color);
    p.add(comp);
  }

 // Applet-Methoden: init,start,run,stop,paint,destroy

  public void init() {                               // Initialisierung
    totalWidth = getSize().width;                    // Appletbreite
    height = getSize().height;                       // Bildhöhe
    g1 = getGraphics();                              // sichtbarer Hintergrund
    // The buffer is always 900 pixels wide, whatever the applet width, and u0 is its centre at
    // 450.
    offscreen = createImage(width,height);           // Puffer in Bildgröße
    g2 = offscreen.getGraphics();                    // Puffervariable
    
    fSS = new Font("SansSerif",Font.BOLD,12); 
    setLayout(new BorderLayout());
	u0 = width/2;
	v0 = height/2;
  }

  public void start() {
      String schrittzahl = "360" ;			//Schrittzahl pro 2π
      double theta0 = 30;					//Ausgangswert für Kippwinkel

    text = german;
    lang = getParameter("language");				//Sprache lesen
    if (lang == null) {lang = "German";}                   	//wenn keine, dann deutsch

    p = new Panel();                                 		//Mit Eingabefeldern und Checkboxen
    p.setLayout(new GridBagLayout());
    p.setBackground(pColor);                         		//Überschrift Maße und Winkelschritte
    addComponent( new Label(text[0]),pColor,0,0,3,30,10,0,10);  
    lR = new Label("R     ");                        		//Labelbreite fixieren
    lR.setForeground(Color.black);
    addComponent(lR, pColor,0,1,1,0,10,0,0);
    tfR = new TextField(8);				//Eingabefeldbreite 8 Zeichen
    tfR.setText("4");                                	//Voreinstellung
    addComponent(tfR,Color.white,1,1,1,0,0,0,20);
    lsvh = new Label("d_theta / d_phi    ");
	lsvh.setForeground(Color.black);
    addComponent(lsvh, pColor,0,7,1,0,10,0,0);
	tfsvh = new TextField(8);
	tfsvh.setText("63");  				//Voreinstellung
	addComponent(tfsvh,Color.white,1,7,1,0,0,0,20);
    lhfakt = new Label(text[1]);			//Höhenfaktor
	lhfakt.setForeground(Color.black);
    addComponent(lhfakt, pColor,0,8,1,0,10,0,0);
	tfhfakt = new TextField(4);
	tfhfakt.setText("2.35");                           // Voreinstellung
	addComponent(tfhfakt,Color.white,1,8,1,10,0,0,20);
    addComponent( new Label(text[2]),pColor,0,9,1,0,10,0,0);			//Kippwinkel
    tfTheta = new TextField(4);
    tfTheta.setText("30");  						   //Voreinstellung
    addComponent(tfTheta,Color.white,1,9,1,10,0,0,20);
    addComponent( new Label(text[8]),pColor,0,10,1,0,10,0,0);			//Bildverkleinerung
    tfbvk = new TextField(4);
    tfbvk.setText("1");  						   //Voreinstellung
    addComponent(tfbvk,Color.white,1,10,1,10,0,0,20);
    String what;                                     //Schalter legen fest, welche Kurven angezeigt werden
    what =  getParameter("anzeigenKurveA");		     //Kurve A
	// Only the exact string "false" hides a curve. A missing parameter or any other value shows
	// it.
	if (what == null)  cbA=new Checkbox("KurveA",true); 
	if ("false".equals(what))  cbA=new Checkbox("KurveA",false);
	else  cbA=new Checkbox("KurveA",true);
    what =  getParameter("anzeigenKurveB");		     //Kurve B
	if (what == null)  cbB=new Checkbox("KurveB",true); 
	if ("false".equals(what))  cbB=new Checkbox("KurveB",false);
	else  cbB=new Checkbox("KurveB",true);
    what =  getParameter("anzeigenKurveC");		     //Kurve C (außen)
	if (what == null)  cbC=new Checkbox("KurveC",true); 
	if ("false".equals(what))  cbC=new Checkbox("KurveC",false);
	else  cbC=new Checkbox("KurveC",true);
    addComponent(cbA,pColor,0,11,1,0,20,0,0);
    addComponent(cbB,pColor,1,11,1,0,0,0,0);
    addComponent(cbC,pColor,2,11,1,0,0,0,0);
    bPause = new Button(text[3]);					//Pausieren und Weitermachen
    addComponent(bPause,Color.white,0,12,4,10,10,0,10);
    addComponent( new Label(text[4]),pColor,0,13,4,0,10,0,0);		//Erzeugt Zeilenabstand
    addComponent( new Label(text[5]),pColor,0,14,4,0,10,0,0);
    addComponent( new Label(text[6]),pColor,0,15,4,0,10,0,0);
    addComponent( new Label(text[7]),pColor,0,16,4,0,10,0,0);
    add("East",p);                                   		//ans Appletpanel anbauen: nach rechts

    tfR.addActionListener(this);
    tfsvh.addActionListener(this);
    tfhfakt.addActionListener(this);
    tfTheta.addActionListener(this);
    tfbvk.addActionListener(this);
    bPause.addActionListener(this);

											//Daten aus HTM-Code einlesen
    String pR = getParameter("Radius_gross");       			//Großer Radius
    if ( pR != null) { tfR.setText(pR);}
    vR = stringToDouble(tfR.getText());
    String svh1 = getParameter("WinkelSchrittverhaeltnis");   		//Schrittverhältnis d_theta / d_phi
    if (svh1 != null) {tfsvh.setText(svh1);}
    svh = stringToDouble(tfsvh.getText());
    String deltaInvers = getParameter("RadiusunterschiedInvers");	//Kehrwert des Radiusunterschieds
    if (deltaInvers != null) {delta = stringToDouble(deltaInvers);}
    // The parameter holds the reciprocal of the radius difference, so 4 becomes delta = 0.25.
    // Without a number there delta stays 0.
    if (delta != 0) delta = 1/delta;
    String hfakt1 = getParameter("Hoehenfaktor");				//Höhenfaktor
    if (hfakt1 != null) {tfhfakt.setText(hfakt1);}
    hfakt = stringToDouble(tfhfakt.getText());
    String Zahl = getParameter("Zahl");
    if (Zahl != null) {vZ = stringToDouble(Zahl);}
    String pSchrittzahl = getParameter("Schrittzahl");			//Schritte pro zPI
    // Like the other values this goes through stringToDouble; without the parameter the default
    // schrittzahl is used.
    kreisteile = stringToDouble(pSchrittzahl != null ? pSchrittzahl : schrittzahl);
    String theta1 = getParameter("Kippwinkel");             			//Kippwinkel
    if (theta1 != null) {tfTheta.setText(theta1); theta0 = stringToDouble(theta1);}
    String bvk1 = getParameter("Bildverkleinerung");			//Bildverkleinerung
    if (bvk1 != null) {tfbvk.setText(bvk1);}
    bvk = stringToDouble(tfbvk.getText());
    String L_mal_X = getParameter("L_mal_X");
    if ( L_mal_X != null) { vN = stringToDouble(L_mal_X);}	
    String color = getParameter("ColorBackground");
    // Colors are given as hexadecimal RGB without a prefix, e.g. "FF0000" for red. Any other form
    // throws NumberFormatException.
    if (color != null) bgColor = new Color(Integer.parseInt(color,16));
    color = getParameter("ColorPanel");
    if (color != null) pColor = new Color(Integer.parseInt(color,16));
    color = getParameter("ColorSchrift");
    if (color != null) sColor = new Color(Integer.parseInt(color,16));
    color = getParameter("ColorX_Achse");
    if (color != null) xColor = new Color(Integer.parseInt(color,16));
    color = getParameter("ColorY_Achse");
    if (color != null) yColor = new Color(Integer.parseInt(color,16));
    color = getParameter("ColorZ_Achse");
    if (color != null) zColor = new Color(Integer.parseInt(color,16));

// Umkehrpunkte der Kurven aus den Schrittzahlen

    ish = (int)(kreisteile*vN/vZ);
    ishdiff = (int)(kreisteile*vN - ish);
    ish2 = (int)(ish   * svh);
    ishdiff2 = (int)(ishdiff * svh);
	// Example: a tilt of 30 gives 210°, about 3.665 rad.
	theta = PI/180 * (180 + theta0); 		//Kippwinkel um 180° gedreht ins Bogenmaß umrechnen

    on = true;                                       		// Programmsteuerung anschalten
    thr = new Thread(this);                          		// neuer zusätzlicher Thread
    thr.start();                                     		// ausgelöst von start()
  }

  public void stop() {                               // Animation stoppen
    // This removes the panel that start() builds again on the next start.
    removeAll();                                     // Objektfreigabe
    thr = null;
  }

  public void destroy() {                            // Delete offscreen image
    bPause.removeActionListener(this);  			// Ereignishorche entfernen
    tfR.removeActionListener(this);
    tfsvh.removeActionListener(this);
    tfhfakt.removeActionListener(this);
    tfTheta.removeActionListener(this);
    tfbvk.removeActionListener(this);
    g1=null;                                         // Freigabe Grafikvariable
    g2=null;
    offscreen = null;                                // Freigabe offscreen image
    System.gc();                                     // garbage collection
  }

  public void run() {              // Ausführung Animationsthread
    long startTime = System.currentTimeMillis();               // lokale Variable
    Thread currentThread = Thread.currentThread();
    // stop() sets thr to null, which ends this loop. A thread started later by a new start() runs
    // its own loop.
    while (thr == currentThread) {
      synchronized (this) {
      paint(g2);                                   // im Puffer malen
      g1.drawImage(offscreen,0,0,this);            // copy img to front
      }
      try {
          Thread.sleep(50);                        // delay 50 ms
      } catch (InterruptedException e) {}          // Thread schlafen
      long endTime = System.currentTimeMillis();
      // t counts seconds of real time, drawing included, and only while on is true, so pausing
      // freezes the rotation angle.
      if (on) t += (endTime-startTime)/1000.;       // Zeit mit Zeitdifferenz
											// messen
      startTime = endTime;
    }
  }

// Grafik: Bildschirmkoordinate u
  int screenU (double u, double v)  {
		double xu = u/bvk;
		double yu = v/bvk;
	// Example with phi = π/2 (a1 = 1, a2 = 0) and bvk 1: the point (4, 0) maps to u = 450 + 20*4 =
	// 530.
	return (int) Math.round(u0 +20*(a1*xu + a2*yu));
  }

  // Grafik: Bildschirmkoordinate v
 int screenV (double u, double v, double w) {
		double xu = u/bvk;
		double yu = v/bvk;
		double zu = w/bvk;
	return (int) Math.round(v0 + 20*(b1*xu + b2*yu + b3*zu));
 }

// Transformation: Koeffizenten berechnen
  void calcCoeff() {
    double thetaSin = Math.sin(theta);
    double thetaCos = Math.cos(theta);
    a1 = Math.sin(phi);
    a2 = -Math.cos(phi);
    b1 = thetaSin * a2;
    b2 = -thetaSin * a1;
    b3 = -thetaCos;
    c1 = -thetaCos * a2;
    c2 = thetaCos * a1;
    c3 = -thetaSin;
  }

// Maßeingabe: Umwandlung Komma nach Punkt wegen Java-Parsing
  double stringToDouble(String s) {
    StringBuffer sb = new StringBuffer(s);         // umzuformender String
    for (int i=0; i < sb.length(); i++) {          // für alle String-Zeichen
      if (sb.charAt(i) == ',') sb.setCharAt(i,'.'); // ',' in '.' umwandeln
    }
    double d = 0;
    try {
  	d = Double.valueOf(sb.toString()).doubleValue(); // String in double wandeln
    } catch (NumberFormatException e) {
  	d = 0;
    }
    return d;
  }

// Zeichenroutine:  graphic arrow
 void drawArrow(int x1, int y1, int x2, int y2) {
    double phi = 0.2;            // Winkel der Pfeilspitze
    double r = 10;
    double dx = x2 - x1;         // Parameter des Pfeils
    // The y difference is reversed because screen y grows downward. atan2 then returns the usual
    // mathematical angle.
    double dy = y1 - y2;
    if (dx == 0 && dy == 0) return;
    g2.drawLine(x1,y1,x2,y2);
    double alpha = Math.atan2(dy,dx);        // alpha: Pfeilrichtung
    // The two head lines are r pixels long and lie 0.2 rad (about 11.5°) on either side of the
    // shaft.
    int xs = (int) Math.round(x2 - r * Math.cos(alpha + phi));
    int ys = (int) Math.round(y2 + r * Math.sin(alpha + phi));
    g2.drawLine(xs,ys,x2,y2);
    xs = (int) Math.round(x2 - r * Math.cos(alpha - phi));
    ys = (int) Math.round(y2 + r * Math.sin(alpha - phi));
    g2.drawLine(xs,ys,x2,y2);
 }

 // Zeichenroutine: dicke Linie
 void thickLine(int x1, int y1, int x2, int y2) {
    g2.drawLine(x1,y1,x2,y2);
    // The extra lines are offset across the dominant direction, which makes a line three pixels
    // wide.
    if (Math.abs(x2 - x1) > Math.abs(y2 - y1)) {
      g2.drawLine(x1,y1-1,x2,y2-1);
      g2.drawLine(x1,y1+1,x2,y2+1);
    } else {
      g2.drawLine(x1-1,y1,x2-1,y2);
      g2.drawLine(x1+1,y1,x2+1,y2);
    }
 }

 // Zeichenroutine: dicker Pfeil
 void thickArrow(int x1, int y1, int x2, int y2) {
    double phi = 0.2;            // Winkel der Pfeilspitze
    double r = 8;
    double dx = x2 - x1;         // Parameter des Pfeils
    double dy = y1 - y2;
    if (dx == 0 && dy == 0) return;
    thickLine(x1,y1,x2,y2);
    double alpha = Math.atan2(dy,dx);        // alpha: Pfeilrichtung
    int xs = (int) Math.round(x2 - r * Math.cos(alpha + phi));
    int ys = (int) Math.round(y2 + r * Math.sin(alpha + phi));
    thickLine(xs,ys,x2,y2);
    xs = (int) Math.round(x2 - r * Math.cos(alpha - phi));
    ys = (int) Math.round(y2 + r * Math.sin(alpha - phi));
    thickLine(xs,ys,x2,y2);
 }

// Zeichnen: Achse mit Pfeil und Unterteilung
  void drawAxis(int x1,int y1, int x2,int y2) {
    int m = 11;
    // The axis is split into m+1 = 12 equal parts. The normal (-dy, dx) is scaled to 3 pixels.
    double dx = (x2 - x1) / (double) (m+1);
    double dy = (y2 - y1) / (double) (m+1);
    double ux = -dy;            // Normalenvektor (-y,x)
    double uy =  dx;
    double norm = Math.sqrt(ux*ux + uy*uy);
    ux = 3*ux/norm;
    uy = 3*uy/norm;
    int xs = (int) Math.round(ux);
    int ys = (int) Math.round(uy);
    drawArrow(x1,y1,x2,y2);
    int xi,yi;
    for (int i=1; i<=m; i++) {
      xi = (int) Math.round(x1 + i * dx);
      yi = (int) Math.round(y1 + i * dy);
    }
  }

// Zeichnen: Koordinatensystem
  void drawCoordSystem( ) {
    // Axes run from -10 to 10 units. At 20 pixels per unit and bvk 1 each axis spans 400 pixels.
    int k = 10;      // halbe Achsenlänge
    int x1 = screenU(-k,0);      // x-Achse
    int y1 = screenV(-k,0,0);
    int x2 = screenU(k,0);
    int y2 = screenV(k,0,0);
    g2.setColor(xColor);
    drawAxis(x1,y1,x2,y2);
    g2.drawString("x",x2-4,y2+12);
    x1 = screenU(0,-k);      // y-Achse
    y1 = screenV(0,-k,0);
    x2 = screenU(0,k);
    y2 = screenV(0,k,0);
    g2.setColor(yColor);
    drawAxis(x1,y1,x2,y2);
    g2.drawString("y",x2-4,y2+12);
    x1 = screenU(0,0);      // z-Achse
    y1 = screenV(0,0,-k);
    x2 = x1;
    y2 = screenV(0,0,k);
    g2.setColor(zColor);
    drawAxis(x1,y1,x2,y2);
    g2.drawString("z",x2-12,y2+4);
  }
 
  // Zeichenroutine: Kurven
  void drawTorus( ) {
    int count = (int)(kreisteile * vN);            // Schrittzahl äußere Kurve
    // This is the segment count of each winding path, redrawn every frame: 360 * 2 * 63 = 45360
    // lines.
    int count1 = (int)(kreisteile * vN * svh);     // Schrittzahl Wickelkurven
    double a0 = 0, b0 = 0, c0 = 0, e0 = 0;
    double dPsi = 0;                     // Winkelschritt der Wickelung
    double rK = 0;                       // Radius der Wickelkurven
    double vR = this.vR;
    double length = this.vR * vN;
    double temp = 0;
    double wert = 1E06;
    double g0 = 0, h0 = 0;
    double valenz = 1;
    double newx = vR;                    // aktueller Punkt
    double newy = 0;
    double newz = 0;
    double r = vR;                       // Radius der äußeren Kurve
    double der = zPI / kreisteile;       // Winkelschritt
    double dz = der * hfakt;             // Höhenschritt
    double phi = 0;                      // Winkel
    double h = 0;                        // Höhe

    g2.setColor(Color.gray);
    if (cbC.getState()){			//Kurve ganz außen
      int k = 0;
      while (k <= count) {
        k++;
        double dr = der * r / 9;
        // The curve sinks before step ish, rises after it, and keeps its height at k == ish.
        // Dividing by r makes the height steps grow as the radius shrinks.
        if (k < ish) h -= dz / r;
        if (k > ish) h += dz / r;
        phi += der;
        double newx0 = newx;                   // Punkt --> newPunkt
        double newy0 = newy;
        double newz0 = newz;
        newx = r * Math.cos(phi);              // neuer Punkt
        newy = r * Math.sin(phi);
        newz = h;
        // Each step multiplies r by (1 - der/9). With der = 2π/360 that is about 0.99806 per step,
        // so the radius shrinks geometrically and never reaches zero.
        r -= dr;
        int u1 = screenU(newx0,newy0);         // Polygonzug: Transformation 
        int v1 = screenV(newx0,newy0,newz0);   // auf Bildschirmkoordinaten
        int u2 = screenU(newx,newy);
        int v2 = screenV(newx,newy,newz);
        g2.drawLine(u1,v1,u2,v2);
      }
      // The turning points are recomputed from the step count actually reached, and later frames
      // use these values. The loop leaves k at count+1, so count 720 gives k = 721, ish = 100 and
      // ishdiff = 621.
      ish = (int)(k / vZ);
      ishdiff = k - ish;
      g2.setColor(Color.black);
      int k1 = 0;
      // The return path continues from the phi, h, r and end point of the inward path, so both
      // parts join without a gap.
      while (k1 <= count) {                    // Rückweg nach außen
        k1++;
        double dr = der * r / 9;
        if (k1 < ishdiff) h += dz / r;
        if (k1 > ishdiff) h -= dz / r;
        phi += der;
        double newx0 = newx;
        double newy0 = newy;
        double newz0 = newz;
        newx = r * Math.cos(phi);
        newy = r * Math.sin(phi);
        newz = h;
        r += dr;
        int u1 = screenU(newx0,newy0);
        int v1 = screenV(newx0,newy0,newz0);
        int u2 = screenU(newx,newy);
        int v2 = screenV(newx,newy,newz);
        g2.drawLine(u1,v1,u2,v2);
      }
    }

    if (cbA.getState() || cbB.getState()){		//Wickelkurven
      rK = vR;
      // Both winding paths start at radius vR + (vR - delta) on the x axis.
      newx = vR + (rK - delta);
      newy = 0;
      newz = 0;
      double newx0 = newx;
      double newy0 = newy;
      double newz0 = newz;
      int u1 = screenU(newx0,newy0);
      int v1 = screenV(newx0,newy0,newz0);
      int u2 = screenU(newx,newy);
      int v2 = screenV(newx,newy,newz);
      g2.drawLine(u1,v1,u2,v2);
      double alpha = 0;                        // Winkel um die z-Achse
      double psi = 0;                          // Winkel der Wickelung
      h = 0;
      dPsi = zPI / kreisteile;
      // The angle around the z axis moves svh times slower than the winding angle psi. With svh 63
      // the curve winds 63 times per turn around z.
      der = dPsi / svh;
      dz = der * hfakt;
      g2.setColor(Color.red);
      int k = 0;
      while (k <= count1) {
        double dr = der * rK / 9;
        k++;
        if (k < ish2) h -= dz / rK;
        if (k >= ish2) h += dz / rK;
        psi += dPsi;
        alpha += der;
        double cos = Math.cos(psi);
        double sin = Math.sin(psi);
        rK -= dr;
        // rs is the tube radius of the winding around the current centre radius rK.
        double rs = rK - delta;                // Radius der Wickelung
        newx0 = newx;
        newy0 = newy;
        newz0 = newz;
        double rr = rK + rs * cos;
        newx = rr * Math.cos(alpha);
        newy = rr * Math.sin(alpha);
        newz = rs * sin + h;
        u1 = screenU(newx0,newy0);
        v1 = screenV(newx0,newy0,newz0);
        u2 = screenU(newx,newy);
        v2 = screenV(newx,newy,newz);
        // The red path is drawn only when cbA is checked. The steps still run when only cbB is
        // checked, because they produce the start state for the blue return path.
        if (cbA.getState()) {
          g2.drawLine(u1,v1,u2,v2);
        }
      }
      ish2 = (int)(k / vZ);
      ishdiff2 = k - ish2;
    }

    // cbB can only be checked here if the block above ran, because its condition includes cbB. The
    // return path therefore starts from the rK, h, der, dz, dPsi and end point left by that block.
    if (cbB.getState()){			//Rückweg der Wickelkurve
      double alpha = 0;
      double psi = 0;
      g2.setColor(Color.blue);
      int k = 0;
      while (k <= count1) {
        double dr = der * rK / 9;
        k++;
        if (k < ishdiff2) h += dz / rK;
        if (k > ishdiff2) h -= dz / rK;
        psi += dPsi;
        alpha += der;
        double cos = Math.cos(psi);
        double sin = Math.sin(psi);
        rK += dr;
        double rs = rK - delta;
        double newx0 = newx;
        double newy0 = newy;
        double newz0 = newz;
        double rr = rK + rs * cos;
        newx = rr * Math.cos(alpha);
        newy = rr * Math.sin(alpha);
        newz = rs * sin + h;
        int u1 = screenU(newx0,newy0);
        int v1 = screenV(newx0,newy0,newz0);
        int u2 = screenU(newx,newy);
        int v2 = screenV(newx,newy,newz);
        g2.drawLine(u1,v1,u2,v2);
      }
    }
  }

  // Applet-Methode: Bild zeichnen (in den Puffer)
  public synchronized void paint(Graphics g) {
    g.setFont(fSS);
    // omega = -π/128 rad per second, so one full turn takes 256 s.
    phi = omega * t;                       // Drehwinkel zum Zeitpunkt t
    calcCoeff();
    g.setColor(bgColor);
    g.fillRect(0,0,width,height);
    // Axes and curves always go to the buffer g2, whatever Graphics paint receives. Only the
    // background fill uses g.
    drawCoordSystem();
    drawTorus();
  }

  // Applet-Methode: String in Zahl wandeln
  double inputTF(TextField t, double min, double max) {
        // The normalized number is written back into the field, so "4" becomes "4.0".
        double d = stringToDouble(t.getText());
        t.setText(""+d);
        return d;
  }

  // Applet-Methode: Eingabe neuer Werte
  void newValue() {
    String schrittzahl = "360" ;
    vR = inputTF(tfR,-max,max);
    svh = inputTF(tfsvh,-max,max);
    hfakt = inputTF(tfhfakt,-max,max);
    theta = PI/180 * (180 + inputTF(tfTheta,-360,360)); //Gradmaß in Bogenmaß umwandeln
	// bvk divides every coordinate in screenU and screenV. The field is only taken while the
	// new value is positive; otherwise bvk and the field are reset to 1.
	double bvkNeu = inputTF(tfbvk,-max,max);
	if (bvkNeu > 0) {
    bvk = bvkNeu;}
	else {bvk = 1; tfbvk.setText("1.0");}
    calcCoeff();
  }

  // Applet-Methode: Ereignishorche für Eingabe und Button
  public void actionPerformed(ActionEvent ev) {
    newValue();
    // Every action event, including Enter in a text field, applies the fields and also toggles
    // pause.
    on = !on;                                        // toggle
  }

}
