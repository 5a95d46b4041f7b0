/*
 * Draws and animates, on an applet, two curves wound around a torus whose tube radius is modulated
 * by two eccentricities, beside a slowly turning 3D axis cross. start builds a control panel of
 * text fields, checkboxes and a button, writes applet parameters into those fields and colours,
 * then calls newValue to parse every field and launches a thread. That thread's run loop renders
 * each frame through paint into an offscreen image, copies it to the screen and advances the time
 * t that sets the view rotation phi. Every action event re-reads all fields through newValue and
 * toggles whether time advances.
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

public class TorkadoAlphaExc12
	extends Applet
	implements ActionListener, Runnable
{

    /**
     * Width in pixels of the drawing area and the offscreen image; the control panel sits east of
     * it, so totalWidth, the whole applet width, may be larger.
     */
    int      width   = 600;
    int      totalWidth;
    int      height;

    /**
     * g1 draws on the applet and g2 into the offscreen image; paint tells a frame render from an
     * AWT repaint by comparing its argument with g2.
     */
    Graphics        g1, g2;
    Image           offscreen;
    
    /**
     * Defaults for background, panel, text, the three axes and the four quadrant colours of curves
     * A and B; start may replace each one from a hexadecimal applet parameter.
     */
    Color            bgColor = Color.white,
	             pColor  = new Color(200, 200, 200),
	             sColor  = Color.black,
	             xColor  = Color.red,
	             yColor  = new Color(0, 128, 0),
	             zColor  = Color.blue,
	
	             a1Color = Color.black,
	             a2Color  = Color.black,
	             a3Color   = Color.red,
	             a4Color  = Color.red,
	
	              b1Color  = Color.magenta,
	              b2Color  = Color.magenta,
	              b3Color   = Color.blue,
	              b4Color   = Color.blue;

    Font            fSS;

    Panel            p;

    Checkbox        cbA, cbB;

    Button           bPause;

    Label            lR, lr, lWA, lWB, lmasse, lexc1, lexc2, lS;

    TextField        tfR, tfr, tfwA, tfwB, tfmasse, tfexc1, tfexc2, tfS, tfTheta;

    Thread           thr;

    /**
     * Animated time in seconds; only run advances it, and only while on is true.
     */
    double           t;

    boolean          on;
    /**
     * View rotation rate in radians per second: phi = omega * t turns the picture once every 20
     * seconds (2π divided by π/10).
     */
    final double     omega   = -Math.PI/10;
    final double     PI      = Math.PI;
    final double     zPI     = 2*Math.PI;
    /**
     * Screen pixel of the world origin, the middle of the drawing area.
     */
    int               u0, v0;

    /**
     * theta tilts the view and phi turns it about the z axis; calcCoeff derives the projection
     * coefficients from both.
     */
    double           theta, phi;
    double           a1, a2, b1, b2, b3, c1, c2, c3;
    /**
     * Large and small torus radii in world units, drawn at 20 pixels per unit.
     */
    double           vR, vr;
    /**
     * wA and wB are the per-step angle increments in radians; kreisteile is the number of steps
     * drawn for each curve.
     */
    double           wA, wB, kreisteile;
    /**
     * exc1 and exc2 scale the tube radius modulation and drawTorus raises both every frame;
     * exc1write and exc2write hold the values shown in the status text.
     */
    double           exc1 = 20e-02, exc2 = 20e-02;
    double     exc1write = 00e-02, exc2write = 00e-02;
    /**
     * Scales the term (Roffset - vR)/(4π) that speeds up the tube angle and slows down the torus
     * angle in drawTorus.
     */
    double           masse = 10/10.0;
    final int        max     = 1000;

    String          KA, KB, lang;
    String          text[];
    
    /**
     * Panel captions by index as start uses them: 0 heading, 1 step count, 2 tilt angle, 3 button
     * text, 4 to 7 footer lines.
     */
    String          german[] = {
          "Ma\u00dfe und Winkelschritte",  "Schrittanzahl",  "Kipp-Winkel",
          "Stop / Weiter",                         "",
          "Daten speichern im HTM-Code",
          "Download www.applets.example",
          "\u00a9 J.Doe 2003, \u00a9 R.Roe 1998"
    };



  /**
   * Places c in the panel's GridBagLayout at column x, row y, spanning w columns, with insets t,
   * l, b, r in pixels; every component stretches horizontally, and all share extra space equally
   * through weights of 1.
   */
  void addComponent(Component  c,
                    Color   bg,
                    int       x, int y,
                    int       w,
                    int       t,
                    int       l,
                    int       b,
                    int       r)
  {
    GridBagConstraints con = new GridBagConstraints();
    con.gridx = x;
    con.gridy = y;
    con.gridwidth  = w;
    con.gridheight = 1;
    con.fill    = con.HORIZONTAL;
    con.anchor  = con.CENTER;
    con.weightx = 1.0;
    con.weighty = 1.0;
    con.insets  = new Insets(t, l, b, r);
    ((GridBagLayout)p.getLayout()).setConstraints(c, con);
    c.setFont(fSS);
    c.setBackground(bg);
    p.add(c);
  }
  
  
  /**
   * Takes the applet size and prepares double buffering; u0 and v0 centre the 600 pixel drawing
   * area, not the whole applet.
   */
  public void init()
  {
    totalWidth = getSize().width;
    height = getSize().height;
    // The screen Graphics is kept so the animation thread can draw outside paint.
    g1 = getGraphics();
    offscreen = createImage(width, height);
    g2 = offscreen.getGraphics();

    fSS = new Font("SansSerif", Font.BOLD, 12);

    setLayout(new BorderLayout()); 

    u0 = width/2;
    v0 = height/2; 
    
  }  
  
  
  /**
   * Builds the control panel, applies applet parameters and starts the animation thread; a colour
   * parameter that is not hexadecimal makes Integer.parseInt throw NumberFormatException out of
   * start.
   */
  public void start()
  {

    // Tilt default in degrees, replaced by the Winkel parameter.
    double angleDeg = 30.0;
        
    text = german;
    

    lang = getParameter("language");

    if (lang == null) lang = "German";


    Color tfColor     = Color.white;
    Color textColor   = Color.black;

    // Running GridBag row: each label and field pair shares a row, and the y++ on the field moves
    // on to the next row.
    int y = 0;
    String paramWert;

    paramWert = getParameter("ColorPanel");
    if (paramWert != null) 
      pColor = new Color(Integer.parseInt(paramWert, 16)); 

    p = new Panel();
    p.setLayout(new GridBagLayout());
    p.setBackground(pColor);

    addComponent(new Label(text[0]), pColor, 0, y++, 3, 30, 10, 0, 10);

    lR = new Label("R ="); lR.setForeground(textColor);
    addComponent(lR, pColor, 0, y, 1, 0, 60, 0, 0);

    tfR = new TextField(8);
    tfR.setText("4");
    addComponent(tfR, tfColor, 1, y++, 1, 0, 0, 0, 20);

    lr = new Label("r ="); lr.setForeground(textColor);
    addComponent(lr, pColor, 0, y, 1, 0, 60, 0, 0);

    tfr = new TextField(8);
    tfr.setText("4");
    addComponent(tfr, tfColor, 1, y++, 1, 0, 0, 0, 20);


    lexc1 = new Label("exc1 ="); lexc1.setForeground(textColor);
    addComponent(lexc1, pColor, 0, y, 1, 0, 60, 0, 0);

    tfexc1 = new TextField(8);
    tfexc1.setText("0.2");
    addComponent(tfexc1, tfColor, 1, y++, 1, 0, 0, 0, 20);


    lexc2 = new Label("exc2 = --"); lexc2.setForeground(textColor);
    addComponent(lexc2, pColor, 0, y, 1, 0, 60, 0, 0);

    tfexc2 = new TextField(8);
    tfexc2.setText("0.2");
    addComponent(tfexc2, tfColor, 1, y++, 1, 0, 0, 0, 20);


    lWA = new Label("d phi ="); lWA.setForeground(textColor);
    addComponent(lWA, pColor, 0, y, 1, 0, 60, 0, 0);

    tfwA = new TextField(8);
    tfwA.setText("32");
    addComponent(tfwA, tfColor, 1, y++, 1, 0, 0, 0, 20);

    lWB = new Label("d theta ="); lWB.setForeground(textColor);
    addComponent(lWB, pColor, 0, y, 1, 0, 60, 0, 0);

    tfwB = new TextField(8);
    tfwB.setText("32");
    addComponent(tfwB, tfColor, 1, y++, 1, 0, 0, 0, 20);

    lmasse = new Label("Faktor ="); lmasse.setForeground(textColor);
    addComponent(lmasse, pColor, 0, y, 1, 0, 60, 0, 0);

    tfmasse = new TextField(8);
    tfmasse.setText("1.0");
    addComponent(tfmasse, tfColor, 1, y++, 1, 0, 0, 0, 20);

    lS = new Label(text[1]); lS.setForeground(textColor);
    addComponent(lS, pColor, 0, y, 1, 0, 10, 0, 0);

    tfS = new TextField(4);
    tfS.setText("360");
    addComponent(tfS, tfColor, 1, y++, 1, 0, 0, 0, 20);

    addComponent(new Label(text[2]), pColor, 0, y, 1, 0, 10, 0, 0);
    tfTheta = new TextField(4);
    tfTheta.setText("30");
    addComponent(tfTheta, tfColor, 1, y++, 1, 10, 0, 0, 20);


    // Only the exact value "false" unchecks the box; null or any other value leaves it checked,
    // because the else branch runs whenever the value is not "false".
    paramWert = getParameter("anzeigenKurveA");
    if (paramWert == null) cbA = new Checkbox("KurveA", true);
    if ("false".equals(paramWert)) cbA = new Checkbox("KurveA", false);
    else cbA = new Checkbox("KurveA", true);

    paramWert = getParameter("anzeigenKurveB");
    if (paramWert == null) cbB = new Checkbox("KurveB", true);
    if ("false".equals(paramWert)) cbB = new Checkbox("KurveB", false);
    else cbB = new Checkbox("KurveB", true);

    addComponent(cbA, pColor, 0, y, 1, 0, 40, 0, 0);
    addComponent(cbB, pColor, 1, y++, 1, 0, 0, 0, 0);

    bPause = new Button(text[3]);
    addComponent(bPause, tfColor, 0, y++, 4, 10, 10, 0, 10);

    addComponent(new Label(text[4]), pColor, 0, y++, 4, 0, 10, 0, 0);
    addComponent(new Label(text[5]), pColor, 0, y++, 4, 0, 10, 0, 0);
    addComponent(new Label(text[6]), pColor, 0, y++, 4, 0, 10, 0, 0);
    addComponent(new Label(text[7]), pColor, 0, y++, 4, 0, 10, 0, 0);


    add("East", p);

    tfR.addActionListener(this);
    tfr.addActionListener(this);
    tfexc1.addActionListener(this);
    tfexc2.addActionListener(this);
    tfwA.addActionListener(this);
    tfwB.addActionListener(this);
    tfmasse.addActionListener(this);
    tfS.addActionListener(this);
    tfTheta.addActionListener(this);
    bPause.addActionListener(this);
    
    
    // Each numeric parameter is also written into its text field, because newValue later re-reads
    // all fields and would otherwise overwrite the value.
    paramWert = getParameter("Radius_gross");
    if (paramWert != null) {
      tfR.setText(paramWert);
      vR = stringToDouble(paramWert);
    }
    paramWert = getParameter("Radius_klein");
    if (paramWert != null) {
      tfr.setText(paramWert);
      vr = stringToDouble(paramWert);
    }
    paramWert = getParameter("Exzentr1");
    if (paramWert != null) {
      tfexc1.setText(paramWert);
      exc1 = stringToDouble(paramWert);
    }
    paramWert = getParameter("Exzentr2");
    if (paramWert != null) {
      tfexc2.setText(paramWert);
      exc2 = stringToDouble(paramWert);
    }
    paramWert = getParameter("Schrittzahl");
    if (paramWert != null) {
      tfS.setText(paramWert);
      kreisteile = stringToDouble(paramWert);
    }
    paramWert = getParameter("d_phi");
    if (paramWert != null) {
      tfwA.setText(paramWert);
      wA = stringToDouble(paramWert);
    }
    paramWert = getParameter("d_theta");
    if (paramWert != null) {
      tfwB.setText(paramWert);
      wB = stringToDouble(paramWert);
    }
    paramWert = getParameter("Faktor");
    if (paramWert != null) {
      tfmasse.setText(paramWert);
      masse = stringToDouble(paramWert);
    }

    paramWert = getParameter("Winkel");
    if (paramWert != null) {
      tfTheta.setText(paramWert);
      angleDeg = stringToDouble(paramWert);
    }

    paramWert = getParameter("ColorBackground");
    if (paramWert != null) 
      bgColor = new Color(Integer.parseInt(paramWert, 16)); 

    paramWert = getParameter("ColorSchrift");
    if (paramWert != null) 
      sColor = new Color(Integer.parseInt(paramWert, 16)); 

    paramWert = getParameter("ColorX_Achse");
    if (paramWert != null) 
      xColor = new Color(Integer.parseInt(paramWert, 16)); 

    paramWert = getParameter("ColorY_Achse");
    if (paramWert != null) 
      yColor = new Color(Integer.parseInt(paramWert, 16)); 

    paramWert = getParameter("ColorZ_Achse");
    if (paramWert != null) 
      zColor = new Color(Integer.parseInt(paramWert, 16)); 


    paramWert = getParameter("ColorA1");
    if (paramWert != null) 
      a1Color = new Color(Integer.parseInt(paramWert, 16)); 

    paramWert = getParameter("ColorA2");
    if (paramWert != null) 
      a2Color = new Color(Integer.parseInt(paramWert, 16)); 

    paramWert = getParameter("ColorA3");
    if (paramWert != null) 
      a3Color = new Color(Integer.parseInt(paramWert, 16)); 

    paramWert = getParameter("ColorA4");
    if (paramWert != null) 
      a4Color = new Color(Integer.parseInt(paramWert, 16)); 


    paramWert = getParameter("ColorB1");
    if (paramWert != null) 
      b1Color = new Color(Integer.parseInt(paramWert, 16)); 

    paramWert = getParameter("ColorB2");
    if (paramWert != null) 
      b2Color = new Color(Integer.parseInt(paramWert, 16)); 

    paramWert = getParameter("ColorB3");
    if (paramWert != null) 
      b3Color = new Color(Integer.parseInt(paramWert, 16)); 

    paramWert = getParameter("ColorB4");
    if (paramWert != null) 
      b4Color = new Color(Integer.parseInt(paramWert, 16)); 



    // 180 degrees are added to the tilt: 30 gives 210 degrees, about 3.665 rad, so sin is -0.5 and
    // cos is about -0.866 in calcCoeff; newValue recomputes this from tfTheta.
    theta = Math.PI/180 * (180 + angleDeg);

    // Parses every field into the model; the exc1write and exc2write values it sets are then
    // replaced by the freshly parsed eccentricities.
    newValue();
    exc1write = exc1;
    exc2write = exc2;

    // on starts true so run advances time from the first frame.
    on = true;
    thr = new Thread(this);
    thr.start();
  }
 
 
  /**
   * Clearing thr ends the run loop at its next check; removeAll drops the panel, which the next
   * start builds anew.
   */
  public void stop()
  {
   removeAll();
   thr = null;
  }
 
  
  /**
   * Detaches this applet from every control and drops the graphics and the offscreen image.
   */
  public void destroy()
  {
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
    g1 = null;
    g2 = null;
    offscreen = null;
    System.gc();
  }
 
  
  /**
   * Renders into the offscreen image, copies it to the screen and sleeps about 50 ms per frame; t
   * grows by measured wall time, so its rate does not depend on how long a frame takes.
   */
  public void run()
  {

    long tStart = System.currentTimeMillis(),
        tEnd;

    Thread thisThread = Thread.currentThread();
    // Exits once stop clears thr or a newer thread from start replaces it.
    while (thr == thisThread) {
      paint(g2);
      g1.drawImage(offscreen, 0, 0, this);
      try {
        thr.sleep(50);
      } catch (InterruptedException e) { };
      // tStart moves on even while paused, so resuming does not add the paused interval to t.
      tEnd = System.currentTimeMillis();
      if (on)
        t += (tEnd - tStart) / 1000.0;
      tStart = tEnd;
    }
  }
 
 

  /**
   * u = u0 + 20·(a1·x + a2·y); z never affects it, so vertical world lines stay vertical on
   * screen. With phi = 0 (a1 = 0, a2 = -1) the point (0, 1) lands 20 pixels left of u0.
   */
  int screenU(double x, double y)
  {
    return (int)Math.round(u0 + 20*(a1*x + a2*y));
  }

  /**
   * Vertical screen coordinate at 20 pixels per unit, from the b coefficients set by calcCoeff.
   */
  int screenV(double x, double y, double z)
  {
    return (int)Math.round(v0 + 20*(b1*x + b2*y + b3*z));
  }
 
  
  /**
   * Computes coefficients from the tilt theta and the rotation phi: (a1, a2) gives the horizontal
   * screen direction and (b1, b2, b3) the vertical one. With phi = 0 and theta = 210°: a1 = 0, a2
   * = -1, b1 = 0.5, b2 = 0, b3 ≈ 0.866. It must run after theta or phi change; paint calls it
   * every frame.
   */
  void calcCoeff()
  {
    double ct = Math.cos(theta),
           st = Math.sin(theta),
           cp = Math.cos(phi),
           sp = Math.sin(phi);


    a1 = sp;
    a2 = -cp;
    b1 = st * a2;
    b2 = -st * a1;
    b3 = -ct;
    c1 = -ct * a2;
    c2 = ct * a1;
    c3 = -st;
  }
 
 
   /**
    * Accepts a comma as the decimal separator: "0,2" becomes "0.2" and yields 0.2. Text that still
    * fails to parse yields 0.
    */
   double stringToDouble(String s)
  {   
    StringBuffer sbuf = new StringBuffer(s);
    for (int i=0; i<sbuf.length(); ++i)
      if (sbuf.charAt(i) == ',')
        sbuf.setCharAt(i, '.');
    double d;
    try {
      d = Double.valueOf(sbuf.toString()).doubleValue();
    } catch (NumberFormatException e) {
      d = 0;
    }
    return d;
  }

  
  /**
   * Draws a line whose head is two 10 pixel strokes set 0.2 rad either side of the line at its end
   * point; a zero-length line draws nothing, which also avoids atan2(0, 0).
   */
  void drawArrow(int u1, int v1, int u2, int v2)
  {
    double arrowLenU = 10;
    double alpha = 0.2;
    // dv is negated against screen y, which grows downward, so atan2 gives the usual
    // counterclockwise angle, and the head points flip back with + on v.
    double du = u2 - u1,
                dv = v1 - v2;
    
    if (du==0 && dv==0) return;
    
    g2.drawLine(u1, v1, u2, v2);
    double phi = Math.atan2(dv, du);
    
    int x = (int)Math.round(u2 - arrowLenU*Math.cos(phi+alpha));
    int y = (int)Math.round(v2 + arrowLenU*Math.sin(phi+alpha));
    g2.drawLine(x, y, u2, v2);
    x = (int)Math.round(u2 - arrowLenU*Math.cos(phi-alpha));
    y = (int)Math.round(v2 + arrowLenU*Math.sin(phi-alpha));
    g2.drawLine(x, y, u2, v2);
  }
 
 
  /**
   * Draws a three-pixel-wide line: the two extra copies are shifted by one pixel across the main
   * direction, vertically for flatter lines and horizontally for steeper ones.
   */
  void thickLine(int u1, int v1, int u2, int v2)
  {
    g2.drawLine(u1, v1, u2, v2);
    if (Math.abs(u2-u1) > Math.abs(v2-v1)) {
      g2.drawLine(u1, v1-1, u2, v2-1);
      g2.drawLine(u1, v1+1, u2, v2+1);
    } else {
      g2.drawLine(u1-1, v1, u2-1, v2);
      g2.drawLine(u1+1, v1, u2+1, v2);    
    }
  }
  
  /**
   * Same construction as drawArrow, with three-pixel strokes and an 8 pixel head.
   */
  void thickArrow(int u1, int v1, int u2, int v2)  
  {
    double arrowLenU = 8;
    double alpha = 0.2;
    double du = u2 - u1,
           dv = v1 - v2;
    
    if (du==0 && dv==0) return;
    
    thickLine(u1, v1, u2, v2);
    
    double phi = Math.atan2(dv, du);
    
    thickLine((int)Math.round(u2 - arrowLenU*Math.cos(phi+alpha)),
            (int)Math.round(v2 + arrowLenU*Math.sin(phi+alpha)), u2, v2);
    thickLine((int)Math.round(u2 - arrowLenU*Math.cos(phi-alpha)),
        (int)Math.round(v2 + arrowLenU*Math.sin(phi-alpha)), u2, v2);
  }
 
 
  /**
   * Draws one axis as an arrow from (u1, v1) to (u2, v2); du and dv are twelfths of the axis and
   * (dgU, dgV) is a 3 pixel perpendicular offset.
   */
  void drawAxis(int u1, int v1, int u2, int v2)
  {
    double du = (u2-u1)/12.0;
    double dv = (v2-v1)/12.0;
    double laenge = Math.sqrt(dv*dv+du*du);
    int    dgU = (int)Math.round(-3*dv/laenge);
    int    dgV = (int)Math.round(3*du/laenge);
    int    u, v;

    drawArrow(u1, v1, u2, v2);
    
    for (int i=1; i<=11; ++i) {
      u = (int)Math.round(u1 + i*du);
      v = (int)Math.round(v1 + i*dv);
    }
  }
 
 
  /**
   * Draws x, y and z from -10 to 10 world units, 200 pixels each way at 20 pixels per unit, each
   * in its colour with a letter near the arrow tip.
   */
  void drawCoordSystem()  
  {
    int l = 10,
            u1, v1, u2, v2;

    u1 = screenU(-l,0);
    v1 = screenV(-l,0,0);
    u2 = screenU(l,0);
    v2 = screenV(l,0,0);
    g2.setColor(xColor);
    drawAxis(u1, v1, u2, v2);
    g2.drawString("x", u2-4, v2+12);

    u1 = screenU(0,-l);
    v1 = screenV(0,-l,0);
    u2 = screenU(0, l);
    v2 = screenV(0, l,0);
    g2.setColor(yColor);    
    drawAxis(u1, v1, u2, v2);
    g2.drawString("y", u2-4, v2+12);

    u1 = screenU(0,0);
    v1 = screenV(0,0,-l);
    // screenU ignores z, so the z axis is vertical on screen through the origin.
    u2 = u1;
    v2 = screenV(0,0, l);
    g2.setColor(zColor);
    drawAxis(u1, v1, u2, v2);
    g2.drawString("z", u2-12, v2+4);
  }
  
  
  /**
   * Draws curves A and B as polylines of kreisteile segments on a torus with radii vR and vr,
   * colours each segment by the half-turns its two angles are in, and prints arc length and
   * eccentricity text. Each frame also raises exc1 and exc2 by exc, so the curves drift slowly
   * even at a fixed view.
   */
  void drawTorus()  
  {
    int          u1, v1, u2, v2;
    double       ix = 0, iy = 0, iz = 0, ixAlt = 0, iyAlt = 0, izAlt = 0;
    double       dphia, M;
    
    double        nx = 0, ny = 0, nz = 0;

    double         l;
    int           s = 0;
    
    double sc = 1000000,
           exc = 0.00001,
           nenner=0;
    
    // Local copies: vr is reused below as curve A's modulated tube radius, while this.vr keeps the
    // entered value.
    double vR = this.vR,
           vr = this.vr;
    // Distance of the previous point from the z axis; it starts at vR + vr for the first step's
    // factor.
    double Roffset = vR + vr;
 
    // both eccentricities grow a little with every frame
    exc1 = exc1 + exc;
    exc2 = exc2 + exc;
    // Modulation amplitudes: with vr = 4 and exc1 = exc2 = 0.2, l and M are both 0.8.
    l = this.vr*exc1;
    M = this.vr*exc2;
 
    // dphia stays 0 through curve A and serves as the tube angle of curve B.
    dphia = 0.0;
    
    if (cbA.getState()) {
     // Curve A steps its tube angle phia by wA and its torus angle theta by wB; the local theta
     // hides the view tilt field.
     double dthetaa = wB;    
   double dtheta = wA;

    double bogenlaenge = 0.0;

    double phia = 0.0,
             theta = 0.0;

    int    alt = 0, neu = 0;
    
    for (int step=1; step<=kreisteile; ++step) {
    
      // Factor from the previous point, since Roffset - vR equals the old vr·cos(phia). On step 1
      // with vR = vr = 4 and masse = 1 it is 1 + 4/(4π) ≈ 1.318, so phia grows by about 42.19
      // (4.49 after removing six turns) and theta by about 24.27 (5.42 after three turns).
      nenner = 1+(masse*( Roffset - this.vR ))/(4*Math.PI);
      phia   += dtheta * nenner;
      theta  += dthetaa / nenner;

      s = step;

      // Full turns are removed until the angles are at most 2π, so positive steps of any size
      // keep them within 0..2π.
      while (phia > zPI) phia -= zPI;
      while (theta > zPI) theta -= zPI;

      
      // alt holds the previous quadrant so setColor runs only on a change; an angle exactly at π
      // matches no test below and keeps the old quadrant. In the example above both angles exceed
      // π, giving quadrant 4 and a4Color.
      alt = neu;

      // colour by the half-turns of both angles
      if (phia < PI && theta < PI)  neu = 1;
      if (phia > PI && theta < PI)  neu = 3;
      if (phia < PI && theta > PI)  neu = 2;
      if (phia > PI && theta > PI)  neu = 4;

      if (neu != alt) {
      if (neu == 1) g2.setColor(a1Color);
      if (neu == 2)  g2.setColor(a2Color);
      if (neu == 3) g2.setColor(a3Color);
      if (neu == 4) g2.setColor(a4Color);
      }

      double cosPhia = Math.cos(phia),
               sinPhia = Math.sin(phia);
      // Modulated tube radius: with the values above it is 4 + 0.8·2 = 5.6 at phia = 0 and 4 -
      // 0.8·2 = 2.4 at phia = π/2.
      vr = this.vr + l * (cosPhia * cosPhia + cosPhia) 
                   - M * (sinPhia * sinPhia + sinPhia);
      // ix, iy and iz are shared with curve B, so step 1 puts the previous point at (vR + vr, 0,
      // 0) on the x axis before the first segment is drawn.
      if (step == 1) {
        ix = vR + vr;
        iy = 0;
        iz = 0;
      }
      // Torus point: distance vR + vr·cos(phia) from the z axis at angle theta, height
      // vr·sin(phia).
      Roffset = vR +vr * cosPhia;
      ixAlt = ix;
      iyAlt = iy;
      izAlt = iz;
      ix = Roffset * Math.cos(theta);
      iy = Roffset * Math.sin(theta);
      iz = vr * sinPhia;
      
      if (step == 1) {
        double v1x = ix - ixAlt,
             v1y = iy - iyAlt,
             v1z = iz - izAlt;
      }
      u1 = screenU(ixAlt, iyAlt);
      v1 = screenV(ixAlt, iyAlt, izAlt);
      u2 = screenU(ix, iy);
      v2 = screenV(ix, iy, iz);
      g2.drawLine(u1, v1, u2, v2);
      // Arc length sums the 3D segment lengths in world units, including the first segment from
      // the start point.
      bogenlaenge = bogenlaenge +  Math.sqrt((ix - ixAlt)*(ix - ixAlt)+(iy - iyAlt)*(iy - iyAlt)+(iz - izAlt)*(iz - izAlt));
      
      }
     g2.setColor(sColor);
    // With sc = 1e6 this rounds to six decimals.
    double bogenlaengeR2 =  Math.round(bogenlaenge *sc)/sc;
    String s11  = "L\u00e4ngeA= " + Double.toString(bogenlaengeR2) + " "+"";
    g2.drawString(s11, 5,30);
    // Mean segment length over all steps; s is the last step number, which is the count of
    // segments drawn.
    double bogenlNR =  Math.round(bogenlaenge/kreisteile *sc)/sc;
    
    String s12  = ""+Integer.toString(s)+" mittl.Schritte "+"zu "
                          + Double.toString(bogenlNR) + "";
     // This text shares the bottom lines with curve B's text, so it is shown only when B is off.
     if (!cbB.getState()) g2.drawString(s12, 5, 415);
    } 

        if (cbB.getState()) {
      
    // Curve B starts its factor at vR + vr like A and keeps its own local theta.
    double innerR = vR + this.vr,
             theta = 0.0;
    double dphi = wA;
    double dtheta = wB;
    double bogenlaengeB = 0.0;

      int    alt = 0, neu = 0;
      

    for (int step=1; step<=kreisteile; ++step) {

      // Curve B swaps the increments, wB for the tube angle and wA for the torus angle, and turns
      // the tube angle the other way; both lines use the factor from the previous innerR.
      dphia          -= dtheta * (1+(masse*( innerR - this.vR ))/(4*Math.PI));
      theta         += dphi / (1+(masse*( innerR - this.vR ))/(4*Math.PI));
      

      // At most one turn is added or removed per step, not repeated as in curve A.
      if (dphia < -zPI) dphia += zPI;
      if (theta > zPI) theta -= zPI;
      
        alt = neu;
        
   // Quadrants compare the negative tube angle with -π; the four tests are exclusive, and a value
   // exactly at -π or π keeps the previous colour.
   if (dphia < -PI && theta < PI)  neu = 3;
   if (dphia < -PI && theta > PI)  neu = 4;
   if (dphia > -PI && theta < PI)  neu = 1;
   if (dphia > -PI && theta > PI)  neu = 2;
      if (neu != alt) {
   if (neu == 1) g2.setColor(b1Color);
   if (neu == 2) g2.setColor(b2Color);
   if (neu == 3) g2.setColor(b3Color);
   if (neu == 4) g2.setColor(b4Color);
      }   

      double cosPhi = Math.cos(dphia),
               sinPhi = Math.sin(dphia);
      
      double innerVr = this.vr + l * (cosPhi * cosPhi + cosPhi) 
              - M * (sinPhi * sinPhi + sinPhi); 
      // Resets the start point; otherwise B's first segment would begin at curve A's last point.
      if (step == 1) {
         ix = vR + innerVr;
         iy = 0;
         iz = 0;
      }
      innerR = (vR + innerVr * cosPhi);
      ixAlt = ix;
      iyAlt = iy;
      izAlt = iz;
      ix = innerR * Math.cos(theta);
      iy = innerR * Math.sin(theta);
      iz = innerVr * sinPhi;
      
      if (step == 1) {
        double v1x = ix - ixAlt,
             v1y = iy - iyAlt,
             v1z = iz - izAlt;
      }
      
      u1 = screenU(ixAlt, iyAlt);
      v1 = screenV(ixAlt, iyAlt, izAlt);
      u2 = screenU(ix, iy);
      v2 = screenV(ix, iy, iz);
      g2.drawLine(u1, v1, u2, v2);
      bogenlaengeB = bogenlaengeB +  Math.sqrt((ix - ixAlt)*(ix - ixAlt)+(iy - iyAlt)*(iy - iyAlt)+(iz - izAlt)*(iz - izAlt));
    }
    
    
 
    // Reached only while curve B is on: exc1write and exc2write advance here once per frame, and
    // their text shows only while curve A is off.
    g2.setColor(sColor);
    // the integer part counts the frames, the fraction is the value taken over on the next click
    exc1write = Math.round(exc1write*sc)/sc+1;
    String s5  = "exc1 +N = " + Double.toString(exc1write)+" ";
        if (!cbA.getState()) g2.drawString(s5, 5, 15);
        exc2write = Math.round(exc2write*sc)/sc+1;    
    String s4  = "exc2 +N = "+ Double.toString(exc2write)+" ";
        if (!cbA.getState()) g2.drawString(s4, 5, 30);
    String s3  = "exc1 und exc2 steigen pro Bild um "+Double.toString(exc)
    +" , die Nachkommastellen sind die neuen exc nach Klick";
        if (!cbA.getState()) g2.drawString(s3, 5, 430);
    
  }

    // Leaves the text colour set whether or not either curve was drawn.
    g2.setColor(sColor);
  }
        
  
  /**
   * Renders one frame into g2: phi follows t at the rate omega, then the background, axes and
   * curves are drawn. At t = 5 s phi is -π/2, which gives a1 = -1 and a2 = 0.
   */
  public void paint(Graphics g)
  {
    // A repaint from AWT only copies the last frame; the animation thread draws the frames.
    if (g != g2) {
      g.drawImage(offscreen, 0, 0, this);
      return;
    }

    g.setFont(fSS);
    phi = omega * t;

    calcCoeff();

    g.setColor(bgColor);
    g.fillRect(0, 0, width, height);
    
    
    drawCoordSystem();
    drawTorus();
  }

  
  /**
   * Writes the parsed number back into the field, so "4" shows as "4.0" and unreadable text as
   * "0.0".
   */
  double inputTF(TextField tf, double min, double max)  
  {
    double d = stringToDouble(tf.getText());
    tf.setText("" + d);
    return d;
  }

  /**
   * Saves the old exc1 and exc2, including their per-frame growth, into exc1write and exc2write
   * before the fields replace them. The step count stays a double and the loops run while step <=
   * kreisteile, so 360.5 draws 360 segments and 0 or less draws none.
   */
  void newValue()
  {
    vR = inputTF(tfR, -1000, 1000);
    vr = inputTF(tfr, -1000, 1000);

    exc1write = exc1;
    exc2write = exc2;
    exc1 = inputTF(tfexc1, -1000, 1000);
    exc2 = inputTF(tfexc2, -1000, 1000);
    wA = inputTF(tfwA, -1000, 1000);
    wB = inputTF(tfwB, -1000, 1000);
    masse = inputTF(tfmasse, -1000, 1000);
    kreisteile = inputTF(tfS, -1000, 1000);
    // The tilt gets the same +180° offset as in start.
    theta = Math.PI/180 * (180 + inputTF(tfTheta, -360, 360));
    calcCoeff();
  }
  
  /**
   * Enter in any field, or a button click, re-reads all inputs and also toggles on, so submitting
   * a value pauses or resumes the time.
   */
  public void actionPerformed(ActionEvent e)
  {
    newValue();
    on = !on;
  }
}
