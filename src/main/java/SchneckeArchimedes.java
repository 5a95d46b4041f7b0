/*
 * Animates an Archimedean spiral in three dimensions: the radius shrinks in step with the angle
 * while the height grows by a step divided by the radius, and the picture slowly turns about the
 * z-axis. start builds a control panel on the right, reads applet parameters into its text fields,
 * then newValue copies every field into the numeric state before the animation thread begins. The
 * thread repaints about every 50 ms into an offscreen image, and paint derives the rotation angle
 * phi from the elapsed time t. calcCoeff turns phi and the tilt theta into projection coefficients
 * that screenU and screenV use for every axis and curve point. Enter in any text field, or the
 * pause button, calls actionPerformed, which rereads all fields.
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

//=========================================================
public class SchneckeArchimedes extends Applet
implements ActionListener, Runnable {
  //=========================================================

  //--------------------
  int width = 700;                                              // Breite
  //--------------------
  int totalWidth;
  /**
   * Applet height, also used as the height of the offscreen image and the cleared area.
   */
  int height;
  /**
   * Graphics of the visible applet; run copies the finished frame onto it.
   */
  Graphics g1;
  /**
   * Graphics of the offscreen image; every drawing helper draws through this field.
   */
  Graphics g2;
  /**
   * Back buffer of width by height pixels, so the drawing area ignores the extra width taken by
   * the panel.
   */
  Image offscreen;

  // Default-Farben :

  Color bgColor =Color.white;        // Hintergrund
  Color pColor  =new Color(200,200,200);   // Panel
  Color sColor  =Color.black;        // Schrift
  Color xColor  =Color.red;          // x-Achse
  Color yColor  =new Color(0,128,0); // y-Achse
  Color zColor  =Color.blue;         // z-Achse
  Color a1Color  =Color.black;       // Vektoren
  Color a2Color  =Color.black;
  Color a3Color  =Color.red;
  Color a4Color  =Color.red;
  Color b1Color  =Color.magenta;
  Color b2Color  =Color.magenta;
  Color b3Color  =Color.blue;
  Color b4Color  =Color.blue;

  /**
   * Bold 12-point font for the panel controls and the canvas text; init must run before start
   * because addComponent applies it.
   */
  Font fSS;

  Panel p;
  Checkbox cbA, cbB, cbC;

  Button bPause;
  Label lhfakt, lvN, lstarth, lneun, lkreist;
  TextField tfvN, tfneun, tfhfakt, tfstarth, tfTheta, tfbvk, tfkreist;

  /**
   * Current animation thread; run keeps looping only while this still refers to its own thread.
   */
  Thread thr;
  /**
   * Elapsed animation time in seconds; it grows only while on is true.
   */
  double t;
  /**
   * Toggled by the pause button; false at start, so the picture stays still until the first press.
   */
  boolean on;


  // Konstanten :
  //------------------------
  final double omega = - 0.02454369260617026 ;    // Drehung um die z-Achse
  /**
   * Angle constants in radians, used for the step size, the start angle and the degree-to-radian
   * conversion.
   */
  final double PI    = 3.141592653589793;        // PI
  final double zPI   = 2.0*PI;                  // 2*PI
  final double dreiPI= 3.0*PI;                  // 3*PI
  //------------------------
  int u0; int v0;
  /**
   * Tilt of the view in radians, set from the Kipp-Winkel field as 180 degrees plus the entered
   * value.
   */
  double theta;
  /**
   * Rotation about the z-axis, recomputed in each paint as omega times t.
   */
  double phi;
  /**
   * Projection coefficients from calcCoeff: a1 and a2 give the horizontal screen offset, b1 to b3
   * the vertical one.
   */
  double    a1, a2, b1, b2, b3, c1, c2, c3;
  /**
   * vN is the number of turns, neun the factor in radius = angle times neun, kreisteile the steps
   * per turn, hfakt the height factor and starth the negated start height.
   */
  double vR, kreisteile,vN, delta, hfakt, starth, neun;
  /**
   * Divisor applied to every model coordinate before projection; newValue keeps it above zero.
   */
  double bvk;
  final int     max=1000;

  /**
   * Places one control in the panel's grid bag at the given cell and column span, with insets in
   * the order top, left, bottom, right, stretched horizontally with equal weight. It also sets the
   * shared font and the background; the panel p must already have a GridBagLayout, or the cast on
   * the next line fails.
   */
  void addComponent(Component c
                    , Color   cc
                    , int gridx, int gridy
                    , int gridwidth
                    , int mt, int ml, int mb, int mr ) {
                       GridBagConstraints gc = new GridBagConstraints();
                       gc.gridx  = gridx;
                       gc.gridy  = gridy;
                       gc.gridwidth  = gridwidth;
                       gc.gridheight = 1;
                       gc.fill   = GridBagConstraints.HORIZONTAL;
                       gc.anchor = GridBagConstraints.CENTER;
                       gc.weightx = 1;
                       gc.weighty = 1;
                       gc.insets  = new Insets(mt, ml, mb, mr);
                       ((GridBagLayout)p.getLayout()).setConstraints((Component)c, (GridBagConstraints)gc);
                       // fSS is still null if init has not run, so the control then keeps its
                       // default font.
                       c.setFont((Font)fSS);
                       c.setBackground((Color)cc);
                       p.add(c);
                    }

  //---------------------------------
  public void init() {
  //---------------------------------
    totalWidth=   getSize().width;
    // Size is read once; later resizing changes neither the buffer nor the centre.
    height=    getSize().height;
    g1=    getGraphics();
    // The buffer is only 700 pixels wide; anything drawn past that edge is lost.
    offscreen=    createImage(width, height);
    g2=    offscreen.getGraphics();
    fSS=    new Font("SansSerif", Font.BOLD, 12);
    setLayout(new BorderLayout());
    // Horizontal origin sits at 700 / 2.5 = 280 pixels, left of centre, leaving room for the panel
    // on the right.
    u0=    (int)(width/2.5);
    v0=    height/2;
  }

  String KA, KB;
  String lang;
  String[] text;
  /**
   * Texts for the panel labels, selected by index; start always uses this array.
   */
  String[] german={"Maße und Winkelschritte",      //0
                   "Starthöhe",                    //1
                   "Kipp-Winkel",                  //2
                   "Stop / Weiter",                //3
                   "",                             //4
 "Daten speichern im HTM-Code"
,                    //5
 "Download www.applet-seite.example"
,                             //6
                   "© A.Beispiel 2004, © B.Muster 1998",    //7
                   "Bildverkleinerung"};           //8

  //------------------------------------------------------------
  //------------------------------------------------------------
  //------------------------------------------------------------
  //------------------------------------------------------------
  public void start() {
  //------------------------------------------------------------

    String full="360";
    // Default tilt in degrees; it is only overwritten by the Kippwinkel parameter, and newValue
    // later reads the tilt from the text field anyway.
    double tilt=30;

    // Labels created below read their captions from this array, so it must be set first.
    text=    german;
    lang=    getParameter("language");
    if(lang==null) lang="German";


    // start builds a new panel on each call, and stop removes it again, so the applet can be
    // restarted.
    p=    new Panel(); p.setLayout(new GridBagLayout());
    p.setBackground(pColor);

    // Heading spans three columns in row 0; the field rows start at row 5, and empty rows take no
    // space in a grid bag.
    addComponent(new Label(text[0]), pColor, 0, 0, 3, 30, 10,  0, 10);

    lvN=  new Label("Windungen="); lvN.setForeground(Color.black);
    addComponent(lvN, pColor, 0, 5, 1,  0, 10, 0, 0);
    tfvN=     new TextField(8); tfvN.setText("4");
    addComponent(tfvN, Color.white, 1, 5, 1,  0, 0, 0, 20);

    lneun=  new Label("Faktor a"); lneun.setForeground(Color.black);
    addComponent(lneun, pColor, 0, 6, 1,  0, 10, 0, 0);
    tfneun=     new TextField(8); tfneun.setText("1");
    addComponent(tfneun, Color.white, 1, 6, 1,  0, 0, 0, 20);

    lhfakt=  new Label("Höhenfaktor"); lhfakt.setForeground(Color.black);
    addComponent(lhfakt, pColor, 0, 7, 1,  0, 10, 0, 0);
    tfhfakt=     new TextField(4); tfhfakt.setText("2.35");
    addComponent(tfhfakt, Color.white, 1, 7, 1,  10, 0, 0, 20);

    lstarth=  new Label(text[1]);
    lstarth.setForeground(Color.black);

    addComponent(lstarth, pColor, 0, 8, 1,  0, 10, 0, 0);
    tfstarth=     new TextField(8);tfstarth.setText("0");
    addComponent(tfstarth, Color.white, 1, 8, 1,  0, 0, 0, 20);

    lkreist=  new Label("Schritte pro Umlauf"); lkreist.setForeground(Color.black);
    addComponent(lkreist, pColor, 0, 9, 1,  0, 10, 0, 0);
    tfkreist=     new TextField(8); tfkreist.setText("500");
    addComponent(tfkreist, Color.white, 1, 9, 1,  0, 0, 0, 20);

    addComponent(new Label(text[2]), pColor, 0, 10, 1,  0, 10, 0,  0); //Kipp-Winkel
    tfTheta=     new TextField(4);	tfTheta.setText("30");
    addComponent(tfTheta, Color.white, 1, 10, 1,  10, 0, 0, 20);

    addComponent(new Label(text[8]), pColor, 0, 11, 1,  0, 10, 0,  0); //Bildverkleinerung
    tfbvk=     new TextField(4);	tfbvk.setText("1");
    addComponent(tfbvk, Color.white, 1, 11, 1,  10, 0, 0, 20);

    String anzeigenKurveA;
    anzeigenKurveA= getParameter("anzeigenKurveA");
    // The second if replaces whatever the first one made, so a box starts unchecked only when the
    // parameter is exactly "false"; a missing or other value leaves it checked.
    if(anzeigenKurveA==null) cbA=new Checkbox("KurveA (dr<0)", true);
    if("false".equals(anzeigenKurveA)) cbA=new Checkbox("KurveA (dr<0)", false);
    else cbA =new Checkbox("KurveA (dr<0)", true);

    String anzeigenKurveB;
    anzeigenKurveB= getParameter("anzeigenKurveB");
    if(anzeigenKurveB==null) cbB=new Checkbox("KurveB (dr>0)", true);
    if("false".equals(anzeigenKurveB)) cbB=new Checkbox("KurveB (dr>0)", false);
    else cbB =new Checkbox("KurveB (dr>0)", true);

    String anzeigenText;
    anzeigenText= getParameter("anzeigenText");
    if(anzeigenText==null) cbC=new Checkbox("Text", true);
    if("false".equals(anzeigenText)) cbC=new Checkbox("Text", false);
    else cbC =new Checkbox("Text", true);

    addComponent(cbA, pColor, 0, 12, 1,  0, 20,  0,  0);
    addComponent(cbB, pColor, 1, 12, 1,  0, 0,  0,  0);
    addComponent(cbC, pColor, 2, 12, 1,  0, 0,  0,  0);

    bPause=  new Button(text[3]); // Pause
    addComponent(bPause, Color.white, 0, 13, 4,  10, 10, 0, 10);

    addComponent(new Label(text[4]), pColor, 0, 14, 4,  0, 10, 0, 0);
    addComponent(new Label(text[5]), pColor, 0, 15, 4,  0, 10, 0, 0); // HTM-Code speichern
    addComponent(new Label(text[6]), pColor, 0, 16, 4,  0, 10, 0, 0); // Download
    addComponent(new Label(text[7]), pColor, 0, 17, 4,  0, 10, 0, 0); // Copyright...

    // The panel sits on the east side; the curve is painted directly on the applet to its left.
    add("East", p);

    // Enter in any of these fields, and the pause button, all reach actionPerformed.
    tfvN.addActionListener(this);
    tfneun.addActionListener(this);
    tfstarth.addActionListener(this);
    tfhfakt.addActionListener(this);
    tfTheta.addActionListener(this);
    tfbvk.addActionListener(this);
    tfkreist.addActionListener(this);
    bPause.addActionListener(this);

   //Parameter von außen :

    String windungen=    getParameter("Windungen");
    // Each parameter is also written into its text field; newValue below reads the fields again,
    // so the field text decides the values in effect.
    if(windungen!=null) {tfvN.setText(windungen);                   vN=stringToDouble(windungen);}

    String faktorA=    getParameter("Faktor_a");
    if(faktorA!=null) {tfneun.setText(faktorA);                     neun=stringToDouble(faktorA);}

    String starthoehe=    getParameter("Starthoehe");
    if(starthoehe!=null) {tfstarth.setText(starthoehe);             starth=stringToDouble(starthoehe);}
    // The start height is stored negated; newValue repeats this, so entering 2 starts the curve at
    // z = -2.
    starth=-starth;
    String radiusInvers=    getParameter("RadiusunterschiedInvers");
    if(radiusInvers!=null)                                       delta= stringToDouble(radiusInvers);
    delta=1/delta;
    String hoehenfaktor=    getParameter("Hoehenfaktor");
    if(hoehenfaktor!=null) {tfhfakt.setText(hoehenfaktor);         hfakt=stringToDouble(hoehenfaktor);}

    String schrittzahl=    getParameter("Schrittzahl");
    if(schrittzahl!=null) {tfkreist.setText(schrittzahl);         kreisteile=stringToDouble(schrittzahl);}

    String kippwinkel=    getParameter("Kippwinkel");
    if(kippwinkel!=null) {tfTheta.setText(kippwinkel);            tilt=stringToDouble(kippwinkel);}

    String bildverkleinerung=    getParameter("Bildverkleinerung");
    if(bildverkleinerung!=null) {tfbvk.setText(bildverkleinerung); bvk=stringToDouble(bildverkleinerung);}



    //Farben von außen :

    String colorBackground= getParameter("ColorBackground");
    // Colours are given as hexadecimal RGB such as "FF0000"; a value that is not valid hex throws
    // NumberFormatException out of start.
    if(colorBackground!=null)         bgColor             = new Color(Integer.parseInt(colorBackground, 16));

    String colorPanel= getParameter("ColorPanel");
    if(colorPanel!=null)              pColor              = new Color(Integer.parseInt(colorPanel, 16));

    String colorSchrift= getParameter("ColorSchrift");
    if(colorSchrift!=null)            sColor              = new Color(Integer.parseInt(colorSchrift, 16));

    String colorXAchse= getParameter("ColorX_Achse");
    if(colorXAchse!=null)             xColor              = new Color(Integer.parseInt(colorXAchse, 16));

    String colorYAchse= getParameter("ColorY_Achse");
    if(colorYAchse!=null)             yColor              = new Color(Integer.parseInt(colorYAchse, 16));

    String colorZAchse= getParameter("ColorZ_Achse");
    if(colorZAchse!=null)             zColor              = new Color(Integer.parseInt(colorZAchse, 16));


    // Example: tilt 30 gives theta = 210 degrees, about 3.665 radians.
    theta=  PI/180*(180+tilt);
    // Fills vN, neun, bvk and the rest before the thread paints; without it bvk would still be 0
    // and the projections would divide by zero.
    newValue();

    // Each start begins paused, but t keeps its previous value.
    on=     false;
    thr=    new Thread(this);
    thr.start();
  }

  //------------------------------------------------------------
  //------------------------------------------------------------
  //------------------------------------------------------------
  //------------------------------------------------------------
  public void stop() {
  //------------------------------------------------------------
    removeAll();
    // Clearing the field ends the loop in run at its next check.
    thr= null;
  }

 //------------------------------------------------------------
 public void destroy() {
 //------------------------------------------------------------
  bPause.     removeActionListener(this);
  tfvN.       removeActionListener(this);
  tfneun.     removeActionListener(this);
  tfstarth.   removeActionListener(this);
  tfhfakt.    removeActionListener(this);
  tfTheta.    removeActionListener(this);
  tfkreist.   removeActionListener(this);
  tfbvk.      removeActionListener(this);
  // Dropping the buffers and graphics after the listeners are removed leaves nothing for a late
  // paint to draw on.
  g1=    null;
  g2=    null;
  offscreen=    null;
  System.gc();
  }

  //------------------------------------------------------------
  //------------------------------------------------------------
  //------------------------------------------------------------
  //------------------------------------------------------------
  public void run() {
  //------------------------------------------------------------
    long t1=    System.currentTimeMillis();
    // Compared with thr each pass, so a thread replaced by a later start, or cleared by stop,
    // leaves its loop.
    Thread tt=    Thread.currentThread();
    while(thr==tt) {
         // Draws the whole frame offscreen first, then copies it in one step, so the screen never
         // shows a half-drawn frame.
         paint(g2); g1.drawImage(offscreen, 0, 0, this);
      // An interrupt only shortens the pause; the loop goes on.
      try{Thread.sleep(50);} catch(InterruptedException e) {}
      long t2=    System.currentTimeMillis();
      // Elapsed time is measured per pass, paint time included, so the motion keeps pace with the
      // clock, not with the frame count.
      if(on) t+=  (t2-t1)/1000.;
      t1=         t2;
    }
  }



 //----------------------------------
 int screenU(double x, double y) {
  //---------------------------------
  x= x/bvk;
  // Dividing by bvk shrinks the picture: bvk 2 halves every distance from the origin.
  y= y/bvk;
  // z is not used: the turn about the z-axis moves points only sideways, and 20 pixels stand for
  // one model unit.
  return(int)Math.round(u0+20*(a1*x+a2*y));
  }



  //-----------------------------------------
  int screenV(double x, double y, double z) {
  //-----------------------------------------
  x= x/bvk;
  y= y/bvk;
  z= z/bvk;
  // Example with tilt 30 and phi 0: b1 = 0.5, b2 = 0, b3 = 0.866, so the point (0,0,1) lands about
  // 17 pixels below v0.
  return (int)Math.round(v0+20*(b1*x+b2*y+b3*z));
  }



  //------------
  void calcCoeff() {
  //------------

    double t0= Math.sin(theta);
    // Both trigonometric values of theta are needed for the vertical row of coefficients.
    double t1= Math.cos(theta);

    // With phi 0: a1 = 0, a2 = -1, so x has no horizontal effect and positive y moves left.
    a1= Math.sin(phi); a2=-Math.cos(phi);
    // The vertical row scales the rotated horizontal direction by sin(theta) and adds z times
    // -cos(theta).
    b1=  t0*a2;
    b2= -t0*a1;
    b3= -t1;
    c1= -t1*a2;
    c2=  t1*a1;
    c3= -t0;
  }

  // Komma wird als Dezimalpunkt akzeptiert; ungueltige Eingabe ergibt 0

  //-------------------------------------------
  double stringToDouble(String s1) {
  //-------------------------------------------
    StringBuffer sb=    new StringBuffer(s1);
    // Replacing commas lets "2,35" parse as 2.35.
    for(int i=0; i<sb.length(); i++)
      if(sb.charAt(i)==',') sb.setCharAt(i, '.');
      double d;
      // Any text that does not parse, an empty field included, yields 0.
      try{d= Double.valueOf(sb.toString()).doubleValue(); }
      catch (NumberFormatException e)  {    d=    0.; }

    return d;
  }

  //-------------------------------------------
  void drawArrow(int cp1, int cp2, int cp3, int cp4) {
  //-------------------------------------------

    double h1=       (double)cp3-cp1;
    // Screen y grows downward, so this difference is reversed to give the usual mathematical
    // direction for atan2.
    double h2=       (double)cp2-cp4;
    // A zero-length line has no direction, so nothing is drawn.
    if (h1 == 0. && h2 == 0.) return;

    g2.drawLine(cp1,cp2,cp3,cp4);

    double a=        0.2;           // B:Winkel  (Skalierung in rad)  (Spitze)
    double l=       10.0;           // B:Betrag  (Spitzenlaenge)

    // Spitze als Winkel dargestellt
    double alpha=     Math.atan2(h2, h1);
    // Each barb is 10 pixels long and sits 0.2 rad to one side of the shaft, starting from the tip
    // at cp3, cp4.
    int ph3=  (int)Math.round( cp3-l*Math.cos(alpha+a) );
    int ph4=  (int)Math.round( cp4+l*Math.sin(alpha+a) );
    // The second barb mirrors this one with the angle taken the other way.
    g2.drawLine(ph3,ph4,cp3,cp4);

    ph3=  (int)Math.round( cp3-l*Math.cos(alpha-a) );
    ph4=  (int)Math.round( cp4+l*Math.sin(alpha-a) );
    g2.drawLine(ph3,ph4,cp3,cp4);
  }

  //-------------------------------------------
  void thickLine(int cp1, int cp2, int cp3, int cp4) {
  //-------------------------------------------
    g2.drawLine(cp1,cp2,cp3,cp4);
       // Thickness is added across the main direction: mostly horizontal lines get copies one
       // pixel above and below, others one pixel left and right.
       if(Math.abs(cp3-cp1)>Math.abs(cp4-cp2)) {
        g2.drawLine(cp1,cp2-1,cp3,cp4-1);
        g2.drawLine(cp1,cp2+1,cp3,cp4+1);
       }
    else
       {   g2.drawLine(cp1-1,cp2,cp3-1,cp4);
           g2.drawLine(cp1+1,cp2,cp3+1,cp4);
       }
    }

    //-------------------------------------------
    void thickArrow(int cp1, int cp2, int cp3, int cp4) {
    //-------------------------------------------

    double h1=       (double)cp3-cp1;
    // Same reversed y difference as in drawArrow, so the head points at cp3, cp4.
    double h2=       (double)cp2-cp4;

    // Zero length gives no direction for the head, so the arrow is skipped.
    if (h1 == 0. && h2 == 0.) return;


  thickLine(cp1,cp2,cp3,cp4);

  double a=        0.2;           // B:Winkel  (Skalierung in rad)  (Spitze)
  // Shorter barbs than in drawArrow, each drawn three pixels thick through thickLine.
  double l=         8.0;          // B:Betrag  (Spitzenlaenge)

  // Spitze als Winkel dargestellt
  double alpha=     Math.atan2(h2, h1);  // Arcustangens

  // Example: a shaft pointing right gives barb ends about 8 pixels left of the tip, 1 to 2 pixels
  // above and below.
  int ph3=  (int)Math.round( cp3-l*Math.cos(alpha+a) );
  int ph4=  (int)Math.round( cp4+l*Math.sin(alpha+a) );

    thickLine(ph3,ph4,cp3,cp4);

    ph3=  (int)Math.round( cp3-l*Math.cos(alpha-a) );
    ph4=  (int)Math.round( cp4+l*Math.sin(alpha-a) );
    thickLine(ph3,ph4,cp3,cp4);

    }

  //------------------------------------------------
  void drawAxis(int x1, int y1, int x2, int y2) {
  //------------------------------------------------
    int i;
    // One twelfth of the axis, the spacing for eleven inner positions.
    double dx= (x2-x1)/12.0;
    double dy= (y2-y1)/12.0;
    // (a, b) is perpendicular to the axis; da and db scale it to about 3 pixels.
    double a= -dy;
    double b=  dx;
    double c=  Math.sqrt(a*a+b*b);
    // If both ends coincide, c is 0 and the division gives NaN, which Math.round turns into 0, so
    // no exception occurs.
    int da= (int)Math.round(3.0*a/c);
    int db= (int)Math.round(3.0*b/c);

           // Only the arrow is drawn; its head marks the positive end.
           drawArrow(x1,y1,x2,y2);


    // Positionen der Teilstriche (werden nicht gezeichnet)
    for(i=  1; i<=11; i++) {
      // Inner positions are computed for i from 1 to 11.
      int ci= (int)Math.round(x1+i*dx);
      int cj= (int)Math.round(y1+i*dy);
    }

 }



  //-------------------------
  void drawCoordSystem() {
  //-------------------------
  int d=  10;
  // Each axis runs from -10 to +10 model units, so at bvk 1 an unforeshortened axis is 400 pixels
  // long.
  int u, v, u1, v1;

  //Methode zum zeichnen der x-Achse
  u=  screenU(-d,0); v=  screenV(-d,0,0);
  // The x-axis ends are projected with z = 0, the same as the curve's ground plane.
  u1= screenU(d,0); v1= screenV(d,0,0);
  g2.setColor(xColor);
       drawAxis(u,v,u1,v1);

  // Letters sit slightly left of and below the arrow tip.
  g2.drawString("x",    u1-4, v1+12);
  //Methode zum zeichnen der y-Achse
  u=  screenU(0,-d);    v=  screenV(0,-d,0);
  u1= screenU(0,d);     v1= screenV(0,d,0);
  g2.setColor(yColor);
       drawAxis(u,v,u1,v1);
  g2.drawString("y",  u1-4, v1+12);
  //Methode zum zeichnen der z-Achse
  u=  screenU(0,0);     v=  screenV(0,0,-d);
  // screenU ignores z, so the z-axis is always a vertical line through the origin.
  u1= u;                v1= screenV(0,0,d);
    g2.setColor(zColor);
         drawAxis(u,v,u1,v1);

  g2.drawString("z",  u1-12, v1+4);
  }

  //-------------------------------------------------------------
  //-------------------------------------------------------------
  //-------------------------------------------------------------
  //-------------------------------------------------------------
  //-------------------------------------------------------------
  //-------------------------------------------------------------
  void drawTorus() {
  //-------------------------------------------------------------
  //-------------------------------------------------------------
  //-------------------------------------------------------------
  //-------------------------------------------------------------
  //-------------------------------------------------------------
  //-------------------------------------------------------------
    int i=  (int)(kreisteile*vN);      // Schritte pro Kurve
    double x=    0.0;
    double y=    0.0;
    double h0=   starth;
    double hilf= 0.0;
    double hilf1=0.0;
    double dRText=1000000;
    double dr=   0.0;
    double h1=   starth;
    double f=    1.0;
    // Example: 500 steps per turn give an angle step of about 0.01257 rad.
    double dalpha=     zPI/kreisteile;  // Winkelschritt
    double dh=         dalpha*hfakt;    // Hoehenschritt
    // The angle starts at 2 pi times the turns, so the outer end comes first and the angle reaches
    // 0 at the centre.
    double alpha=      zPI*vN;          // Startwinkel
    double alphaSumme= 0.0;
    // Starting radius; with the defaults 8 pi times 1, about 25.13.
    double rmax=       alpha*neun;
    // Previous point for the first segment: at the start angle cosine is 1 and sine 0, so it lies
    // on the x-axis.
    double xNeu=       rmax;
    double yNeu=       0.0;
    double hNeu=       starth;
    double h=          starth;
    g2.setColor(Color.black);
    double rStart=     rmax;
    double q=          1.0;
    int i1=0;
    // Texts are stacked 15 pixels apart from the top left and drawn only while the Text box is
    // checked.
    String text0= new StringBuffer().append("R_max= ").append(Double.toString(rmax)).append(" ").toString();
    i1+=15;
    if(cbC.getState()) g2.drawString(text0,5,i1);

    // k counts down from i-1 to -i, so the loop runs 2i steps, half before the centre and half
    // after.
    int k=  i;
    //---------------------------------------------------------
    while(k>-i) {
                 k--;
                 alpha-=        dalpha;
                 // For k > 0 the angle and radius stay positive with a positive factor; past the
                 // centre they turn negative, which draws the spiral on the opposite side.
                 double r=      alpha*neun;
                 // Height grows by dh/r, so it climbs faster near the centre; the sign of r flips
                 // the direction of climb on curve B. At the centre (k==0) r is 0 but for rounding,
                 // so that step adds no height.
                 if (k!=0) h+=  dh/r;
                 // The last new point becomes the start of this segment.
                 double xAlt=   xNeu;
                 double yAlt=   yNeu;
                 double hAlt=   hNeu;
                 xNeu=          r*Math.cos(alpha);
                 yNeu=          r*Math.sin(alpha);
                 hNeu=          h;
                 alphaSumme+=   dalpha;
                 // After each full turn of steps the radius ratio is shown; with the defaults the
                 // first ratio is about 0.75, since 6 pi follows 8 pi.
                 if (alphaSumme> zPI)      // ein voller Umlauf
                        {alphaSumme-=zPI;
                         double rnull= rmax;
                         rmax=  r;
                         // rmax now holds the radius at this turn, so each ratio compares one turn
                         // with the turn before.
                         String text1= new StringBuffer().append("R_neu/R_alt= ").append(Double.toString(rmax/rnull)).append(" ").toString();
                         i1+=15;
                         if(cbC.getState()) g2.drawString(text1,5,i1);
                         }

    // Zylinderkoordinaten umrechnen in Bildschirmkoordinaten
    int cp1=screenU(xAlt, yAlt);
    int cp2=screenV(xAlt, yAlt, hAlt);
    int cp3=screenU(xNeu, yNeu);
    int cp4=screenV(xNeu, yNeu, hNeu);
    // Steps before the centre form curve A, drawn only while its box is checked.
    if(cbA.getState() && k>0) g2.drawLine(cp1,cp2,cp3,cp4);
    // k = 0 falls in curve B, so the segment ending at the centre is drawn with B.
    if(cbB.getState() && k<=0) g2.drawLine(cp1,cp2,cp3,cp4);
 }
}


  //-------------------------------------
  public void paint (Graphics g2) {
  //-------------------------------------
 /********************************************************************************/
/******************************  ANZEIGE  *******************************************/
/********************************************************************************/
    g2.setFont(fSS);
    // phi grows with t at the rate omega, so the picture keeps turning while t advances.
    phi=    omega*t;
    calcCoeff();
    // Clears the full drawing area each frame; run passes the field g2, so fill, axes and curve
    // all go into the offscreen image.
    g2.setColor(bgColor); g2.fillRect(0, 0, width, height);
    drawCoordSystem();

    // Drawn after the axes, so the curve lies on top of them.
    drawTorus();
  }


  //------------------------------------------------
  double inputTF(TextField tf, double min,double max) {
  //------------------------------------------------
    double value= stringToDouble(tf.getText());
    // Writes back the parsed value, so "2,5" becomes "2.5" and bad input shows as "0.0".
    tf.setText(""+value);
    return value;
  }
  //-----------------
  void newValue() {
  //-----------------
    String full="360";


    // Every call rereads all fields, whichever one sent the event.
    vN=  inputTF(tfvN,-1000,1000);
    neun=  inputTF(tfneun,-1000,1000);
    starth=  inputTF(tfstarth,-1000,1000);
    // Negated as in start, so both paths store the start height the same way.
    starth=  -starth;
    hfakt=  inputTF(tfhfakt,-1000,1000);
    kreisteile=  inputTF(tfkreist,-1000,1000);

    // Same conversion as in start: the entered angle plus 180 degrees, in radians.
    theta=  PI/180*(180+inputTF(tfTheta,-360,360));

    double bvkNeu=  inputTF(tfbvk,-1000,1000);
    // Zero or negative entries would divide by zero or flip the picture, so they are reset to 1.0
    // in both the value and the field.
    if(bvkNeu>0)
    bvk=  bvkNeu;
    else
    {bvk=1; tfbvk.setText("1.0");} //Bildverkleinerung=1.0

    // Coefficients follow the new theta at once; paint recomputes them anyway when phi changes.
    calcCoeff();
  }

  //---------------------------------------------
  public void actionPerformed(ActionEvent ae) {
  //---------------------------------------------
    newValue();
    // Only the button toggles pausing; Enter in a text field updates values without changing on.
    if (ae.getSource() == bPause) on = !on;
  }
}
