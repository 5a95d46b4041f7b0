/*
 * Animates a spiral whose radius is its turning angle squared times a factor, drawn in 3D from a
 * viewpoint that turns over time, next to a panel of input fields. start builds the panel, copies
 * applet parameters into the fields, converts them with newValue and launches a thread. run
 * repeatedly renders through paint into an offscreen image and copies that image to the screen.
 * calcCoeff turns the view angles theta and phi into coefficients that screenU and screenV apply
 * to every axis and curve point. Field entries and the pause button go through actionPerformed,
 * which re-reads every field, while the shared time t advances only while on is true.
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
 * Entwicklung einer Schneckenlinie in 3D
 */

public class SchneckeQuadratisch extends Applet implements ActionListener, Runnable
{   
  /**
   * width is the drawing-area width used for the offscreen image and the background fill, while
   * totalWidth and height come from the applet size in init.
   */
  int              width = 700, totalWidth, height;
  /**
   * g1 draws on the applet itself and g2 into offscreen; paint uses the identity of g2 to tell an
   * animation frame from an AWT repaint.
   */
  Graphics         g1, g2;
  Image   offscreen;

  Color bgColor = Color.white;
  Color pColor  = new Color(200,200,200);
  Color sColor  = Color.black;
  Color xColor  = Color.red;
  Color yColor  = new Color(0,128,0);
  Color zColor  = Color.blue;
  Color a1Color = Color.black;
  Color a2Color = Color.black;
  Color a3Color = Color.red; 
  Color a4Color = Color.red;
  Color b1Color = Color.magenta;
  Color b2Color = Color.magenta;
  Color b3Color = Color.blue;
  Color b4Color = Color.blue;

  Font fSS;
  Panel p;
  Checkbox cbA;
  Checkbox cbB;
  Checkbox cbC;
  Button bPause;
  Label lhfakt, lvN, lstarth, lneun, lkreist;
  TextField tfvN, tfneun, tfhfakt, tfstarth, tfTheta, tfbvk, tfkreist; 
  Thread thr;
  double  t;
  boolean on;
  /**
   * View rotation in radians per second, since paint sets phi = omega*t: one full turn takes 256 s
   * of running time, e.g. after 64 s phi = -π/2.
   */
  final double omega = -2*Math.PI/256;
  final double PI    = Math.PI;
  final double zPI   = 2*Math.PI;           // =2pi
  final double dreiPI= 3*Math.PI;         
  int    u0,v0;
  /**
   * theta is the tilt and phi the current turn, both in radians; vN times kreisteile gives half
   * the number of curve steps; bvk divides every coordinate before projection; starth is held with
   * its sign flipped.
   */
  double theta, phi, a1, a2, b1, b2, b3, c1, c2, c3, vR, kreisteile, bvk, vN, delta, hfakt, starth, neun;
  final int max = 1000;
  String KA, KB, lang;
  String[] text;
  String[] german= {"Maße und Winkelschritte", "Starthöhe", "Kipp-Winkel", "Stop / Weiter", "", 
    "Daten speichern im HTM-Code", "Download www.schnecke.example", "© A.Autor 2004, © B.Autor 1998", "Bildverkleinerung"};


  /**
   * Places c in panel p at grid cell (gridx, gridy) spanning gridw columns with the given margins,
   * and gives it the shared bold font and background col; p must already use a GridBagLayout or
   * the cast fails.
   */
  void addComponent (Component c, Color col, int gridx, int gridy, int gridw, int top, int left, int bottom, int right) 
  {
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = gridx;
    constraints.gridy = gridy;
    constraints.gridwidth = gridw;
    constraints.gridheight = 1;
    constraints.fill= GridBagConstraints.HORIZONTAL;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.insets = new Insets(top,left,bottom,right);   // oben, links, unten, rechts
    ((GridBagLayout)p.getLayout()).setConstraints (c, constraints);
    c.setFont(fSS);          
    c.setBackground(col);
    p.add(c);
  }

  /**
   * The offscreen image is 700 px wide at the applet's height, so the curve is clipped to that
   * area; u0 = (int)(700/2.5) = 280 puts the origin left of centre, and v0 puts it at mid-height.
   */
  public void init() 
  {
    totalWidth   = getSize().width;      
    height   = getSize().height;
    g1       = getGraphics();            // get pointers and variables etc.
    offscreen= createImage(width,height);
    g2       = offscreen.getGraphics();
    fSS      = new Font("SansSerif",Font.BOLD,12);
    setLayout(new BorderLayout());
    u0 = (int) (width/2.5);
    v0 = height/2;                       // origin of coordinate system
  };

  public void start() 
  { 
    double ZuordnungsWinkel = 180;
    double theta0= 30;
    // Only the German text table is defined, so text is german whatever the language parameter
    // holds.
    text = german; lang = getParameter("language");
    if (lang == null) lang = "German";
    // Panel----------------------------
    p = new Panel();
    p.setLayout (new GridBagLayout()); 
    p.setBackground(pColor); 
    addComponent (new Label(text[0]), pColor, 0, 0, 3, 30, 10, 0, 10);

    lvN = new Label("Windungen=");
    lvN.setForeground(Color.black);
    addComponent (lvN, pColor, 0, 5, 1, 0, 10, 0, 0);
    tfvN = new TextField (8);
    tfvN.setText("4");
    addComponent (tfvN, Color.white, 1, 5, 1, 0, 0, 0, 20);

    lneun = new Label("Faktor a");
    lneun.setForeground(Color.black);
    addComponent (lneun, pColor, 0, 6, 1, 0, 10, 0, 0);
    tfneun = new TextField (8);
    tfneun.setText("1");
    addComponent (tfneun, Color.white, 1, 6, 1, 0, 0, 0, 20);

    lhfakt = new Label("Höhenfaktor");
    lhfakt.setForeground(Color.black);
    addComponent (lhfakt, pColor, 0, 7, 1, 0, 10, 0, 0);
    tfhfakt = new TextField (4);
    tfhfakt.setText("2.35");
    addComponent (tfhfakt, Color.white, 1, 7, 1, 10, 0, 0, 20);

    lstarth = new Label(text[1]);
    lstarth.setForeground(Color.black);
    addComponent (lstarth , pColor, 0, 8, 1, 0, 10, 0, 0);
    tfstarth  = new TextField (8);
    tfstarth.setText("0");
    addComponent (tfstarth, Color.white, 1, 8, 1, 0, 0, 0, 20);

    lkreist = new Label("Schritte pro Umlauf");
    lkreist.setForeground(Color.black);
    addComponent (lkreist, pColor, 0, 9, 1, 0, 10, 0, 0);
    tfkreist = new TextField (8);
    tfkreist.setText("500");
    addComponent (tfkreist, Color.white, 1, 9, 1, 0, 0, 0, 20);

    addComponent (new Label(text[2]), pColor, 0, 10, 1, 0, 10, 0, 0);    // Kippwinkel
    tfTheta = new TextField(4);
    tfTheta.setText("30");
    addComponent (tfTheta, Color.white, 1, 10, 1, 10, 0, 0, 20);
    addComponent (new Label(text[8]), pColor, 0, 11, 1, 0, 10, 0, 0);    // Bildverkleinerung
    tfbvk = new TextField(4);
    tfbvk.setText("1");
    addComponent (tfbvk, Color.white, 1, 11, 1, 10, 0, 0, 20);

    String anzeigenKurveA  = getParameter("anzeigenKurveA");
    // Only the exact value "false" unchecks a curve or the text; a missing or any other value
    // leaves the box checked.
    if (anzeigenKurveA==null) cbA  = new Checkbox("KurveA (dr<0)", true);
    if ("false".equals(anzeigenKurveA)) cbA = new Checkbox("KurveA (dr<0)", false); else cbA = new Checkbox("KurveA (dr<0)", true);
    String anzeigenKurveB = getParameter("anzeigenKurveB");
    if (anzeigenKurveB==null) cbB  = new Checkbox("KurveB (dr>0)", true);
    if ("false".equals(anzeigenKurveB)) cbB = new Checkbox("KurveB (dr>0)", false); else cbB = new Checkbox("KurveB (dr>0)", true);
    String anzeigenText = getParameter("anzeigenText");
    if (anzeigenText==null) cbC  = new Checkbox("Text", true);
    if ("false".equals(anzeigenText)) cbC = new Checkbox("Text", false); else cbC = new Checkbox("Text", true);    
    addComponent( cbA, pColor, 0, 12, 1, 0, 20, 0, 0);         // Kurven einblenden ?
    addComponent( cbB, pColor, 1, 12, 1, 0, 0, 0, 0);
    addComponent( cbC, pColor, 2, 12, 1, 0, 0, 0, 0);
    bPause = new Button(text[3]);                      // Pause
    addComponent(bPause, Color.white, 0, 13, 4, 10, 10, 0, 10);

    addComponent (new Label(text[4]), pColor, 0, 14, 4, 0, 10, 0, 0);
    addComponent (new Label(text[5]), pColor, 0, 15, 4, 0, 10, 0, 0);
    addComponent (new Label(text[6]), pColor, 0, 16, 4, 0, 10, 0, 0);
    addComponent (new Label(text[7]), pColor, 0, 17, 4, 0, 10, 0, 0);
    // The panel goes in the East region; stop's removeAll takes it out again, so a restart adds a
    // fresh panel instead of a second copy.
    add("East", p);
    // Ende Panel----------------------------------

    tfvN.addActionListener(this);
    tfneun.addActionListener(this);
    tfstarth.addActionListener(this);
    tfhfakt.addActionListener(this);
    tfTheta.addActionListener(this);
    tfbvk.addActionListener(this);
    tfkreist.addActionListener(this);
    bPause.addActionListener(this);

    // Parameter uebernehmen + voreinstellen---------------------------------
    String tmpPar;
    
    // Each parameter that is present is written into its field; newValue below re-reads all
    // fields, so the field text decides the final value.
    tmpPar = getParameter("Windungen");
    if (tmpPar != null) { tfvN.setText(tmpPar); vN = stringToDouble(tmpPar); }

    tmpPar = getParameter("Faktor_a");
    if (tmpPar != null) { tfneun.setText(tmpPar); neun = stringToDouble(tmpPar); }

    tmpPar = getParameter("Starthoehe");
    if (tmpPar != null) { tfstarth.setText(tmpPar); starth = stringToDouble(tmpPar); }
    // newValue also negates the start height it reads, so starth always holds the entered value
    // with its sign flipped.
    starth = -starth;

    tmpPar = getParameter("RadiusunterschiedInvers");
    if (tmpPar != null) { delta = stringToDouble(tmpPar); }
    delta = 1/delta;

    tmpPar = getParameter("Hoehenfaktor");
    if (tmpPar != null) { tfhfakt.setText(tmpPar); hfakt = stringToDouble(tmpPar); }

    tmpPar = getParameter("Schrittzahl");
    if (tmpPar != null) { tfkreist.setText(tmpPar); kreisteile = stringToDouble(tmpPar); }

    tmpPar = getParameter("Kippwinkel");
    if (tmpPar != null) { tfTheta.setText(tmpPar); theta0 = stringToDouble(tmpPar); }

    tmpPar = getParameter("Bildverkleinerung");
    if (tmpPar != null) { tfbvk.setText(tmpPar); bvk = stringToDouble(tmpPar); }
    // Converts every field to a number, forces bvk above zero and computes the projection before
    // the thread draws its first frame.
    newValue();

    tmpPar = getParameter("ColorBackground");
    // Colours are hexadecimal RGB strings, e.g. "FF0000" gives red and "008000" the default y-axis
    // green; text that is not hexadecimal throws NumberFormatException here.
    if (tmpPar != null) { bgColor = new Color(Integer.parseInt(tmpPar, 16)); }

    tmpPar = getParameter("ColorPanel");
    if (tmpPar != null) { pColor = new Color(Integer.parseInt(tmpPar, 16)); }

    tmpPar = getParameter("ColorSchrift");
    if (tmpPar != null) { sColor = new Color(Integer.parseInt(tmpPar, 16)); }

    tmpPar = getParameter("ColorX_Achse");
    if (tmpPar != null) { xColor = new Color(Integer.parseInt(tmpPar, 16)); }

    tmpPar = getParameter("ColorY_Achse");
    if (tmpPar != null) { yColor = new Color(Integer.parseInt(tmpPar, 16)); }

    tmpPar = getParameter("ColorZ_Achse");
    if (tmpPar != null) { zColor = new Color(Integer.parseInt(tmpPar, 16)); }

    // -----------------------------------------------------------------
    // Kippwinkel in Bogenmass
    theta = Math.PI/180*(ZuordnungsWinkel+theta0);
    // ------------------------------------------------------------
    on = false;          
    // Because on starts false, t stays 0 and the view does not turn until the pause button is
    // pressed once.
    thr = new Thread(this);
    thr.start();
  }


  /**
   * Setting thr to null fails run's loop test, so the thread ends after its current frame.
   */
  public void stop()                   // cleanup
  {  
    removeAll();  
    thr = null;  
  }    


  public void destroy() 
  {
    bPause.removeActionListener(this);
    tfvN.removeActionListener(this);
    tfneun.removeActionListener(this);
    tfstarth.removeActionListener(this);
    tfhfakt.removeActionListener(this);
    tfTheta.removeActionListener(this);
    tfkreist.removeActionListener(this);
    tfbvk.removeActionListener(this);
    g1       = null;  
    g2       = null;
    offscreen= null;
    System.gc();
  }    


  /**
   * Draws a frame into offscreen through paint(g2), copies it to the applet, then sleeps 50 ms,
   * giving at most about 20 frames per second; the loop runs only while thr still names this
   * thread.
   */
  public void run() 
  {
    long l = System.currentTimeMillis();
    Thread thread = Thread.currentThread();
    while (thr == thread) 
    {
      paint(g2);
      g1.drawImage(offscreen,0,0,this);
      try {Thread.sleep(50);} catch (InterruptedException _ex){};
      long l1 = System.currentTimeMillis();
      // Elapsed wall time is added only while on; l is updated every frame regardless, so a paused
      // stretch is never counted after resuming.
      if (on) 
      {
        t += (l1-l)/(1000.0);         // Zeitintervall in Sekunden
      }
      l = l1;
    }
  }


  /**
   * Horizontal pixel: 20 px per unit after dividing by bvk. With phi = 0, a1 = 0 and a2 = -1, so
   * the point y = 1 lands at u0 - 20 = 260.
   */
  int screenU (double x, double y) 
  {
    x /= bvk; 
    y /= bvk; return (int)Math.round(u0 + 20*(a1*x + a2*y));
  }


  /**
   * Vertical pixel of a 3D point. With phi = 0 and the default 30° tilt, b1 = 0.5 and b3 ≈ 0.87,
   * so (10,0,0) lands 100 px below v0 and positive z also moves downward.
   */
  int screenV (double x, double y, double z) 
  {
    x /= bvk; y /= bvk; z /= bvk; return (int)Math.round(v0 + 20*(b1*x + b2*y + b3*z));
  }


  /**
   * theta is 180° plus the entered tilt, e.g. 210° for 30°, giving cos ≈ -0.87 and sin = -0.5; a1,
   * a2 set the horizontal screen direction from phi, and b1..b3 tilt the vertical one.
   */
  void calcCoeff () 
  {
    double thetaF = theta;
    double ct0    = Math.cos(thetaF);        
    double st0    = Math.sin(thetaF);
    double cp     = Math.cos(phi);
    double sp     = Math.sin(phi);

    a1 = sp;
    a2 = -cp;
    b1 = st0*a2;
    b2 = -st0*a1;
    b3 = -ct0;
    c1 = -ct0*a2;
    c2 = ct0*a1;
    c3 = -st0;
  }


  /**
   * Commas become dots so "2,35" parses as 2.35; "1,2,3" turns into "1.2.3", which fails to parse
   * and yields 0.
   */
  double stringToDouble (String s) 
  {
    double b;
    StringBuffer sbuf = new StringBuffer(s);
    for(int i=0; i<sbuf.length(); i++) 
    {
      if((sbuf.charAt(i) == ',')) 
        sbuf.setCharAt(i,'.');
    }
    try {
	b = Double.valueOf(sbuf.toString()).doubleValue();
    }
    catch (NumberFormatException e) { // default, wenn kein gültiger String
	b = 0; 
    } 
    return b;
  }


  /**
   * dy is taken as y0-y1 because screen y grows downward, so atan2 gives a normal math angle. Two
   * 10 px head strokes leave the tip at R±0.2 rad; for a rightward arrow they end near (x1-10,
   * y1±2). Zero-length arrows draw nothing.
   */
  void drawArrow (int x0, int y0, int x1, int y1 ) 
  {
    double dx, dy, R;
    int x2, y2, x3, y3;
    double alpha = 0.2;
    double r = 10;
    dx = x1-x0; 
    dy = y0-y1;
    if (dx == 0 && dy == 0) return;
    g2.drawLine(x0,y0,x1,y1);
    R = Math.atan2(dy,dx);
    x2 = (int) Math.round (x1 - r * Math.cos (R + alpha));
    y2 = (int) Math.round (y1 + r * Math.sin (R + alpha));
    g2.drawLine (x2,y2,x1,y1); 
    x3 = (int) Math.round (x1 - r * Math.cos (R - alpha));
    y3 = (int) Math.round (y1 + r * Math.sin (R - alpha));
    g2.drawLine (x3,y3,x1,y1);
  }


  void thickLine (int x0, int y0, int x1, int y1 ) 
  {                                     // Drei Linien
    g2.drawLine(x0, y0, x1, y1);
    if (Math.abs(x1-x0) > Math.abs(y1-y0)) 
    {
      g2.drawLine(x0, y0-1, x1, y1-1);
      g2.drawLine(x0, y0+1, x1, y1+1);
    } 
    else 
    {
      g2.drawLine(x0-1, y0, x1-1, y1);
      g2.drawLine(x0+1, y0, x1+1, y1);
    }
  }


  /**
   * Same head geometry as drawArrow, but with an 8 px head and every stroke drawn three pixels
   * wide through thickLine.
   */
  void thickArrow (int x0, int y0, int x1, int y1) 
  {
    double alpha = 0.2;
    double r = 8;
    double dx = x1-x0, dy = y0-y1, R;
    if (dx == 0 && dy == 0) return;
    thickLine (x0,y0,x1,y1);
    R = Math.atan2(dy,dx);
    thickLine((int)Math.round(x1 - r * Math.cos (R + alpha)), 
    (int)Math.round(y1 + r * Math.sin (R + alpha)), x1,y1); 
    thickLine((int)Math.round(x1 - r * Math.cos (R - alpha)), 
    (int)Math.round(y1 + r * Math.sin (R - alpha)), x1,y1);
  }


  /**
   * Draws the axis as an arrow from the start point to the end point; dX and dY split the axis
   * into twelve equal steps.
   */
  void drawAxis (int x0, int y0, int x1, int y1 ) 
  {
    double dX = (x1-x0)/12.0;
    double dY = (y1-y0)/12.0;
    double delta = Math.sqrt(dX*dX+dY*dY);
    int dimX = (int)Math.round(-3*dY/delta);
    int dimY = (int)Math.round(3*dX/delta);
    int x, y;
    drawArrow(x0,y0,x1,y1);
    for (int i=1; i<=11; i++) 
    { 
      x = (int)Math.round(x0+i*dX); 
      y = (int)Math.round(y0+i*dY);
    }
  }


  /**
   * Each axis runs from -10 to +10 units through screenU and screenV, so it rotates with the view,
   * and its letter is drawn near the positive end.
   */
  void drawCoordSystem() 
  {
    int  fac = 10;
    int  x2, y2, x3;
    int  y3;
    x2 = screenU(-fac,0);
    y2 = screenV(-fac,0,0);
    x3 = screenU(fac,0);
    y3 = screenV(fac,0,0);
    g2.setColor(xColor);         
    drawAxis(x2,y2,x3,y3);
    g2.drawString("x",x3-4,y3+12); 

    x2 = screenU(0,-fac);
    y2 = screenV(0,-fac,0);
    x3 = screenU(0,fac);
    y3 = screenV(0,fac,0);
    g2.setColor(yColor);      
    drawAxis(x2,y2,x3,y3);            // y-Achse
    g2.drawString("y",x3-4,y3+12); 

    x2 = screenU(0,0);
    y2 = screenV(0,0,-fac);
    x3 = screenU(0,0);
    y3 = screenV(0,0,fac);
    g2.setColor(zColor);               
    drawAxis(x2,y2,x3,y3);         // z-Achse
    g2.drawString("z",x3-12,y3+4); 
  }


  /**
   * With defaults vN = 4, kreisteile = 500 and neun = 1, a starts at 8π and c at 64π² ≈ 631.65;
   * 4000 steps of 2π/500 take a down to -8π.
   */
  void drawTorus() 
  {
    // Radius c = a*a*neun, die Hoehe waechst je Schritt um di/c;
    // jeder Schritt verbindet den vorigen mit dem neuen Kurvenpunkt
    double x_alt, y_alt, z_alt, x_neu, y_neu, z_neu;
    double a, c, d, di, dz, phi2, rMax, r2;
    int    i, anz;
    int    u1, v1, u2, v2;
    // Half the step count; the loop runs from i = ires-1 down to -ires, so a passes zero exactly
    // at i = 0.
    int    ires= (int)(kreisteile*vN);
    d  = zPI/kreisteile;                 // Winkelschritt
    di = d*hfakt;                        // Hoehe
    a  = zPI*vN;
    phi2 = 0;
    c  = a*a*neun;
    x_neu = c;
    y_neu = 0;
    z_neu = starth;
    dz = starth;                         // Starthoehe
    g2.setColor(Color.black);
    rMax = c;
    anz = 0;
    // The first text line shows the starting radius; anz advances 15 px per line so later lines
    // stack below it.
    String RmaxText = "R_max= " + Double.toString(c) + " ";
    anz += 15;
    if (cbC.getState()) { g2.drawString(RmaxText,5,anz); }
    i = ires;
    while (i > -ires) 
    {
      i--;
      a -= d;
      c = a*a*neun;
      // The height step is di divided by the radius, so the curve climbs fastest where the radius
      // is smallest. At the centre (i == 0) the radius is 0 but for rounding, so that step adds no
      // height.
      if (i != 0) dz = dz + (di/c);
      x_alt = x_neu; y_alt = y_neu; z_alt = z_neu;
      x_neu = c*Math.cos(a); y_neu = c*Math.sin(a); z_neu = dz;
      phi2 += d;
      // phi2 counts the angle turned; once it passes 2π the current radius is compared with the
      // previous lap's, e.g. (6π)²/(8π)² = 0.5625 for the first lap.
      if (phi2 > zPI) 
      {                                  // ein Umlauf vollendet
        phi2 -= zPI;
        r2 = rMax;
        rMax = c;
        String ItText = "R_neu/R_alt= " + Double.toString(rMax/r2) + " ";
        anz = anz+15; if (cbC.getState()) g2.drawString(ItText,5,anz);
      }
      u1 = screenU (x_alt , y_alt);
      v1 = screenV (x_alt , y_alt, z_alt);
      u2 = screenU (x_neu , y_neu);
      v2 = screenV (x_neu , y_neu, z_neu);
      // Steps with i > 0 belong to the inward half where a shrinks toward zero, and the others to
      // the outward half, so each checkbox shows one half of the curve.
      if (cbA.getState() && i>0) g2.drawLine(u1, v1, u2, v2);
      if (cbB.getState() && i<=0) g2.drawLine(u1, v1, u2, v2);
    }
  }


  /**
   * AWT repaints only copy the last finished frame; real drawing happens only when the animation
   * thread passes g2, so all drawing stays on that thread.
   */
  public void paint(Graphics g) 
  {
    if (g != g2) { g.drawImage(offscreen,0,0,this); return; }
    g.setFont(fSS);
    phi = omega * t;
    calcCoeff();
    g.setColor(bgColor);
    g.fillRect(0,0,width,height);
    // the coordinate system:
    drawCoordSystem();
    drawTorus();
  }

  
  /**
   * Parses the field and writes the parsed number back, e.g. "2,35" becomes "2.35" and "abc"
   * becomes "0.0", so the field shows the value in use.
   */
  double inputTF (TextField tf, double min, double max) 
  {
    double i = 0;
    i = stringToDouble(tf.getText());
    tf.setText(""+i);
    return i;
  }


  /**
   * Reads every field again on each call, so any single edit re-applies all values, and finishes
   * with calcCoeff so the next frame uses the new tilt.
   */
  void newValue() 
  {
    double ZuordnungsWinkel = 180;
    vN   = inputTF(tfvN,   -1000,1000);
    neun = inputTF(tfneun,  -1000,1000);
    starth = inputTF(tfstarth,-1000,1000);
    starth = -starth;
    hfakt = inputTF(tfhfakt,  -1000,1000);
    kreisteile= inputTF(tfkreist,  -1000,1000);
    theta= Math.PI/180*(ZuordnungsWinkel+inputTF(tfTheta, -360, 360));
    bvk = inputTF(tfbvk, -1000, 1000);
    // !(bvk > 0) also catches NaN, so screenU and screenV never divide by zero, a negative or NaN.
    if (!(bvk > 0)) { bvk = 1; tfbvk.setText("1.0"); };
    calcCoeff();
  }


  /**
   * Pressing Enter in any field, or clicking pause, re-reads all inputs; pause also toggles
   * whether time advances.
   */
  public void actionPerformed (ActionEvent ev) 
  { if (ev.getSource() == bPause) on = !on; newValue(); }
}
