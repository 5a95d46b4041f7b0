/*
 * Draws two polylines that wind around a torus whose tube radius varies with the tube angle, over
 * rotating x, y and z axes, and prints the summed length of the polylines and the angle at which
 * the two curves start. start() builds the control panel, copies applet parameters into the text
 * fields, parses them through newValue() and starts a thread. The thread's run() repaints an
 * offscreen image about every 50 ms and advances the time t while on is true. paint() turns t into
 * the view angle phi, then calcCoeff() refreshes the projection coefficients that screenU/screenV
 * share with every draw routine. Any Enter in a field or a press of the button rereads all fields
 * and flips on.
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

/* L2 einer Kurve auf einem Torus
*/


public class TorkadoL2 extends Applet
                       implements ActionListener, Runnable {

  //Allgemeines Aussehen
  int width  = 600;
  /**
   * Applet width read in init(); the drawing area itself uses the fixed width of 600.
   */
  int totalWidth;
  int height;
  /**
   * g1 paints on the applet itself, g2 into the offscreen image; every draw helper writes through
   * g2.
   */
  Graphics g1,g2;
  Image offscreen;

  //Farben
  Color   bgColor  = Color.white;
  Color pColor  = new Color(200,200,200);
  Color sColor  = Color.black;
  Color xColor  = Color.red;
  Color yColor  = new Color(0,128,0);
  Color zColor  = Color.blue;
  Color a1Color = Color.black;
  Color a2Color = Color.black;
  /**
   * a1Color to a4Color colour curve A by quadrant 1 to 4 of its angle pair (see drawTorus);
   * b1Color to b4Color do the same for curve B.
   */
  Color a3Color = Color.red;
  Color a4Color = Color.red;
  Color b1Color = Color.magenta;
  Color b2Color = Color.magenta;
  Color b3Color = Color.blue;
  Color b4Color = Color.blue;

  //Schriften
  Font fSS;

  //Panel mit Steuerelementen
  Panel      p;
  /**
   * Each checkbox decides whether drawTorus draws and measures its curve on the next frame.
   */
  Checkbox   cbA, cbB;
  Button     bPause;
  Label      lR, lr, lWA, lWB, lmasse, lexc1, lexc2, lS;
  TextField  tfR, tfr, tfwA, tfwB, tfexc1, tfexc2, tfS, tfmasse, tfTheta, tfbvk;

  //Thread
  Thread thr;

  //Animationen
  double t;
  /**
   * While true, run() adds elapsed seconds to t; every action event flips it.
   */
  boolean on;

  //Konstanten
  final double omega = -Math.PI/10;
  /**
   * Equal to Math.PI in double precision; used in the quadrant tests.
   */
  final double PI = 3.141592653589793;

  //Bildschirm-Nullpunkt + Verkleinerung
  int         u0, v0;
  /**
   * a1,a2 give the screen-horizontal direction and b1..b3 the vertical one; calcCoeff sets them
   * from theta (tilt) and phi (rotation).
   */
  double      theta,phi,a1,a2,b1,b2,b3,c1,c2,c3;

  //Kurvendaten
  double      vR         = 4;//Großer Radius
  /**
   * Tube radius before the exc1/exc2 terms are added; f2 and f3 in drawTorus are this times exc1
   * and exc2.
   */
  double      vr        = 4;//Kleiner Radius
  double      wA        = 0.0618034;//Winkelschritt A (Exzentr.)
  double      wB        = 0.06;//Winkelschritt B (Exzentr.)
  /**
   * Loop bound for both curves; as a double, 360.5 still gives 360 steps, and 0 or less gives
   * none.
   */
  double      kreisteile = 360;//Schrittanzahl
  double exc1   = 0.2;
  double exc2   = 0.2;
  /**
   * Divisor applied to model coordinates before projection; newValue keeps it positive.
   */
  double bvk       = 1;
  /**
   * Scales how strongly the distance from the origin changes the step weight in drawTorus.
   */
  double masse        =1;
  final int   max        = 1000;

  //Achsenbeschriebung
  String KA,KB;

  //Sprachenabhängige Texte
  String lang;
  String text[];

  /**
   * Indices 0 to 8 are read by start(); index 4 gives an empty label line.
   */
  String german[]  = {"Maße und Winkelschritte",   //Fixe Texte
                      "Schrittanzahl",
                      "Kipp-Winkel",
                      "Stop / Weiter",
                      "",
                      "Daten speichern im HTM-Code",
                      "Download www.beispielseite.example",
                      "© A.Beispiel 2003, © B.Muster 1998",
                      "Bildverkleinerung"};

  //----------------------------------------------------------------------------

  void addComponent(Component comp, Color col,
	    int x, int y, int w, int t, int l, int b, int r) {
    // Places comp in grid cell (x, y) spanning w columns, with insets top t, left l, bottom b,
    // right r; the cast needs p to have a GridBagLayout, else a ClassCastException.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx     = x; gbc.gridy     = y;
    gbc.gridwidth = w; gbc.gridheight =  1;
    gbc.fill      = GridBagConstraints.HORIZONTAL;
    gbc.anchor    = GridBagConstraints.CENTER;
    gbc.weightx   = 1; gbc.weighty   = 1;
    gbc.insets    = new Insets(t, l, b, r);
    ((GridBagLayout)p.getLayout()).setConstraints(comp, gbc);
    comp.setFont(fSS);
    comp.setBackground(col);
    p.add(comp);
  }

  /**
   * The offscreen image is 600 by the applet height, and (u0, v0) is its centre, where the model
   * origin lands.
   */
  public void init() {
    totalWidth = getSize().width;
    height     = getSize().height;
    g1         = getGraphics();
    offscreen  = createImage(width,height);
    g2         = offscreen.getGraphics();

    //Fonts
    fSS   = new Font("SansSerif", Font.BOLD,  12);
    //Layout
    setLayout(new BorderLayout());

    //Bildschirm-Nullpunkt
    u0 = width /2;
    v0 = height/2;
}

  /**
   * Rebuilds the whole panel on each call, since stop() removes all components; newValue() must
   * run after the parameters are copied into the fields, because it reads the fields, not the
   * variables.
   */
  public void start() {

    // Tilt of the z axis in degrees; 30 gives theta = 210° at the end of start().
    double tilt = 30;//Winkel für die Kippung der Z-Achse

    //Texte lesen
    text= german;

    lang = getParameter("language");
    // text stays the German array whatever this parameter holds.
    if (lang == null) lang = "German";

    //Panel anlegen
    p = new Panel();
    p.setLayout(new GridBagLayout());
    p.setBackground(pColor);

    //Benutzer-Interface
    addComponent(new Label(text[0]), pColor,  0,  0,  3, 30, 10,  0, 10);

    lR = new Label("R =");
    lR.setForeground(Color.black);
    addComponent(lR,pColor,  0,  1,  1,  0, 60,  0,  0);
    tfR = new TextField(8);
    tfR.setText("4");
    addComponent(tfR,Color.white, 1,  1,  1,  0, 0, 0, 20);

    lr = new Label("r =");
    lr.setForeground(Color.black);
    addComponent(lr,pColor,  0,  2,  1,  0, 60,  0,  0);
    tfr = new TextField(8);
    tfr.setText("4");
    addComponent(tfr,Color.white, 1,  2,  1,  0, 0, 0, 20);

    lexc1 = new Label("exc1 =");
    lexc1.setForeground(Color.black);
    addComponent(lexc1,pColor,  0,  3,  1,  0, 60,  0,  0);
    tfexc1 = new TextField(8);
    tfexc1.setText("0.2");
    addComponent(tfexc1,Color.white, 1,  3,  1,  0, 0, 0, 20);

    lexc2 = new Label("exc2 =");
    lexc2.setForeground(Color.black);
    addComponent(lexc2,pColor,  0,  4,  1,  0, 60,  0,  0);
    tfexc2 = new TextField(8);
    tfexc2.setText("0.2");
    addComponent(tfexc2,Color.white, 1,  4,  1,  0, 0, 0, 20);

    lWA = new Label("d phi =");
    lWA.setForeground(Color.black);
    addComponent(lWA,pColor,  0,  5,  1,  0, 60,  0,  0);
    tfwA = new TextField(8);
    tfwA.setText("0.0618034");
    addComponent(tfwA,Color.white, 1,  5,  1,  0, 0, 0, 20);

    lWB = new Label("d theta =");
    lWB.setForeground(Color.black);
    addComponent(lWB,pColor,  0,  6,  1,  0, 60,  0,  0);
    tfwB = new TextField(8);
     tfwB.setText("0.06");
    addComponent(tfwB,Color.white, 1,  6,  1,  0, 0, 0, 20);

    lmasse = new Label("Faktor =");
    lmasse.setForeground(Color.black);
    addComponent(lmasse,pColor,  0,  7,  1,  0, 60,  0,  0);
    tfmasse = new TextField(8);
    tfmasse.setText("1.0");
    addComponent(tfmasse,Color.white, 1,  7,  1,  0, 0, 0, 20);

    lS = new Label(text[1]);
    lS.setForeground(Color.black);
    addComponent(lS,pColor,  0,  8,  1,  0, 10,  0,  0);
    tfS = new TextField(4);
    tfS.setText("360");
    addComponent(tfS,Color.white, 1,  8,  1, 10, 0, 0, 20);

    addComponent(new Label(text[2]), pColor,  0,  9,  1,  0, 10,  0,  0);
    tfTheta = new TextField(4);
    tfTheta.setText("30");
    addComponent(tfTheta,Color.white, 1,  9,  1, 10, 0, 0, 20);

    addComponent(new Label(text[8]), pColor,  0, 10,  1,  0, 10,  0,  0);
    tfbvk = new TextField(4);
    tfbvk.setText("1");
    addComponent(tfbvk,Color.white, 1, 10,  1, 10, 0, 0, 20);

    // The box ends up unchecked only when the parameter is exactly "false"; for null the first box
    // is replaced by the else branch with the same checked state.
    String anzeigenA = getParameter("anzeigenKurveA");
    if (anzeigenA==null) cbA = new Checkbox("KurveA", true);
    if ("false".equals(anzeigenA)) cbA = new Checkbox("KurveA", false);
    else cbA = new Checkbox("KurveA", true);

    String anzeigenB = getParameter("anzeigenKurveB");
    if (anzeigenB==null) cbB = new Checkbox("KurveB", true);
    if ("false".equals(anzeigenB)) cbB = new Checkbox("KurveB", false);
    else cbB = new Checkbox("KurveB", true);

    addComponent(cbA, pColor,  0, 11,  1,  0, 40,  0,  0);
    addComponent(cbB, pColor,  1, 11,  1,  0, 0,  0,  0);

    bPause = new Button(text[3]);
    addComponent(bPause, Color.white, 0, 12,  4, 10, 10,  0, 10);
    addComponent(new Label(text[4]), pColor,  0, 13,  4,  0, 10,  0,  0);
    addComponent(new Label(text[5]), pColor,  0, 14,  4,  0, 10,  0,  0);
    addComponent(new Label(text[6]), pColor,  0, 15,  4,  0, 10,  0,  0);
    addComponent(new Label(text[7]), pColor,  0, 16,  4,  0, 10,  0,  0);
    // The panel takes the East side; the drawing is painted from the left edge.
    add("East", p);

    //Anhängen des EventListeners
    tfR.addActionListener(this);
    tfr.addActionListener(this);
    tfexc1.addActionListener(this);
    tfexc2.addActionListener(this);
    tfwA.addActionListener(this);
    tfwB.addActionListener(this);
    tfmasse.addActionListener(this);
    tfS.addActionListener(this);
    tfTheta.addActionListener(this);
    tfbvk.addActionListener(this);

    bPause.addActionListener(this);

    //Parameter auslesen
    String radiusGross = getParameter("Radius_gross");
    if ( radiusGross != null) {
      tfR.setText(radiusGross);
      vR = stringToDouble(radiusGross);
    }

    String radiusKlein = getParameter("Radius_klein");
    if ( radiusKlein != null) {
      tfr.setText(radiusKlein);
      vr = stringToDouble(radiusKlein);
    }

    String exzentr1 = getParameter("Exzentr1");
    if ( exzentr1 != null) {
      tfexc1.setText(exzentr1);
      exc1 = stringToDouble(exzentr1);
    }

    String exzentr2 = getParameter("Exzentr2");
    if ( exzentr2 != null) {
      tfexc2.setText(exzentr2);
      exc2 = stringToDouble(exzentr2);
    }

    String schrittzahl = getParameter("Schrittzahl");
    if ( schrittzahl != null) {
      tfS.setText(schrittzahl);
      kreisteile = stringToDouble(schrittzahl);
    }

    String dPhi = getParameter("d_phi");
    if ( dPhi != null) {
      tfwA.setText(dPhi);
      wA = stringToDouble(dPhi);
    }

    String dTheta = getParameter("d_theta");
    if ( dTheta != null) {
      tfwB.setText(dTheta);
      wB = stringToDouble(dTheta);
    }


    String faktor = getParameter("Faktor");
    if ( faktor != null) {
      tfmasse.setText(faktor);
      masse = stringToDouble(faktor);
    }

    String kippwinkel = getParameter("Kippwinkel");
    if ( kippwinkel != null) {
      tfTheta.setText(kippwinkel);
      tilt = stringToDouble(kippwinkel);
    }

    String bildverkleinerung = getParameter("Bildverkleinerung");
    if ( bildverkleinerung != null) {
      tfbvk.setText(bildverkleinerung);
      bvk = stringToDouble(bildverkleinerung);
    }

    // Colours are hex RGB, e.g. "FF0000" is red; a string Integer.parseInt rejects throws
    // NumberFormatException out of start().
    String colorBackground = getParameter("ColorBackground");
    if ( colorBackground != null)
	   bgColor = new Color(Integer.parseInt(colorBackground,16));

    String colorPanel = getParameter("ColorPanel");
    if ( colorPanel != null)
	   pColor = new Color(Integer.parseInt(colorPanel,16));

    String colorSchrift = getParameter("ColorSchrift");
    if ( colorSchrift != null)
	   sColor = new Color(Integer.parseInt(colorSchrift,16));

    String colorXAchse = getParameter("ColorX_Achse");
    if ( colorXAchse != null)
	   xColor = new Color(Integer.parseInt(colorXAchse,16));

    String colorYAchse = getParameter("ColorY_Achse");
    if ( colorYAchse != null)
	   yColor = new Color(Integer.parseInt(colorYAchse,16));

    String colorZAchse = getParameter("ColorZ_Achse");
    if ( colorZAchse != null)
	   zColor = new Color(Integer.parseInt(colorZAchse,16));

	   String colorA1 = getParameter("ColorA1");
	   if ( colorA1 != null)
		   a1Color = new Color(Integer.parseInt(colorA1,16));

	   String colorA2 = getParameter("ColorA2");
	   if ( colorA2 != null)
		   a2Color = new Color(Integer.parseInt(colorA2,16));

	   String colorA3 = getParameter("ColorA3");
	   if ( colorA3 != null)
		   a3Color = new Color(Integer.parseInt(colorA3,16));

	   String colorA4 = getParameter("ColorA4");
	   if ( colorA4 != null)
		   a4Color = new Color(Integer.parseInt(colorA4,16));

	   String colorB1 = getParameter("ColorB1");
	   if ( colorB1 != null)
		   b1Color = new Color(Integer.parseInt(colorB1,16));

	   String colorB2 = getParameter("ColorB2");
	   if ( colorB2 != null)
		   b2Color = new Color(Integer.parseInt(colorB2,16));

	   String colorB3 = getParameter("ColorB3");
	   if ( colorB3 != null)
		   b3Color = new Color(Integer.parseInt(colorB3,16));

	   String colorB4 = getParameter("ColorB4");
	   if ( colorB4 != null)
		   b4Color = new Color(Integer.parseInt(colorB4,16));

    newValue();
    //Daten-Initialisierung
    theta  = Math.PI/180*(180+tilt);	//Drehung der z-Achse

    on  = true;

    //Aufbau eines neuen Threads
    thr = new Thread(this);
    thr.start();
  }

  /**
   * Setting thr to null ends run(): its loop continues only while thr is the running thread.
   */
  public void stop() {
    removeAll();
    thr = null;
  }

  public void destroy() {
    bPause.removeActionListener(this);
    tfR.removeActionListener(this);
    tfr.removeActionListener(this);
    tfexc1.removeActionListener(this);
    tfexc2.removeActionListener(this);
    tfwA.removeActionListener(this);
    tfwB.removeActionListener(this);
    tfmasse.removeActionListener(this);
    tfS.removeActionListener(this);
    tfTheta.removeActionListener(this);
    tfbvk.removeActionListener(this);

    g1        = null;
    g2        = null;
    offscreen = null;
    System.gc();
  }

  /**
   * Each pass draws a full frame into the offscreen image under the applet lock, the same lock
   * paint() holds, then copies it to the screen; t grows by real elapsed time, so the rotation
   * speed does not depend on frame rate.
   */
  public void run() {
    long starttime = 0, endtime;
    Thread thisThread = Thread.currentThread();
    starttime = System.currentTimeMillis();
    while (thr == thisThread) {
       synchronized (this) {
         paint(g2);
         g1.drawImage(offscreen, 0,0, this);
       }
       try { Thread.sleep(50); } catch (InterruptedException ie){}
       endtime = System.currentTimeMillis();
      // E.g. 55 ms since the last pass adds 0.055 to t; while paused the time still passes but is
      // dropped, so rotation resumes where it stopped.
      if (on) t += ((double)(endtime - starttime)) / 1000.; //Zeit in Sekunden
       starttime = endtime;
    }
  }

  /**
   * Orthographic projection at 20 pixels per model unit after division by bvk; z has no effect
   * because the horizontal direction lies in the xy plane. With phi = 0 (a1 = 0, a2 = −1) and bvk
   * = 1, point (1, 2) maps to u0 − 40.
   */
  int screenU(double x, double y) {
    double x2=x/bvk;
    double y2=y/bvk;
    return (int) Math.round(u0+20.*(a1*x2+a2*y2));
  }

  /**
   * With tilt 30, b3 = −cos 210° ≈ 0.866, so one unit of z moves the point about 17 pixels along v
   * when bvk is 1.
   */
  int screenV(double x, double y, double z) {
    double x2=x/bvk;
    double y2=y/bvk;
    double z2=z/bvk;
    return (int) Math.round(v0+20.*(b1*x2+b2*y2+b3*z2));
  }


  /**
   * The a vector is (sin phi, −cos phi, 0); the b and c vectors mix it with theta, c being the
   * viewing direction that b and a span the screen against.
   */
  void calcCoeff() {
    double sintheta = Math.sin(theta);
    double costheta = Math.cos(theta);
    a1 = Math.sin(phi);
    a2 = -Math.cos(phi);
    b1 = sintheta*a2;
    b2 = -sintheta*a1;
    b3 = -costheta;
    c1 = -costheta*a2;
    c2 = costheta*a1;
    c3 = -sintheta;
  }

  /**
   * Commas become dots, so "3,5" parses as 3.5; text that Double.valueOf rejects, such as "1,2,3"
   * or "", yields 0.
   */
  double stringToDouble(String s) {
     double ret;
     StringBuffer buf = new StringBuffer(s);

     // Evtl. Komma gegen Punkt austauschen
     // damit stringToDouble ok ist.

     for (int i=0;i<buf.length();i++) {
      if (buf.charAt(i)==',') buf.setCharAt(i,'.');
     }

     // Ablaufsicher machen
     try {
        ret = Double.valueOf(buf.toString()).doubleValue();
     } catch (NumberFormatException e) {
       ret = (double) 0;
     }
     return ret;
  }

  //Pfeil mit x1, die Lage des Endpunktes; x2, das Ziel; gr, die Größe; gl, der Winkel
  void drawArrow(int x1, int y1, int x2, int y2) {
    // dealy is y1 − y2 because screen y grows downward, so atan2 yields the usual math angle of
    // the shaft; the two head strokes of length gr run back from (x2, y2) at ±gl radians. For a
    // shaft pointing right, they end near (x2 − 9.8, y2 ± 2).
    double gl = 0.2;//Winkel
    double gr = 10;//Größe
    double dealx = x2 - x1;
    double dealy = y1 - y2;
    if (dealx==0 && dealy==0) return;
    g2.drawLine(x1,y1,x2,y2);
    double arrowH = Math.atan2(dealy,dealx);
    int xPoint = (int) Math.round(x2 - gr*Math.cos(arrowH+gl));
    int yPoint = (int) Math.round(y2 + gr*Math.sin(arrowH+gl));
    g2.drawLine(xPoint,yPoint,x2,y2);
    xPoint = (int) Math.round(x2 - gr*Math.cos(arrowH-gl));
    yPoint = (int) Math.round(y2 + gr*Math.sin(arrowH-gl));
    g2.drawLine(xPoint,yPoint,x2,y2);
 }

  //Dicke Linien
 void thickLine(int x1, int y1, int x2, int y2) {
   // Adds two neighbour lines, shifted across the main direction: vertically for mostly horizontal
   // lines, horizontally otherwise, giving a 3-pixel stroke.
   g2.drawLine(x1,y1,x2,y2);
   if (Math.abs(x2-x1)>Math.abs(y2-y1)) {
     g2.drawLine(x1,y1-1,x2,y2-1);
     g2.drawLine(x1,y1+1,x2,y2+1);
   } else {
     g2.drawLine(x1-1,y1,x2-1,y2);
     g2.drawLine(x1+1,y1,x2+1,y2);
   }
 }

 //Dicker Pfeil mit x1, die Lage des Endpunktes; x2, das Ziel; F, der Winkel; P, die Größe
 void thickArrow(int x1, int y1, int x2, int y2) {
   // Same head geometry as drawArrow, with 8-pixel strokes drawn through thickLine.
   double F = 0.2; //Winkel
   double P = 8;   //Größe
   double dealx = x2 - x1;
   double dealy = y1 - y2;
   if (dealx==0 && dealy==0) return;
   thickLine(x1,y1,x2,y2);
   double arrowH = Math.atan2(dealy,dealx);
   int xPoint = (int) Math.round(x2 - P*Math.cos(arrowH+F));
   int yPoint = (int) Math.round(y2 + P*Math.sin(arrowH+F));
   thickLine(xPoint,yPoint,x2,y2);
   xPoint = (int) Math.round(x2 - P*Math.cos(arrowH-F));
   yPoint = (int) Math.round(y2 + P*Math.sin(arrowH-F));
   thickLine(xPoint,yPoint,x2,y2);
 }

  //Linie mit Pfeil
  void drawAxis(int x1,int y1,int x2,int y2) {
    // fx, fy split the axis into 12 equal steps; (nx, ny) is perpendicular to it and (dx, dy) is
    // that normal scaled to 3 pixels. If both ends coincide, nn is 0, the division yields NaN and
    // Math.round turns it into 0, while drawArrow draws nothing.
    int nraster = 11;//Häufigkeit der Markierungen
    double fx = (double)(x2-x1)/(nraster+1);
    double fy = (double)(y2-y1)/(nraster+1);
    double nx = -fy;
    double ny = fx;
    double nn = Math.sqrt(nx*nx+ny*ny);
    int nh = 3;
    int dx = (int)Math.round(nh*nx/nn);
    int dy = (int)Math.round(nh*ny/nn);
    drawArrow(x1,y1,x2,y2);
    for (int k=1; k<=nraster; k++) {
      int mx = (int)Math.round(x1+k*fx);
      int my = (int)Math.round(y1+k*fy);
    }
  }

  /**
   * Each axis runs from −10 to +10 model units through the origin and is labelled just past its
   * positive end.
   */
  void drawCoordSystem() {
    int groesse = 10;
    int x1a = screenU(-groesse,0);
    int y1a = screenV(-groesse,0,0);
    int x2a = screenU(groesse,0);
    int y2a = screenV(groesse,0,0);
    g2.setColor(xColor);
    drawAxis(x1a,y1a,x2a,y2a);
    g2.drawString("x",x2a-4,y2a+12);
    int x1b = screenU(0,-groesse);
    int y1b = screenV(0,-groesse,0);
    int x2b = screenU(0,groesse);
    int y2b = screenV(0,groesse,0);

    g2.setColor(yColor);

    drawAxis(x1b,y1b,x2b,y2b);
    g2.drawString("y",x2b-4,y2b+12);
    int x1c = screenU(0,0);
    int y1c = screenV(0,0,-groesse);
    int x2c = x1c;
    int y2c = screenV(0,0,groesse);
    g2.setColor(zColor);
    drawAxis(x1c,y1c,x2c,y2c);
    g2.drawString("z",x2c-12,y2c+4);
  }

  /**
   * Each point has tube angle w2 and ring angle o2, tube radius r = vr + f2(cos²w2 + cos w2) +
   * f3(sin²w2 + sin w2), distance c = vR + r·cos w2 from the z axis, and lies at (c cos o2, c sin
   * o2, r sin w2).
   */
  void drawTorus() {

     int count = 0;
     double u = 0;
     double l = 0;
     double t2 = 0;
     double t3 = 0;
     double dx1=0,dx2=0,dy1=0,dy2=0,dz1=0,dz2=0;
     double scale=1000000;
     double bothpi=2*Math.PI;
     double fourpi=4*Math.PI;
	double weight=0;
     double f2=vr*exc1;
     double f3=vr*exc2;
     double lengthA=0;	//ungerundete Länge der Kurve A
     double f1=vR;

     //Für Kurve A
     if (cbA.getState()) {
       // For curve A, wA steps the tube angle and wB the ring angle; curve B swaps them and runs
       // the tube angle downward.
       double wlength = wB;
       double w = wA;
       double a = 0;
       double o2 = 0;
       double w2 = 0;
       int quadrant=0;
       // Seeds c and z with the point at w2 = 0 so the first weight can be computed: with the
       // defaults, r = 5.6 and c = 9.6.
       double d = Math.cos(w2);
       double e = Math.sin(w2);
       double c = f1 + (vr + f2*(d*d+d) + f3*(e*e+e))*d;
       double z = 0;
   	   for (int i=1;i<=kreisteile; i++) {
           // The weight comes from the previous point's distance to the origin: the defaults give
           // 1 + (9.6 − 4)/4π ≈ 1.446, so w2 grows by about 0.089 and o2 by about 0.041 in step
           // one.
           weight=1+masse*(Math.sqrt(c*c+z*z)-vR)/fourpi;
           w2+=w*weight;
           o2+=wlength/weight;
           // Only one 2π is taken off per step and only when above 2π, so negative steps let the
           // angles fall below zero unwrapped.
           if (w2>bothpi) w2-=bothpi;
		   if (o2>bothpi) o2-=bothpi;
   	       int oldquadrant=quadrant;
   	       // Quadrant 1 means both angles below π, 2 only o2 above, 3 only w2 above, 4 both; an
   	       // angle exactly at π matches no test and keeps the old quadrant. Starting from 0 makes
   	       // the first step set a colour.
   	       if ((w2<PI)&&o2<PI) quadrant=1;
   	       if ((w2>PI)&&o2<PI) quadrant=3;
   	       if ((w2<PI)&&o2>PI) quadrant=2;
   	       if ((w2>PI)&&o2>PI) quadrant=4;
   	       if (quadrant!=oldquadrant) {
   	           if (quadrant==1) g2.setColor(a1Color);
   	           if (quadrant==2) g2.setColor(a2Color);
   	           if (quadrant==3) g2.setColor(a3Color);
   	           if (quadrant==4) g2.setColor(a4Color);
   	       }
   	   	 d = Math.cos(w2);
   		 e = Math.sin(w2);
       	 double r = vr + f2*(d*d+d) + f3*(e*e+e);
   		 // On the first step the previous point is set to (vR + r, 0, 0) using this step's r, so
   		 // the curve starts on the x axis.
   		 if (i == 1) {u = f1+r; l = 0; z=0;}
   		 c = f1 + r*d;
   		 double oldx = u;
   		 double oldy = l;
   		 double oldz = z;
   		 u = c*Math.cos(o2);
   		 l = c*Math.sin(o2);
   		 z = r*e;
   		 // The first segment's vector is kept for the crossing angle printed under curve B.
   		 if (i==1) {dx1=u-oldx; dy1=l-oldy; dz1=z-oldz;}
           int screenx=screenU(oldx,oldy);
           int screeny=screenV(oldx,oldy,oldz);
           int screenx2=screenU(u,l);
           int screeny2=screenV(u,l,z);
          g2.drawLine(screenx,screeny,screenx2,screeny2);
   		 // Length is summed in model units, before the division by bvk.
   		 a+=Math.sqrt((u-oldx)*(u-oldx)+(l-oldy)*(l-oldy)+(z-oldz)*(z-oldz));
       }
        g2.setColor(sColor);
        // The unrounded value also tells curve B whether curve A was measured this frame.
        lengthA = a;
        // Rounds to six decimals, e.g. 123.45678912 becomes 123.456789.
        a = (Math.round(a*scale))/scale;
        String s = "LängeA= " + Double.toString(a) + " ";
        g2.drawString(s,5,30);
     }
     //Für Kurve B
     if (cbB.getState()) {
       double w = wA;
       double wlength = wB;
       double b = 0;
       double w2 = 0;
       double o2 = 0;
       int quadrant=0;
       double d = Math.cos(w2);
       double e = Math.sin(w2);
       double c = f1 + (vr + f2*(d*d+d) + f3*(e*e+e))*d;
       double z = 0;
   	   for (int i=1;i<=kreisteile; i++) {
           weight=1+masse*(Math.sqrt(c*c+z*z)-vR)/fourpi;
           w2-=wlength*weight;
           o2+=w/weight;
           // w2 stays in (−2π, 0] for moderate steps, so the quadrant tests compare it with −π
           // instead of π.
           if (w2<-bothpi) w2+=bothpi;
   		   if (o2>bothpi) o2-=bothpi;
   	       int oldquadrant=quadrant;
   	       if ((w2<-PI)&&o2<PI) quadrant=3;
   	       if ((w2<-PI)&&o2>PI) quadrant=4;
   	       if ((w2>-PI)&&o2<PI) quadrant=1;
   	       if ((w2>-PI)&&o2>PI) quadrant=2;
   	       if (quadrant!=oldquadrant) {
   	           if (quadrant==1) g2.setColor(b1Color);
   	           if (quadrant==2) g2.setColor(b2Color);
   	           if (quadrant==3) g2.setColor(b3Color);
   	           if (quadrant==4) g2.setColor(b4Color);
   	       }
   	   	 d = Math.cos(w2);
   		 e = Math.sin(w2);
       	 double r = vr + f2*(d*d+d) + f3*(e*e+e);
   		 if (i == 1) {u = f1+r; l = 0; z=0;}
   		 c = f1 + r*d;
   		 double oldx = u;
   		 double oldy = l;
   		 double oldz = z;
   		 u = c*Math.cos(o2);
   		 l = c*Math.sin(o2);
   		 z = r*e;
   		 if (i==1) {dx2=u-oldx; dy2=l-oldy; dz2=z-oldz;}
           int screenx=screenU(oldx,oldy);
           int screeny=screenV(oldx,oldy,oldz);
           int screenx2=screenU(u,l);
           int screeny2=screenV(u,l,z);
          g2.drawLine(screenx,screeny,screenx2,screeny2);
   		 b+=Math.sqrt((u-oldx)*(u-oldx)+(l-oldy)*(l-oldy)+(z-oldz)*(z-oldz));
        }
        g2.setColor(sColor);
        b = (Math.round(b*scale))/scale;
        // With A off, B's length takes A's place at (5, 30); with both on, only A's length is
        // printed and the start angle appears instead.
        if (lengthA==0) {
            String s = "LängeB= " + Double.toString(b) + " ";
            g2.drawString(s,5,30);
        }
        if (lengthA>0) {
            //Schnittwinkel der beiden Kurven im Startpunkt
            double dot = dx1*dx2+dy1*dy2+dz1*dz2;
            // The acos of the normalized dot product of both first segments, converted to degrees
            // and rounded to three decimals, e.g. 47.1234567 becomes 47.123.
            double mma = Math.sqrt((dx1*dx1+dy1*dy1+dz1*dz1)*(dx2*dx2+dy2*dy2+dz2*dz2));
            dot = Math.round(180/Math.PI*Math.acos(dot/mma)*1000)/1000.0;
            String s = "Kreuz(R+r,0,0)= " + Double.toString(dot) + " Grad";
            g2.drawString(s,5,430);
        }

     }
      g2.setColor(sColor);
      g2.drawString("schrittweise addiert:",5,15);
  }

  /**
   * Holds the lock that run() also takes; phi = omega·t turns a full circle every 20 s, so t = 5
   * gives −π/2. The background fill goes to g, while the axes and curves are drawn through g2.
   */
  public synchronized void paint(Graphics g) {
    g.setFont(fSS);

    phi=omega*t;
    calcCoeff();
    g.setColor(bgColor);
    g.fillRect(0,0,width, height);
    drawCoordSystem();
    drawTorus();
  }

//-----------------------------------------------------------------------------

  double inputTF(TextField tf,double lower,double upper) {
    // Writes the parsed value back, so "4" shows as "4.0", "0,5" as "0.5" and "abc" as "0.0".
    double t = stringToDouble(tf.getText());
    tf.setText(""+t);
    return t;
  }

  /**
   * Every field is reparsed on each call, so an edit in one field also commits pending text in the
   * others; calcCoeff at the end makes a new tilt apply at once, with phi unchanged.
   */
  void newValue() {
    vR         =          inputTF(tfR,    -1000,1000);
    vr         =          inputTF(tfr,     -1000,1000);
    exc1      =          inputTF(tfexc1,    -1000,1000);
    exc2      =          inputTF(tfexc2,    -1000,1000);
    wA         =          inputTF(tfwA,    -1000,1000);
    wB         =          inputTF(tfwB,    -1000,1000);
    kreisteile =          inputTF(tfS, -1000,1000);
    theta      = Math.PI/180*(180+inputTF(tfTheta, -360,360));
    // A field value is only taken when it is positive. Otherwise bvk and its field are
    // reset to 1.
    double nbvk = inputTF(tfbvk,-1000,1000);
    if (nbvk>0) bvk= nbvk;
    else {
        bvk=1;
        tfbvk.setText("1.0");
    }
    masse = inputTF(tfmasse,-1000,1000);
    calcCoeff();
  }


  /**
   * Any Enter in a field applies values and also flips pause, so editing a running animation stops
   * it and the next edit resumes it.
   */
  public void actionPerformed(ActionEvent evt) {
    newValue();
    on = !on;
  }

}
