/*
 * Animates a slowly rotating 3D view of two curves and a set of axes, with a control panel of text
 * fields beside the picture. start builds the panel, copies applet parameters into the fields and
 * reads them back through newValue, then starts a thread that about every 50 ms renders a frame
 * into an offscreen image and copies it to the screen. Each frame, paint turns the elapsed time t
 * into the rotation angle phi, and calcCoeff turns phi and the tilt theta into projection rows
 * that screenU and screenV read. drawTorus then draws both curves using those rows and the shared
 * inputs. Every action event re-reads all fields and flips the pause flag on.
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

public class Spirale2a extends Applet
 implements ActionListener, Runnable {
  // Variablen Bildschirm :
  int u0,v0;          // Koordinaten Bildmitte
  /**
   * Fixed width of the drawing area in pixels. init sizes the offscreen image to it and puts the
   * origin at width/2 = 450.
   */
  int width = 900;    // Zeichenbreite Fenster
  int totalWidth;     // Applet-Breite
  int height;         // Zeichenhoehe Fenster

  // Variablen Grafik :
  Graphics g1,g2;     // zwei Zeichenflaechen
  /**
   * Back buffer: each frame is drawn into it through g2 and then copied to the screen through g1.
   */
  Image offscreen;

  // Farben :
  Color bgColor = Color.white;  // Hintergrundfarbe
  Color pColor = new Color(200,200,200); // Panelfarbe
  Color sColor = Color.black;    // Schriftfarbe
  Color xColor = Color.red;      // x-Achse
  Color yColor = new Color(0,128,0); // y-Achse
  Color zColor = Color.blue;     // z-Achse

  /**
   * Colours for curve A. Each is picked by whether phiA and thetaB are below or above π at the
   * current step (half 1 to 4 in drawTorus).
   */
  Color a1Color = Color.black;
  Color a2Color = Color.black;
  Color a3Color = Color.red;
  Color a4Color = Color.red;
  /**
   * b1Color and b2Color colour curve B while PhiB is below or above π.
   */
  Color b1Color = Color.magenta;
  Color b2Color = Color.magenta;
  Color b3Color = Color.blue;
  Color b4Color = Color.blue;

  // Schrift
  Font fSS;

  // Bedienungselemente :
  Panel p;
  Checkbox cbA, cbB;
  Button bPause;
  Label lR;
  Label lr;
  Label lWA;
  Label lWB;
  Label lmasse;
  Label lexc1;
  Label lexc2;
  Label lS;
  TextField tfR;
  TextField tfr;
  TextField tfwA;
  TextField tfwB;
  TextField tfexc1;
  TextField tfexc2;
  TextField tfS;
  TextField tfmasse;
  TextField tfTheta;
  TextField tfbvk; //Bildverkleinerung

  // weitere Variablen :
  Thread thr;                    // Animationsthread
  /**
   * Grows only while on is true; paint turns it into the view angle phi = omega*t.
   */
  double t;                      // Zeit (Sekunden)
  boolean on;                    // Animation anhalten / fortsetzen

  // Konstanten :
  final double omega = -0.1*Math.PI; // Winkelgeschwindigkeit (< 0)
  final double PI = Math.PI;
  final double zPI = 2.0*PI;  //Zwei-PI

  // Hilfsvariablen (werden automatisch berechnet) :
  double theta;        // Kippwinkel
  double phi = 0;         // Drehwinkel
  /**
   * a1 to c3 are the rows of the view rotation that calcCoeff builds from theta and phi. screenU
   * reads the first row and screenV the second.
   */
  double a1, a2;          // Erste Zeile
  double b1, b2, b3;      // Zweite Zeile
  double c1, c2, c3;      // Dritte Zeile

  // Eingabewerte :
  // vR: Radius groß
  // vr: Radius klein
  double vR, vr;
  // Exzentrizitaeten
  double exc1 = 0.2;
  double exc2 = 0.2;
  /**
   * wA is the base step of the tube angle phiA of curve A and wB the base step of its sweep angle
   * thetaB, both in radians per step.
   */
  double wA, wB; // Winkelschritte
  /**
   * kreisteile is the step count of curve A and the number of steps per turn of curve B. bvk
   * divides every coordinate before projection, so 2 halves the picture.
   */
  double kreisteile, bvk;
  /**
   * Weights how strongly the current path radius changes the step sizes of curve A (see spi in
   * drawTorus); 0 gives constant steps.
   */
  double masse = 1.0;    // Faktor
  final int max = 1000;
  
  // Texte :
  String KA,KB;       // Kurve A und B
  String lang;
  String[] text;
  String[] german = { "Maße und Winkelschritte","Schrittanzahl",
      "Kipp-Winkel", "Stop / Weiter", "",
      "Daten speichern im HTM-Code",
      "Download www.spiralen-download.example",
      "© M.Muster 2003, © K.Beispiel 1998",
      "Bildverkleinerung"};
  
  // Erzeugung, Abmessung und Plazierung der Bedienungselemente :
  void addComponent (Component c, Color col,int x, int y, int w,
   		     		     int t, int b, int l, int r) {
    // Places c in column x, row y across w columns of the panel's GridBagLayout. p must already
    // exist with that layout, and fSS should be set first, since the cast and setFont rely on
    // them.
    GridBagConstraints g = new GridBagConstraints();
    g.gridx = x; g.gridy = y; g.gridwidth = w; g.gridheight = 1;
    g.fill = GridBagConstraints.HORIZONTAL;
    g.anchor = GridBagConstraints.CENTER;
    g.weightx = 1.0; g.weighty = 1.0;
    // Insets takes top, left, bottom, right in that order, so parameter b sets the left gap and l
    // the bottom gap. For example, 0,60,0,0 indents a label by 60 px.
    g.insets = new Insets(t,b,l,r);
    ((GridBagLayout)p.getLayout()).setConstraints(c,g);
    c.setFont(fSS);
    c.setBackground(col);
    p.add(c);
  }
  
  // Initialisierung :
  public void init() {
    totalWidth = getSize().width;
    // Only the applet height sizes the picture; its width is the fixed width field.
    height = getSize().height;
    // Grafik vorbereiten :
    g1 = getGraphics();
    // The image is created once here, so later changes to the applet size do not resize it.
    offscreen = createImage(width, height);
    g2 = offscreen.getGraphics();
    fSS = new Font("SansSerif",Font.BOLD,12);
    
    setLayout(new BorderLayout());
    
    // All projected points are offsets from this centre, for example (450, height/2).
    u0 = width / 2;
    v0 = height / 2;
  } // end of init()
  
  // Applet starten :
  public void start() {
	// Eingabeelemente im Panel erzeugen :
    double dummy = 30;     // Kippwinkel in Grad
    // The panel is rebuilt on each start, after init has set fSS.
    text = german;
    
    String param;
    lang = getParameter("language");
    if (lang == null) lang="German";
    // Colours come as hex RGB strings parsed with radix 16. Text that is not hex makes parseInt
    // throw NumberFormatException, which nothing here catches.
    if (null != (param= getParameter("ColorPanel"))) pColor = new Color(Integer.parseInt(param,16));
    p = new Panel();
    p.setLayout(new GridBagLayout());
    p.setBackground(pColor);
    
    // The heading spans three columns. The label and field pairs below fill rows 1 to 10, with
    // labels in column 0 and fields in column 1.
    addComponent (new Label(text[0]),pColor, 0, 0, 3, 30, 10, 0, 10);
    
    lR = new Label("R =");
    lR.setForeground(Color.black);
    addComponent(lR,pColor,0,1,1,0,60,0,0); 
    tfR = new TextField(8);
    // These defaults are what newValue reads when no parameter replaces them.
    tfR.setText("" + 4);
    addComponent(tfR,Color.white,1,1,1,0,0,0,20);

    lr = new Label("r =");
    lr.setForeground(Color.black);
    addComponent(lr,pColor,0,2,1,0,60,0,0); 
    tfr = new TextField(8);
    tfr.setText("" + 4);
    addComponent(tfr,Color.white,1,2,1,0,0,0,20);    

    lexc1 = new Label("exc1 =");
    lexc1.setForeground(Color.black);
    addComponent(lexc1,pColor,0,3,1,0,60,0,0); 
    tfexc1 = new TextField(8);
    tfexc1.setText("" + 0.2);
    addComponent(tfexc1,Color.white,1,3,1,0,0,0,20); 

    lexc2 = new Label("exc2 =");
    lexc2.setForeground(Color.black);
    addComponent(lexc2,pColor,0,4,1,0,60,0,0); 
    tfexc2 = new TextField(8);
    tfexc2.setText("" + 0.2);
    addComponent(tfexc2,Color.white,1,4,1,0,0,0,20); 
    
    lWA = new Label("d phi =");
    lWA.setForeground(Color.black);
    addComponent(lWA,pColor,0,5,1,0,60,0,0); 
    tfwA = new TextField(8);
    tfwA.setText("" + 0.0618034);
    addComponent(tfwA,Color.white,1,5,1,0,0,0,20);

    lWB = new Label("d theta =");
    lWB.setForeground(Color.black);
    addComponent(lWB,pColor,0,6,1,0,60,0,0); 
    tfwB = new TextField(8);
    tfwB.setText("" + 0.06);
    addComponent(tfwB,Color.white,1,6,1,0,0,0,20);
    
    lmasse = new Label("Faktor =");
    lmasse.setForeground(Color.black);
    addComponent(lmasse,pColor,0,7,1,0,60,0,0); 
    tfmasse = new TextField(8);
    tfmasse.setText("" + 1.0);
    addComponent(tfmasse,Color.white,1,7,1,0,0,0,20);

    lS = new Label(text[1]);
    lS.setForeground(Color.black);
    addComponent(lS,pColor,0,8,1,0,10,0,0); 
    tfS = new TextField(4);
    tfS.setText("" + 360);
    addComponent(tfS,Color.white,1,8,1,10,0,0,20);

    addComponent (new Label(text[2]),pColor,0,9,1,0,10,0,0);
    tfTheta = new TextField(4);
    tfTheta.setText("" + 30);
    addComponent(tfTheta,Color.white,1,9,1,10,0,0,20);
    
    addComponent (new Label(text[8]),pColor,0,10,1,0,10,0,0);
    tfbvk = new TextField(4);
    tfbvk.setText("" + 1);
    addComponent(tfbvk,Color.white,1,10,1,10,0,0,20);

    // Checkboxen anlegen :    
    param = getParameter("anzeigenKurveA");
    // Only the exact text false unchecks the box. A missing parameter or any other value ends in
    // the else branch, which creates a checked box either way.
    if (param==null) {
      cbA = new Checkbox("KurveA",true);
    }
    if ("false".equals(param)) {
      cbA = new Checkbox("KurveA",false);
    } else cbA = new Checkbox("KurveA",true);
    param = getParameter("anzeigenKurveB");
    if (param==null) {
        cbB = new Checkbox("KurveB",true);
    }
    if ("false".equals(param)) {
        cbB = new Checkbox("KurveB",false);
    } else cbB = new Checkbox("KurveB",true);
    addComponent (cbA,pColor,0,11,1,0,40,0,0); 
    addComponent (cbB,pColor,1,11,1,0,0,0,0);  
    
    // Pause-Button :
    bPause = new Button(text[3]);
    // The button spans four columns. A click on it and Enter in any field below both reach
    // actionPerformed.
    addComponent(bPause,Color.white,0,12,4,10,10,0,10);

    // Hinweise :
    addComponent(new Label(text[4]),pColor,0,13,4,0,10,0,0); 
    addComponent(new Label(text[5]),pColor,0,14,4,0,10,0,0); 
    addComponent (new Label(text[6]),pColor,0,15,4,0,10,0,0); 
    addComponent(new Label(text[7]),pColor,0,16,4,0,10,0,0);
    // Add component to applet
    add("East",p);
    
    // ActionListener installieren :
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
    
    // Parameter
    // Radius groß aus dem HTML-Tag
    if (null != (param = getParameter("Radius_gross"))) {
       tfR.setText(param);
       vR = stringToDouble(param);
    }
    
    // Radius klein aus dem HTML-Tag
    if (null != (param = getParameter("Radius_klein"))) {
        tfr.setText(param);
        vr = stringToDouble(param);
    }
    
    // Exzentrizität 1 aus dem HTML-Tag
    if (null != (param = getParameter("Exzentr1"))) {
        tfexc1.setText(param);
        exc1 = stringToDouble(param);
     }
    
    // Exzentrizitaet 2 aus dem HTML-Tag
    if (null != (param = getParameter("Exzentr2"))) {
    	tfexc2.setText(param);
        exc2 = stringToDouble(param);
    }
    
    // Schrittzahl aus dem HTML-Tag
    if(null !=(param =getParameter("Schrittzahl"))) {
    	tfS.setText(param);
        // A decimal value is truncated, e.g. "360.5" gives 360.
        kreisteile = (int)stringToDouble(param);
    }
    
    // wA aus dem HTML-Tag
    if (null != (param= getParameter("d_phi"))) {
    	tfwA.setText(param);
        wA = stringToDouble(param);
    }
    
    // wB aus dem HTML-Tag
    if(null !=(param =getParameter("d_theta"))) {
    	tfwB.setText(param);
        wB = stringToDouble(param);
    }
    //Masse Faktor aus dem HTML-Tag
    if(null !=(param =getParameter("Faktor"))) {
    	tfmasse.setText(param);
        masse = stringToDouble(param);
    }
    
    // Kippwinkel aus dem HTML-Tag
    if (null != (param= getParameter("Kippwinkel"))) {
    	tfTheta.setText(param);
    	// dummy carries the tilt in degrees to the theta computation after newValue.
    	dummy = stringToDouble(param);
    }
      
    // Bildverkleinerung(bvk) aus dem HTML-Tag
    if (null != (param= getParameter("Bildverkleinerung"))) {
      tfbvk.setText(param);
      bvk = stringToDouble(param);
    }
    
    if (null != (param= getParameter("ColorBackground"))) bgColor = new Color(Integer.parseInt(param,16));
    if (null != (param= getParameter("ColorPanel"))) pColor = new Color(Integer.parseInt(param,16));
    if (null != (param= getParameter("ColorSchrift"))) sColor = new Color(Integer.parseInt(param,16));
    if (null != (param= getParameter("ColorX_Achse"))) xColor = new Color(Integer.parseInt(param,16));
    if (null != (param= getParameter("ColorY_Achse"))) yColor = new Color(Integer.parseInt(param,16));
    if (null != (param= getParameter("ColorZ_Achse"))) zColor = new Color(Integer.parseInt(param,16));
    if (null != (param= getParameter("ColorA1"))) a1Color = new Color(Integer.parseInt(param,16));
    if (null != (param= getParameter("ColorA2"))) a2Color = new Color(Integer.parseInt(param,16));
    if (null != (param= getParameter("ColorA3"))) a3Color = new Color(Integer.parseInt(param,16));
    if (null != (param= getParameter("ColorA4"))) a4Color = new Color(Integer.parseInt(param,16));
    if (null != (param= getParameter("ColorB1"))) b1Color = new Color(Integer.parseInt(param,16));
    if (null != (param= getParameter("ColorB2"))) b2Color = new Color(Integer.parseInt(param,16));
    if (null != (param= getParameter("ColorB3"))) b3Color = new Color(Integer.parseInt(param,16));
    if (null != (param= getParameter("ColorB4"))) b4Color = new Color(Integer.parseInt(param,16));
    
    // Parses every field into the shared inputs, resets a non-positive bvk to 1, and computes the
    // projection rows.
    newValue();
    // Same conversion as in newValue: a tilt of 30 degrees gives π/180·210 ≈ 3.665 rad.
    theta = Math.PI/180*(180+dummy); // Kippwinkel in Bogenmass
    on = true;
    
    // The thread starts last, so the first frame already sees the panel, the inputs and the
    // coefficients.
    thr = new Thread(this);
    thr.start();
  } // end of start()
  
  // Applet-Ende :
  public void stop() {
    // Setting thr to null ends run at its next loop check, because the loop continues only while
    // thr is the running thread.
    removeAll();
    thr = null;
  } // end of stop()
  
  // Speicher frei geben :
  public void destroy() {
    // Detaches this applet from every control it listens to, then drops the graphics references.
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
    
    g1 = null;
    g2 = null;
    offscreen = null;
    System.gc();
  } // end of destroy()
  
  // Animation ausfuehren :
  public void run() {
    long t0, t1;          // Aktuelle und vorige Uhrzeit
    
    // t0 holds the time of the previous frame, so each pass adds only the time since then.
    t0 = System.currentTimeMillis();
    Thread thisThread = Thread.currentThread();
    while (thr==thisThread) {
      // Neuzeichnen :
      paint(g2);
      // Drawing the whole frame offscreen first and copying it in one drawImage keeps the screen
      // from showing half-drawn frames.
      g1.drawImage(offscreen,0,0,this);
    
      // kurz warten, damit die Applikation nicht
      // den ganzen Computer lahmlegt :
      try {Thread.sleep(50);} catch(InterruptedException e){};
      
      // Zeiten messen :
      t1 = System.currentTimeMillis();
      if (on) {
        // Wall-clock seconds are added only while on, but t0 moves on either way, so resuming does
        // not jump by the paused time.
        t += (t1-t0)/1000.0;
      }
      t0 = t1;
    }
  } // end of run()
  
  // Koordinaten umrechnen :
  int screenU(double x, double y) {
    // Divides by bvk first (newValue keeps it above 0), then scales by 20 px per unit. For
    // example, with phi = 0, a1 = 0 and a2 = -1, the point (0, 5) lands 100 px left of u0.
    x = x/bvk;
    y = y/bvk;
    return (int)Math.round(u0+20*(a1*x+a2*y)); 
  }
  
  /**
   * With phi = 0 and theta = 210°, b1 = 0.5, b2 = 0 and b3 ≈ 0.866. So (10, 0, 0) maps to v0 + 100
   * and (0, 0, 10) to about v0 + 173; screen v grows downward.
   */
  int screenV(double x, double y, double z) {
    x = x/bvk;
    y = y/bvk;
    z = z/bvk; 
    return (int)Math.round(v0+20*(b1*x+b2*y+b3*z));
  }
  
  // Koeffizienten neu berechnen :
  void calcCoeff() {
    // The rows depend only on theta and phi, so this must run after either changes and before any
    // projection. paint and newValue both call it.
    double costheta,sintheta,cosphi,sinphi;

      costheta= Math.cos(theta);      sintheta= Math.sin(theta);
    
      sinphi = Math.sin(phi);
      cosphi = Math.cos(phi);
      
      // First row: the horizontal screen direction, the unit vector (sin phi, -cos phi) in the x-y
      // plane, with no z part.
      a1 = sinphi;
      a2 = -cosphi;

      // Second row: the in-plane direction at right angles to the first row, scaled by sin theta,
      // plus -cos theta of z.
      b1 = a2*sintheta;
      b2 = -a1*sintheta;
      b3 = -costheta;

      // Third row completes the rotation as the depth direction; screenU and screenV read only the
      // first two rows.
      c1 = -a2*costheta;
      c2 = a1*costheta;
      c3 = -sintheta;
       
  } // end of calcCoeff()

  // Textfeld einlesen
  double stringToDouble(String s) {
     // Commas become dots so both decimal notations parse, for example "1,5" reads as 1.5. Text
     // that Double.valueOf rejects gives 0.0 instead of an exception.
     double vd;
     StringBuffer sb = new StringBuffer(s);
     for (int i=0; i<sb.length(); i++)
       if (sb.charAt(i) ==',') sb.setCharAt(i,'.');
     try {vd = Double.valueOf(sb.toString()).doubleValue();
     } catch (NumberFormatException e) {vd = 0.0;}
     return vd;
  }
  
  // Pfeil zeichnen :
  void drawArrow(int x1,int y1, int x2, int y2) {
    double beta;
    double dx, dy;
    int u3, v3, u4, v4;
    double length = 10;            // Pfeillaenge
    double theta = 0.2;           // halber Winkel...
   
    // dy is negated because screen y grows downward, so beta from atan2 is the arrow's angle in
    // the usual mathematical sense.
    dx = x2-x1;  dy = y1-y2;
    // Bei Nullpfeilen : Nichts zeichnen!
    if ((dx==0) && (dy==0)) return;
    g2.drawLine(x1,y1,x2,y2);
    beta = Math.atan2(dy,dx);
    // Two barbs, 10 px long, run back from the tip at beta ± 0.2 rad. For a rightward arrow ending
    // at (100, 0) they end near (90, 2) and (90, -2).
    u3 = (int)Math.round(x2-length*Math.cos(beta+theta));
    v3 = (int)Math.round(y2+length*Math.sin(beta+theta));
    g2.drawLine(u3,v3,x2,y2);
    u4 = (int)Math.round(x2-length*Math.cos(beta-theta));
    v4 = (int)Math.round(y2+length*Math.sin(beta-theta));
    g2.drawLine(u4,v4,x2,y2); 
  } // end of drawArrow()

  // dicke Linie
  void thickLine (int x1,int y1, int x2, int y2) {
    // Two extra lines, each offset one pixel across the main direction, make the line three pixels
    // wide. Mostly horizontal lines get copies above and below; steeper lines get copies left and
    // right.
    g2.drawLine(x1,y1,x2,y2);
    if (Math.abs(x2-x1)>Math.abs(y2-y1)) {
      g2.drawLine(x1,y1-1,x2,y2-1);
      g2.drawLine(x1,y1+1,x2,y2+1);
    } else {
      g2.drawLine(x1-1,y1,x2-1,y2);
      g2.drawLine(x1+1,y1,x2+1,y2);
    }
  } // thickLine

  // dicker Pfeil zeichnen :
  void thickArrow(int x1,int y1,int x2, int y2) {
    double beta;
    double dx, dy;
    int u3,v3,u4,v4;
    double length = 8;            // Pfeillaenge
    double theta = 0.2;           // halber Winkel...
   
    dx = x2-x1;  dy = y1-y2;
    // Bei Nullpfeilen : Nichts zeichnen!
    if ((dx==0) && (dy==0)) return;
    // Same barb geometry as drawArrow, but with 8 px barbs, and each stroke is drawn through
    // thickLine.
    thickLine(x1,y1,x2,y2);
    beta = Math.atan2(dy,dx);
    u3 = (int)Math.round(x2-length*Math.cos(beta+theta));
    v3 = (int)Math.round(y2+length*Math.sin(beta+theta));
    thickLine(u3,v3,x2,y2);
    u4 = (int)Math.round(x2-length*Math.cos(beta-theta));
    v4 = (int)Math.round(y2+length*Math.sin(beta-theta));
    thickLine(u4,v4,x2,y2); 
  } // end of thickArrow()
  

  // Achse zeichnen :
  void drawAxis(int x1,int y1, int x2, int y2) {
    double dx, dy;
    double rx, ry, r0;
    int rxInt, ryInt;    // Versatz eines Teilstrichs
    int px, py;          // Koordinaten eines Teilstrichs
    
    int i;
    
    // The axis is split into 12 equal parts. (rx, ry) is one part turned by 90° and scaled to a 3
    // px offset. When both ends are equal, r0 is 0, the division gives NaN, and Math.round turns
    // it into 0.
    dx = (x2-x1)/12.0;  dy = (y2-y1)/12.0;
    rx = -dy;  ry = dx;     // recht-winklig...
    r0 = Math.sqrt(rx*rx+ry*ry);
    rxInt = (int)Math.round(3*rx/r0);
    ryInt = (int)Math.round(3*ry/r0);
    drawArrow(x1,y1,x2,y2);
    // i runs over the 11 inner division points, at i/12 of the way along the axis.
    for (i = 1; i<=11; i++) {
      px = (int)Math.round(x1 + i*dx);
      py = (int)Math.round(y1 + i*dy);
    }
  } // end of drawAxis()

  // Koordinatensystem zeichnen :
  void drawCoordSystem() {
  // Each axis runs from -10 to +10 units before bvk scaling and projection.
  int ums = 10;
  int u1, v1, u2, v2;
    
  // x-Achse :
  u1 = screenU(-ums,0);  v1 = screenV(-ums,0,0); 
  u2 = screenU(ums,0);  v2 = screenV(ums,0,0);
  g2.setColor(xColor);
  drawAxis(u1,v1,u2,v2);
  g2.drawString("x",u2-4,v2+12);

  // y-Achse :
  u1 = screenU(0,-ums);  v1 = screenV(0,-ums,0); 
  u2 = screenU(0,ums);  v2 = screenV(0,ums,0);
  g2.setColor(yColor);
  drawAxis(u1,v1,u2,v2);
  g2.drawString("y",u2-4,v2+12);

  // z-Achse :
  u1 = screenU(0,0);  v1 = screenV(0,0,-ums); 
  // screenU ignores z, so both ends of the z axis share one u.
  u2 = u1;  v2 = screenV(0,0,ums);
  g2.setColor(zColor);
  drawAxis(u1,v1,u2,v2);
  g2.drawString("z",u2-12,v2+4);

  } // end of drawCoordSystem

  /**
   * Curve A winds around a ring of radius vR on a tube whose radius rPhi varies with the tube
   * angle. Curve B spirals inward in the x-y plane. Both draw straight segments and sum their
   * lengths for the labels.
   */
  void drawTorus() {
    int k;
    // These locals shadow the centre fields only inside this method; screenU and screenV still
    // read the fields.
    int u0,v0,u1,v1;
    // relative polare Koordinaten :
    double rPhi = 0;
    // Koordinaten in Meter :
    double x1 = 0;
    double y1 = 0;             // Ausgangswerte
    double z1 = 0;
    double x0 = 0;
    double y0 = 0;
    double z0 = 0;
    double phiA = 0;
    double dPhiA = 0;
    double thetaB = 0;
    double L = 0;           // Teilstrecke
    double LengthA = 0;        // Gesamtstrecke A
    double d2,d4;        // Hilfsvariablen
    double spi;
    // Lengths are rounded to six decimals, for example 123.4567891 becomes 123.456789.
    double scale = 1000000;
    // Starts as the outer ring radius and later holds the current distance from the z axis, which
    // spi reads on the next step.
    double R = vR + vr;      //   Radius des Grundkreises, danach aktueller Bahnradius
    double a = vr*exc1;
    double b = vr*exc2;
    
    // Kurve A zeichnen:
    if (cbA.getState()) {
      double dPhiA1 = wA;
      double dPhiA2 = wB;
      int half = 0;
      int half1;
      L = 0;           // Strecke
      dPhiA = 0;       // inhomogene Winkelschrittweite
      phiA = 0;
      thetaB = 0;
      LengthA = 0;
      for (k=1; k<=kreisteile; k++) {
        half1 = half;
        // The larger the current radius, the faster the tube angle advances and the slower the
        // sweep. For example, with R - vR = 4 and masse = 1, spi ≈ 1.318, so dPhiA ≈ 0.0815 and
        // the thetaB step ≈ 0.0455.
        spi = 1+masse*(R-vR)/(4*Math.PI);
        dPhiA = dPhiA1*spi;
        phiA = phiA + dPhiA;
        thetaB = thetaB + dPhiA2/(spi);
        
        // One subtraction keeps an angle within 2π only while its steps are positive and below 2π;
        // negative angles are not wrapped.
        if (phiA>zPI) { phiA = phiA - zPI;}
        if (thetaB>zPI) { thetaB = thetaB - zPI; }
        // Bereich der Winkel phiA und thetaB bestimmen
        if ((phiA<PI)&&(thetaB<PI)) {half = 1; }
        if ((phiA>PI)&&(thetaB<PI)) {half = 3; }
        if ((phiA<PI)&&(thetaB>PI)) {half = 2; }
        if ((phiA>PI)&&(thetaB>PI)) {half = 4; }
       
        // Farbwechsel?
        if (half != half1) {
          if (half==1) g2.setColor(a1Color); 
          if (half==2) g2.setColor(a2Color); 
          if (half==3) g2.setColor(a3Color);
          if (half==4) g2.setColor(a4Color);
        }

        // Exzentrizität: 
        double cosp = Math.cos(phiA);
        double sinp = Math.sin(phiA);
        // a and b scale the cos and sin terms. With vr = 4 and exc1 = 0.2, a = 0.8, so at phiA = 0
        // the radius is 4 + 0.8·2 = 5.6.
        rPhi = vr +a*(cosp*cosp+cosp) + b*(sinp*sinp+sinp);
        
        // On the first step the previous point is placed on the x axis at vR + rPhi, using this
        // step's rPhi.
        if (k==1) {x0 = vR + rPhi ;y0 = 0;z0 = 0; } 
        R = vR+rPhi*cosp;
        
        x1 = x0; y1 = y0; z1 = z0;
        // This is a torus point: radius R around the z axis at angle thetaB, and height rPhi·sin
        // phiA.
        x0 = R*Math.cos(thetaB);
        y0 = R*Math.sin(thetaB);
        z0 = rPhi*sinp;  
        u0 = screenU(x1,y1);  v0 = screenV (x1,y1,z1);
        u1 = screenU(x0,y0);  v1 = screenV (x0,y0,z0);
        g2.drawLine(u0,v0,u1,v1);
        // Full 3D segment length; the sum is the curve length printed below.
        L = Math.sqrt((x0-x1)*(x0-x1)+(y0-y1)*(y0-y1)+(z0-z1)*(z0-z1));
        LengthA=LengthA+L;
     }
    g2.setColor(sColor);
    double roundedA = Math.round(LengthA*scale)/scale;
    g2.drawString("LängeA= " + Double.toString(roundedA) + " ", 5, 30);
   
    } 
    // Kurve B zeichnen:
    
    if (cbB.getState()) {
    double dPhiB, PhiB, Phi0B, RR, dRR, LengthB;
    int half = 0;
    int half1;
    
    // Curve B starts at radius vR on the x axis.
    x0 = vR;RR = vR;
    y0 = 0;z0 = 0;
    
    // Each turn halves RR, so turn lengths are about 2π·(3/4)·vR·(1, 1/2, 1/4, …). That series
    // sums to about 3π·vR, which is the target d4.
    d4 = RR*3*PI;         //  Laenge der Palmettenkurve
    d2 = RR/2.0;      // Hubhoehe der Palmettenkurve
    dRR =d2/kreisteile;    //  Hubschritt
    // One full turn takes kreisteile steps.
    dPhiB = zPI/kreisteile;
    LengthB = 0;
    // Spirale aus Einzellinien bis zur Gesamtlaenge d4
    while (kreisteile >= 1 && LengthB < d4) {
      Phi0B = 0;
      half = 0;
      PhiB = 0;
      
      // Recomputed from the radius at the start of each turn: kreisteile steps of RR/2/kreisteile
      // end the turn at half its starting radius, for example 4 to 2.
      dRR = RR/2.0/kreisteile;
      for (k=1; k<=kreisteile; k++) {
        half1 = half;
        PhiB = PhiB + dPhiB;
        if (PhiB>zPI) {PhiB = PhiB - zPI;}
        //Verlassen der (-Pi-Pi )-Rechteck?
        if (Phi0B>-PI) { 
          if ( PhiB<PI) half = 1;
          if (PhiB>PI) half = 2; 
        }
       
        // Farbwechsel?
        if (half != half1) {
          if (half==1) g2.setColor(b1Color); 
          if (half==2) g2.setColor(b2Color);
        }
        // The segment is planar, so its length uses only x and y.
        x1 = x0; y1 = y0; z1 = z0;
        RR = RR - dRR ;
        x0 = RR*Math.cos(PhiB);
        y0 = RR*Math.sin(PhiB);
        z0 = 0;
        u0 = screenU(x1,y1);  v0 = screenV (x1,y1,z1);
        u1 = screenU(x0,y0);  v1 = screenV (x0,y0,z0);
        g2.drawLine(u0,v0,u1,v1);
        L = Math.sqrt((x0-x1)*(x0-x1)+(y0-y1)*(y0-y1));
        LengthB = LengthB + L;
        // The walk stops inside the turn on the first segment that passes d4.
        if (LengthB > d4) break;
      } // end for k
    } // end while
    g2.setColor(sColor);
    // Reports the length and radius at the midpoint of the final segment, halfway between their
    // values before and after it.
    LengthB = Math.round((LengthB - L/2)*scale)/scale;
    RR = Math.round( (RR+dRR/2)*scale)/scale;
    // LengthA stays 0 when curve A is off. Only then is this text drawn, since it shares curve A's
    // label position.
    if (LengthA==0) {
      g2.drawString("LängeB = " + Double.toString(LengthB) + 
        " = R*3*Pi", 5, 30);
      g2.drawString("Abbruch bei R = " + Double.toString(RR) + " ",5,45);
    }
    } 
    g2.setColor(sColor);
    g2.drawString("schrittweise addiert:", 5, 15);
  } // drawTorus()
  
  // Neuzeichnen :
  public void paint(Graphics g) {
    // AWT repaints only copy the last finished frame. A full frame is built only when the
    // animation thread passes g2: it sets phi from t, recomputes the coefficients, clears, and
    // draws the axes and curves.
    if (g != g2) { g.drawImage(offscreen,0,0,this); return; }
    // Schrift :
    g.setFont(fSS);

    // Koordinaten berechnen unter der Annahme
    // einer konstanten Winkelgeschwindigkeit (omega)
    phi = omega*t;
    // Koeffizienten aktualisieren :
    calcCoeff();

    // Hintergrund loeschen :
    g.setColor(bgColor);
    // The whole buffer is cleared each frame, because every line is redrawn at the new angle.
    g.fillRect(0,0,width,height);

    // Koordinatensystem zeichnen :
    drawCoordSystem();

    // Torus zeichnen :
    drawTorus();  
 
  } // end of paint()
  
  // TextField einlesen :
  double inputTF(TextField tfX, double min, double max) {
      double x, xx;
      // Writes the parsed number back to the field, so commas show as dots and unreadable text
      // shows 0.0.
      xx = stringToDouble(tfX.getText());
      tfX.setText(""+xx);
    
      x = xx;
      
      return x;
  }
  
  // Neuen Wert bestimmen :
  void newValue() {
      // Fields are read in a fixed order, and calcCoeff runs last because theta is among them.
      vR = inputTF(tfR, -1000.0,+1000.0);
      vr = inputTF(tfr, -1000.0,+1000.0);
      exc1 = inputTF(tfexc1, -1000.0,+1000.0);
      exc2 = inputTF(tfexc2, -1000.0,+1000.0);
      wA = inputTF(tfwA, -1000.0,+1000.0);
      wB = inputTF(tfwB, -1000.0,+1000.0);
      kreisteile = inputTF(tfS, -1000.0,+1000.0);
      // The field holds the tilt in degrees. Adding 180 and converting gives the stored theta.
      theta = PI/180*(180+inputTF(tfTheta,-360,+360));
      // A value entered as 0 or less resets bvk to 1.0.
      bvk = inputTF(tfbvk, -1000.0,+1000.0);
      // screenU and screenV divide by bvk, so a value of 0 or less is replaced by 1 in both the
      // variable and the field.
      if (bvk<=0) {bvk = 1.0; tfbvk.setText(""+1.0);}
      masse = inputTF(tfmasse, -1000.0,+1000.0);

      // zum Schluss:
      calcCoeff();
  } 

  public void actionPerformed(ActionEvent e) {
      // Every action, including Enter in any text field, re-reads all inputs and also flips the
      // pause state.
      newValue();
      on=!on;    
  }
}
