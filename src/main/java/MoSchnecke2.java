/*
 * Animates a slowly turning oblique projection of three coordinate axes and two spiral curves,
 * with a control panel on the right. The red curve is a conical spiral and the black curve winds
 * around a torus that shrinks and sinks. start reads the applet parameters, builds the panel and
 * launches a thread. That thread's run loop repaints into an offscreen image about every 50 ms and
 * copies the result to the screen. On each frame, paint turns the elapsed time t into the spin
 * angle phi, calcCoeff turns theta and phi into projection coefficients, and screenU/screenV map
 * every 3D point through them. Pressing Enter in a text field or clicking the button calls
 * newValue, which rereads the fields, and then toggles the pause flag.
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

public class MoSchnecke2 extends Applet implements ActionListener, Runnable {
  /**
   * width is the fixed drawing width in pixels, used for the offscreen image and the centre u0. It
   * does not depend on the applet width kept in totalWidth; height comes from the applet.
   */
  int width = 900, height, totalWidth;

  /**
   * g1 draws on the applet and g2 on offscreen. All drawing helpers write to g2, and run copies
   * each finished frame through g1.
   */
  Graphics g1, g2;
  Image offscreen;
  Color bgColor = Color.white, pColor = new Color(200, 200, 200), sColor = Color.black,
  xColor = Color.red, yColor = new Color(0, 128, 0), zColor = Color.blue,
  a1Color = Color.black, a2Color = Color.black, a3Color = Color.red, a4Color = Color.red,
  b1Color = Color.magenta, b2Color = Color.magenta, b3Color = Color.blue, b4Color = Color.blue;
  Font fSS;
  Panel p;
  Checkbox cbA, cbB;
  Button bPause;
  Label lR, lhfakt;
  TextField tfR, tfhfakt, tfTheta, tfbvk;
  Thread thr;
  double t;
  boolean on;
  /**
   * omega is the spin rate in radians per second, with phi = omega*t. At -π/10 the picture turns
   * once every 20 seconds of unpaused time; for example, t = 5 gives phi = -π/2.
   */
  final double omega = -Math.PI/10.0, PI = Math.PI, zPI = 2.0*PI, dreiPI = 3.0*PI;
  int u0, v0;
  /**
   * theta is the tilt and phi the spin. calcCoeff fills the a, b and c coefficients. The remaining
   * values are curve parameters set by start or newValue, and they stay 0 if neither sets them.
   */
  double theta, phi, a1, a2, b1, b2, b3, c1, c2, c3,
  vR, kreisteile,bvk, teile, vN,vZ,svh,delta, hfakt;
  final int max = 1000;
  String KA,KB;
  String lang;
  String[] text;
  String[] german = {"Maße und Winkelschritte", "Höhenfaktor", "Kipp-Winkel", "Stop / Weiter", "", "Daten speichern im HTM-Code", "Download www.applets.example", "© A.Beispiel 2004, © B.Muster 1998", "Bildverkleinerung"};
  
  /**
   * Places c in panel p's grid at column gx and row gy, spanning gw columns, with insets top t,
   * left l, bottom b and right r. p must already use a GridBagLayout, or the cast fails.
   */
  void addComponent(Component c, Color col, int gx, int gy, int gw, int t, int l, int b, int r) {
    GridBagConstraints cs = new GridBagConstraints();
    cs.gridx = gx; cs.gridy = gy;
    cs.gridwidth = gw; cs.gridheight = 1;
    cs.fill = GridBagConstraints.HORIZONTAL;
    cs.anchor = GridBagConstraints.CENTER;
    cs.weightx = 1.0; cs.weighty = 1.0;
    cs.insets = new Insets(t, l, b, r);
    ((GridBagLayout)p.getLayout()).setConstraints(c, cs);
    c.setFont(fSS);
    c.setBackground(col);
    p.add(c);
  }
  
  public void init() {
    totalWidth = getSize().width;
    height = getSize().height;
    g1 = this.getGraphics();
    // The offscreen image is created here, before start runs, and u0/v0 mark the centre of the
    // 900-pixel-wide drawing area.
    offscreen = createImage(width, height);
    g2 = offscreen.getGraphics();
    fSS = new Font("SansSerif", Font.BOLD, 12);
    this.setLayout(new BorderLayout());
    u0 = (width/2) ; v0 =(height/2);
  }
  
  
  /**
   * Builds the control panel anew on each start, then replaces defaults with applet parameters.
   * The text shown in the fields (for example "4" for R) is only text; vR, hfakt and bvk change
   * only from a parameter or when newValue runs.
   */
  public void start() {
    String t4 = "360";
    double wT = 30;
    text = german;
    lang = getParameter("language");
    if (lang == null) {lang = "German";}
    
    /*Panel rechts*/
    p = new Panel();
    p.setLayout(new GridBagLayout());
    
    p.setBackground(pColor);
    addComponent(new Label(text[0]), pColor, 0, 0, 3, 30, 10, 0, 10);
    lR = new Label("R ="); lR.setForeground(Color.black);
    addComponent(lR, pColor, 0, 1, 1, 0, 60, 0, 0);
    tfR = new TextField(8); tfR.setText("4");
    addComponent(tfR, Color.white, 1, 1, 1, 0, 0, 0, 20);
    
    lhfakt = new Label(text[1]); lhfakt.setForeground(Color.black);
    addComponent(lhfakt, pColor, 0, 8, 1, 0, 10, 0, 0);
    tfhfakt = new TextField(4); tfhfakt.setText("2.71828");
    addComponent(tfhfakt, Color.white, 1, 8, 1, 10, 0, 0, 20);
    
    addComponent(new Label(text[2]), pColor, 0, 9, 1, 0, 10, 0, 0);
    tfTheta = new TextField(4); tfTheta.setText("30");
    addComponent(tfTheta, Color.white, 1, 9, 1, 10, 0, 0, 20);
 
    addComponent(new Label(text[8]), pColor, 0, 10, 1, 0, 10, 0, 0);
    tfbvk = new TextField(4); tfbvk.setText("1");
    addComponent(tfbvk, Color.white, 1, 10, 1, 10, 0, 0, 20);
    
    // A checkbox starts unchecked only when its parameter is exactly "false"; a missing parameter
    // or any other value leaves it checked.
    String param = getParameter("anzeigenKurveA");
    if ( param == null ) cbA = new Checkbox("KurveA", true);
    if ( "false".equals(param) ) cbA = new Checkbox("KurveA", false);
    else
      cbA = new Checkbox("KurveA", true);
    param = getParameter("anzeigenKurveB");
    if ( param == null ) cbB = new Checkbox("KurveB", true);
    if ( "false".equals(param) ) cbB = new Checkbox("KurveB", false);
    else
      cbB = new Checkbox("KurveB", true);
        
    addComponent(cbA, pColor, 0, 11, 1, 0, 40, 0, 0);
    addComponent(cbB, pColor, 1, 11, 1, 0, 0, 0, 0);
    
    
    bPause = new Button(text[3]);
    addComponent(bPause, Color.white, 0, 12, 4, 10, 10, 0, 10);
    addComponent(new Label(text[4]), pColor, 0, 13, 4, 0, 10, 0, 0);
    addComponent(new Label(text[5]), pColor, 0, 14, 4, 0, 10, 0, 0);
    addComponent(new Label(text[6]), pColor, 0, 15, 4, 0, 10, 0, 0);
    addComponent(new Label(text[7]), pColor, 0, 16, 4, 0, 10, 0, 0); 
    
    this.add(BorderLayout.EAST, p);
    
    tfR.addActionListener(this);
    tfhfakt.addActionListener(this);
    tfTheta.addActionListener(this);
    tfbvk.addActionListener(this);
    bPause.addActionListener(this);
    
    /*Werten die Parameter aus den HTML-Files zu*/
    param = getParameter("Radius_gross");
    // Numeric parameters go through stringToDouble, so a comma decimal such as "4,5" works, and
    // unreadable text gives 0.
    if (param != null) {
      tfR.setText(param);
      vR =stringToDouble(param);
    }
    
    param = getParameter("WinkelSchrittverhaeltnis");
    if (param != null) {
      svh = stringToDouble(param);
    }
    
    param = getParameter("RadiusunterschiedInvers");
    if (param != null) {
      delta = stringToDouble(param);
      // The parameter is used as a reciprocal, so "4" gives delta = 0.25; a value of 0 stays 0
      // rather than being divided.
      if (delta != 0) delta = 1/delta;
    }
    
    param = getParameter("Hoehenfaktor");
    if (param != null) {
      tfhfakt.setText(param);
      hfakt = stringToDouble(param);
    }
    
    param = getParameter("Schrittzahl");
    if (param != null) {
      kreisteile = stringToDouble(param);
    }
    
    param = getParameter("Kippwinkel");
    if (param != null) {
      tfTheta.setText(param);
      wT = stringToDouble(param);
    }
    
    param = getParameter("Bildverkleinerung");
    if (param != null) {
      tfbvk.setText(param);
    }
    // bvk is read back from the field after any parameter has been copied in, so the field and the
    // value agree.
    bvk = stringToDouble(tfbvk.getText());
    
    param = getParameter("Teile");
    if (param != null) {
      teile = stringToDouble(param);
    }
    
    param = getParameter("L_mal_X");
    if (param != null) {
      vN = stringToDouble(param);
    }
    
    param = getParameter("Zahl");
    if (param != null) {
      vZ = stringToDouble(param);
    }
    
    param = getParameter("ColorBackground");
    if ( param != null) {
      // Colours are hex RGB, for example "FF0000" for red. Non-hex text makes parseInt throw
      // NumberFormatException out of start.
      bgColor = new Color(Integer.parseInt(param, 16));
    }
    
    param = getParameter("ColorPanel");
    if ( param != null) {
      pColor = new Color(Integer.parseInt(param, 16));
    }
    
    param = getParameter("ColorSchrift");
    if ( param != null) {
      sColor = new Color(Integer.parseInt(param, 16));
    }
    
    param = getParameter("ColorX_Achse");
    if ( param != null) {
      xColor = new Color(Integer.parseInt(param, 16));
    }
    
    param = getParameter("ColorY_Achse");
    if ( param != null) {
      yColor = new Color(Integer.parseInt(param, 16));
    }
    
    param = getParameter("ColorZ_Achse");
    if ( param != null) {
      zColor = new Color(Integer.parseInt(param, 16));
    }
    
    
    // The tilt in degrees is offset by 180 before conversion, the same way newValue does it. The
    // default 30 becomes 210°, so theta ≈ 3.665 rad.
    wT = wT + 180;
    
    theta = Math.PI/180.0 * wT;
    on = true;
    // The new thread becomes thr, which is the identity run checks to decide whether to keep
    // looping.
    thr = new Thread(this);
    thr.start();
    
    
    
  }
  
  
  public void stop() {
    
    // removeAll drops the panel, so the next start does not add a second one. Setting thr to null
    // makes run's loop condition fail, which ends the thread after its current frame.
    this.removeAll();
    thr = null;
  }
  
  public void destroy() {
    
    bPause.removeActionListener(this);
    tfR.removeActionListener(this);
    tfhfakt.removeActionListener(this);
    tfTheta.removeActionListener(this);
    tfbvk.removeActionListener(this);
    
    g1 = null;
    g2 = null;
    offscreen = null;
    System.gc();
  }
  
  
  /**
   * Loops only while thr is this thread. Each frame is painted and copied while holding the same
   * monitor that paint uses.
   */
  public void run() {
    long t1, t2;
    t1 = System.currentTimeMillis();
    Thread curr = Thread.currentThread();
    while (thr == curr) {
      synchronized (this) {
        paint(g2);
        
        g1.drawImage(offscreen, 0, 0, this);
      }
      try { thr.sleep(50L);} catch (InterruptedException e) {}
      t2 = System.currentTimeMillis();
      // t1 advances even while paused, so paused time is not added on resume. t grows by the
      // measured seconds, not by a fixed 0.05.
      if (on) t += (t2 - t1) / 1000.;
      t1 = t2;
    }
  }
  
  
  /**
   * Scales at 20 pixels per unit, divided by bvk. With theta from 30 and phi = 0, a1 = 0 and a2 =
   * -1, so (0, 10) gives u0 - 200, or u0 - 100 when bvk = 2. z never enters, so vertical lines in
   * space stay vertical on screen.
   */
  int screenU(double x, double y) {
    /* Die Methode screenU(double, double) liefert eine Bildschirm-Koordinate (u)
     * zu den gegebenen x- und y-Koordinaten im Koordinatensystem Ω.
     */
    return (int)Math.round(u0+20*(a1*(x/bvk)+a2*(y/bvk)) );
  }
  
  /**
   * For the same orientation, b1 = 0.5 and b3 = 0.866. So (10, 0, 0) maps to v0 + 100 and (0, 0,
   * 10) maps to v0 + 173, since screen v grows downward.
   */
  int screenV(double x, double y, double z) {
    /* Die Methode screenV(double, double, double) liefert zu den Koordinaten x, y und z
     * in Ω eine Bildschirm-Koordinate v.
     */
    return (int)Math.round(v0+20*(b1*(x/bvk)+b2*(y/bvk)+b3*(z/bvk)));
  }
  
  /**
   * Must run after theta or phi changes and before screenU/screenV are used; paint calls it every
   * frame. (a1, a2) is the unit vector (sin phi, -cos phi), and (b1, b2) is its perpendicular
   * scaled by sin theta.
   */
  void calcCoeff() {
    /* Koeffizienten der Projektion aus Kippwinkel theta und Drehwinkel phi:
     * (a1, a2, 0) liefert u, (b1, b2, b3) liefert v,
     * (c1, c2, c3) ist die dritte Zeile der Drehmatrix.
     */
    double s,c;
    s = Math.sin(theta);
    c = Math.cos(theta);
    a1 = Math.sin(phi);
    a2 = -Math.cos(phi);
    b1 = s*a2;
    b2 = -s*a1;
    b3 = -c;
    c1 = -c*a2;
    c2 = c*a1;
    c3 = -s;
  }
  
  
  /**
   * Turns every comma into a dot before parsing, so "2,5" gives 2.5; any unparsable text gives
   * 0.0.
   */
  double stringToDouble(String s) {
    StringBuffer dummy = new StringBuffer(s);
    int i;
    double val;
    
    for (i=0; i < dummy.length(); i++) {
      if (dummy.charAt(i) == ',') dummy.setCharAt(i, '.');
    }
    
    try {
      val = Double.valueOf(dummy.toString()).doubleValue();
    } catch (NumberFormatException e) {
      val = 0.0;
    }
    return val;
  }
  
  /**
   * dy is y1 - y2, so atan2 measures the angle with up as positive. Two 10-pixel barbs go back
   * from the tip at ±0.2 rad. For a rightward arrow ending at (100, y), the barbs end at (90, y +
   * 2) and (90, y - 2). A zero-length arrow draws nothing.
   */
  void drawArrow(int x1, int y1, int x2, int y2) {
    final double asize = 10.0;
    double theta;
    int u, v;
    int dx, dy;
    dx = x2-x1; dy = y1-y2;
    if (dx==0 && dy==0) return;
    g2.drawLine(x1, y1, x2, y2);
    theta = Math.atan2((double)dy, (double)dx);
    u = (int)Math.round(x2-asize*Math.cos(theta+.2));
    v = (int)Math.round(y2+asize*Math.sin(theta+.2));
    g2.drawLine(u, v, x2, y2);
    u = (int)Math.round(x2-asize*Math.cos(theta-.2));
    v = (int)Math.round(y2+asize*Math.sin(theta-.2));
    g2.drawLine(u, v, x2, y2);
  }
  
  /**
   * Draws three parallel lines offset by one pixel, across the dominant direction: vertically for
   * mostly horizontal lines and horizontally otherwise.
   */
  void thickLine(int x1, int y1, int x2, int y2) {
    g2.drawLine(x1, y1, x2, y2);
    if (Math.abs(x2-x1) > Math.abs(y2-y1)) {
      g2.drawLine(x1, y1-1, x2, y2-1);
      g2.drawLine(x1, y1+1, x2, y2+1);
    } else {
      g2.drawLine(x1-1, y1, x2-1, y2);
      g2.drawLine(x1+1, y1, x2+1, y2);
    }
  }
  
  /**
   * Works like drawArrow but uses 8-pixel barbs, and every stroke goes through thickLine.
   */
  void thickArrow(int x1, int y1, int x2, int y2) {
    double theta,phi;
    int x,y;
    int dx, dy;
    final double asize = 8.0;
    phi = 0.2;
    dx = x2-x1; dy = y1-y2;
    if (dx==0 && dy==0) return;
    thickLine(x1, y1, x2, y2);
    theta = Math.atan2((double)dy, (double)dx);
    x = (int)Math.round(x2-asize*Math.cos(theta+phi));
    y = (int)Math.round(y2+asize*Math.sin(theta+phi));
    thickLine(x, y, x2, y2);
    x = (int)Math.round(x2-asize*Math.cos(theta-phi));
    y = (int)Math.round(y2+asize*Math.sin(theta-phi));
    thickLine(x, y, x2, y2);
  }
  
  void drawAxis(int x1, int y1, int x2, int y2) {
    final int            nTicks=11;   // Anzahl der Hilfslinien

    double dx, dy;        // Abstand zweier Hilfslinien in x und y
    double vx, vy;        // Vektor senkrecht zur Achse
    int                     sx, sy;        // Hilfslinie der Länge vLength in x und y
    double cx, cy;        // Position der Hilfslinie
    int                     xp, yp;        // aktuelle Koordinaten der Hilfslinie
    double dLength;       // Länge von vx, vy
    double vLength=3;     // Länge der Hilfslinie
    // Abstand zwischen zwei Hilfslinien
    dx = (x2-x1)/(double)(nTicks+1); dy =(y2-y1)/(double)(nTicks+1);
    // senkrecht auf x2-y2, unter x2-y2
    vx = -dy; vy = dx;
    // verwende Pythagoras, um Länge von vx, vy zu berechnen
    dLength = Math.sqrt(vx*vx + vy*vy);
    // sx/sy form a 3-pixel vector perpendicular to the axis. If both endpoints coincide, dLength
    // is 0, these become Math.round(NaN) = 0, and drawArrow draws nothing.
    sx = (int)Math.round(vLength*vx / dLength);
    sy = (int)Math.round(vLength*vy / dLength);
    drawArrow(x1, y1, x2, y2);
    // Positionen der Hilfslinien (werden nicht gezeichnet)
    for (int i=1; i<=nTicks; ++i) {

      // berechne Position der Hilfslinie
      cx = x1 + i*dx; cy = y1+i*dy;
      xp = (int)Math.round(cx);
      yp = (int)Math.round(cy);
    }
  }
  
  /**
   * Each axis runs from -10 to +10 units through the origin. Both z endpoints share the same u, so
   * the z axis is always vertical on screen.
   */
  void drawCoordSystem() {
    /*
     * Zeichne die Achsen des Koordinatensystems Ω
     */
    final int axisLength=10;
    int x;
    int dx, dy;
    int u1, v1, u2, v2;
    
    x = -axisLength;  dx = 0; dy = 0;
    u1 = screenU(x+dx, dy); v1 = screenV(x+dx, dy, 0);
    x = axisLength;
    u2 = screenU(x+dx, dy); v2 = screenV(x+dx, dy, 0);
    g2.setColor(xColor);
    drawAxis(u1, v1, u2, v2);
    g2.drawString("x", u2-4, v2+12);
    
    x = 0; dx = 0; dy = -axisLength;
    u1 = screenU(x+dx, dy); v1 = screenV(x+dx, dy, 0);
    dy = axisLength;
    u2 = screenU(x+dx, dy); v2 = screenV(x+dx, dy, 0);
    g2.setColor(yColor);
    drawAxis(u1, v1, u2, v2);
    g2.drawString("y", u2-4, v2+12);
    
    x = 0; dx = 0; dy = 0;
    u1 = screenU(x+dx, dy); v1 = screenV(x+dx, dy, -axisLength);
    u2 = screenU(x+dx, dy); v2 = screenV(x+dx, dy, axisLength);
    g2.setColor(zColor);
    drawAxis(u1, v1, u2, v2);
    g2.drawString("z", u2-12, v2+4);
    
  }
   /**
    * Curve B is always computed, and its checkbox only decides whether the segments are drawn.
    */
   void drawTorus() {
     //Anzahl der Schritte von Kurve B = kreisteile * vN
     int i, fo, schw,anz;
     int u, v, u2, v2;
     double seg, part, polard, part2, x, y, z, x2, y2, z2,
     pang, r, R, d, long_r, tang, tstep, pstep, dz, zoff, rt;
     boolean full;

     // The loop runs while i <= fo, giving fo + 1 segments. For example, kreisteile 36 and vN 3
     // give 109 segments, a little over three turns.
     fo = (int)(kreisteile * vN);

     x2 = y2 = z2 =0;
     R = vR;
     r = vR * vN;
     pang = 0;
     anz = 1000000;
     x= y=z = 0;

     polard  = zPI / kreisteile;
     seg = polard*R;
     x =R;
     y =0;
     z =0;

     d = R;
     pang = 0;
     
     g2.setColor(Color.red);
    
     for (i = 0; i <= fo;i++) {
       schw = 9;
       // Each step removes one ninth of the arc length polard*d from the radius, and that amount
       // times hfakt from z. So the radius is multiplied by 1 - polard/9 each step: with
       // kreisteile 36, that factor is ≈ 0.9806, leaving ≈ 0.49 of the radius after one turn.
       part = polard * d;
       part2 = part/schw;
       pang = pang + polard;
       if(pang > zPI)
         pang = pang - zPI;     
       x2 = x; y2 = y;
       z2 = z;
       x = d*Math.cos(pang);
       y = d*Math.sin(pang);
       z -= part2*hfakt;
       
       d = d - part2;
       u = screenU(x2,y2);
       v = screenV(x2,y2,z2);
       u2 = screenU(x,y);
       v2 = screenV(x,y,z);
       if(cbB.getState()== true){         
        g2.drawLine(u,v,u2,v2);
       }
     }
     
     if(cbA.getState()== true){
     long_r = R;
     // The start point is x = 2R - delta. The first segment has both ends equal, and the next one
     // joins it to the first torus point.
     x = R + (long_r-delta);
     y = 0;
     z = 0;
     x2 = x; y2 = y; z2 = z;
     u = screenU(x2,y2);
     v = screenV(x2,y2,z2);
     u2 = screenU(x,y);
     v2 = screenV(x,y,z);
     g2.drawLine(u,v,u2,v2);
    
     // pang: Winkel um die z-Achse, tang: Winkel um den Rohrquerschnitt
     pang = 0; tang = 0; zoff = 0;
     g2.setColor(Color.black);
     
     // i is compared with the double vN, so the loop makes ceil(vN) passes, and each inner while
     // loop is one full turn about z.
     for (i = 0; i < vN;i++) {
       // Both step sizes are fixed for a turn, based on long_r at the start of that turn. The tube
       // angle moves svh times faster than pang, giving svh windings per turn. With vR 4,
       // kreisteile 36 and svh 10: tstep ≈ 0.1745, pstep ≈ 0.01745, and each turn takes about 360
       // steps.
       tstep = seg / long_r;
       pstep = tstep / svh;
       
       // eine volle Umdrehung um die z-Achse
       full = false;
       while (!full) {
         part2 = pstep * long_r / 9.0;
         dz = part2 * hfakt;
         tang = tang + tstep;
         pang = pang + pstep;
         zoff = zoff - dz;
         if(tang > zPI)
           tang = tang - zPI;
         // Only the wrap of pang ends a turn, and the remainder is kept, so the next turn
         // continues smoothly.
         if(pang > zPI) {
           pang = pang - zPI;
           full = true;
         }
         
         long_r = long_r - part2;
         // The tube radius is long_r - delta. At tang = π the distance from the z axis is delta,
         // so delta 0 makes the curve touch the z axis.
         rt = long_r - delta;
         
         x2 = x; y2 = y;
         z2 = z;
         
         R = long_r + rt*Math.cos(tang);
         x = R * Math.cos(pang);
         y = R * Math.sin(pang);
         z = rt * Math.sin(tang) + zoff;
         
         u = screenU(x2,y2);
         v = screenV(x2,y2,z2);
         u2 = screenU(x,y);
         v2 = screenV(x,y,z);
         g2.drawLine(u,v,u2,v2);
       }
     }     
    }// endof Kurve A
  }
  
  /**
   * The background is filled on g, while the axes and curves always go to g2. When run calls
   * paint, g is g2, so the whole frame is built offscreen.
   */
  public synchronized void paint(Graphics g) {
    g.setFont(fSS);
    phi = omega*t;
    calcCoeff();
    
    g.setColor(bgColor);
    g.fillRect(0, 0, width, height);
    drawCoordSystem();
    drawTorus();
  }
  
  
  /**
   * Writes the parsed number back into the field, so "2,5" shows as "2.5" and unreadable text as
   * "0.0".
   */
  double inputTF(TextField tf, double min, double max) {
    double x = stringToDouble(tf.getText());
    
    // min und max werden nicht ausgewertet
    tf.setText(""+x);
    return x;
  }
  
  void newValue() {
    String wT ="360";
    vR = inputTF(tfR, -1000.0, 1000.0);
    hfakt = inputTF(tfhfakt, -1000.0, 1000.0);
    // Uses the same 180° offset as start, so a tilt of 30 gives the same theta either way.
    theta = Math.PI/180.0 * (inputTF(tfTheta, -360.0, 360.0)+180);
    
    
    
    bvk = inputTF(tfbvk, -1000.0, 1000.0);
    // screenU and screenV divide by bvk, so values ≤ 0 are reset to 1.
    if(bvk <= 0){
     bvk = 1.0; 
     tfbvk.setText("1.0");
    }
    calcCoeff();
  }
  
  /**
   * Every action applies the fields and flips on. That includes Enter in any of the four fields,
   * so Enter also pauses or resumes the animation.
   */
  public void actionPerformed(ActionEvent evt) {
    newValue();
    on = !on;
  }
  
}
