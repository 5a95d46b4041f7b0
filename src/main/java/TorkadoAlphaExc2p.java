/*
 * Animates two closed curves wound around a torus whose tube radius changes with the tube angle,
 * and shows them with coordinate axes in a rotating oblique projection. start builds a
 * GridBagLayout control panel from the text table and the applet parameters, then starts a thread.
 * run repeatedly paints into the offscreen image through g2 and copies that image to the screen,
 * advancing time t only while on is true. paint turns t into the view angle phi, calcCoeff
 * refreshes the projection, and the axes and curves are redrawn. Pressing Enter in a text field or
 * clicking the button calls actionPerformed, which rereads every field and toggles the pause flag.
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

public class TorkadoAlphaExc2p extends Applet
            implements ActionListener, Runnable {

  /**
   * Width of the drawing area. It sizes the offscreen image and sets the horizontal origin u0; the
   * control panel sits to its right.
   */
  int width = 600;
  int totalWidth;
  int height;
  /**
   * g1 draws on the screen and g2 into the offscreen image. paint tells the two apart by comparing
   * its argument with g2.
   */
  Graphics g1, g2;
  Image offscreen;

  Color bgColor = Color.white;
  Color pColor = new Color(200,200,200);
  Color sColor = Color.black;
  Color xColor = Color.red;  
  Color yColor = new Color(0,128,0);  //green
  Color zColor = Color.blue;
  /**
   * Colours of curve A for its four angle quadrants, chosen in drawTorus and replaceable through
   * the ColorA1 to ColorA4 parameters.
   */
  Color a1Color = Color.black;
  Color a2Color = Color.black;
  Color a3Color = Color.red;
  Color a4Color = Color.red;

  /**
   * Quadrant colours of curve B, with the same rules as curve A.
   */
  Color b1Color = Color.magenta;
  Color b2Color = Color.magenta;
  Color b3Color = Color.blue;
  Color b4Color = Color.blue;
  

  Font fSS;

  Panel p;
  Checkbox cbA, cbB;
  Button bPause;
  Label lR, lr, lWA, lWB, lexc1, lexc2, lS;
  TextField tfR, tfr, tfwA, tfwB, tfexc1, tfexc2, tfS, tfTheta;

  Thread thr;
  /**
   * Animation time in seconds. run adds to it only while on is true, and paint multiplies it by
   * omega to get phi.
   */
  double t;
  boolean on;

  /**
   * View rotation rate in radians per second. At -PI/10 the view turns once every 20 seconds of
   * unpaused time.
   */
  final double omega = -Math.PI/10;
  final double PI = Math.PI;
  final double zPI = 2*Math.PI;
  int u0, v0;
  double theta, phi;
  /**
   * a1, a2 and b1 to b3 are the projection coefficients that screenU and screenV read. calcCoeff
   * sets all of them.
   */
  double a1, a2, b1, b2, b3, c1, c2, c3;

  double vR, vr;
  double wA,wB;
  /**
   * Number of steps per curve and the loop bound in drawTorus. With 360 each curve gets 360
   * segments, and a fractional value such as 360.5 also gives 360.
   */
  double kreisteile;
  /**
   * Scale factors for how far the tube radius swings with the tube angle. drawTorus raises exc2 on
   * every frame.
   */
  double exc1=0.2;
  double exc2=0.2;
  double exc1s=0;
  /**
   * Value shown as "exc2 +N". It is reset from exc2 in start and in newValue, and curve B adds 1
   * to it on each frame.
   */
  double exc2write=0;
  final int max = 1000;
  String KA, KB;

  String lang;
  String[] text;

  /**
   * UI strings looked up by position: start reads entries 0 to 7 for headings, the button caption
   * and the info rows, so their order must stay fixed.
   */
  String[] german = {
    "Maße und Winkelschritte",      //0
    "Schrittanzahl",                //1
    "Kipp-Winkel",                  //2
    "Stop / Weiter",                //3
    "",   //4
    "Daten speichern im HTM-Code",  //5
    "Download www.spiralkurven.example",  //6
    "© A.Muster 2003, © B.Beispiel 1998",   //7
    
  };


// fügt Komponente comp, Farbe col, Koordinaten x,y
// Breite w, Abstände top,left,bottom,right zu dem Panel p mit GridBagLayout hinzu

  void addComponent(
          Component comp, Color col,
          int x, int y, int w, int top, int left, int bottom, int right)  {
    // Each component gets its own constraints object: column x, row y, a span of w columns and one
    // row, stretched horizontally, with equal weights so all cells share spare space, and insets
    // in pixels.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = x;
    gridBagConstraints.gridy = y;
    gridBagConstraints.gridwidth = w;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.CENTER;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets( top, left, bottom, right);
    ((GridBagLayout)p.getLayout()).setConstraints(comp, gridBagConstraints);
    comp.setFont(fSS);
    comp.setBackground(col);
    p.add(comp);
  }

  /**
   * Caches the applet size and creates the offscreen buffer at the fixed drawing width. The origin
   * is the centre of that buffer; for example, a height of 450 gives u0 = 300 and v0 = 225.
   */
  public void init()  {
    totalWidth = getSize().width;
    height = getSize().height;
    g1 = getGraphics();
    offscreen = createImage(width,height);
    g2 = offscreen.getGraphics();
    fSS = new Font("SansSerif", Font.BOLD, 12);
    setLayout(new BorderLayout());
    u0 = width/2;
    v0 = height/2;
  }

  /**
   * Builds a new panel and a new drawing thread on each call; stop removes the panel so that a
   * later start does not add a second one.
   */
  public void start()  {
    double thetaDeg = 30;

    // The German table is always used, whatever the language parameter holds.
    text = german;

    lang = getParameter("language");
    if (lang == null) {
      lang = "German";
    }

    p = new Panel();
    p.setLayout(new GridBagLayout());
    p.setBackground(pColor);

    // Maße und Winkelschritte
    addComponent(new Label( text[0]), pColor, 0,  0, 3, 30, 10,0,10);
    lR = new Label("R ="); lR.setForeground(Color.black);
     addComponent(lR, pColor, 0, 1, 1,0,60,0,0);
    tfR = new TextField(8);
    tfR.setText("4");
    addComponent(tfR, Color.white, 1, 1, 1, 0,0,0,20);
    lr = new Label("r ="); lr.setForeground(Color.black);
     addComponent(lr, pColor, 0, 2, 1,0,60,0,0);
    tfr = new TextField(8); 
    tfr.setText("4");
    addComponent(tfr, Color.white, 1, 2, 1, 0,0,0,20);

    lexc1 = new Label("exc1 ="); lexc1.setForeground(Color.black);
    addComponent(lexc1, pColor, 0, 3, 1, 0,60,0,0);
    tfexc1 = new TextField(8); 
    tfexc1.setText("0.2");
    addComponent(tfexc1, Color.white, 1, 3, 1, 0,0,0,20);
    lexc2 = new Label("exc2 ="); lexc2.setForeground(Color.black);
    addComponent(lexc2, pColor, 0, 4, 1, 0,60,0,0);
    tfexc2 = new TextField(8); 
    tfexc2.setText("0.2");
    addComponent(tfexc2, Color.white, 1, 4, 1, 0,0,0,20);

    lWA = new Label("d phi =");
    lWA.setForeground(Color.black);
    addComponent(lWA, pColor, 0,5, 1, 0,60,0,0);
    tfwA = new TextField(8); tfwA.setText("32");
    addComponent(tfwA, Color.white, 1, 5, 1, 0,0,0,20);
    lWB = new Label("d theta ="); lWB.setForeground(Color.black);
    addComponent(lWB, pColor, 0, 6,1,0,60,0,0);
    tfwB = new TextField(8); tfwB.setText("32");
    addComponent(tfwB, Color.white, 1, 6, 1, 0,0,0,20);

    // Schrittanzahl
    lS = new Label( text[1]);
    lS.setForeground(Color.black);
    addComponent(lS, pColor, 0, 7, 1, 0,10,0,0 );
    tfS = new TextField(4);  tfS.setText("360");
    addComponent(tfS, Color.white, 1, 7, 1, 0,0,0,20);

    // Kipp-Winkel
    addComponent(new Label( text[2]), pColor, 0, 8, 1, 0,10,0,0);
    tfTheta = new TextField(4);  tfTheta.setText("30");
    addComponent(tfTheta, Color.white, 1, 8, 1, 10,0,0,20);

    // Darstellung KurveA oder KurveB
    String parameter = getParameter("anzeigenKurveA");
    if (parameter == null) {
      cbA = new Checkbox("KurveA", true);
    }

    if ("false".equals(parameter)) {
      cbA = new Checkbox("KurveA", false);
    }
    else {
      cbA = new Checkbox("KurveA", true);
    }

    String parameter1 = getParameter("anzeigenKurveB");
    if (parameter1 == null) {
      cbB = new Checkbox("KurveB", true);
    }

    if ("false".equals(parameter1)) {
      cbB = new Checkbox("KurveB", false);
    }
    else {
      cbB = new Checkbox("KurveB", true);
    }
    addComponent(cbA, pColor, 0, 9, 1, 0,40,0,0);
    addComponent(cbB, pColor, 1, 9,1,0,0,0, 0);
 

    // Stop / Weiter - Knopf
    bPause = new Button( text[3]);
    addComponent(bPause, Color.white, 0, 10, 4, 10,10,0,10);

    // Leerzeile
    addComponent(new Label( text[4]), pColor, 0, 11, 4, 0,10,0,0);
    // Daten speichern ...
    addComponent(new Label( text[5]), pColor, 0, 12, 4, 0,10,0,0);
    // Download ...
    addComponent(new Label( text[6]), pColor, 0, 13, 4,0,10,0,0);
    // Copyright-Zeile
    addComponent(new Label(text[7]), pColor, 0, 14, 4, 0,10,0,0 );

    add("East",p); // hängt Panel rechts an

    tfR.addActionListener(this);
    tfr.addActionListener(this);
    tfexc1.addActionListener(this);
    tfexc2.addActionListener(this);
    tfwA.addActionListener(this);
    tfwB.addActionListener(this);
    tfS.addActionListener(this);
    tfTheta.addActionListener(this);
    bPause.addActionListener(this);

    // Defaults are first taken from the text fields. Each parameter that is present then
    // overwrites both the field and its text field, so the panel always shows the values in use.
    // exc1 and exc2 keep their initial values unless their parameters are given.
    String parameter1a;
    vR = stringToDouble(tfR.getText());
    vr = stringToDouble(tfr.getText());
    wA = stringToDouble(tfwA.getText());
    wB = stringToDouble(tfwB.getText());
    kreisteile = stringToDouble(tfS.getText());
    // Werte über Parameter erfragen
    if( (parameter1a = getParameter("Radius_gross")) != null) {
      tfR.setText(parameter1a);
      vR = stringToDouble(parameter1a);
    }
    if( (parameter1a = getParameter("Radius_klein")) != null) {
      tfr.setText(parameter1a);
      vr = stringToDouble(parameter1a);
    }
    if( (parameter1a = getParameter("Exzentr1")) != null) {
      tfexc1.setText(parameter1a);
      exc1 = stringToDouble(parameter1a);
    }
    if( (parameter1a = getParameter("Exzentr2")) != null) {
      tfexc2.setText(parameter1a);
      exc2 = stringToDouble(parameter1a);
    }

    if( (parameter1a = getParameter("Schrittzahl")) != null) {
      tfS.setText(parameter1a);
      kreisteile = stringToDouble(parameter1a);
    }

    if( (parameter1a = getParameter("WindungenA")) != null) {
      tfwA.setText(parameter1a);
      wA = stringToDouble(parameter1a);
    }
    if( (parameter1a = getParameter("WindungenB")) != null) {
      tfwB.setText(parameter1a);
      wB = stringToDouble(parameter1a);
    }
    if( (parameter1a = getParameter("Winkel")) != null) {
      tfTheta.setText(parameter1a);
      thetaDeg = stringToDouble(parameter1a);
    }
    //Farben dazu
    if ((parameter1a = getParameter("ColorBackground")) != null) {
      bgColor = new Color(Integer.parseInt(parameter1a,16));
    }
    if ((parameter1a = getParameter("ColorPanel")) != null) {
      pColor = new Color(Integer.parseInt(parameter1a,16));
    }
    if ((parameter1a = getParameter("ColorSchrift")) != null) {
      sColor = new Color(Integer.parseInt(parameter1a,16));
    }
    if ((parameter1a = getParameter("ColorX_Achse")) != null) {
      xColor = new Color(Integer.parseInt(parameter1a,16));
    }
    if ((parameter1a = getParameter("ColorY_Achse")) != null) {
      yColor = new Color(Integer.parseInt(parameter1a,16));
    }
    if ((parameter1a = getParameter("ColorZ_Achse")) != null) {
      zColor = new Color(Integer.parseInt(parameter1a,16));
    }
    if ((parameter1a = getParameter("ColorA1")) != null) {
      a1Color = new Color(Integer.parseInt(parameter1a,16));
    }
    if ((parameter1a = getParameter("ColorA2")) != null) {
      a2Color = new Color(Integer.parseInt(parameter1a,16));
    }
    if ((parameter1a = getParameter("ColorA3")) != null) {
      a3Color = new Color(Integer.parseInt(parameter1a,16));
    }
    if ((parameter1a = getParameter("ColorA4")) != null) {
      a4Color = new Color(Integer.parseInt(parameter1a,16));
    }
    if ((parameter1a = getParameter("ColorB1")) != null) {
      b1Color = new Color(Integer.parseInt(parameter1a,16));
    }
    if ((parameter1a = getParameter("ColorB2")) != null) {
      b2Color = new Color(Integer.parseInt(parameter1a,16));
    }
    if ((parameter1a = getParameter("ColorB3")) != null) {
      b3Color = new Color(Integer.parseInt(parameter1a,16));
    }
    if ((parameter1a = getParameter("ColorB4")) != null) {
      b4Color = new Color(Integer.parseInt(parameter1a,16));
    }

    // The tilt is shifted by 180 degrees and converted to radians. For example, 30 gives 210
    // degrees, about 3.665 rad, with sin -0.5 and cos -0.866.
    theta = (PI/180)*(thetaDeg + 180 );
    
  exc2write = exc2;
  // on starts as true so time advances. The thread starts last, after every field it reads has
  // been set, because run paints at once.
  on = true;
  thr = new Thread(this);
  thr.start();
  }

  /**
   * Setting thr to null makes the run loop condition fail, so the thread ends after its current
   * pass.
   */
  public void stop()  {
    removeAll();
    thr = null;
  }

  /**
   * Detaches this applet from every control it listens to and drops the graphics references.
   */
  public void destroy()  {
    bPause.removeActionListener(this);
    tfR.removeActionListener(this);
    tfr.removeActionListener(this);
    tfexc1.removeActionListener(this);
    tfexc2.removeActionListener(this);
    tfwA.removeActionListener(this);
    tfwB.removeActionListener(this);
    tfS.removeActionListener(this);
    tfTheta.removeActionListener(this);
    g1 = null;
    g2 = null;
    offscreen = null;
    System.gc();
  }

  /**
   * The loop runs only while thr still refers to this thread. Each pass renders offscreen, copies
   * the image, sleeps about 50 ms, then adds the real elapsed time to t when on is true. t0 is
   * updated even while paused, so resuming causes no jump; 53 ms of elapsed time adds 0.053 to t.
   */
  public void run()  {
    long t0, t1;
    t0 = System.currentTimeMillis();
    Thread thisThread = Thread.currentThread();
    while (thr == thisThread) {
      paint(g2);
      g1.drawImage(offscreen,0,0,this);
      try {
        Thread.sleep(50);
      }
      catch (InterruptedException e) { }
      t1 = System.currentTimeMillis();
      if (on) {
        t += (t1-t0) / 1000d;
      }
      t0 = t1;
    }
  }

  // Umrechnung Zeichenkoordinaten -> Bildschirmkoordinaten

  int screenU ( double x, double  y)  {
    // Horizontal pixel at 20 pixels per unit, taken only from x and y because the screen's
    // horizontal direction lies in the xy plane. With phi = 0, a1 = 0 and a2 = -1, so the point
    // (0,1) maps to u0-20.
    return (int)Math.round(u0 + 20 * (a1*x + a2*y));
  }

  /**
   * Vertical pixel at 20 pixels per unit. With phi = 0 and theta at 210 degrees, b3 is about
   * 0.866, so z = 1 maps to v0+17.
   */
  int screenV ( double x, double y, double z)  {
    return (int)Math.round(v0 + 20 * (b1*x + b2*y + b3*z));
  }

  /**
   * Must run after phi or theta changes and before any projection; paint and newValue call it.
   * Example: phi = 0 and theta at 210 degrees give a1 = 0, a2 = -1, b1 = 0.5, b2 = 0 and b3 of
   * about 0.866.
   */
  void calcCoeff()  {
    double sinTheta = Math.sin(theta);
    double cosTheta = Math.cos(theta);
    a1 = Math.sin(phi);
    a2 = -Math.cos(phi);
    b1 = sinTheta * a2;
    b2 = -sinTheta * a1;
    b3 = -cosTheta;
    c1 = -cosTheta * a2;
    c2 = cosTheta * a1;
    c3 = -sinTheta;
  }

  /**
   * Commas become dots, so "1,5" reads as 1.5. Text that cannot be parsed, such as "1,234.5"
   * (which becomes "1.234.5"), yields 0.
   */
  double stringToDouble ( String s)  {
    StringBuffer sB = new StringBuffer(s);
    for (int i=0; i < sB.length(); i++) {
      if (sB.charAt(i) == ',') {
        sB.setCharAt(i,'.');
      }
    }
    double  fd;
     try {
      fd = (Double.valueOf(sB.toString())).doubleValue();
    }
    catch (NumberFormatException e)  {
      fd = 0;
    }
    return fd;
  }

  /**
   * v is v1-v2, so the screen's downward axis points up for atan2 and the result is a normal
   * mathematical angle. The two head strokes run 10 pixels back from the tip at plus and minus 0.2
   * rad. For an arrow pointing right they end near (u2-10, v2+2) and (u2-10, v2-2). A zero-length
   * arrow returns before anything is drawn.
   */
  void drawArrow ( int u1, int v1, int u2, int v2)  {
    final double alpha = 0.2, sL = 10;
    double u = (double)u2 - (double)u1;
    double v = (double)v1 - (double)v2;
    if (u == 0 && v == 0) return;
    double phi, zu, zv;
    int u3, v3;
    g2.drawLine(u1,v1,u2,v2);
    phi = Math.atan2(v,u);
    zu = (double)u2 - sL*Math.cos(phi + alpha);
    zv = (double)v2 + sL*Math.sin(phi + alpha);
    u3 = (int)Math.round(zu);
    v3 = (int)Math.round(zv);
    g2.drawLine(u3,v3,u2,v2);
    zu = (double)u2 - sL*Math.cos(phi - alpha);
    zv = (double)v2 + sL*Math.sin(phi - alpha);
    u3 = (int)Math.round(zu);
    v3 = (int)Math.round(zv);
    g2.drawLine(u3,v3,u2,v2);
    return;
  }

//  zeichnet eine dicke Linie aus drei parallelen Linien

  void thickLine(
    int u1, int v1, int u2, int v2) {

    // Lines that are mostly horizontal get copies one pixel above and below; all others, including
    // exact diagonals, get copies one pixel left and right. Either way the line is three pixels
    // wide.
    g2.drawLine(u1,v1,u2,v2);
    if (Math.abs(u2-u1) > Math.abs(v2-v1)) {
      g2.drawLine(u1,v1-1,u2,v2-1);
      g2.drawLine(u1,v1+1,u2,v2+1);
    }
    else {
      g2.drawLine(u1-1,v1,u2-1,v2);
      g2.drawLine(u1+1,v1,u2+1,v2);
    }
  }

//  zeichnet einen dicken Pfeil

  void thickArrow(int u1, int v1, int u2, int v2) {
    // Same head geometry as drawArrow, but with an 8-pixel head and every stroke drawn three
    // pixels wide by thickLine.
    final double alpha=0.2,sL=8;
    double u=(double)u2-(double)u1;
    double v=(double)v1-(double)v2;
    if(u==0&&v==0) return;
    double phi,zu,zv;
    int u3,v3;
    thickLine(u1,v1,u2,v2);
    phi=Math.atan2(v,u);
    zu=(double)u2-sL*Math.cos(phi+alpha);
    zv=(double)v2+sL*Math.sin(phi+alpha);
    u3=(int)Math.round(zu);v3=(int)Math.round(zv);
    thickLine(u3,v3,u2,v2);
    zu=(double)u2-sL*Math.cos(phi-alpha);
    zv=(double)v2+sL*Math.sin(phi-alpha);
    u3=(int)Math.round(zu);v3=(int)Math.round(zv);
    thickLine(u3,v3,u2,v2);
    return;
  }

//  zeichnet von u1,v1 zu u2,v2 einen Pfeil

  void drawAxis ( int u1, int v1, int u2, int v2)  {
    // The axis is split into 12 equal parts. a and b give a direction at right angles to the axis;
    // for a zero-length axis they give NaN and then 0, and drawArrow draws nothing.
    double duX = (u2-u1) / 12d;
    double duY = (v2-v1) / 12d;
    double a = -duY;
    double b = duX;
    double betr = Math.sqrt(a*a+b*b);
    int w = (int)Math.round((3*a)/betr);
    int h = (int)Math.round((3*b)/betr);
    int zu, zv;
    drawArrow ( u1, v1, u2, v2);
    for ( int i=1; i<=11; i++) {
      zu = (int)Math.round(u1 + i * duX);
      zv = (int)Math.round(v1 + i * duY);
    }
    return;
  }


  /**
   * Each axis runs from -10 to 10 units. The locals u0 and v0 hide the origin fields only inside
   * this method, so screenU and screenV still use the real origin.
   */
  void drawCoordSystem() {
    // Koordinatensystem zeichnen
    int len = 10; // halbe Achsenlänge
    int u0 = screenU(-len, 0);
    int v0 = screenV(-len, 0, 0);
    int u1 = screenU(len, 0);
    int v1 = screenV(len, 0, 0);
    // x-Achse und x-Bezeichnung zeichnen
    g2.setColor(xColor);
    drawAxis ( u0, v0, u1, v1 );
    g2.drawString("x", u1-4, v1 + 12);
    // y-Achse und y-Bezeichnung zeichnen
    u0 = screenU(0, -len);
    v0 = screenV(0, -len, 0);
    u1 = screenU(0, len);
    v1 = screenV(0, len, 0);
    g2.setColor(yColor);
    drawAxis ( u0, v0, u1, v1 );
    g2.drawString("y", u1-4, v1 + 12);
    // z-Achse und z-Bezeichnung zeichnen
    u0 = screenU(0, 0);
    v0 = screenV(0, 0, -len);
    u1 = u0;
    v1 = screenV(0, 0, len);
    g2.setColor(zColor);
    drawAxis (u0, v0, u1, v1 );
    g2.drawString("z", u1-12, v1+4);
    return;
  }


  /**
   * Draws each curve by stepping the tube angle bereichPhi and the angle around the axis
   * bereichTheta by wA and wB radians per step, scaled by agg. Each step joins the previous point
   * to the new one and adds the segment length to a running total. x, y and z are shared by both
   * curves.
   */
  void drawTorus() {
    int zaehler = 0;
    // Koordinaten des aktuellen Punktes
    double x=0, y=0, z=0; 
    double faktor = 1000000;   // Rundungsfaktor
    double stesT = 0.00001;    // Zuwachs von exc2 pro Bild
    double vrNeu = vr;
    double vReal = vR + vrNeu;

// exc2 is a field, so this growth adds up across frames: at about 20 frames per second it rises by
// about 0.0002 per second until newValue reloads it.
exc2 += stesT;
// Both amounts are fixed for the frame before either loop starts.
double excAnteil1 = vr * exc1;
double excAnteil2 = vr * exc2;

    // Kurve A zeichnen
    if ( cbA.getState()) {

    double wBEin = wB; double wamd = wA;
    double laenge = 0;
    double bereichTheta = 0;
    double bereichPhi = 0;
    int color = 0;
    for(int i=1;i<=kreisteile;i++)   {
      
      // agg uses the previous step's distance from the axis. With vR = vr = 4 and exc1 = 0 it
      // starts at 1 + 4/(4π), about 1.318, so the phi step is 32*1.318, about 42.18, and the theta
      // step is 32/1.318, about 24.28.
      double ebene = (vReal - vR) / (4*Math.PI);
      double agg = 1 + ebene;
      
      //Kreisteilung, Schrittteilung
      bereichPhi += (wamd * agg);
      bereichTheta += (wBEin / agg);
      zaehler = i;
      //Durchlauf 0 bis 2pi Rest
      if(bereichPhi > 2*PI) bereichPhi -= 2*PI;
      if(bereichTheta > 2*PI) bereichTheta -= 2*PI;
      //Farbwechsel nach Quadrant der beiden Winkel
      int color2;
      color2 = color;
      if( (bereichPhi<PI) && (bereichTheta<PI) ) color = 1;
      if( (bereichPhi>PI) && (bereichTheta<PI) ) color = 3;
      if( (bereichPhi<PI) && (bereichTheta>PI) ) color = 2;
      if( (bereichPhi>PI) && (bereichTheta>PI) ) color = 4;
      // Farbe wechseln
      if(color != color2) {
        if(color==1) g2.setColor(a1Color);
        if(color==2) g2.setColor(a2Color);
        if(color==3) g2.setColor(a3Color);
        if(color==4) g2.setColor(a4Color);
      }

      double cos1 = Math.cos(bereichPhi);
      double sin2 = Math.sin(bereichPhi);
      
      // Tube radius vr*(1 + exc1*(cos²+cos) + exc2*(sin²+sin)). Each bracket lies between -0.25
      // and 2. For example, phi = 0 with vr = 4 and exc1 = 0.2 gives 4*1.4 = 5.6.
      vrNeu = vr + excAnteil1 * ( cos1*cos1 + cos1 ) + 
              excAnteil2 * ( sin2*sin2 + sin2 ) ;

      // Startpunkt
      if(i==1) {
        x = vR + vrNeu;
        y = 0;
        z = 0;
      }
      
      // Distance from the z-axis, vR plus the radius projected by the tube angle. The new point
      // lies at angle bereichTheta around the axis and at height vrNeu*sin.
      vReal = vR + vrNeu * cos1;
      double xAlt = x;
      double yAlt = y;
      double zAlt = z;
      x = vReal * Math.cos(bereichTheta);
      y = vReal * Math.sin(bereichTheta);
      z = vrNeu * sin2;

      if(i==1) {
        double dx = x - xAlt;
        double dy = y - yAlt;
        double dz = z - zAlt;
      }
            
      // Verbindungslinie
      int u1, v1, u2, v2;
      u1 = screenU(xAlt, yAlt);
      v1 = screenV(xAlt, yAlt, zAlt);
      u2 = screenU(x, y);
      v2 = screenV(x, y, z);
      g2.drawLine( u1, v1, u2, v2);
      // The length is summed in model units, not pixels, and includes the first segment from the
      // start point.
      laenge += Math.sqrt((x-xAlt)*(x-xAlt) + (y-yAlt)*(y-yAlt) + (z-zAlt)*(z-zAlt));
    } // for-Schleife
      g2.setColor(sColor);
      // Rounds to six decimals: 123.4567891 becomes 123.456789.
      double laengeGerundet = Math.round(laenge*faktor)/faktor;
      double laengeA = laenge;
      String sA = "LängeA= " + laengeGerundet + " ";
      g2.drawString(sA, 5, 30);

      // Average segment length. The step line appears only when curve B is hidden, and zaehler
      // holds the last step number.
      double mittel = Math.round(laenge/kreisteile*faktor)/faktor;
      String sSchritte = "" + Integer.toString(zaehler) + " mittl.Schritte zu " + mittel + "";
      if(!cbB.getState()) g2.drawString(sSchritte, 5, 415);
      
    } //  KurveA zeichnen
    
    // Kurve B zeichnen
    if ( cbB.getState()) {

    // Curve B starts from the radius curve A last reached, or from vR+vr if A is hidden. It swaps
    // the two step sizes and runs the tube angle backwards.
    vReal = vR + vrNeu;
    double wBEin = wA; double wamd = wB;
    double bereichPhi = 0;
    double laenge = 0;
    double bereichTheta = 0;

    int color = 0;
    for(int i=1;i<=kreisteile;i++)   {
      
      double ebene = (vReal - vR) / (4*Math.PI);
      double agg = 1 + ebene;
      
      //Kreisteilung, Schrittteilung
      bereichPhi -= (wamd * agg);
      bereichTheta += (wBEin/agg);
      int schritt = i;
      //Durchlauf 0 bis 2pi Rest
      if(bereichPhi < -2*PI) bereichPhi += 2*PI;      
      if(bereichTheta > 2*PI) bereichTheta -= 2*PI;
      //Farbwechsel nach Quadrant der beiden Winkel
      int color2;
      color2 = color;
      if( (bereichPhi < -PI) && (bereichTheta < PI) ) color = 3;
      if( (bereichPhi < -PI) && (bereichTheta > PI) ) color = 4;
      if( (bereichPhi > -PI) && (bereichTheta < PI) ) color = 1;
      if( (bereichPhi > -PI) && (bereichTheta > PI) ) color = 2;
      // Farbe wechseln
      if(color != color2) {
        if(color==1) g2.setColor(b1Color);
        if(color==2) g2.setColor(b2Color);
        if(color==3) g2.setColor(b3Color);
        if(color==4) g2.setColor(b4Color);
      }

      double cos = Math.cos(bereichPhi);
      double sin = Math.sin(bereichPhi);
      
      vrNeu = vr + excAnteil1*(cos*cos + cos) + excAnteil2*(sin*sin + sin);
      
      // Startpunkt
      if(i==1) {
       x = vR + vrNeu; y = 0; z = 0;
      }
      
      vReal = vR + vrNeu * cos;
      double xAlt = x;
      double yAlt = y;
      double zAlt = z;
      x = vReal * Math.cos(bereichTheta);
      y = vReal * Math.sin(bereichTheta);
      z = vrNeu * sin;

      if(i==1) {
        double dx = x - xAlt;
        double dy = y - yAlt;
        double dz = z - zAlt;
      }
            
      // Verbindungslinie
      int u1, v1, u2, v2;
      u1 = screenU(xAlt, yAlt);
      v1 = screenV(xAlt, yAlt, zAlt);
      u2 = screenU(x, y);
      v2 = screenV(x, y, z);
      g2.drawLine( u1, v1, u2, v2);
      laenge += Math.sqrt((x-xAlt)*(x-xAlt) + (y-yAlt)*(y-yAlt) + (z-zAlt)*(z-zAlt));
    } // for-Schleife
      g2.setColor(sColor);
      // Rounds to six decimals and then adds 1 on every frame, so the fraction keeps exc2 from the
      // last reload while the whole part counts frames: 0.2 becomes 1.2, then 2.2.
      exc2write = (Math.round(exc2write*faktor)/faktor) + 1;
      String sN = "exc2 +N = " + exc2write + " ";
      if(!cbA.getState()) g2.drawString(sN, 5, 15);
      
      String sInfo = "exc2 steigt pro Bild um " +
      stesT + " , die Nachkommastellen sind das neue exc2 nach einem Klick" ;
      if(!cbA.getState()) g2.drawString(sInfo, 5, 430);
    } // KurveB zeichnen
     g2.setColor(sColor);
  }

  /**
   * AWT repaints with screen graphics only get a copy of the last offscreen image. A full redraw
   * happens only when run passes g2. For example, t = 5 s gives phi = -π/2. The background is
   * filled first so the axes and then the curves draw on top of it.
   */
  public void paint(Graphics g) {
    if (g != g2) {
      g.drawImage(offscreen,0,0,this);
      return;
    }
    g.setFont(fSS);
    phi = omega * t;
    calcCoeff();

    g.setColor(bgColor);
    g.fillRect(0,0,width,height);

    // Koordinatensystem wird gezeichnet
    drawCoordSystem();
    // Torus wird gezeichnet
    drawTorus() ;
  }

  /**
   * exc2write takes the drifted exc2 before exc2 is reread from its field. The tilt gets the same
   * 180-degree shift as in start, and calcCoeff applies it at once.
   */
  void newValue() {
    vR = inputTF(tfR,-1000,1000);
    vr = inputTF(tfr,-1000,1000);
    exc2write = exc2;
    exc1= inputTF(tfexc1,-1000,1000);
    exc2 = inputTF(tfexc2,-1000,1000);
    wA = inputTF(tfwA,-1000,1000);
    wB = inputTF(tfwB,-1000,1000);
    kreisteile = inputTF(tfS,-1000,1000);

    theta=(PI/180)*(180+inputTF(tfTheta,-360,360));
    calcCoeff();
  }

 /**
  * Writes the parsed number back to the field, so "4,5" becomes "4.5" and unreadable text becomes
  * "0.0".
  */
 double inputTF( TextField tf, double min, double max)  {
    double temp = stringToDouble(tf.getText());
      tf.setText(""+temp);
      return temp;
  }

  /**
   * Every action event reloads all values and flips on. Pressing Enter in any text field therefore
   * pauses or resumes the animation, just like the button.
   */
  public void actionPerformed( ActionEvent evt)  {
    newValue();
    on = !on;
  }
}
