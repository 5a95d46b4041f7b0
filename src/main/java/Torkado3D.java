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

public class Torkado3D extends Applet implements ActionListener, Runnable
{
  /**
   * Drawing always uses the fixed width of 600; totalWidth is only read.
   */
  int width=600, totalWidth;                // width of actual data in pixels.  
  int height;                               // height of actual data in pixels.
  
  Graphics g1, g2;                          // The variables g1 and g2 are declared
                                            // as being of class Graphics.  A Graphics
                                            // object represents a context to draw on.
                                            // They are initialized in init().
  Image offscreen;                          // this is what we actually use for drawing, the
                                            // copy g2 of this image
  
  Color bgColor     = Color.white;          // background color 
  Color pColor      = new Color(200,200,200);  // panel color 
  Color sColor      = Color.black;            // text color
  Color xColor      = Color.red;              // x axis color
  Color yColor      = new Color(0,128,0);     // y axis color
  Color zColor      = Color.blue;             // z axis color
  Color a1Color     = Color.black;            // strand a color, 1. quadrant
  Color a2Color     = Color.black;            // strand a color, 2.
  Color a3Color     = Color.red;              // strand a color, 3.
  Color a4Color     = Color.red;              // strand a color, 4.
  Color b1Color     = Color.magenta;          // strand b color, 1. quadrant
  Color b2Color     = Color.magenta;          // strand b color, 2.
  Color b3Color     = Color.blue;             // strand b color, 3.
  Color b4Color     = Color.blue;             // strand b color, 4.
  
  Font  fSS;                                // font SansSerif 12
  
  Panel     p;                              // Eingabe-Panel
  Checkbox  cbA;                            // Checkbox KurveA
  Checkbox  cbB;                            // Checkbox KurveB
  Button    bPause;                         // Button pause/resume
  Label     lR;                             // Label R
  Label     lr;                             // Label r
  Label     lexc;                           // Label exc
  Label     lWA;                            // Label WindungenA
  Label     lWB;                            // Label WindungenB
  Label     lS;                             // Label Anzahl Kreisteile
  TextField tfR;                            // Textfeld Radius gross R
  TextField tfr;                            // Textfeld Radius klein r
  TextField tfexc;                          // Textfeld Exzentrizitaet exc
  TextField tfwA;                           // Textfeld anzahlWindungenA
  TextField tfwB;                           // Textfeld anzahlWindungenB
  TextField tfS;                            // Textfeld Anzahl Kreisteile
  TextField tfTheta;                        // Textfeld Theta
  
  Thread thr;		                          // for the animation thread
  double t;                                 // Zeit in Sekunden
  boolean on;                               // Flag, true=Animation
  
  final double omega=-Math.PI/10;           // Winkel-Geschwindigkeit der Drehung um die z-Achse
  final double PI = Math.PI;                // Kreiszahl
  
  int u0, v0; // die Koordinaten des Ursprungs.
  double theta, phi; // theta ist der Kipp-Winkel der Ansicht;
  // der Winkel phi ist der Winkel, um den die Figur um die z-Achse gedreht wurde
  
  double a1, a2;
  double b1, b2, b3; // Koeffizienten der Projektion
  double c1, c2, c3;
  
  double vR;
  double vr;
  double wA, wB;
  double kreisteile;
  double exc=0.25;          // Exzentrizitaet
  final int max=1000;
  String KA, KB;
  
  String lang;                              // Sprach-Parameter
  String[] text;                            // Texte
  
                                            // Texte in deutsch
  String[] german={"Ma\u00dfe und Windungszahlen",
                   "Kreisteile",
                   "Kipp-Winkel",
                   "Stop / Weiter",
                   " ",
                   "Daten speichern im HTM-Code",
                   "Download www.kurvenbeispiel.example",
                   "\u00a9 A.Muster 2003, \u00a9 B.Beispiel 1998"};
                                            
  // Add a component with specified colour and GridBagConstraint 
  // to the gridbag layout;
  void addComponent(Component ctrl, Color color, int x, int y, int w, int t, int l, int b, int r)
  {
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = x;
    constraints.gridy = y;
    constraints.gridwidth = w;
    constraints.gridheight = 1;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.weightx = 1.0d;
    constraints.weighty = 1.0d;
    constraints.insets = new Insets(t,l,b,r);
    ((GridBagLayout)p.getLayout()).setConstraints(ctrl, constraints);
    ctrl.setFont(fSS);
    ctrl.setBackground(color);
    p.add(ctrl);
  }
  
  // the init() method performs all of the initialization of the applet
  public void init()
  {
    totalWidth  = getSize().width;
    height = getSize().height;              // take height and width of the applet
    
    g1 = getGraphics();                     // get graphics context
    // The offscreen image is only width pixels wide; the panel occupies the rest of the applet.
    offscreen = createImage(width, height); // create multi-buffering offscreen image, 
                                            // draw the buffer in the visible area
    g2 = offscreen.getGraphics();           // get graphics context of offscreen
    
    fSS=new Font("SansSerif", Font.BOLD, 12); // set the font
    setLayout(new BorderLayout());            // BorderLayout: das Panel kommt in den East-Block
    
    // The origin is the centre of the drawing area, not of the whole applet.
    u0=width/2;                              // Ursprung auf dem Bildschirm
    v0=height/2;                             // Ursprung auf dem Bildschirm
  }
  
  // the start() method is called when the applet is active. 
  public void start()
  {
    double angle = 30.;                    // Winkel 30 Grad wird vorgegeben
    
    text=german;                           // nur deutsche Texte

    lang=getParameter("language");         // Sprache
    if (lang == null) lang = "German";     // default ist german
    
    p=new Panel();
    p.setLayout(new GridBagLayout());
    p.setBackground(pColor);               // addComponent(komponente,hgcolor,x,y,w,t,l,b,r)
    int row = 0;
    // row walks the text array in order: heading, Kreisteile, Kipp-Winkel, button, then four lines
    // of notes. The array must keep this order and at least 8 entries.
    addComponent(new Label(text[row++]), pColor,0,0,3,30,10,0,10);
    lR=new Label("R =");
    lR.setForeground(Color.black); // Bild=lR, row=1 x=0, y=1, w=1, t=0, l=60, b=0, r=0
    addComponent(lR, pColor,0,1,1,0,60,0,0);
    tfR=new TextField(8); // Zeile=1 x=1, y=1, w=1, t=0, l=0, b=0, r=20
    tfR.setText("4");
    addComponent(tfR, Color.white, 1,1,1,0,0,0,20);
    lr=new Label("r =");
    lr.setForeground(Color.black); // Bild=lr, row=2
    addComponent(lr, pColor,0,2,1,0,60,0,0);
    tfr=new TextField(8); // Zeile=2
    tfr.setText("4");
    addComponent(tfr,Color.white, 1,2,1,0,0,0,20);
    lexc=new Label("exc =");
    lexc.setForeground(Color.black); // Bild=lexc,row=3
    addComponent(lexc, pColor,0,3,1,0,60,0,0);
    tfexc=new TextField(8); // Zeile=3
    tfexc.setText("0.25");
    addComponent(tfexc,Color.white, 1,3,1,0,0,0,20);
    lWA=new Label("WA =");
    lWA.setForeground(Color.black); // Bild=lWA,row=4
    addComponent(lWA, pColor,0,4,1,0,60,0,0);
    tfwA=new TextField(8); // Zeile=4
    tfwA.setText("32");
    addComponent(tfwA,Color.white, 1,4,1,0,0,0,20);
    lWB=new Label("WB =");
    lWB.setForeground(Color.black); // Bild=lWB,row=5
    addComponent(lWB, pColor,0,5,1,0,60,0,0);
    tfwB=new TextField(8); // Zeile=5
    tfwB.setText("32");
    addComponent(tfwB,Color.white, 1,5,1,0,0,0,20);
    lS=new Label(text[row++]);
    lS.setForeground(Color.black); // Bild=lS,row=6 x=0, y=6, w=1, t=0, l=10, b=0, r=0
    addComponent(lS, pColor,0,6,1,0,10,0,0);
    tfS=new TextField(4); // Zeile=6
    tfS.setText("360");
    addComponent(tfS,Color.white, 1,6,1,0,0,0,20); // x=1, y=6, w=1, t=0, l=0, b=0, r=20
    addComponent(new Label(text[row++]), pColor,0,7,1,0,10,0,0);
    tfTheta=new TextField(4); // Zeile=7
    tfTheta.setText("30");
    addComponent(tfTheta,Color.white, 1,7,1,10,0,0,20); // x=1, y=7, w=1, t=10, l=0, b=0, r=20
    
                                            // Parameter: anzeigenKurveA: true/false
    String anzeigenA=getParameter("anzeigenKurveA"); // A anzeigen ?
    if (anzeigenA==null) cbA=new Checkbox("KurveA", true);
    // Only the exact lowercase "false" hides the curve; any other value or a missing parameter
    // shows it.
    if ("false".equals(anzeigenA)) cbA=new Checkbox("KurveA", false);
    else cbA=new Checkbox("KurveA", true);
    
                                            // Parameter: anzeigenKurveB: true/false
    String anzeigenB=getParameter("anzeigenKurveB"); // B anzeigen ?
    if (anzeigenB==null) cbB=new Checkbox("KurveB", true);
    if ("false".equals(anzeigenB)) cbB=new Checkbox("KurveB", false);
    else cbB=new Checkbox("KurveB", true);
    
    addComponent(cbA, pColor,0,8,1,0,40,0,0);
    addComponent(cbB, pColor,1,8,1,0,0,0,0);
    bPause=new Button(text[row++]);
    addComponent(bPause,Color.white, 0,9,4,10,10,0,10); // x=0, y=9, w=4, t=10, l=10, b=0, r=10
    addComponent(new Label(text[row++]), pColor,0,10,4,0,10,0,0);
    addComponent(new Label(text[row++]), pColor,0,11,4,0,10,0,0);
    addComponent(new Label(text[row++]), pColor,0,12,4,0,10,0,0);
    addComponent(new Label(text[row++]), pColor,0,13,4,0,10,0,0);
    
    add("East", p);                         // BorderLayout: jetzt der East-Block
    
    tfR.addActionListener(this);            // Action-Listener Radius gross R
    tfr.addActionListener(this);            // Action-Listener Radius klein r
    tfexc.addActionListener(this);          // Action-Listener Exzentrizitaet exc
    tfwA.addActionListener(this);           // Action-Listener Windungen A
    tfwB.addActionListener(this);           // Action-Listener Windungen B
    tfS.addActionListener(this);            // Action-Listener Anzahl Kreisteile
    tfTheta.addActionListener(this);        // Action-Listener Winkel Theta
    bPause.addActionListener(this);         // Action-Listener Pause/Weiter
    
                                            // Sonderbehandlung bei Parametern:
                                            // Parametername Radius_gross
    String radiusGross=getParameter("Radius_gross"); // Radius gross R
    // A parameter sets both the visible field and the value used for drawing.
    if (radiusGross!=null) {tfR.setText(radiusGross); vR=stringToDouble(radiusGross);}
    else vR=stringToDouble(tfR.getText());
    
                                            // Parametername Radius_klein
    String radiusKlein=getParameter("Radius_klein"); // Radius klein r
    if (radiusKlein!=null) {tfr.setText(radiusKlein); vr=stringToDouble(radiusKlein);}
    else vr=stringToDouble(tfr.getText());
    
                                            // Parametername Exzentrizitaet
    String exz=getParameter("Exzentrizitaet"); // Exzentrizitaet exc
    if (exz!=null) {tfexc.setText(exz); exc=stringToDouble(exz);}
    
                                            // Parametername Kreisteile
    String kTeile=getParameter("Kreisteile"); // Anzahl Kreisteile
    if (kTeile!=null) {tfS.setText(kTeile); kreisteile=stringToDouble(kTeile);}
    else kreisteile=stringToDouble(tfS.getText());
    
                                            // Parametername WindungenA
    String wA=getParameter("WindungenA"); // Windungen A
    if (wA!=null) {tfwA.setText(wA); this.wA=stringToDouble(wA);}
    else this.wA=stringToDouble(tfwA.getText());
    
                                            // Parametername WindungenB
    String wB=getParameter("WindungenB"); // Windungen B
    if (wB!=null) {tfwB.setText(wB); this.wB=stringToDouble(wB);}
    else this.wB=stringToDouble(tfwB.getText());
    
                                            // Parametername Winkel
    String Wi=getParameter("Winkel");              // Winkel Theta
    if (Wi!=null) {tfTheta.setText(Wi); angle=stringToDouble(Wi);}
    
    String cBackground=getParameter("ColorBackground");     // Farbe des Hintergrunds
    // Colour parameters are hex RGB without a leading "#", e.g. "FF0000" for red; a "#" makes
    // parseInt throw.
    if (cBackground!=null) bgColor=new Color(Integer.parseInt(cBackground,16));
    
    String cPanel=getParameter("ColorPanel");               // Farbe der Panels
    if (cPanel!=null) pColor=new Color(Integer.parseInt(cPanel,16));
    
    String cSchrift=getParameter("ColorSchrift");           // Farbe aller Schriften
    if (cSchrift!=null) sColor=new Color(Integer.parseInt(cSchrift,16));
    
    String cX=getParameter("ColorX_Achse");                 // Farbe x-Achse
    if (cX!=null) xColor=new Color(Integer.parseInt(cX,16));
    
    String cY=getParameter("ColorY_Achse");                 // Farbe y-Achse
    if (cY!=null) yColor=new Color(Integer.parseInt(cY,16));
    
    String cZ=getParameter("ColorZ_Achse");                 // Farbe z-Achse
    if (cZ!=null) zColor=new Color(Integer.parseInt(cZ,16));
    
    String cA1=getParameter("ColorA1");                     // Farbe a 1. Quadrant
    if (cA1!=null) a1Color=new Color(Integer.parseInt(cA1,16));
    
    String cA2=getParameter("ColorA2");                     // Farbe a 2. Quadrant
    if (cA2!=null) a2Color=new Color(Integer.parseInt(cA2,16));
    
    String cA3=getParameter("ColorA3");                     // Farbe a 3. Quadrant
    if (cA3!=null) a3Color=new Color(Integer.parseInt(cA3,16));
    
    String cA4=getParameter("ColorA4");                     // Farbe a 4. Quadrant
    if (cA4!=null) a4Color=new Color(Integer.parseInt(cA4,16));
    
    String cB1=getParameter("ColorB1");                     // Farbe b 1. Quadrant
    if (cB1!=null) b1Color=new Color(Integer.parseInt(cB1,16));
    
    String cB2=getParameter("ColorB2");                     // Farbe b 2. Quadrant
    if (cB2!=null) b2Color=new Color(Integer.parseInt(cB2,16));
    
    String cB3=getParameter("ColorB3");                     // Farbe b 3. Quadrant
    if (cB3!=null) b3Color=new Color(Integer.parseInt(cB3,16));
    
    String cB4=getParameter("ColorB4");                     // Farbe b 4. Quadrant
    if (cB4!=null) b4Color=new Color(Integer.parseInt(cB4,16));
    
    // Degrees to radians: 30 gives about 0.5236.
    theta = (angle*PI)/180;                // rotation
    
    on=true;                                // Animation on.
    thr = new Thread(this); thr.start();
  }	
  
  public void stop()
  {
    // start() builds a new panel each time, so removing all components here keeps restarts from
    // adding a second panel.
    removeAll();
    thr = null;
  }	
  
  public void destroy()
  {
    bPause.removeActionListener(this);
    tfR.removeActionListener(this);
    tfr.removeActionListener(this);
    tfexc.removeActionListener(this);
    tfwA.removeActionListener(this);
    tfwB.removeActionListener(this);
    tfS.removeActionListener(this);
    tfTheta.removeActionListener(this);
    g1=null;
    g2=null;
    offscreen=null;
    System.gc();
  }
  
  // the run() method is called when the applet's thread is launched.
  public void run()
  {
    long t0, t1;                            //  t0 ist aelter als t1
    t0 = System.currentTimeMillis();        //  now current time
    
    Thread currentThread=Thread.currentThread();
    
    // The loop ends once stop() sets thr to null or start() replaces it with a new thread, so an
    // old thread leaves on its next check instead of drawing alongside the new one.
    while (thr==currentThread)              // solange dies der Animations-Thread ist
    {
      // Drawing into the offscreen image and copying it in one drawImage avoids showing a
      // half-drawn frame.
      paint(g2);                            // paint, not repaint: the whole offscreen
                                            // image is redrawn every time
      g1.drawImage(offscreen,0,0,this);
      try {Thread.sleep(50);}               // sleep(milliseconds)
      catch (InterruptedException e) {}     // sleep the thread for .05 seconds
      
      t1 = System.currentTimeMillis();      // t1 time now
      // t only advances while on is true, but t0 is updated every pass, so time spent paused is
      // never added on resume.
      if (on) t=t+(t1-t0)/1000.0;           // t0,t1 in milliseconds, t is seconds !
      t0=t1;
    }
  }
  
  // Bildschirm-Koordinate u eines Punktes (20 Pixel je Einheit)
  int screenU(double a, double b)
  {
    // Projects onto the screen at 20 pixels per unit. With phi=0, a1=0 and a2=-1, so the point
    // (0,1) lands at u0-20.
    int m = (int)Math.round(u0+20*(a1*a+a2*b));
    return m;
  }
  
  // Bildschirm-Koordinate v eines Punktes (20 Pixel je Einheit)
  int screenV(double a, double b, double c)
  {
    // Screen v grows downward, so b3=-cos(theta) lifts positive z. With theta=30°, (0,0,1) lands
    // at v0-17 after rounding -17.32.
    int m = (int)Math.round(v0+20*(b1*a+b2*b+b3*c));
    return m;
  }
  
  void calcCoeff()
  {
                                            // Koeffizienten der Transformationsmatrizen berechnen
    double cosTheta = Math.cos(theta);
    double sinTheta = Math.sin(theta);
    a1 = Math.sin(phi);                    // a1 ist sin(omega*t), beim ersten Aufruf also 0
    a2 = -Math.cos(phi);                   // a2 ist -cos(omega*t), beim ersten Aufruf also -1
    b1 = sinTheta*a2;                       // gleich -sin(Theta)
    b2 = -sinTheta*a1;                      // gleich 0
    b3 = -cosTheta;                         // -cos(Theta)
    c1 = -cosTheta*a2;                      // gleich cos(Theta)
    c2 = cosTheta*a1;                       // gleich 0
    c3 = -sinTheta;                         // -sin(Theta)
  }
  
  /**
   * The method stringToDouble() converts the given input string into an double.
   * A comma is accepted as decimal separator; unreadable input gives 0.
   *
   * @param s  a string holding the input data.
   */
  double stringToDouble(String s)
  {
    StringBuffer b = new StringBuffer(s);
    // A comma is turned into a point, so "0,25" reads as 0.25.
    for (int i = 0; i < b.length(); i++)
      if (b.charAt(i) == ',') b.setCharAt(i, '.');
    double x;
    try {x = Double.valueOf(b.toString()).doubleValue();}
    catch (NumberFormatException e) {x = 0.0;}
    return x;
  }
  
  /**
   * The method drawArrow() draws a arrow from (x1,y1) to (x2,y2)
   * by drawing the arrow's shaft and two other lines forming a 'V' at the tip.
   * <p>
   * The angle between the shaft and each side of the 'V' is w radians. 
   * The length of each side of the 'V' is L pixels.
   */
  void drawArrow(int x1, int y1, int x2, int y2)
  {
    final double w = 0.2;
    final double L = 10.0;
    // dy is taken as y1-y2 so the angle is measured upward as in usual math orientation; the head
    // points then add the sine back onto y2.
    double dx = x2-x1, dy = y1-y2;
    
    // A zero-length arrow has no direction for atan2, so nothing is drawn.
    if (dx == 0.0f && dy == 0.0f) return;
    g2.drawLine(x1, y1, x2, y2);
    double angle = Math.atan2(dy, dx);
    // Each side of the V starts L pixels back from the tip, turned by ±w (0.2 rad, about 11.5°)
    // from the shaft.
    int x3 = (int) Math.round(x2 - L*Math.cos(angle + w));
    int y3 = (int) Math.round(y2 + L*Math.sin(angle + w));
    g2.drawLine(x3, y3, x2, y2);
    int x4 = (int) Math.round(x2 - L*Math.cos(angle - w));
    int y4 = (int) Math.round(y2 + L*Math.sin(angle - w));
    g2.drawLine(x4, y4, x2, y2);
  }
  
  /**
   * The method thickLine() draws a thick line from (x1,y1) to (x2,y2).
   */
  void thickLine(int x1, int y1, int x2, int y2)
  {
    g2.drawLine(x1, y1, x2, y2);
    // The two extra lines are offset across the dominant direction, one pixel each way, giving a
    // line 3 pixels wide.
    if (Math.abs(x2-x1) > Math.abs(y2-y1)) {g2.drawLine(x1, y1-1, x2, y2-1); g2.drawLine(x1, y1+1, x2, y2+1);}
    else {g2.drawLine(x1-1, y1, x2-1, y2); g2.drawLine(x1+1, y1, x2+1, y2);}
  }
  
  /**
   * The method thickArrow() draws a thick arrow from (x1,y1) to (x2,y2).
   */
  void thickArrow(int x1, int y1, int x2, int y2)
  {
    final double w = 0.2;
    final double L = 8.0;
    double dx = x2-x1, dy = y1-y2;
    
    if (dx == 0.0f && dy == 0.0f) return;
    thickLine(x1, y1, x2, y2);
    double angle = Math.atan2(dy, dx);
    int x3 = (int) Math.round(x2 - L*Math.cos(angle + w));
    int y3 = (int) Math.round(y2 + L*Math.sin(angle + w));
    thickLine(x3, y3, x2, y2);
    int x4 = (int) Math.round(x2 - L*Math.cos(angle - w));
    int y4 = (int) Math.round(y2 + L*Math.sin(angle - w));
    thickLine(x4, y4, x2, y2);
  }
  
  /**
   * The method drawAxis() draws an axis as an arrow.
   * The positions of 11 ticks along the axis are computed but not drawn.
   */
  void drawAxis(int xfrom, int yfrom, int xto, int yto)
  {
    double dx = (xto - xfrom)/12.0;                     // ein Zwoelftel der Achse
    double dy = (yto - yfrom)/12.0;
    double nx = -dy, ny=dx;                             // Normalpfeil der Laengeneinheit
    double laenge=Math.sqrt(nx*nx+ny*ny);               // errechne die Laenge von (nx,ny)
    nx = Math.round(3*nx/laenge);                       // Normalpfeil 3 Pixel lang, rund.machen
    ny = Math.round(3*ny/laenge);
    drawArrow(xfrom, yfrom, xto, yto);                  // the long axis
    for (int i = 1; i <= 11; i++)                       // automatically in beween
    {
      int xi = (int) Math.round(xfrom + i*dx); // die (12-1) steps
      int yi = (int) Math.round(yfrom + i*dy);
    }
  }
  
  /**
   * The method drawCoordSystem() draws the Coordinate System.  
   * It is just 3 arrows (x in red, y in green, and z in blue by default).
   */
  void drawCoordSystem()
  {
    int AL=10;                              // Achsenlaenge
    int xfrom, yfrom, xto, yto;             // screen coords
    
    xfrom = screenU(-AL, 0);               // x axis
    yfrom = screenV(-AL, 0, 0);            // x axis
    xto = screenU(AL, 0);                  // x axis
    yto = screenV(AL, 0, 0);               // x axis
    g2.setColor(xColor);                  // draw x
    drawAxis(xfrom, yfrom, xto, yto);     // finally draw x axis (3-dim)
    g2.drawString("x", xto-4, yto+12);    // label the axis
    
    xfrom = screenU(0, -AL);               // y axis
    yfrom = screenV(0, -AL, 0);            // y axis
    xto = screenU(0,  AL);                 // y axis
    yto = screenV(0, AL, 0);               // y axis
    g2.setColor(yColor);                    // draw y
    drawAxis(xfrom, yfrom, xto, yto);       // finally draw y axis (3-dim)
    g2.drawString("y", xto-4, yto+12);      // label the axis
    
    xfrom = screenU(0, 0);                 // z axis
    yfrom = screenV(0, 0, -AL);            // z axis
    xto = screenU(0, 0);                   // z axis
    yto = screenV(0, 0, AL);               // z axis
    g2.setColor(zColor);                    // draw z
    drawAxis(xfrom, yfrom, xto, yto);       // finally draw z axis (3-dim)
    g2.drawString("z", xto-12, yto+4);      // label axis
  }
    
  /**
   * The method drawTorus() draws the two curves A and B on the torus
   * and writes their lengths.
   */
  void drawTorus()
  {
    int nFarbe=0;                           // Farbe, mit der gezeichnet wird
    double xLetzt=0;                        // letzte Koordinate
    double yLetzt=0;                        // letzte Koordinate
    double zLetzt=0;                        // letzte Koordinate
    double xE=0;                            // aktuelle Koordinate
    double yE=0;                            // aktuelle Koordinate
    double zE=0;                            // aktuelle Koordinate
    double xA=0;                            // erster Schritt Kurve A
    double yA=0;
    double zA=0;
    double xB=0;                            // erster Schritt Kurve B
    double yB=0;
    double zB=0;
    double rundung=1e6;                     // Rundung der Laengen auf 6 Nachkommastellen
    
    double RGross=(double)(vR);
    double rKlein=(double)(vr);
    
    // alpha is the amplitude of the radius change, proportional to vr.
    double alpha=vr*exc;                    // Amplitude der Veraenderung von r
    
    double winkelA;                         // Winkel einer Windung
    double winkelB;                         // Schrittweite eines Kreisteils
    double deltaA;                          // Schrittweite je Kreisteil
    double uA;                              // Winkel, laeuft ueber alle Windungen
    double LA=0;                            // Laengen, kumuliert
    double LB=0;
    if (cbA.getState())
    {
      winkelA = 2*PI/wA;                    // Winkel einer Windung um die z-Achse
      // Curve A goes once round the cross-section per winding while uA advances 2π/wA, so after wA
      // windings uA totals 2π. With wA=32 and kreisteile=360 that is 11520 segments, each
      // advancing uA by 2π/11520.
      winkelB = 2*PI/kreisteile;            // Schrittweite um den Querschnitt
      deltaA  = winkelA/kreisteile;         // Schrittweite um die z-Achse
      uA=0;
      // At v=0 the radius term is zero, so the curve starts exactly at (R+r,0,0), and the first
      // segment begins there.
      xE=RGross+rKlein;                     // erster x-Punkt
      yE=0;
      zE=0;
      // The bound is compared as a double, so a fractional wA runs only its whole windings and uA
      // stops short of 2π. With wA 0 or negative the loop does not run and LA stays 0.
      for (int i = 1; i <= wA; i++)         // jede Windung
      {
        double v=0;                         // Winkel um den Querschnitt
        for (int j = 1; j <= kreisteile; j++)
        {
          v += winkelB;
          uA += deltaA;
          
          int nAlt=nFarbe;                  // bisherige Farbe
          // v<π is the upper half of the cross-section (z>0) and uA<π the first half round the
          // z-axis. A value exactly equal to π matches no condition and keeps the previous colour.
          if ((v<PI)&&(uA<PI))      nFarbe=1;
          if ((v>PI)&&(uA<PI))      nFarbe=3;
          if ((v<PI)&&(uA>PI))      nFarbe=2;
          if ((v>PI)&&(uA>PI))      nFarbe=4;
          
          // setColor is only called when the quadrant changes. nFarbe is shared between both
          // curves, so this check compares against the last quadrant of the previous curve too.
          if (nFarbe!=nAlt)
          {
            if (nFarbe==1) g2.setColor(a1Color);
            if (nFarbe==2) g2.setColor(a2Color);
            if (nFarbe==3) g2.setColor(a3Color);
            if (nFarbe==4) g2.setColor(a4Color);
          }
          
          xLetzt=xE;                        // letzte Koordinaten
          yLetzt=yE;
          zLetzt=zE;
          
          double cosv=Math.cos(v);
          double sinv=Math.sin(v);
          // The cross-section radius varies with v: r = vr + alpha*(sin²v + sin v). With vr=4 and
          // exc=0.25, alpha=1, so r is 6 at v=π/2, 4 at v=0 and 3π/2, and 3.75 at its minimum
          // where sin v = -0.5.
          rKlein=vr+alpha*(sinv*sinv+sinv); // Veraenderung der Weite r
          double AA=RGross+rKlein*cosv;
          xE = AA*Math.cos(uA);
          yE = AA*Math.sin(uA);
          zE = rKlein*sinv;
          
          // The first step vector of each curve is kept to compute the crossing angle at the start
          // point.
          if (i==1 && j==1)
          {
            xA=xE-xLetzt;                   // Differenzvektor zum Start, x
            yA=yE-yLetzt;                   // Differenzvektor zum Start, y
            zA=zE-zLetzt;                   // Differenzvektor zum Start, z
          }
          
          // The locals u0 and v0 shadow the origin fields only here; screenU and screenV still
          // read the fields, so renaming these locals to the field names elsewhere would not
          // change the projection.
          int u0=screenU(xLetzt,yLetzt);
          int v0=screenV(xLetzt,yLetzt,zLetzt);
          int u1=screenU(xE,yE);
          int v1=screenV(xE,yE,zE);
          g2.drawLine(u0, v0, u1, v1);      // Linie zeichnen
          // The sum of straight segments approximates the arc length and approaches it as
          // kreisteile grows.
          LA += Math.sqrt((xE-xLetzt)*(xE-xLetzt)+(yE-yLetzt)*(yE-yLetzt)+(zE-zLetzt)*(zE-zLetzt));
        }
      }
      g2.setColor(sColor);                   // Schriftfarbe
      // Rounds to 6 decimals, e.g. 123.4567891 becomes 123.456789.
      double rndLA = Math.round(LA*rundung)/rundung; // Laenge LA
      String KA = "L\u00e4nge"+"A= "+Double.toString(rndLA)+" ";
      g2.drawString(KA, 5, 30);
    }
    
    if (cbB.getState())
    {
      winkelB = 2*PI/kreisteile;            // Schrittweite um die z-Achse
      // For curve B the roles are swapped: v goes once round the z-axis per winding, and beta goes
      // backwards round the cross-section, reaching -2π only after all wB windings.
      deltaA  = 2*PI/wB/kreisteile;         // Schrittweite um den Querschnitt
      double beta=0;                        // Winkel um den Querschnitt, laeuft rueckwaerts ueber alle Windungen
      // After curve A, rKlein holds the last cross-section radius, taken at v close to 2π, where
      // it is again about vr.
      xE=RGross+rKlein;
      yE=0;
      zE=0;
      
      for (int i = 1; i <= wB; i++)         // jede Windung
      {
        double v=0;                         // Winkel um die z-Achse
        for (int j = 1; j <= kreisteile; j++)
        {                                   // Rotation fuer B: u und v vertauscht
          beta -= deltaA;
          v += winkelB;
          int nAlt=nFarbe;                  // bisherige Farbe
          if ((beta<-PI)&&(v<PI))      nFarbe=3;
          if ((beta<-PI)&&(v>PI))      nFarbe=4;
          if ((beta>-PI)&&(v<PI))      nFarbe=1;
          if ((beta>-PI)&&(v>PI))      nFarbe=2;
          
          if (nFarbe!=nAlt)
          {
            if (nFarbe==1) g2.setColor(b1Color);
            if (nFarbe==2) g2.setColor(b2Color);
            if (nFarbe==3) g2.setColor(b3Color);
            if (nFarbe==4) g2.setColor(b4Color);
          }
          
          xLetzt=xE;
          yLetzt=yE;
          zLetzt=zE;
          
          double cosb=Math.cos(beta);
          double sinb=Math.sin(beta);
          double rB=vr+alpha*(sinb*sinb+sinb);  // Veraenderung der Weite
          double AA=RGross+rB*cosb;
          xE = AA*Math.cos(v);
          yE = AA*Math.sin(v);
          zE = rB*sinb;
          
          if (i==1 && j==1)
          {
            xB=xE-xLetzt;                   // Differenzvektor zum Start, x
            yB=yE-yLetzt;                   // Differenzvektor zum Start, y
            zB=zE-zLetzt;                   // Differenzvektor zum Start, z
          }
          
          int u0=screenU(xLetzt,yLetzt);
          int v0=screenV(xLetzt,yLetzt,zLetzt);
          int u1=screenU(xE,yE);
          int v1=screenV(xE,yE,zE);
          g2.drawLine(u0,v0,u1,v1);       // Linie zeichnen
          LB += Math.sqrt((xE-xLetzt)*(xE-xLetzt)+(yE-yLetzt)*(yE-yLetzt)+(zE-zLetzt)*(zE-zLetzt));
        }
      }
      g2.setColor(sColor);             // Schriftfarbe
      double rndLB = Math.round(LB*rundung)/rundung; // Laenge LB
      
      // LA==0 is taken to mean curve A was not drawn; then B's length goes on the line A would
      // have used.
      if (LA==0)
      {                                 // nur B berechnet
        String KB = "L\u00e4nge"+"B= "+Double.toString(rndLB)+" ";
        g2.drawString(KB, 5, 30);       // write Length B
      }
      if (LA>0)
      {
        double rndLAB = Math.round(LA/LB*rundung)/rundung;
        String KA = "LA/LB= "+Double.toString(rndLAB)+" ";
        g2.drawString(KA, 5, 45);
        double rndLBA = Math.round(LB/LA*rundung)/rundung;
        String KB = "LB/LA= "+Double.toString(rndLBA)+" ";
        g2.drawString(KB, 5, 60);
        
                                        // Winkel zwischen den ersten Schritten beider Kurven in Grad
        double rndkreuz=Math.round(180/PI*Math.acos((xA*xB+yA*yB+zA*zB)/Math.sqrt((xA*xA+yA*yA+zA*zA)*(xB*xB+yB*yB+zB*zB)))*1000.0)/1000.0;
        // This is the angle between the first steps of A and B: acos of their normalised dot
        // product, in degrees and rounded to 3 decimals. Perpendicular first steps give 90.
        String Kreuz = "Kreuz"+"(R+r,0,0)= "+Double.toString(rndkreuz)+" Grad";
        // Written at a fixed 430 pixels down, independent of the applet height.
        g2.drawString(Kreuz, 5, 430);   // write Kreuzwinkel
      }
    }
    g2.setColor(sColor);                   // Schriftfarbe
    g2.drawString("schrittweise addiert:", 5,15);
  }
  
  /**
   * The paint() method draws the coordinate system and the curves.
   * The whole drawing area is cleared first.
   */
  public synchronized void paint(Graphics g2)
  {
    g2.setFont(fSS);
    // With omega=-π/10 rad/s the figure turns once round the z-axis every 20 seconds of unpaused
    // time.
    phi = omega*t;
    calcCoeff();
    g2.setColor(bgColor);                 // clear
    // Only the drawing area of width pixels is cleared, not the panel on the right.
    g2.fillRect(0,0,width,height);
    drawCoordSystem();
    drawTorus();
  }
  
  //-------------------- Event-Handling ----------------------------
  
  double inputTF(TextField tf, double min, double max)
  {
    double x=stringToDouble(tf.getText());
    // The field is rewritten with the parsed value, so "4" shows as "4.0" and unreadable input
    // shows as "0.0".
    tf.setText(""+x);
    return x;
  }
  
  synchronized void newValue()
  {
    vR=inputTF(tfR,-1000.,1000.);
    vr=inputTF(tfr,-1000.,1000.);
    exc=inputTF(tfexc,-1000.,1000.);
    wA=inputTF(tfwA,-1000.,1000.);
    wB=inputTF(tfwB,-1000.,1000.);
    kreisteile=inputTF(tfS,-1000.,1000.);
    // Theta is entered in degrees and stored in radians.
    theta=inputTF(tfTheta,-90.,90.)*(PI/180);
    calcCoeff();
  }
  
  /**
   * Any action, including Enter in a text field, rereads every field and also toggles pause and
   * resume.
   */
  public void actionPerformed(ActionEvent evt)   // Eventhandling
  {
    newValue();
    on=!on;                                 // Animation, ja --- nein
  }
}                                         // class Torkado3D

/* Notes:
 Parametername language
 Parameter: anzeigenKurveA: true/false
 Parameter: anzeigenKurveB: true/false
 Parametername Radius_gross
 Parametername Radius_klein
 Parametername Exzentrizitaet
 Parametername Kreisteile
 Parametername WindungenA
 Parametername WindungenB
 Parametername Winkel
 
 Parametername ColorBackground
 Parametername ColorPanel
 Parametername ColorSchrift
 Parametername ColorX_Achse
 Parametername ColorY_Achse
 Parametername ColorZ_Achse
 Parametername ColorA1
 Parametername ColorA2
 Parametername ColorA3
 Parametername ColorA4
 Parametername ColorB1
 Parametername ColorB2
 Parametername ColorB3
 Parametername ColorB4
 
 */
