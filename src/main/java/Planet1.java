/*
 * Draws an animated 3D picture of a ring, or torus, with up to three spring-like curves wound
 * around it, in the applet's left area, with a column of input controls on the right. start()
 * builds the control panel, copies applet parameters into its fields and starts a thread. That
 * thread calls paint(), which draws the axes and the curves into an offscreen image and copies it
 * to the screen about every 50 ms. Every coordinate goes through screenU/screenV, which use the
 * projection coefficients set by calcCoeff(). Pressing Enter in a field or clicking the button
 * makes newValue() re-read all fields into the shared double fields that paint() uses.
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
 * One object is both the applet and the Runnable, so the animation thread and the AWT event thread
 * share every field below.
 */
public class Planet1 extends Applet implements ActionListener, Runnable {
  /**
   * Only this fixed width is drawn into: the offscreen image, the background fill and the
   * horizontal origin u0 all derive from it, while totalWidth also covers the control column.
   */
  int  width = 600;      // Breite des Hauptfensters
  int  totalWidth;       // Gesamtbreite, incl. Eingabeseitenleiste
  int  height;    // Höhe des Hauptfensters
  Graphics appGraphics;
  Graphics offGraphics;
  Image    offscreen;
  Color    bgColor = Color.white;
  Color    pColor = new Color(200,200,200);
  Color    sColor = Color.black;
  Color    xColor = Color.red;
  Color    yColor = new Color(0,128,0);
  Color    zColor = Color.blue;
  Color    a1Color= Color.black;
  Color    a2Color= Color.black;
  Color    a3Color= Color.red;
  Color    a4Color= Color.red;
  Color    b1Color= Color.magenta;
  Color    b2Color= Color.magenta;
  Color    b3Color= Color.blue;
  Color    b4Color= Color.blue;

  Font     fSS;
  Panel    p;
  Checkbox cbA, cbB, cbC;
  Button   bPause;
  Label    lR, lsvh, lstarth, lAr, lAz, lAt,
           lphase, lDrv, lvN;
  TextField tfR, tfsvh, tfAr, tfAz, tfAt, 
            tfstarth, tfTheta, tfbvk, tfphase, tfDrv, tfvN;
  Thread   thr;
  double   t;
  boolean  on;
  final double omega = -0.02454369260617026;
                                  // rotation velocity
  final double PI = Math.PI;      // halbe Kreiszahl
  final double zPI = PI + PI;     // ganze Kreiszahl
  final double dreiPI = PI + zPI; // 3 mal halbe Kreiszahl
  int u0, v0; // horizontale und vertikale Schirmkoordinate des Urpsungs
  double theta; // Kippwinkel
  double phi = -PI/2; // Drehwinkel
  /**
   * First row of the projection matrix, giving screen-horizontal offset per unit of x and y;
   * calcCoeff sets it from phi.
   */
  double a1, a2; // Hauptmatrix
  /**
   * Second row, giving screen-vertical offset per unit of x, y and z; it depends on both theta and
   * phi.
   */
  double b1, b2, b3; // Hauptmatrix
  /**
   * Third row, set in calcCoeff from the same two angles as the others.
   */
  double c1, c2, c3; // Hauptmatrix
  double vR; // Großer Radius R des Torus
  /**
   * Steps per full circle, default 100; it is the base unit for the torus step count and for the
   * spring's angular step.
   */
  double kreisteile; // Schrittzahl pro kreis
  double bvk; // Bildverkleinerung
  double vN; // Anzahl der Umdrehungen eines Torus
  double svh; // Schrittverhältnis zwischen kreisbewegung und windgeprodukt 
  double delta; // Schrittweite
  double starth; // Starthöhe der Feder-Spirale
  double neun;
  double Ar; // Amplitude Radialfeder
  double Az; // Amplitude Vertikalfeder
  double At; // Amplitude Tangentialfeder
  double phase; // Drehwinkel
  double Drv; // Drehgeschwindigkeit (pro Radianalenschritt)
  final int max = 1000;
  String KA, KB, lang;
  String[] text, german = {
    "Maße und Betrachtungswinkel",
    "Starthöhe",
    "Kipp-Winkel",
    "Dreh-Winkel",
    "Stop / Weiter",    
    "Daten speichern im HTM-Code",
    "Download www.planet-applet.example",
    "© A.Beispiel 2004, © B.Muster 1998",
    "Bildverkleinerung"
  };

  // fügt UI-Komponenten der String in das 'p' Fenster (rechte Spalte)
  void addComponent(Component c,
                    Color col,
                    int x, int y, int width, int top, int left, int bot, int right) {
    // Places one component in cell (x, y) of panel p, spanning width columns, stretched
    // horizontally, with the four given insets in pixels; p and fSS must already exist, so this
    // works only after init() and after p is created in start().
    GridBagConstraints con = new GridBagConstraints();
    con.gridx = x; con.gridy = y; 
    con.gridwidth = width; con.gridheight = 1;
    con.fill = GridBagConstraints.HORIZONTAL;
    con.anchor = GridBagConstraints.CENTER;
    con.weightx = con.weighty = 1;
    con.insets = new Insets(top, left, bot, right);
    ((GridBagLayout)p.getLayout()).setConstraints(c, con);
    c.setFont(fSS);
    c.setBackground(col);
    p.add(c);
  }

  // 1. Methode: applet wird geladen und initialisiert
  public void init() {
	// Size comes from the applet's own area; height is used both for the image and for the
	// vertical origin.
	totalWidth = getSize().width;
	height =  getSize().height;
	appGraphics = getGraphics();
	// Offscreen buffer covers only the drawing area (600 wide), not the control column to the
	// east.
	offscreen = createImage(width, height);
	offGraphics = offscreen.getGraphics();
	fSS = new Font("SansSerif", Font.BOLD,12);
        setLayout(new BorderLayout());
	// World origin maps to the centre of the drawing area, e.g. u0 = 300 for width 600.
	u0 = width/2; v0 = height/2;
  }

  // 2ter Schritt: Paramter werden übergeben, Bedienfeld entsteht
  public void start() {
    // Runs on each start: builds a new panel, so stop() must remove the old one first; tDeg holds
    // the tilt angle in degrees until it is converted to radians.
    double  tDeg;

    text = german;
    lang = getParameter("language"); // get parameter for english or german-text
    if (lang == null) 
      lang = "German";
   
    String spnc = getParameter("ColorPanel");
    // Colour parameters are read as hex RGB, e.g. "C8C8C8" gives the default grey; a value
    // Integer.parseInt cannot read throws NumberFormatException out of start().
    if (spnc != null)
      pColor = new Color(Integer.parseInt(spnc, 16));
    // Kontrollfenster rechte Spalte
    p = new Panel();
    p.setLayout(new GridBagLayout());
    p.setBackground(pColor); // << grau
    // Kontrollfenster-Inhalt erstellen
    addComponent(new Label(text[0]), pColor, 0, 0, 3, 30, 10, 0, 10);//1.Label

    // Each input row puts a black label in column 0 and a white TextField in column 1 of the same
    // grid row; the default text here is what newValue() reads when no parameter overrides it.
    lR = new Label("Großer Radius R");// 2. Label
    lR.setForeground(Color.black);
    addComponent(lR, pColor, 0, 1, 1, 0, 10, 0, 0);// Spalte 1
    tfR = new TextField(8);
    tfR.setText("10");
    addComponent(tfR, Color.white, 1, 1, 1, 0, 0, 0, 20);// Spalte2 Wert
     
    lAr = new Label("A_radial / R");
    lAr.setForeground(Color.black);
    addComponent(lAr, pColor, 0, 2, 1, 0, 10, 0, 0);
    tfAr = new TextField(8);
    tfAr.setText("0.2");
    addComponent(tfAr, Color.white, 1, 2, 1, 0, 0, 0, 20);
   
    lAz = new Label("A_vertikal / R");
    lAz.setForeground(Color.black);
    addComponent(lAz, pColor, 0, 3, 1, 0, 10, 0, 0);
    tfAz = new TextField(8);
    tfAz.setText("0.1");
    addComponent(tfAz, Color.white, 1, 3, 1, 0, 0, 0, 20);
        
    lAt = new Label("A_tangential / R");
    lAt.setForeground(Color.black);
    addComponent(lAt, pColor, 0, 4, 1, 0, 10, 0, 0);
    tfAt = new TextField(8);
    tfAt.setText("0.1");
    addComponent(tfAt, Color.white, 1, 4, 1, 0, 0, 0, 20);

    lsvh = new Label("Windg.pro Umlauf");
    lsvh.setForeground(Color.black);
    addComponent(lsvh, pColor, 0, 5, 1, 0, 10, 0, 0);
    tfsvh = new TextField(8);
    tfsvh.setText("63");
    addComponent(tfsvh, Color.white, 1, 5, 1, 0, 0, 0, 20);

    lDrv = new Label("Drehgeschwindigkeit");
    lDrv.setForeground(Color.black);
    addComponent(lDrv, pColor, 0, 6, 1, 0, 10, 0, 0);
    tfDrv = new TextField(8);
    tfDrv.setText("1");
    addComponent(tfDrv, Color.white, 1, 6, 1, 0, 0, 0, 20);

    lvN = new Label("Umdrehungen");
    lvN.setForeground(Color.black);
    addComponent(lvN, pColor, 0, 7, 1, 0, 10, 0, 0);
    tfvN = new TextField(8);
    tfvN.setText("0.5");
    addComponent(tfvN, Color.white, 1, 7, 1, 0, 0, 0, 20);

    lstarth = new Label(text[1]); // "Starthöhe" Label
    lstarth.setForeground(Color.black);
    addComponent(lstarth, pColor, 0, 8, 1, 0, 10, 0, 0);
    tfstarth = new TextField(8);
    tfstarth.setText("0");
    addComponent(tfstarth, Color.white, 1, 8, 1, 0, 0, 0, 20);

    addComponent(new Label(text[2]), pColor, 0, 9, 1, 0, 10, 0, 0);// Kippwinkel Torus
    tfTheta = new TextField(4);
    tfTheta.setText("30");
    addComponent(tfTheta, Color.white, 1, 9, 1, 10, 0, 0, 20);
    
    addComponent(new Label(text[3]), pColor, 0, 10, 1, 0, 10, 0, 0);// Dreh-Winkel
    tfphase = new TextField(4);
    tfphase.setText("0");
    addComponent(tfphase, Color.white, 1, 10, 1, 10, 0, 0, 20);
    
    addComponent(new Label(text[8]), pColor, 0, 11, 1, 0, 10, 0, 0);// Bildverkleinerung
    tfbvk = new TextField(4);
    tfbvk.setText("1");
    addComponent(tfbvk, Color.white, 1, 11, 1, 10, 0, 0, 20);

    String musterKurve=null;
    musterKurve=getParameter("anzeigenKurveA");
      // Only the exact text "false" leaves a checkbox unticked; a missing parameter or any other
      // value ticks it.
      if(musterKurve==null){cbA=new Checkbox("KurveA",true);}
      if("false".equals(musterKurve))
        cbA=new Checkbox("KurveA",false);
      else
        cbA=new Checkbox("KurveA",true);
    musterKurve=null;
    musterKurve=getParameter("anzeigenKurveB");
      if(musterKurve==null){cbB=new Checkbox("KurveB",true);}
      if("false".equals(musterKurve))
        cbB=new Checkbox("KurveB",false);
      else
        cbB=new Checkbox("KurveB",true);
    musterKurve=null;
    musterKurve=getParameter("anzeigenKurveC");
      if(musterKurve==null){cbC=new Checkbox("KurveC",true);}
      if("false".equals(musterKurve))
        cbC=new Checkbox("KurveC",false);
      else
        cbC=new Checkbox("KurveC",true);
    addComponent(cbA, pColor, 0, 12, 1, 0, 20, 0, 0);
    addComponent(cbB, pColor, 1, 12, 1, 0, 0, 0, 0);
    addComponent(cbC, pColor, 0, 13, 1, 0, 100, 0, 0);

    bPause = new Button(text[4]);
    addComponent(bPause, Color.white, 0, 14, 4, 10, 10, 0, 10);
    addComponent(new Label(text[5]), pColor, 0, 15, 4, 0, 10, 0, 0);
    addComponent(new Label(text[6]), pColor, 0, 16, 4, 0, 10, 0, 0);
    addComponent(new Label(text[7]), pColor, 0, 17, 4, 0, 10, 0, 0);
    // The control panel sits on the east side of the BorderLayout; the offscreen image is copied
    // to the applet's top-left corner.
    add("East", p);

    // Enter in any field fires actionPerformed, which re-reads every field, not only the one
    // edited.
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

    bPause.addActionListener(this); // call actionPerformed
    // get parameters from applet tag
    String sR = getParameter("Radius_gross");
    // Each parameter is written into its field as well as parsed, because newValue() below reads
    // the fields and overwrites these fields with what it finds there.
    if (sR != null) {
      tfR.setText(sR);
      vR = stringToDouble(sR);
    }

    String sAr = getParameter("Amplit_radial_zu_R");
    if (sAr != null) {
      tfAr.setText(sAr);
      Ar = stringToDouble(sAr);
    }

    String sAz = getParameter("Amplit_vertikal_zu_R");
    if (sAz != null) {
      tfAz.setText(sAz);
      Az = stringToDouble(sAz);
    }

    String sAt = getParameter("Amplit_tangential_zu_R");
    if (sAt != null) {
      tfAt.setText(sAt);
      At = stringToDouble(sAt);
    }

    String ssvh = getParameter("WinkelSchrittverhaeltnis");
    if (ssvh != null) {
      tfsvh.setText(ssvh);
      svh = stringToDouble(ssvh);
    }

    String sDrv = getParameter("Drehgeschwindigkeit");
    if (sDrv != null) {
      tfDrv.setText(sDrv);
      Drv = stringToDouble(sDrv);
    }

    String svN = getParameter("UmdrehungenMitR");
    if (svN != null) {
      tfvN.setText(svN);
      vN = stringToDouble(svN);
    }

    String sstarth = getParameter("Starthoehe");
    if (sstarth != null) {
      tfstarth.setText(sstarth);
      starth = stringToDouble(sstarth);
    }
	
    String skreisteile = getParameter("Schrittzahl");
    // Step count has no field, so it can only be set by parameter; it defaults to 100.
    if (skreisteile != null) {
      kreisteile = stringToDouble(skreisteile);
    } else kreisteile = 100;
    // Kippwinkel und Drehwinkel einlesen
    tDeg = 30; // Defaultwert
    String stheta = getParameter("Kippwinkel");
    if (stheta != null) 
	{
      tfTheta.setText(stheta);
      tDeg = stringToDouble(stheta);
    }
    String sphase = getParameter("Drehwinkel");
    if (sphase != null) 
	{
      tfphase.setText(sphase);
      phase = stringToDouble(sphase);
    }
    String sbvk = getParameter("Bildverkleinerung");
    if (sbvk != null) 
	{
      tfbvk.setText(sbvk);
      bvk = stringToDouble(sbvk);
    }

    // Farben setzen
    String sbgc = getParameter("ColorBackground");
    if (sbgc != null)
      bgColor = new Color(Integer.parseInt(sbgc, 16));
    String sstc = getParameter("ColorSchrift");
    if (sstc != null)
      sColor = new Color(Integer.parseInt(sstc, 16));
    String sxac = getParameter("ColorX_Achse");
    if (sxac != null)
      xColor = new Color(Integer.parseInt(sxac, 16));
    String syac = getParameter("ColorY_Achse");
    if (syac != null)
      yColor = new Color(Integer.parseInt(syac, 16));
    String szac = getParameter("ColorZ_Achse");
    if (szac != null)
      zColor = new Color(Integer.parseInt(szac, 16));

    // Kippwinkel und Drehwinkel umrechnen in Bogenmaß
    theta = PI / 180 * tDeg;
    // Turns the compass-style angle into the projection angle: 0 degrees gives (-0 + 90) degrees =
    // PI/2; newValue() below repeats this same conversion from tfphase.
    phase = PI / 180 * ( - phase + 90);

    // Must run before the thread starts so vR, bvk and the matrix are set before the first paint.
    newValue();
    // Applet starten
    on = false;
    // Animation starts paused (on false); the thread still repaints so that edits show up.
    thr = new Thread(this);
    thr.start();
  }


  /**
   * Setting thr to null ends run()'s loop at its next check, since the loop continues only while
   * thr is the running thread.
   */
  public void stop() {
    removeAll();
    thr = null;
  }
  
  /**
   * Undoes the listener registration done in start() and drops the graphics references so the
   * image can be collected.
   */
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
    // release the graphics references
    appGraphics = null;
    offGraphics = null;
    offscreen = null;
    System.gc();
  }


  public void run() {
    // Renders at about 20 frames per second; time holds the previous timestamp so each pass can
    // measure elapsed wall time.
    long time = System.currentTimeMillis();
    long now;
    Thread thisThread = Thread.currentThread();

    // A later start() creates a new thread, so an old thread sees a different thr and exits
    // instead of drawing twice.
    while (thr == thisThread) {
      paint(offGraphics);
      appGraphics.drawImage(offscreen,0,0,this);

      try { Thread.sleep(50); }
      catch (InterruptedException E) {}

      now = System.currentTimeMillis();
      // t grows by elapsed seconds only while on; time is updated on every pass regardless, so
      // paused time is never added on resume.
      if (on)
        t += ((double)(now - time)) / 1000;
      time = now;
    }
  }

  // gibt horizontale Schirmkoordinate zurück
  int screenU(double x, double y) {

    // Dividing by bvk shrinks the image: bvk = 2 halves every distance from the origin.
    x = x/bvk;                         // Wert wird kleiner je größer die Zahl ist
    y = y/bvk;

    // 20 pixels per unit; with the default phase phi = PI/2, so a1 = 1 and a2 = 0, the point (10,
    // 0) lands at u0 + 200, i.e. 500 when width is 600.
    double u = a1*x+a2*y;        // sagt uns wie weit rechts/links der Punkt auf
                                 // der Bauernfläche liegt
    return (int) Math.round(u0+20*u);
  }
  
  // gibt vertikale Schirmkoordinate zurück
  int screenV(double x, double y, double z) {
    // Same bvk scaling as screenU, applied to z as well, so the scale matches on both screen axes.
    x = x/bvk; // Bildverkleinerung
    y = y/bvk;
    z = z/bvk;

    // With phi = PI/2 and theta = 30 degrees, b = (0, -0.5, -0.866), so z = 10 goes to v0 - 173,
    // upward on screen, and +y moves upward by half as much.
    double v = b1*x+b2*y+b3*z;   // sagt uns, wie weit oben/unten der Punkt liegt
    return (int) Math.round(v0+20*v);// 20 = Größe 
  }


  // Berechnet Matrixelemente  
  void calcCoeff() {
    // Derives every matrix coefficient from theta and phi; it must run after either changes, as
    // paint() and newValue() both do.
    double sinTheta = Math.sin(theta);
    double cosTheta = Math.cos(theta);
    a1 = Math.sin(phi);
    a2 = -Math.cos(phi);
    // The negative signs flip world-up to screen-up, because screen v grows downward.
    b1 = sinTheta*a2;
    b2 = -sinTheta*a1;
    b3 = -cosTheta;
    c1 = -cosTheta*a2;
    c2 = cosTheta*a1;
    c3 = -sinTheta;
  }


  double stringToDouble(String S) 
  {
    // Returns 0.0 instead of failing on unreadable text, so a bad field becomes 0 and is written
    // back as "0.0" by inputTF; callers pass only non-null text.
    double r;
    r = 0.0;
	StringBuffer S2 = new StringBuffer(S);

	//  Umwandeln von Kommas in Punkte
	for (int i = 0; i < S2.length(); i++) 	{
		if (S2.charAt(i) == ',') 
		{
			S2.setCharAt(i, '.');
		}
	}

	//  Versuchen umzuwandeln
	try 
	{
		// Commas become points first, so "1,5" parses as 1.5.
		r = Double.valueOf(S2.toString()).doubleValue();
	} catch (NumberFormatException E) {}

    return r;
  }

  // Zeichnet einen Pfeil (dieses mal mit drawLine)
  void drawArrow(int x0, int y0, int x1, int y1) {
    // Head lines are 10 pixels long and splay 0.2 radians (about 11.5 degrees) each side of the
    // shaft.
    final double rfact = .2;// Faktor für die Spitzenbreite
    final double l = 10;// Spitzenlänge
    
    // y is taken as y0 - y1 to undo the downward screen axis, so atan2 gives a normal mathematical
    // angle, and the sin term is added back below for the same reason.
    double x = x1-x0, y = y0-y1;

    if ((x == 0) && (y == 0))
      return;
    offGraphics.drawLine(x0,y0,x1,y1);// Zeichnet Pfeillänge
    double phi = Math.atan2(y,x);// Winkelberechnung
    // Example: for an arrow pointing right, phi = 0, so this head point is about (x1 - 9.8, y1 +
    // 2).
    int xt = (int) Math.round(x1-l*Math.cos(phi+rfact));// Spitzenbreite
    int yt = (int) Math.round(y1+l*Math.sin(phi+rfact));
    offGraphics.drawLine(xt,yt,x1,y1);// Spitzenlänge rechte Seite

    xt = (int) Math.round(x1-l*Math.cos(phi-rfact));
    yt = (int) Math.round(y1+l*Math.sin(phi-rfact));
    offGraphics.drawLine(xt,yt,x1,y1);// Spitzenlänge linke Seite
  }


  void thickLine(int x0, int y0, int x1, int y1) {// Dickere Linien für Pfeile/ Achsen
    offGraphics.drawLine(x0,y0,x1,y1);
    // A mostly horizontal line is thickened by copies shifted one pixel up and down, any other by
    // copies shifted left and right, giving 3 pixels across the line.
    if (Math.abs(x1-x0) > Math.abs(y1-y0)) {
      offGraphics.drawLine(x0,y0-1,x1,y1-1);
      offGraphics.drawLine(x0,y0+1,x1,y1+1);
    }
    else {
      offGraphics.drawLine(x0-1,y0,x1-1,y1);
      offGraphics.drawLine(x0+1,y0,x1+1,y1);
    }
  }


  /**
   * Marks a point with a small 5-pixel-wide diamond built from four short horizontal and vertical
   * lines.
   */
  void thickPoint(int x0, int y0) {// Verdickt den Austrittsknoten der Torus-Schleife
                                   // einfache Methode
    offGraphics.drawLine(x0-2,y0,x0+2,y0);
    offGraphics.drawLine(x0-1,y0-1,x0+1,y0-1);
    offGraphics.drawLine(x0-1,y0+1,x0+1,y0+1);
    offGraphics.drawLine(x0,y0-2,x0,y0+2);
  }


  void thickArrow(int x0, int y0, int x1, int y1) {
    final double rfact = .2;
    final double l = 8;
    double x = x1-x0, y = y0-y1;

    if ((x == 0) && (y == 0))
      return;
    thickLine(x0,y0,x1,y1);
    double phi = Math.atan2(y,x);
    int xt = (int) Math.round(x1-l*Math.cos(phi+rfact));
    int yt = (int) Math.round(y1+l*Math.sin(phi+rfact));
    thickLine(xt,yt,x1,y1);

    xt = (int) Math.round(x1-l*Math.cos(phi-rfact));
    yt = (int) Math.round(y1+l*Math.sin(phi-rfact));
    thickLine(xt,yt,x1,y1);
  }


  void drawAxis(int x0, int y0, int x1, int y1) {
    // dx, dy is one twelfth of the axis; vx, vy is a perpendicular unit vector, and xt, yt that
    // vector scaled to 3 pixels.
    final double fract = 1/12.0;
    final int h = 3;
    double dx = fract*(x1-x0), dy = fract*(y1-y0),
           vx = -dy, vy = dx, lv = Math.sqrt(vx*vx+vy*vy);
    // If both endpoints coincide, lv is 0 and the double division gives NaN, which Math.round
    // turns into 0; drawArrow then returns without drawing.
    vx /= lv;
    vy /= lv;
    int xt = (int) Math.round(h*vx);
    int yt = (int) Math.round(h*vy);

    drawArrow(x0,y0,x1,y1);
    // Teilstriche werden berechnet, aber nicht gezeichnet
    for (int i = 1; i <= 11; i++) {
      // The loop moves only the local copies x0 and y0 in eleven steps of one twelfth.
      x0 = (int) Math.round(x0+dx);
      y0 = (int) Math.round(y0+dy);
    }
  }


  // zeichnet das Koordinatensystem
  void drawCoordSystem() {
    int u0, v0, u1, v1;
    // Each axis runs from -10 to +10 world units, so with bvk = 1 it spans 400 pixels along a
    // screen-aligned axis.
    int d = 10;

    u0 = screenU(-d,0); v0 = screenV(-d,0,0);
    u1 = screenU(d,0); v1 = screenV(d,0,0);
    offGraphics.setColor(xColor);
    drawAxis(u0,v0,u1,v1);
    offGraphics.drawString("x", u1-4, v1+12);

    u0 = screenU(0,-d); v0 = screenV(0,-d,0);
    u1 = screenU(0,d); v1 = screenV(0,d,0);
    offGraphics.setColor(yColor);
    drawAxis(u0,v0,u1,v1);
    offGraphics.drawString("y", u1-4, v1+12);

    // The z axis uses the same u for both ends, since screenU does not depend on z.
    u0 = screenU(0,0); v0 = screenV(0,0,-d);
    u1 = u0; v1 = screenV(0,0,d);
    offGraphics.setColor(zColor); 
    drawAxis(u0,v0,u1,v1);
    offGraphics.drawString("z", u1-12, v1+4);
  }

  // zeichnet den Torus mit Feder
  void drawTorus() {
    int n, // Schrittzahl für den Torus
        n2, // Schrittzahl für die Feder
        i,  // Zähler für Schritte
        k, ua, va, ub, vb;
    double x, y, z, xold, yold, zold, u, psi, alpha, cosA, sinA;
    boolean up, wasUp, knot;

    // Example with defaults: n = (int)(100 * 0.5) = 50 torus steps, and n2 = (int)(100 * 0.5 * 63)
    // = 3150 spring steps, i.e. 31.5 windings over half a turn.
    n = (int) (kreisteile*vN);
    n2 = (int) (kreisteile*vN*svh);  // Schrittverhaeltnis eingebaut

    x = vR;
    y = 0;
    z = starth;
    u = vR; // Außenradius des Torus
    // step is one circle divided into kreisteile parts; it advances both the torus angle psi here
    // and the winding angle alpha in the curves.
    double step = zPI/kreisteile; // Schrittweite
    psi = 0; // Winkel entlang des Torus

    offGraphics.setColor(Color.gray);
    // Zeichnet einzelne Segmente des Torus
    for (k = 0; k <= n; k++)
    {
      // The loop runs n + 1 times, so the circle is drawn as chords from (vR, 0) onward at starth
      // height, ending one step past n.
      psi = psi + step;
      xold = x; yold = y; zold = z;
      x = u*Math.cos(psi);
      y = u*Math.sin(psi);
      z = starth;
      ua = screenU(xold, yold);
      va = screenV(xold, yold, zold);
      ub = screenU(x, y);
      vb = screenV(x, y, z);
      offGraphics.drawLine(ua, va, ub, vb);
    }

    double r1 = Ar*vR; // Ar-Wert für Radialfeder
    double r2 = Az*vR; // Az-Wert bei Vertikalfeder
    // With defaults r3 = 0.1 * 10 / 100 / 2 = 0.005 radians, a small extra turn per step that
    // curves A and B add along the ring.
    double r3 = At*vR/kreisteile/2 ; // At-Wert bei Tangentialfeder
    // Per spring step psi advances step/svh, so svh steps of the winding angle alpha make one
    // torus step; e.g. 3150 * (2PI/100)/63 = PI for the defaults.
    double dpsi = step/svh*Drv; // Schrittverhältnis eingebaut

    //*****************
    // KURVE A: Tangentialversatz mit cos
    if (cbA.getState()) // Anzeigen-Schalter
    {
      x = vR + r1;
      y = 0;
      z = starth;
      // Startpunkt der Feder
      ua = screenU(x, y);
      va = screenV(x, y, z);
      // A one-pixel line marks the start in whatever colour is current, before the curve colour is
      // set.
      offGraphics.drawLine(ua, va, ua, va);
      psi = 0;
      alpha = 0;
      up = false;
      wasUp = false;
      offGraphics.setColor(Color.magenta);
      for (i = 0; i <= n2; i++)
      {
        alpha = alpha + step;
        cosA = Math.cos(alpha);
        sinA = Math.sin(alpha);
        // Curve A adds r3*cos(alpha) to the ring angle, so the spring point swings along the ring
        // once per winding.
        psi = psi + dpsi + r3*cosA; // Verdrehung der Feder
        u = vR + r1*cosA;
        xold = x;
        yold = y;
        zold = z;
        x = u*Math.cos(psi);
        y = u*Math.sin(psi);
        z = r2*sinA + starth;
        knot = false;
        // wasUp stays true through a run of rising steps; after the first non-rising step (still
        // drawn blue) this fires on the next step, paints a dot in black and skips that segment's
        // line.
        if (!up && wasUp) // Anstieg beendet: Knoten markieren
        {
          offGraphics.setColor(Color.black);
          wasUp = false;
          knot = true;
        }
        up = false;
        if (z > zold && !wasUp)
          offGraphics.setColor(Color.blue); // aufsteigendes Stück
        if (z > zold)
        {
          up = true;
          wasUp = true;
        }
        ua = screenU(xold, yold);
        va = screenV(xold, yold, zold);
        ub = screenU(x, y);
        vb = screenV(x, y, z);
        // The knot step draws a dot instead of a line and restores the curve colour, so the next
        // rising run switches to blue again.
        if (knot)
        {
          thickPoint(ub, vb);
          offGraphics.setColor(Color.magenta);
          continue;
        }
        offGraphics.drawLine(ua, va, ub, vb);
      }
    }

    //*****************
    // KURVE B: Tangentialversatz mit sin
    if (cbB.getState()) // Anzeigen-Schalter
    {
      x = vR + r1;
      y = 0;
      z = starth;
      // Startpunkt der Feder
      ua = screenU(x, y);
      va = screenV(x, y, z);
      offGraphics.drawLine(ua, va, ua, va);
      psi = 0;
      alpha = 0;
      up = false;
      wasUp = false;
      offGraphics.setColor(Color.red);
      for (i = 0; i <= n2; i++)
      {
        alpha = alpha + step;
        cosA = Math.cos(alpha);
        sinA = Math.sin(alpha);
        // Curve B differs from A only here: the extra turn follows sin(alpha), a quarter winding
        // out of phase with A.
        psi = psi + dpsi + r3*sinA; // Verdrehung der Feder
        u = vR + r1*cosA;
        xold = x;
        yold = y;
        zold = z;
        x = u*Math.cos(psi);
        y = u*Math.sin(psi);
        z = r2*sinA + starth;
        knot = false;
        if (!up && wasUp) // Anstieg beendet: Knoten markieren
        {
          offGraphics.setColor(Color.black);
          wasUp = false;
          knot = true;
        }
        up = false;
        if (z > zold && !wasUp)
          offGraphics.setColor(Color.blue); // aufsteigendes Stück
        if (z > zold)
        {
          up = true;
          wasUp = true;
        }
        ua = screenU(xold, yold);
        va = screenV(xold, yold, zold);
        ub = screenU(x, y);
        vb = screenV(x, y, z);
        if (knot)
        {
          thickPoint(ub, vb);
          offGraphics.setColor(Color.red);
          continue;
        }
        offGraphics.drawLine(ua, va, ub, vb);
      }
    }

    //*****************
    // KURVE C: ohne Tangentialversatz
    if (cbC.getState())
    {
      x = vR + r1;
      y = 0;
      z = starth;
      // Startpunkt der Feder
      ua = screenU(x, y);
      va = screenV(x, y, z);
      offGraphics.drawLine(ua, va, ua, va);
      psi = 0;
      alpha = 0;
      up = false;
      wasUp = false;
      offGraphics.setColor(Color.gray);
      for (i = 0; i <= n2; i++)
      {
        alpha = alpha + step;
        cosA = Math.cos(alpha);
        sinA = Math.sin(alpha);
        // Curve C uses only the steady advance dpsi, with no per-winding swing along the ring.
        psi = psi + dpsi;
        u = vR + r1*cosA;
        xold = x;
        yold = y;
        zold = z;
        x = u*Math.cos(psi);
        y = u*Math.sin(psi);
        z = r2*sinA + starth;
        knot = false;
        if (!up && wasUp) // Anstieg beendet: Knoten markieren
        {
          offGraphics.setColor(Color.black);
          wasUp = false;
          knot = true;
        }
        up = false;
        if (z > zold && !wasUp)
          offGraphics.setColor(Color.blue); // aufsteigendes Stück
        if (z > zold)
        {
          up = true;
          wasUp = true;
        }
        ua = screenU(xold, yold);
        va = screenV(xold, yold, zold);
        ub = screenU(x, y);
        vb = screenV(x, y, z);
        if (knot)
        {
          thickPoint(ub, vb);
          offGraphics.setColor(Color.gray);
          continue;
        }
        offGraphics.drawLine(ua, va, ub, vb);
      }
    }
  }

  // ============== Methode, die gezeichnet wird ======================
  public synchronized void paint(Graphics gr) {
    // The background is filled through gr, but the helpers draw through offGraphics; run() passes
    // offGraphics, so a frame is drawn fully into the buffer before it is copied to the screen.
    gr.setFont(fSS);                // Font für die Achsenbeschriftung
    // The view angle is reset from phase on every frame, so the picture keeps the same view while
    // t runs.
    phi = phase;                                 // => Drehwinkel immer gleich
    calcCoeff();                                 

    gr.setColor(bgColor);
    gr.fillRect(0,0,width,height);
	// Mein Zeichnung
    drawCoordSystem();
    drawTorus();
  }


  /**
   * Parses the field and writes the parsed number back, so "1,5" shows as "1.5" and unreadable
   * text as "0.0".
   */
  double inputTF(TextField tf, double min, double max) {
    double val =  stringToDouble(tf.getText());
    tf.setText("" + val);
    return val;
  }
  

  void newValue() 
  {
    // Reads all fields in one pass; any action event calls this, so every value is refreshed
    // together before the matrix is rebuilt.
    vR = inputTF(tfR, -max, max);
    Ar = inputTF(tfAr, -max, max);
    Az = inputTF(tfAz, -max, max);
    At = inputTF(tfAt, -max, max);
    svh = inputTF(tfsvh,-max,max); // Schrittverhältnis zwischen Torusbewegung und windproduzierender Bewegung
    Drv = inputTF(tfDrv,-max,max); // Drehgeschwindigkeit der windproduzierenden Bewegung
    vN = inputTF(tfvN,-max,max);

    starth = inputTF(tfstarth,-max, max);
    theta  = PI/180 * inputTF(tfTheta,-360,  360);
    phase  = inputTF(tfphase,-max,max); 
    
    // Example: an input of 90 gives (-90 + 90) degrees = 0 radians, while 0 gives PI/2.
    phase = PI / 180 * ( - phase + 90);
    bvk = inputTF(tfbvk,-max,max); //Bilverkleinerung beeinflusst alle Achsen ! 
    // Written as !(bvk > 0) so zero, negatives and NaN all fall back to 1, which also keeps
    // screenU/screenV from dividing by zero.
    if (!(bvk > 0))
      {bvk = 1; 
      tfbvk.setText("1.0");
      }
    calcCoeff();
  }


  /**
   * Every event re-reads the fields; only the button additionally toggles whether t advances.
   */
  public void actionPerformed(ActionEvent ev) {newValue(); if (ev.getSource() == bPause) on = !on;}
}
