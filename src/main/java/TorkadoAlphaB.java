/*
 * Animates two curves that wind around a torus whose tube cross-section is stretched by an
 * eccentricity, drawn in a slowly turning oblique view beside a panel of input fields. start
 * builds the panel from applet parameters and launches a thread; run repeatedly calls paint with
 * the offscreen graphics g2, copies the image to the screen, and advances the time t while on is
 * true. paint turns t into the rotation angle phi, calcCoeff turns phi and the tilt theta into
 * projection coefficients, and screenU/screenV map 3D points to pixels for the axes and both
 * curves. Pressing Enter in a field or clicking the button re-reads every field and toggles the
 * animation.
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
 * Runs its own animation thread as a Runnable and receives every text-field and button action as
 * an ActionListener.
 */
public class TorkadoAlphaB
  extends Applet
  implements Runnable,ActionListener
{
  /**
   * Drawing-area width in pixels; the offscreen image, the background fill and the horizontal
   * origin u0=300 use this fixed value, not the applet width.
   */
  int width=600;
  int totalWidth;
  int height;
  Graphics g1;      // sichtbare Grafik
  Graphics g2;      // unsichtbares Bild
  Image offscreen;  // Offscreen-Bild gegen Flackern

  Color bgColor=Color.white;
  Color pColor=new Color(200,200,200);
  Color sColor=Color.black;
  Color xColor=Color.red;
  Color yColor=new Color(0,128,0);
  Color zColor=Color.blue;

  Color a1Color=Color.black;
  Color a2Color=Color.black;
  Color a3Color=Color.red;
  Color a4Color=Color.red;
  Color b1Color=Color.magenta;
  Color b2Color=Color.magenta;
  Color b3Color=Color.blue;
  Color b4Color=Color.blue;

  Font fSS;
  Panel p;
  Checkbox cbA, cbB;
  Button bPause;
  Label lR, lr, lWA, lWB, lexc, lS;
  TextField tfR, tfr, tfwA, tfwB, tfexc, tfS, tfTheta;

  Thread thr;
  /**
   * In seconds; run adds elapsed wall-clock time only while on is true, and paint turns it into
   * phi.
   */
  double t;       // Zeit
  /**
   * Flipped by every action event; while false, t stops growing, so the picture freezes but is
   * still redrawn.
   */
  boolean on;     // Animation an/aus

  // Konstanten und Koeffizienten
  final double omega=-Math.PI/10;  // Winkelgeschwindigkeit
  final double PI=Math.PI;        // Abkürzung
  int u0, v0;
  /**
   * theta is the tilt in radians, always 180 degrees plus the entered angle; phi is the turn about
   * the z axis, recomputed each frame.
   */
  double theta, phi;
  /**
   * Rows a and b map a 3D point to screen u and v; c is a third unit row orthogonal to both,
   * completing the rotation.
   */
  double a1, a2;            // Drehmatrix
  double b1, b2, b3;        // Drehmatrix
  double c1, c2, c3;        // Drehmatrix

  /**
   * Torus radii vR (axis to tube centre) and vr (tube), per-step angle increments wA and wB used
   * directly as radians, and the step count kreisteile, kept as a double because it is parsed from
   * text.
   */
  double vR, vr, wA, wB, kreisteile;
  double exc=0.2;           // Exzentrizität
  final int max=1000;

  String KA, KB, lang;      // lang: Sprache
  String []text;
  /**
   * start reads these by index: 0 heading, 1 step-count label, 2 tilt label, 3 pause button, 4 to
   * 7 info lines.
   */
  String []german=
    {"Ma\u00dfe und Winkelschritte","Schrittanzahl",
     "Kipp-Winkel","Stop / Weiter","",
     "Daten speichern im HTM-Code",
     "Download www.torkado.example",
     "\u00A9 P.Muster 2003, \u00A9 K.Beispiel 1998"};


  /**
   * Places c in grid cell (x,y), w columns wide and one row high, filling horizontally; weights of
   * 1 share spare space among all cells, and top/left/bottom/right become pixel insets. Also
   * applies the shared bold font and the given background.
   */
  void addComponent(Component c, Color col, int x, int y, int w,
                    int top, int left, int bottom, int right)
  // Komponente ins GridBag-Panel einfügen
  {
    GridBagConstraints gbc=new GridBagConstraints();
    gbc.gridx=x; gbc.gridy=y; gbc.gridwidth=w; gbc.gridheight=1;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.anchor=GridBagConstraints.CENTER;
    gbc.weightx=1; gbc.weighty=1;
    gbc.insets=new Insets(top,left,bottom,right);
    ((GridBagLayout)p.getLayout()).setConstraints(c,gbc);
    c.setFont(fSS);
    c.setBackground(col);
    p.add(c);
  }

  /**
   * Runs before start, so the offscreen buffer, its graphics g2 and the font exist before the
   * panel is built or the thread draws.
   */
  public void init()
  {
    totalWidth=getSize().width;
    height=getSize().height;
    g1=getGraphics();
    offscreen=createImage(width,height);
    g2=offscreen.getGraphics();
    fSS=new Font("SansSerif",Font.BOLD,12);
    setLayout(new BorderLayout());
    // With width 600 the origin sits at u=300, the middle of the drawing area, and halfway down
    // the applet.
    u0=width/2; v0=height/2;   // Bildschirm-Ursprung, zentriert
  }	// init

  /**
   * Rebuilds the whole control panel each time, since stop removes all components, then loads
   * values: a parameter, when present, replaces the field's default text and is parsed; otherwise
   * the default field text is parsed.
   */
  public void start()
  {
    double angle=30;
    text=german;
    lang=getParameter("language");
    if(lang==null) lang="German";

    // Colour parameters are read as hexadecimal packed RGB, so "FF0000" gives red and "C8C8C8" the
    // default panel grey; a non-hex value makes parseInt throw NumberFormatException.
    String hexPanel=getParameter("ColorPanel");
    if (hexPanel!=null)
      {pColor=new Color(Integer.parseInt(hexPanel,16));}
    p=new Panel();
    p.setLayout(new GridBagLayout());
    p.setBackground(pColor);

    // Interaktive Eingabe-Objekte
    addComponent(new Label(text[0]),pColor,0,0,3,30,10,0,10);
    lR=new Label("R ="); lR.setForeground(Color.black);
    addComponent(lR,pColor,0,1,1,0,60,0,0);
    tfR=new TextField(8); tfR.setText("4");
    addComponent(tfR,Color.white,1,1,1,0,0,0,20);
    lr=new Label("r ="); lr.setForeground(Color.black);
    addComponent(lr,pColor,0,2,1,0,60,0,0);
    tfr=new TextField(8); tfr.setText("4");
    addComponent(tfr,Color.white,1,2,1,0,0,0,20);
    lexc=new Label("exc ="); lexc.setForeground(Color.black);
    addComponent(lexc,pColor,0,3,1,0,60,0,0);
    tfexc=new TextField(8); tfexc.setText("0.2"); // Ovalität
    addComponent(tfexc,Color.white,1,3,1,0,0,0,20);
    lWA=new Label("d phi ="); lWA.setForeground(Color.black);
    addComponent(lWA,pColor,0,4,1,0,60,0,0);
    tfwA=new TextField(8); tfwA.setText("32");  // Winkelschritt A
    addComponent(tfwA,Color.white,1,4,1,0,0,0,20);
    lWB=new Label("d theta ="); lWB.setForeground(Color.black);
    addComponent(lWB,pColor,0,5,1,0,60,0,0);
    tfwB=new TextField(8); tfwB.setText("32");  // Winkelschritt B
    addComponent(tfwB,Color.white,1,5,1,0,0,0,20);
    lS=new Label(text[1]);lS.setForeground(Color.black);
    addComponent(lS,pColor,0,6,1,0,10,0,0);
    tfS=new TextField(4); tfS.setText("360");
    addComponent(tfS,Color.white,1,6,1,0,0,0,20);
    addComponent(new Label(text[2]),pColor,0,7,1,0,10,0,0);
    tfTheta=new TextField(4); tfTheta.setText("30"); // Winkel
    addComponent(tfTheta,Color.white,1,7,1,10,0,0,20);

    // CheckBoxes
    String anzeigenA= getParameter("anzeigenKurveA");
    // Only the exact string "false" hides a curve; a missing parameter or any other value shows
    // it.
    if(anzeigenA==null) cbA=new Checkbox("KurveA",true);
    if("false".equals(anzeigenA))
      cbA=new Checkbox("KurveA",false);
    else cbA=new Checkbox("KurveA",true);

    String anzeigenB=getParameter("anzeigenKurveB");
    if (anzeigenB==null) cbB=new Checkbox("KurveB",true);
    if("false".equals(anzeigenB))
      cbB=new Checkbox("KurveB",false);
    else cbB=new Checkbox("KurveB",true);

    addComponent(cbA,pColor,0,8,1,0,40,0,0);
    addComponent(cbB,pColor,1,8,1,0,0,0,0);
    bPause=new Button(text[3]);
    addComponent(bPause,Color.white,0,9,4,10,10,0,10);

    // Info-Zeilen
    addComponent(new Label(text[4]),pColor,0,10,4,0,10,0,0);
    addComponent(new Label(text[5]),pColor,0,11,4,0,10,0,0);
    addComponent(new Label(text[6]),pColor,0,12,4,0,10,0,0);
    addComponent(new Label(text[7]),pColor,0,13,4,0,10,0,0);

    // Anordnung und Auswahl
    add("East",p);
    // The same listener serves all seven fields and the button, and actionPerformed does not check
    // which one fired.
    tfR.addActionListener(this);  tfr.addActionListener(this);
    tfexc.addActionListener(this);tfwA.addActionListener(this);
    tfwB.addActionListener(this); tfS.addActionListener(this);
    tfTheta.addActionListener(this);
    bPause.addActionListener(this);

  // Anfangsverhältnisse:
    String radiusGross=getParameter("Radius_gross");
    if(radiusGross!=null)
      { tfR.setText(radiusGross); vR=stringToDouble(radiusGross); }
    else vR=stringToDouble(tfR.getText());
    String radiusKlein=getParameter("Radius_klein");
    if(radiusKlein!=null)
      { tfr.setText(radiusKlein); vr=stringToDouble(radiusKlein); }
    else vr=stringToDouble(tfr.getText());
    String exzentrizitaet=getParameter("Exzentrizitaet");
    // Without this parameter exc keeps its current value rather than reading the field.
    if(exzentrizitaet!=null)
      { tfexc.setText(exzentrizitaet); exc=stringToDouble(exzentrizitaet); }
    String schrittzahl=getParameter("Schrittzahl");
    if(schrittzahl!=null)
      { tfS.setText(schrittzahl); kreisteile=stringToDouble(schrittzahl); }
    else kreisteile=stringToDouble(tfS.getText());
    String windungenA=getParameter("WindungenA");
    if(windungenA!=null)
      { tfwA.setText(windungenA); wA=stringToDouble(windungenA); }
    else wA=stringToDouble(tfwA.getText());
    String windungenB=getParameter("WindungenB");
    if(windungenB!=null)
      { tfwB.setText(windungenB); wB=stringToDouble(windungenB); }
    else wB=stringToDouble(tfwB.getText());
    String winkel=getParameter("Winkel");
    if(winkel!=null)
    { tfTheta.setText(winkel); angle=stringToDouble(winkel); }

    // Anfangsfarben
    String hexBackground= getParameter("ColorBackground");
    if (hexBackground!=null)
      {bgColor=new Color(Integer.parseInt(hexBackground,16));}
    String hexSchrift=getParameter("ColorSchrift");
    if (hexSchrift!=null)
      {sColor=new Color(Integer.parseInt(hexSchrift,16));}

    String hexXAchse=getParameter("ColorX_Achse");
    if (hexXAchse!=null)
      {xColor=new Color(Integer.parseInt(hexXAchse,16));}
    String hexYAchse=getParameter("ColorY_Achse");
    if (hexYAchse!=null)
      {yColor=new Color(Integer.parseInt(hexYAchse,16));}
    String hexZAchse=getParameter("ColorZ_Achse");
    if (hexZAchse!=null)
      {zColor=new Color(Integer.parseInt(hexZAchse,16));}

    String hexA1=getParameter("ColorA1");
    if (hexA1!=null)
      {a1Color=new Color(Integer.parseInt(hexA1,16));}
    String hexA2=getParameter("ColorA2");
    if (hexA2!=null)
      {a2Color=new Color(Integer.parseInt(hexA2,16));}
    String hexA3=getParameter("ColorA3");
    if (hexA3!=null)
      {a3Color=new Color(Integer.parseInt(hexA3,16));}
    String hexA4=getParameter("ColorA4");
    if (hexA4!=null)
      {a4Color=new Color(Integer.parseInt(hexA4,16));}

    String hexB1=getParameter("ColorB1");
    if (hexB1!=null)
      {b1Color=new Color(Integer.parseInt(hexB1,16));}
    String hexB2=getParameter("ColorB2");
    if (hexB2!=null)
      {b2Color=new Color(Integer.parseInt(hexB2,16));}
    String hexB3=getParameter("ColorB3");
    if (hexB3!=null)
      {b3Color=new Color(Integer.parseInt(hexB3,16));}
    String hexB4=getParameter("ColorB4");
    if (hexB4!=null)
      {b4Color=new Color(Integer.parseInt(hexB4,16));}

    // Degrees to radians after adding 180: the default 30 gives 210 degrees, about 3.665 radians.
    theta=2*Math.PI/360*(180+angle);
    // t is not reset, so after a stop and start the rotation continues from its previous angle.
    on=true; thr=new Thread(this);
    thr.start();
  } // start

  /**
   * Clearing thr ends the run loop, whose condition compares thr with the running thread;
   * removeAll lets start add a fresh panel.
   */
  public void stop()
  { removeAll(); thr=null; }

  /**
   * Detaches the listeners and drops the graphics and image references before requesting a garbage
   * collection.
   */
  public void destroy()
  {
    bPause.removeActionListener(this);
    tfR.removeActionListener(this);   tfr.removeActionListener(this);
    tfexc.removeActionListener(this); tfwA.removeActionListener(this);
    tfwB.removeActionListener(this);  tfS.removeActionListener(this);
    tfTheta.removeActionListener(this);
    g1=null; g2=null; offscreen=null;
    System.gc();
  }

  /**
   * About every 50 ms renders a frame into g2 through paint and copies it to the visible graphics
   * g1.
   */
  public void run()
  // Offscreen-Bild zeichnen und im Thread anzeigen
  {
    long time=System.currentTimeMillis();
    Thread currentThread=Thread.currentThread();
    while (thr==currentThread)
    {
      paint(g2); g1.drawImage(offscreen,0,0,this);
      try{ Thread.sleep(50); }
      catch(InterruptedException e) {}
      long newTime=System.currentTimeMillis();
      // Elapsed time is measured even while paused but only added when on, so resuming does not
      // jump ahead.
      if(on) t+=(newTime-time)/1000.0;
      time=newTime;
    }
  }

  /**
   * Horizontal pixel at 20 pixels per unit; z does not appear because the a row has no z
   * component.
   */
  int screenU(double x, double y)
  // Bildschirm-x-Koordinate
  {
    return (int)Math.round(u0+20*(a1*x+a2*y));
  }

  /**
   * Vertical pixel at the same scale; larger results lie lower on screen.
   */
  int screenV(double x, double y, double z)
  // Bildschirm-y-Koordinate
  { return (int)Math.round(v0+20*(b1*x+b2*y+b3*z)); }
  //        (vertikale Achse also ist negativ nach oben)

  void calcCoeff()
  {
    // Example: with the default tilt theta is 210 degrees, so sT=-0.5 and cT≈-0.866, giving
    // b3≈0.866, so one unit of z moves a point about 17 pixels down. At phi=0, a=(0,-1), so screen
    // u depends on y only.
    double sT=Math.sin(theta), cT=Math.cos(theta); // Drehmatrix
    a1=Math.sin(phi); a2=-Math.cos(phi);
    b1=sT*a2; b2=-sT*a1; b3=-cT;
    c1=-cT*a2; c2=cT*a1; c3=-sT;
  }

  /**
   * Accepts a decimal comma by replacing every ',' with '.', so "0,2" parses as 0.2; text that
   * still does not parse yields 0.
   */
  double stringToDouble(String s)
  {
    double x; StringBuffer b=new StringBuffer(s);
    for(int i=0; i<b.length(); ++i)
      if(b.charAt(i)==',') b.setCharAt(i,'.');
    try{ x=Double.valueOf(b.toString()).doubleValue(); }
    catch (NumberFormatException e) { x=0; }
    return x;
  }


// *************************PFEILE**********************************

  void drawArrow (int x1, int y1, int x2, int y2)
  {
    // Draws a line with a head at (x2,y2): s flips the screen y so atan2 gives the direction, and
    // the two 10-pixel strokes point back along it at ±0.2 radians. Example: (0,0) to (100,0)
    // gives alpha=0 and strokes from (90,2) and (90,-2).
    double pihalb=0.2, b=10, r=x2-x1, s=y1-y2;
    double alpha;
    // A zero-length line has no direction, so nothing is drawn.
    if (r==0 && s==0) return;
    g2.drawLine(x1, y1, x2, y2);
    alpha=Math.atan2(s, r);
    int x, y;
    x=(int)Math.round(x2-b*Math.cos(alpha+pihalb));
    y=(int)Math.round(y2+b*Math.sin(alpha+pihalb));
    g2.drawLine(x, y, x2, y2);
    x=(int)Math.round(x2-b*Math.cos(alpha-pihalb));
    y=(int)Math.round(y2+b*Math.sin(alpha-pihalb));
    g2.drawLine(x, y, x2, y2);
  } // drawArrow


  /**
   * Draws three 1-pixel lines; mostly horizontal lines get copies one pixel above and below,
   * others one pixel left and right, so the stroke is 3 pixels wide either way.
   */
  void thickLine(int x1, int y1, int x2, int y2)
  // 3 parallele Linien, je nach Richtung versetzt
  {
    g2.drawLine(x1, y1, x2, y2);
    if(Math.abs(x2-x1)>Math.abs(y2-y1))
    {
      g2.drawLine(x1, y1-1, x2, y2-1);
      g2.drawLine(x1, y1+1, x2, y2+1);
    }
    else
    {
      g2.drawLine(x1-1, y1, x2-1, y2);
      g2.drawLine(x1+1, y1, x2+1, y2);
    }
  }


  /**
   * Same head geometry as drawArrow with 8-pixel strokes, each drawn through thickLine.
   */
  void thickArrow(int x1, int y1, int x2, int y2)
  // (x1,y1)-(x2,y2) 'dicke' Pfeile
  {
    double pihalb=0.2, b=8, r=x2-x1, s=y1-y2;
    double alpha;
    int x, y;
    if (r==0 && s==0) return;
    thickLine(x1, y1, x2, y2);
    alpha=Math.atan2(s, r);
    x=(int)Math.round(x2-b*Math.cos(alpha+pihalb));
    y=(int)Math.round(y2+b*Math.sin(alpha+pihalb));
    thickLine(x, y, x2, y2);
    x=(int)Math.round(x2-b*Math.cos(alpha-pihalb));
    y=(int)Math.round(y2+b*Math.sin(alpha-pihalb));
    thickLine(x, y, x2, y2);
  }


// **********************KOORDINATENSYSTEM**************************


  void drawAxis(int x1, int y1, int x2, int y2)

  { double SriX=(x2-x1)/12.0, SriY=(y2-y1)/12.0; // Schrittweite der Teilstriche
    double h_x=-SriY, h_y=SriX, h;
    int r, s, l, t;

    h=Math.sqrt(h_x*h_x+h_y*h_y);
    r=(int)Math.round(3*h_x/h); s=(int)Math.round(3*h_y/h);
    drawArrow(x1, y1, x2, y2);  // Achse mit Pfeilspitze

    for (int i=1; i<=11; i++)
    { l=(int)Math.round(x1+i*SriX);
      t=(int)Math.round(y1+i*SriY);
    }
  }


  /**
   * Draws the x, y and z axes from -10 to 10 units as arrows in their colours, each labelled near
   * its tip.
   */
  void drawCoordSystem()
  {
    final int lenA=10; // halbe Achsenlänge
    int z1, z2, z3, z4;
    z1=screenU(-lenA, 0);
    z2=screenV(-lenA, 0, 0);
    z3=screenU(lenA, 0);
    z4=screenV(lenA, 0, 0);
    g2.setColor(xColor); drawAxis(z1, z2, z3, z4);
    g2.drawString("x", z3-4, z4+12);

    z1=screenU(0, -lenA);
    z2=screenV(0, -lenA, 0);
    z3=screenU(0, lenA);
    z4=screenV(0, lenA, 0);
    g2.setColor(yColor); drawAxis(z1, z2, z3, z4);
    g2.drawString("y", z3-4, z4+12);

    z1=screenU(0, 0);
    z2=screenV(0, 0, -lenA);
    // screenU ignores z, so the z axis always appears vertical through the origin.
    z3=z1;
    z4=screenV(0, 0, lenA);
    g2.setColor(zColor); drawAxis(z1, z2, z3, z4);
    g2.drawString("z", z3-12, z4+4);
  }



// ***************************TORUS*********************************

  void drawTorus()
  {
    // For each checked curve, steps the torus angles kreisteile times, joins consecutive points
    // with lines coloured by angle quadrant, and sums the segment lengths; with both curves it
    // also prints length ratios and the angle between their first steps.
    int i, ds=0, f, g, k, l;
    int qqq=0, uv;    // Quadrant der Winkel (Farbwahl)

    double u,
           x=0, y=0, z=0, xx, yy, zz, vvv,
           dx=0,dxx=0, dy=0,dyy=0, dz=0,dzz=0,
           sRi=2*Math.PI,
           vr=this.vr,
           p=vR+vr;       // Radius Anteile

    // Eccentricity scale: the tube radius below becomes vr plus pvr times (cos²β+cosβ).
    double pvr=vr*exc; // Ovalität
    double wi, alpha=0, beta=0,
           LA=0,LB=0;
    double dLA, dLB;

    // Curve A advances beta, the angle around the tube, by the d phi field and alpha, the angle
    // around the main axis, by the d theta field.
    if (cbA.getState()==true)
    { // aussen R, innen r
      wi=wB; vvv=wA;
      for (i=1; i<=kreisteile; i++)
      {
        // u couples the increments: p-vR is vr·cosβ from the previous step (vr before the first),
        // so on the outer side beta grows faster and alpha slower. Example: R=r=4 at the start
        // gives u=1+4/(4π)≈1.318.
        u=1+(p-vR)/(4*PI); // global vR+vr, statt lokal vr
        beta=beta+vvv*u; alpha=alpha+wi/u;
        ds=i;
        // Each step removes whole turns of 2π.
        if (beta>sRi) beta=beta%sRi; if (alpha>sRi) alpha=alpha%sRi;
        uv=qqq;
        // Quadrant 1 to 4 comes from whether beta and alpha lie below or above π; if either equals
        // π exactly, no case matches and the previous quadrant stays.
        if (beta<PI && alpha<PI) qqq=1;
        if (beta>PI && alpha<PI) qqq=3;
        if (beta<PI && alpha>PI) qqq=2;
        if (beta>PI && alpha>PI) qqq=4;
        // The colour is set only on a quadrant change; qqq starts at 0, so the first step normally
        // sets one.
        if (qqq!=uv)
        { if (qqq==1) g2.setColor(a1Color);
          if (qqq==2) g2.setColor(a2Color);
          if (qqq==3) g2.setColor(a3Color);
          if (qqq==4) g2.setColor(a4Color);
        }
        double cosB=Math.cos(beta), sinB=Math.sin(beta);
        // Tube radius depends on beta: with r=4 and exc=0.2 it is 5.6 at β=0, 4 at β=π/2 and β=π,
        // and smallest, 3.8, where cosβ=-0.5.
        vr=this.vr+pvr*(cosB*cosB+cosB);
        // Seeds the previous point for the first segment on the x axis at the outer radius.
        if (i==1) {x=vR+vr; y=0; z=0;}
        p=vR+vr*cosB;
        xx=x; yy=y; zz=z;   // für Schrittlänge
        x=p*Math.cos(alpha); y=p*Math.sin(alpha);
        z=vr*sinB;
        // The first segment's direction is kept for the crossing angle printed after curve B.
        if (i==1) { dx=x-xx; dy=y-yy; dz=z-zz; } //1. Schritt
        f=screenU(xx, yy); g=screenV(xx, yy, zz);
        k=screenU(x, y); l=screenV(x, y, z);
        g2.drawLine(f, g, k, l);
        // Length of the straight segment just drawn, so LA is the length of the polyline, not of
        // the smooth curve.
        dLA=Math.sqrt((x-xx)*(x-xx)+(y-yy)*(y-yy)+(z-zz)*(z-zz));
        LA=LA+dLA;
      }
      g2.setColor(sColor);
      double LAL=Math.round(LA*1000000)/1000000.0;
      String Ls;
      Ls="L\u00E4ngeA= " + Double.toString(LAL) + " ";
      g2.drawString(Ls, 5, 30);
      // Mean step length rounded to six decimals; with zero steps 0/0 is NaN, which Math.round
      // turns into 0.
      LAL=Math.round(LA/kreisteile*1000000)/1000000.0;
      Ls=""+Integer.toString(ds)+ " mittl.Schritte "+ "zu "+ Double
          .toString(LAL)+"";

      // This summary shares y=415 with curve B's, so a summary appears only when exactly one curve
      // is shown.
      if(cbB.getState()==false)
      g2.drawString(Ls, 5, 415);
    }


// *******************************************************************

    if (cbB.getState()==true)
    { // aussen r, innen R
      // Curve B swaps the increments: beta follows the d theta field and alpha the d phi field.
      p=vR+vr; // zu Beginn innen R, aussen r
      wi=wA; vvv=wB; qqq=0;
      alpha=0; beta=0;
      for (i=1; i<=kreisteile; i++)
      {
        u=1+(p-vR)/(4*PI);      // global vR+vr, statt lokal vr.
        // beta decreases, so B winds around the tube in the opposite sense to A.
        beta=beta-vvv*u; alpha=alpha+wi/u;
        ds=i;
        // Java's % keeps the dividend's sign, so a negative beta stays negative, e.g. -7 % 2π ≈
        // -0.717.
        if (beta<-sRi) beta=beta%sRi; if (alpha>sRi) alpha=alpha%sRi;
        uv=qqq;
        // Quadrants are judged against -π here, so, as for A, the stretch right after the start
        // counts as quadrant 1.
        if (beta<-PI && alpha<PI) qqq=3;
        if (beta<-PI && alpha>PI) qqq=4;
        if (beta>-PI && alpha<PI) qqq=1;
        if (beta>-PI && alpha>PI) qqq=2;
        if (qqq!=uv)
        { if (qqq==1) g2.setColor(b1Color);
          if (qqq==2) g2.setColor(b2Color);
          if (qqq==3) g2.setColor(b3Color);
          if (qqq==4) g2.setColor(b4Color);
        }
        double cosB=Math.cos(beta), sinB=Math.sin(beta);
        // Same eccentric tube radius as in curve A, held in vrB.
        double vrB=this.vr+pvr*(cosB*cosB+cosB);
        if (i==1) {x=vR+vrB; y=0; z=0;}
        p=vR+vrB*cosB;
        xx=x; yy=y; zz=z;   // für Schrittlänge
        x=p*Math.cos(alpha); y=p*Math.sin(alpha);
        z=vrB*sinB;
        if (i==1) { dxx=x-xx; dyy=y-yy; dzz=z-zz; } //1. Schritt
        f=screenU(xx, yy); g=screenV(xx, yy, zz);
        k=screenU(x, y); l=screenV(x, y, z);
        g2.drawLine(f, g, k, l);
        dLB=Math.sqrt((x-xx)*(x-xx)+(y-yy)*(y-yy)+(z-zz)*(z-zz));
        LB=LB+dLB;
      }
      g2.setColor(sColor);
      double LBL=Math.round(LB*1000000)/1000000.0;
      String Ls;
      // When curve A is hidden (LA is 0), B's length takes the top line.
      if (LA==0)
      { Ls="L\u00E4ngeB= "+Double.toString(LBL)+" ";
        g2.drawString(Ls, 5, 30);
      }
      LBL=Math.round(LB/kreisteile*1000000)/1000000.0;
      Ls=""+Integer.toString(ds)+" mittl.Schritte "+"zu "+Double
         .toString(LBL)+"";

      if(cbA.getState()==false)
      g2.drawString(Ls, 5, 415);

      // With both curves drawn, prints the two length ratios and the crossing angle.
      if (LA>0)
      { LBL=Math.round(LA/LB*1000000)/1000000.0;
        Ls="LA/LB= "+Double.toString(LBL)+" ";
        g2.drawString(Ls, 5, 45);
        LBL=Math.round(LB/LA*1000000)/1000000.0;
        Ls="LB/LA= "+Double.toString(LBL)+" ";
        g2.drawString(Ls, 5, 60);
        // Winkel zwischen den ersten Schritten beider Kurven
        LBL=(dx*dxx +dy*dyy + dz*dzz) /
            Math.sqrt((dx*dx+dy*dy+dz*dz)*(dxx*dxx+dyy*dyy+dzz*dzz));

        // acos turns the cosine of the angle between the first-step vectors into degrees, rounded
        // to three decimals; orthogonal first steps give 90.0.
        LBL=180/Math.PI*Math.acos(LBL);
        LBL=Math.round(LBL*1000)/1000.0;
        Ls="Kreuz(R+r,0,0)= "+Double.toString(LBL)+" Grad";
        g2.drawString(Ls, 5, 430);
      }
    }
    // Übersicht
    g2.setColor(sColor);
    g2.drawString("schrittweise addiert:", 5, 15);
  } // drawTorus


// *************************BEFEHLE*********************************

  public synchronized void paint(Graphics graphics)
  {
    // AWT repaints only receive the last finished frame; drawing happens when run passes g2. Being
    // synchronized with actionPerformed, a frame cannot see half-updated field values.
    if (graphics!=g2) { graphics.drawImage(offscreen,0,0,this); return; }
    // Below, phi=omega·t with omega=-π/10 per second turns the view once every 20 seconds.
    graphics.setFont(fSS);
    // schrittweise Drehungen, um die z-Achse
    phi=omega*t;
    calcCoeff();            // mathematische Voraussetzungen
    graphics.setColor(bgColor);
    // Clears only the 600-pixel-wide drawing area of the offscreen image.
    graphics.fillRect(0,0,width,height);
    drawCoordSystem();      // 3 Koordinatenachsen
    drawTorus();            // Bahnen der beiden Kurven
  } // paint


  /**
   * Parses the field and writes the result back, so "4" shows as "4.0" and unparsable text as
   * "0.0".
   */
  double inputTF(TextField t, double min, double max)
  {
    double x;
    x=stringToDouble(t.getText());
    t.setText(""+x);
    return x;
  }

  /**
   * Every field is read on each call, whichever one triggered it.
   */
  void newValue()
  { // gesamte Prozedur: Werte für Änderungen in TextFields einlesen.
    vR=inputTF(tfR,-1000,1000);
    vr=inputTF(tfr,-1000,1000);
    exc=inputTF(tfexc,-1000,1000);
    wA=inputTF(tfwA,-1000,1000);
    wB=inputTF(tfwB,-1000,1000);
    kreisteile=inputTF(tfS,-1000,1000);
    // Same degrees-to-radians conversion as in start, e.g. 30 becomes 210 degrees.
    theta=2*PI/360*(180+inputTF(tfTheta,-360,360));
    calcCoeff();
  }


  /**
   * Any action, including Enter in a field, applies all field values and also toggles the pause
   * state.
   */
  public synchronized void actionPerformed(ActionEvent e)
  {
    newValue(); on=!on;
  }

}
