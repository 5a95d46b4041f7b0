/*
 * Draws, in an applet, a spiral whose radius grows with the square root of its angle, lifted into
 * three dimensions, tilted, and slowly turned about the vertical axis. start builds a control
 * panel, copies applet parameters into its text fields, reads them back through newValue and
 * starts a thread. That thread's run loop paints a frame into an offscreen image about every 50 ms
 * and copies it to the screen. paint turns the elapsed time t into the azimuth phi, recomputes the
 * projection coefficients and draws the axes and both spiral branches. Pressing Enter in a field,
 * or pressing the pause button, calls newValue again; the button also toggles whether t advances.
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

public class SchneckeFermat extends Applet implements ActionListener, Runnable {
  /**
   * width is the fixed 700-pixel width of the offscreen image and the painted area; height is
   * taken from the applet size in init.
   */
  int width = 700, totalWidth, height;
  /**
   * g1 draws on the applet, g2 on the offscreen image; every drawing helper uses g2, and run
   * copies the finished image through g1.
   */
  Graphics g1, g2;
  Image offscreen;

  Color bgColor =Color.white;
  Color pColor  =new Color (200,200,200);
  Color sColor  =Color.black;
  Color xColor  =  Color.red;
  Color yColor  =  new Color(0,128,0);
  Color zColor  = Color.blue;
  Color a1Color =  Color.black;
  Color a2Color =  Color.black;
  Color a3Color =  Color.red;
  Color a4Color =  Color.red;
  Color b1Color =  Color.magenta;
  Color b2Color =  Color.magenta;
  Color b3Color =  Color.blue;
  Color b4Color =  Color.blue;

  Font fSS;
  Panel p;
  Checkbox cbA,cbB,cbC;
  Button bPause;
  Label lhfakt,lvN,lstarth,lneun,lkreist;
  TextField tfvN,tfneun,tfhfakt,tfstarth,tfTheta,tfbvk,tfkreist;
  Thread thr;

  // Zeit in Sekunden; laeuft nur weiter, wenn on gesetzt ist
  double t;
  // Ein-Aus schalter
  boolean on;

  /**
   * omega is the turn rate in radians per second of t; paint sets phi = t*omega, so the azimuth
   * falls while the animation runs.
   */
  final double omega = -0.02454369260617026,
               PI=3.1415926535897932384626433832795,
               zPI =   2*PI,
               dreiPI = 3*PI;

  /**
   * Screen pixel of the 3D origin, set in init: for width 700, u0 = 280, and v0 is half the applet
   * height.
   */
  int u0,v0;
  // Kippwinkel im Bogenmass
  double theta,phi,a1,a2,b1,b2,b3,c1,c2,c3;
  /**
   * starth is kept negated, and bvk divides every coordinate before projection, so a larger value
   * draws a smaller picture.
   */
  double vR,kreisteile,bvk,vN,delta,hfakt,starth,neun;
  final int max = 1000;

  String KA,KB,lang;

  /**
   * Indices used by start: 0 heading, 1 start-height label, 2 tilt label, 3 button caption, 4 to 7
   * info lines, 8 reduction label.
   */
  String[] text,
    german = {"Maße und Winkelschritte","Starthöhe","Kipp-Winkel",
    "Stop / Weiter","",
    "Daten speichern im HTM-Code",
    "Download www.applet-seite.example",
    "© A.Muster 2004, © B.Beispiel 1998",
    "Bildverkleinerung"};


  // GridBagLayout initialisieren
  void addComponent(Component c,Color color,int gridx,int gridy,int gridwidth,
                    int top,int left,int bottom,int right)
  {
    // Each component gets its own constraint, one row high, stretched horizontally with equal
    // weights; p must already use a GridBagLayout, or the cast below throws.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = gridx;
    gbc.gridy = gridy;
    gbc.gridwidth = gridwidth;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.insets = new Insets(top,left,bottom,right);
    ((GridBagLayout)p.getLayout()).setConstraints(c, gbc);
    c.setFont(fSS);
    c.setBackground(color);
    p.add(c);
  }

  public void init() {
    totalWidth = getSize().width;
    height = getSize().height;
    g1 = getGraphics();
    // Dieses Image wird einmal fuer alle Male erzeugt, aber wird dann immer wiederverwendet.
    offscreen=createImage(width,height);
    g2 = offscreen.getGraphics();
    fSS = new Font("SansSerif", Font.BOLD,12);
    setLayout(new BorderLayout());

    // With width 700 this gives u0 = 280, so the origin sits left of the image centre.
    u0 = (int) (width/2.5);
    v0 = height/2;
  }

  public void start() {
    double theWinkel = 30.;
    String sVollkreis = "360";
    // Labels always come from the german array; lang only defaults to "German" when the parameter
    // is absent.
    text = german;
    lang = getParameter("language");
    if(lang == null){lang = "German";}
    String P_Color = getParameter("ColorPanel");
    // The parameter is read as hexadecimal RGB, so "C8C8C8" gives (200,200,200); a malformed value
    // makes parseInt throw out of start.
    if(P_Color != null){pColor=new Color(Integer.parseInt(P_Color,16));}
    p = new Panel();
    p.setLayout(new GridBagLayout());
    p.setBackground(pColor);

// Bei dieser Zeile gibt es keine Verbindung zu einem Listener
    addComponent(new Label (text[0]),pColor,0,0,3,30,10,0,10);
    lvN =new Label ("Windungen=");
    lvN.setForeground(Color.black);
    addComponent(lvN,pColor,0,5,1,0,10,0,0);
    tfvN =new TextField(8); tfvN.setText("4");
    addComponent (tfvN,Color.white,1,5,1,0,0,0,20);

    lneun =new Label ("Faktor a");
    lneun.setForeground(Color.black);
    addComponent(lneun,pColor,0,6,1,0,10,0,0);
    tfneun =new TextField(8); tfneun.setText("1");
    addComponent (tfneun,Color.white,1,6,1,0,0,0,20);

    lhfakt =new Label ("Höhenfaktor");
    lhfakt.setForeground(Color.black);
    addComponent(lhfakt,pColor,0,7,1,0,10,0,0);
    tfhfakt =new TextField(4); tfhfakt.setText("2.35");
    addComponent (tfhfakt,Color.white,1,7,1,10,0,0,20);

    lstarth =new Label (text[1]);
    lstarth.setForeground(Color.black);
    addComponent(lstarth,pColor,0,8,1,0,10,0,0);
    tfstarth =new TextField(8); tfstarth.setText("0");
    addComponent (tfstarth,Color.white,1,8,1,0,0,0,20);

// Kreisteilung=Anzahl der Schritte
    lkreist =new Label ("Schritte pro Umlauf");
    lkreist.setForeground(Color.black);
    addComponent(lkreist,pColor,0,9,1,0,10,0,0);
    tfkreist =new TextField(8); tfkreist.setText("500");
    addComponent (tfkreist,Color.white,1,9,1,0,0,0,20);
// Kippwinkel
    addComponent(new Label (text[2]),pColor,0,10,1,0,10,0,0);
    tfTheta=new TextField(4); tfTheta.setText("30");
    addComponent (tfTheta,Color.white,1,10,1,10,0,0,20);
// Bildverkleinerung
    addComponent(new Label (text[8]),pColor,0,11,1,0,10,0,0);
    tfbvk=new TextField(4); tfbvk.setText("1");
    addComponent (tfbvk,Color.white,1,11,1,10,0,0,20);

// Checkbutton
// Anzeigen der Kurven im Applet
    String KA = getParameter("anzeigenKurveA");
    // The null branch is overwritten by the if/else below, so only the exact text "false" unchecks
    // the box; null or any other value checks it.
    if(KA == null){cbA =new Checkbox ("KurveA (r>0)",true);}
    if("false".equals(KA)){cbA =new Checkbox ("KurveA (r>0)",false);}
    else{cbA =new Checkbox ("KurveA (r>0)",true);}

    String KB = getParameter("anzeigenKurveB");
    if(KB == null){cbB =new Checkbox ("KurveB (r<0)",true);}
    if("false".equals(KB)){cbB =new Checkbox ("KurveB (r<0)",false);}
    else{cbB =new Checkbox ("KurveB (r<0)",true);}

// Anzeigen der Information im Applet
    String KC = getParameter("anzeigenText");
    if(KC  == null){cbC=new Checkbox ("Text",true);}
    if("false".equals(KC)){cbC=new Checkbox ("Text",false);}
    else{cbC=new Checkbox ("Text",true);}

    addComponent(cbA,pColor,0,12,1,0,20,0,0);
    addComponent(cbB,pColor,1,12,1,0,0,0,0);
    addComponent(cbC,pColor,2,12,1,0,0,0,0);

    bPause=new Button(text[3]);
    addComponent(bPause,Color.white,0,13,4,10,10,0,10);
    addComponent(new Label (text[4]),pColor,0,14,4,0,10,0,0);
    addComponent(new Label (text[5]),pColor,0,15,4,0,10,0,0);
    addComponent(new Label (text[6]),pColor,0,16,4,0,10,0,0);
    addComponent(new Label (text[7]),pColor,0,17,4,0,10,0,0);

    add("East",p);

    // Listeners are attached only after every field exists; Enter in any field reaches
    // actionPerformed.
    tfvN.addActionListener(this);
    tfneun.addActionListener(this);
    tfstarth.addActionListener(this);
    tfhfakt.addActionListener(this);
    tfTheta.addActionListener(this);
    tfbvk.addActionListener(this);
    tfkreist.addActionListener(this);
    bPause.addActionListener(this);

// parameter Anfangswerte
    String vNP = getParameter("Windungen");
    // Each parameter is also written into its field, and newValue later rereads every field, so
    // the field text decides the value actually drawn.
    if(vNP != null){tfvN.setText(vNP);vN = stringToDouble(vNP);}
    String neunP = getParameter("Faktor_a");
    if(neunP != null){tfneun.setText(neunP);neun = stringToDouble(neunP);}
    String starthP = getParameter("Starthoehe");
    if(starthP != null){tfstarth.setText(starthP);starth = stringToDouble(starthP);}
    // newValue repeats this negation from the field text, so the height used for drawing is always
    // minus the entered start height.
    starth = -starth;
    String deltaP = getParameter("RadiusunterschiedInvers");
    if(deltaP != null){delta = stringToDouble(deltaP);}
    // Without the parameter, delta stays 0.0 and this yields positive infinity.
    delta = 1/delta;
    String hfaktP = getParameter("Hoehenfaktor");
    if(hfaktP !=null){tfhfakt.setText(hfaktP); hfakt = stringToDouble(hfaktP);}
    String kreisteileP = getParameter("Schrittzahl");
    if(kreisteileP !=null)
    {tfkreist.setText(kreisteileP); kreisteile = stringToDouble(kreisteileP);}
    String thetaP=getParameter("Kippwinkel");
    if(thetaP !=null){tfTheta.setText(thetaP); theWinkel = stringToDouble(thetaP);}
    String bvkP=getParameter("Bildverkleinerung");
    if(bvkP !=null){tfbvk.setText(bvkP); bvk = stringToDouble(bvkP);}
    String bgPColor = getParameter("ColorBackground");
    if(bgPColor != null){bgColor=new Color(Integer.parseInt(bgPColor,16));}
    String sPColor = getParameter("ColorSchrift");
    if(sPColor != null){sColor=new Color(Integer.parseInt(sPColor,16));}
    String xPColor = getParameter("ColorX_Achse");
    if(xPColor != null){xColor=new Color(Integer.parseInt(xPColor,16));}
    String yPColor = getParameter("ColorY_Achse");
    if(yPColor != null){yColor=new Color(Integer.parseInt(yPColor,16));}
    String zPColor = getParameter("ColorZ_Achse");
    if(zPColor != null){zColor=new Color(Integer.parseInt(zPColor,16));}
    // Tilt is stored as 180 degrees plus the entered angle, in radians: 30 gives 210 degrees,
    // about 3.665.
    theta = (180+theWinkel)*(PI/180);
// Bewegung starten mit .on=false;
    newValue();
    // on starts false, so t stays 0 and the view does not turn until the pause button is pressed.
    on=false;thr = new Thread(this);thr.start();
  }

  public void stop() {
    // Clearing thr ends run's loop, because thr no longer equals the running thread; a later start
    // builds a new panel and thread.
    removeAll();
    thr = null;
  }

  public void destroy() {
    bPause.removeActionListener(this);
    tfvN.removeActionListener(this);
    tfneun.removeActionListener(this);
    tfstarth.removeActionListener(this);
    tfhfakt.removeActionListener(this);
    tfTheta.removeActionListener(this);
    tfkreist.removeActionListener(this);
    tfbvk.removeActionListener(this);
    g1=g2=null;
    offscreen=null;
    System.gc();
  }

  public void run() {
    long ltime = System.currentTimeMillis();
    long newtime;
    Thread thisThread = Thread.currentThread();
    // The loop runs only while thr still refers to this thread, so setting thr to null or to a new
    // thread stops it.
    while (thr == thisThread) {
      // paint is synchronized on the same applet, so a frame is drawn into g2 and copied out
      // before another paint can begin.
      synchronized(this) {
        paint(g2);
        g1.drawImage(offscreen,0,0,this);
      }

      try{Thread.sleep(50);} catch (InterruptedException e){}

      newtime = System.currentTimeMillis();
      // ltime is updated even while paused, so paused time is never added to t later.
      if(on){t+=(newtime-ltime)/1000.;}
      ltime = newtime;
    }
  }

  /**
   * Scales by 1/bvk, then projects onto the horizontal screen axis at 20 pixels per unit: for phi
   * = 0 (a1 = 0, a2 = -1) and bvk 1, the point (0,5) maps to u0 - 100.
   */
  int screenU(double x,double y) {
    x/=bvk; y/=bvk;
    return (int) Math.round(u0+20*(a1*x+a2*y));
  }

  /**
   * Same scaling for the vertical screen axis; only this one uses z, through b3 = -cos(theta).
   */
  int screenV(double x,double y,double z) {
    x/=bvk; y/=bvk; z/=bvk;
    return (int) Math.round(v0+20*(b1*x+b2*y+b3*z));
  }

  /**
   * Builds the view from azimuth phi and tilt theta: (a1,a2) is the screen's horizontal direction
   * and (b1,b2,b3) its vertical one. For theta 210 degrees and phi 0, b1 = 0.5, b2 = 0 and b3 is
   * about 0.866.
   */
  void calcCoeff() {
    double sR = Math.sin(theta);
    double cR = Math.cos(theta);
    // phi := Azimuth zur y-Achse
    a1 =  Math.sin(phi);
    a2 =  -Math.cos(phi);

    b1 =  sR*a2;
    b2 = -sR*a1;
    b3 = -cR;

    c1 = -cR*a2;
    c2 =  cR*a1;
    c3 = -sR;
  }

  /**
   * Commas become dots, so "2,35" parses as 2.35; empty or unparseable text yields 0.0 instead of
   * throwing.
   */
  double stringToDouble(String text) {
    StringBuffer sb = new StringBuffer(text);
    for(int i=0;i<sb.length();i++){if(sb.charAt(i)==','){sb.setCharAt(i,'.');}}
    double val=0.;
    try {val=Double.valueOf(sb.toString()).doubleValue();}
    catch (NumberFormatException e) {}
    return val;
  }

  /**
   * dy is negated because screen y grows downward, so alpha is a normal math angle; two 10-pixel
   * barbs lean 0.2 rad to each side of the shaft. A zero-length arrow draws nothing.
   */
  void drawArrow(int xa,int ya,int xe,int ye) {
    double seitenwinkel = 0.2;
    double w=10.;
    double dx = xe-xa;
    double dy = ya-ye;
    if(dx==0&&dy==0){return;}
    g2.drawLine(xa,ya,xe,ye);
    double alpha = Math.atan2(dy,dx);
    int xeps = (int)Math.round(xe-w*Math.cos(alpha+seitenwinkel));
    int yeps = (int)Math.round(ye+w*Math.sin(alpha+seitenwinkel));
    g2.drawLine(xeps,yeps,xe,ye);
    xeps = (int)Math.round(xe-w*Math.cos(alpha-seitenwinkel));
    yeps = (int)Math.round(ye+w*Math.sin(alpha-seitenwinkel));
    g2.drawLine(xeps,yeps,xe,ye);
  }

  /**
   * Adds one pixel on each side across the shorter direction, so mostly horizontal lines thicken
   * vertically and the rest thicken horizontally.
   */
  void thickLine(int xa, int ya, int xe, int ye) {
    g2.drawLine(xa,ya,xe,ye);
    if (Math.abs(xe-xa) > Math.abs(ye-ya)) {
      g2.drawLine(xa,ya-1,xe,ye-1);
      g2.drawLine(xa,ya+1,xe,ye+1);
    } else {
      g2.drawLine(xa-1,ya,xe-1,ye);
      g2.drawLine(xa+1,ya,xe+1,ye);
    }
  }

  /**
   * Same geometry as drawArrow, with 8-pixel barbs and every stroke drawn three pixels wide
   * through thickLine.
   */
  void thickArrow(int xa, int ya, int xe, int ye) {
    double seitenwinkel = 0.2;
    double w=8.;
    double dx = xe-xa;
    double dy = ya-ye;
    if(dx==0&&dy==0){return;}
    thickLine(xa,ya,xe,ye);
    double alpha = Math.atan2(dy,dx);
    int xeps = (int)Math.round(xe-w*Math.cos(alpha+seitenwinkel));
    int yeps = (int)Math.round(ye+w*Math.sin(alpha+seitenwinkel));
    thickLine(xeps,yeps,xe,ye);
    xeps = (int)Math.round(xe-w*Math.cos(alpha-seitenwinkel));
    yeps = (int)Math.round(ye+w*Math.sin(alpha-seitenwinkel));
    thickLine(xeps,yeps,xe,ye);
  }

  /**
   * Divides the axis into 12 steps and builds a 3-pixel offset perpendicular to it. If both ends
   * coincide, d is 0 and Math.round turns the NaN into 0; drawArrow then draws nothing.
   */
  void drawAxis(int xa,int ya,int xe,int ye) {
    double xst = (xe-xa)/12.;
    double yst = (ye-ya)/12.;
    double dx = -yst;
    double dy =  xst;
    double d  = Math.sqrt(dx*dx+dy*dy);
    int xd =  (int)Math.round(3*dx/d);
    int yd =  (int)Math.round(3*dy/d);
    drawArrow(xa,ya,xe,ye);
    for(int i=1;i<=11;i++) {
      int x = (int)Math.round(xa+i*xst);
      int y = (int)Math.round(ya+i*yst);
    }
  }

  // Koordinaten-Achsen zeichnen
  void drawCoordSystem() {
    // Each axis runs from -10 to +10 units, 200 pixels each way before bvk scaling and projection.
    int ai=10;// Achsenlaenge
    // x-Achse
    int xa = screenU(-ai,0.);
    int ya = screenV(-ai,0.,0.);
    int xe = screenU( ai,0.);
    int ye = screenV( ai,0.,0.);
    g2.setColor(xColor);
    drawAxis(xa,ya,xe,ye);
    g2.drawString("x",xe-4,ye+12);
    // y-Achse
    int xb = screenU(0.,-ai);
    int yb= screenV(0.,-ai,0.);
    xe = screenU(0., ai);
    ye = screenV(0., ai,0.);
    g2.setColor(yColor);
    drawAxis(xb,yb,xe,ye);
    g2.drawString("y",xe-4,ye+12);
    // z-Achse
    int xc = screenU(0.,0.);
    int yc = screenV(0.,0.,-ai);
    xe = screenU(0., 0.);
    ye = screenV(0., 0., ai);
    g2.setColor(zColor);
    drawAxis(xc,yc,xe,ye);
    g2.drawString("z",xc-12,ye+4);
  }

  void drawTorus() {
    // Total steps of one branch: 500 steps per revolution times 4 windings gives 2000.
    int vollSchritte= (int)(kreisteile*vN);
    // Vorzeichen des Radius: +1 fuer Kurve A, -1 fuer Kurve B
    int rG=1;
    double nullToaK=0.,nullErg=0.,zStart=starth;
    double lzFaktor=0.,lau=0.,rMin=1E06,sw=0.,zB=starth,rGi=1.;
    // ang1 is the angle step, 2π/500 for the defaults; ang2 scales it by the height factor for the
    // height increment.
    double ang1 = 2*PI/kreisteile;
    double ang2 = ang1*hfakt;
    // Branch A starts at angle 2π times the windings and steps inward; its first segment starts at
    // (radius, 0), which matches that angle when the winding count is whole.
    double a = 2*PI*vN;
    double aW = 0.;
    double radius = Math.sqrt(a)*neun;
    double x = radius;
    double y = 0.;
    double zE = starth;
    double zI = starth;
    g2.setColor(Color.black);
    double rW = radius, lzfaktNeu = 1.;
    int textY = 0;
    String s = "R_max= "+Double.toString(radius)+" ";
    textY += 15;
    if(cbC.getState()){g2.drawString(s,5,textY);}
    // Schleife ueber alle Schritte, erst Kurve A (r>0), dann Kurve B (r<0)
    int j = vollSchritte;
    while (j > -vollSchritte)
    {
      // After the last positive step, a equals 2πvN minus (steps-1) times ang1, which is at least
      // ang1 for positive inputs, so sqrt and 1/r stay finite when the sign flips. Branch B then
      // retraces outward with negative radius, mirroring A through the z axis.
      if(--j == 0){rG = -1;}
      if(j > 0){a -= ang1;}
      if(j < 0){a += ang1;}
      double r = rG*Math.sqrt(a)*neun;
      // Die Hoehe waechst umgekehrt proportional zum Radius
      zI += ang2/r;
      double xA=x, yA=y, zA=zE;
      x=r*Math.cos(a);y=r*Math.sin(a);
      zE=zI;
      // aW counts the angle walked: for 4 windings, after about one revolution a = 6π against 8π
      // at the start, so the printed ratio is about sqrt(3/4) = 0.866.
      aW += ang1;
      // Nach einem Vollkreis das Verhaeltnis der Radien ausgeben
      if(aW>2*PI)
      {
        aW-=2*PI;
        double rAlt = radius;
        radius = r;
        String s1 = "R_neu/R_alt= "+Double.toString(radius/rAlt)+" ";
        textY += 15;
        if(cbC.getState()){g2.drawString(s1,5,textY);}
      }
      int aex = screenU(xA,yA),
          aey = screenV(xA,yA,zA),
          nex = screenU(x,y),
          nez = screenV(x,y,zE);
      // Branch A is drawn while j > 0 and branch B from j = 0 on, each only while its checkbox is
      // set.
      if(cbA.getState() && j>0){g2.drawLine(aex,aey,nex,nez);}
      if(cbB.getState() && j<=0){g2.drawLine(aex,aey,nex,nez);}
    }
  }

  public synchronized void paint(Graphics g) {
    g.setFont(fSS);
    // Time drives the azimuth here, so each frame recomputes the coefficients before any
    // projection.
    phi=t*omega;
    calcCoeff();
    g.setColor(bgColor);
    g.fillRect(0,0,width,height);
    drawCoordSystem();
    drawTorus();
  }

  double inputTF(TextField tf,double vmin,double vmax) {
    double v =stringToDouble(tf.getText());
    // The field is overwritten with the parsed number, so "2,35" shows as "2.35" and "abc" as
    // "0.0".
    tf.setText(""+v);
    return v;
  }

  /**
   * Rereads every field in one pass, so one change in any field refreshes all drawing inputs
   * together.
   */
  void newValue() {
    String sVollkreis = "360";
    vN = inputTF(tfvN,-1000.,1000.);
    neun = inputTF(tfneun,-1000.,1000.);
    starth = inputTF(tfstarth,-1000.,1000.);
    starth = -starth;
    hfakt = inputTF(tfhfakt,-1000.,1000.);
    kreisteile = inputTF(tfkreist,-1000.,1000.);
    theta = (180+inputTF(tfTheta,-360.,360.))*(PI/180);
    // A zero or negative entry resets both bvk and the field to 1.
    bvk = inputTF(tfbvk,-1000.,1000.);
    if(bvk<=0){bvk =1;tfbvk.setText("1.0");}
    // Called here as well as in paint, so the coefficients match the new tilt before the next
    // frame.
    calcCoeff();
  }

  public void actionPerformed(ActionEvent evt) {
    // The pause button only toggles on; newValue still runs on every event.
    if(evt.getSource()==bPause){on=!on;}
    newValue();
  }
}
