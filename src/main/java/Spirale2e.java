/*
 * Animates a turning 3D scene of two curves and draws it onto an offscreen image that is copied to
 * the applet. start builds the control panel, reads applet parameters, snaps the step count to a
 * fixed table and launches a thread; its run loop calls paint on the offscreen graphics every 50
 * ms. paint turns elapsed time into a rotation angle, refreshes the projection coefficients used
 * by screenU and screenV, then draws the axes and the curves. Curve A is eight concentric circles;
 * curve B is a spiral that winds inward and then outward while its height falls and rises. Panel
 * actions call newValue, which changes the shared parameters under the same lock as paint, and
 * also toggle the pause flag.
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
 * Runnable supplies the animation loop, and ActionListener receives Enter in the four text fields
 * and clicks on the pause button.
 */
public class Spirale2e extends Applet implements ActionListener, Runnable {

  int width = 900;  			// Breite der Zeichenfläche in Pixel
  int totalWidth;		
  int height;							
  /**
   * g1 draws on the applet itself, g2 on the offscreen image; every drawing helper writes to g2,
   * so a frame shows only when run copies the image.
   */
  Graphics g1, g2;
  Image offscreen;
  /**
   * Defaults; start may replace the background, text and axis colors with hex RGB applet
   * parameters, e.g. "FF0000" for red.
   */
  Color bgColor = Color.white,
        pColor  = new Color(200,200,200),
        sColor  = Color.black,
        xColor  = Color.red,
        yColor  = new Color(  0,128,  0),
        zColor  = Color.blue,
        a1Color = Color.black,
        a2Color = Color.black,
        a3Color = Color.red,
        a4Color = Color.red,
        b1Color = Color.magenta,
        b2Color = Color.magenta,
        b3Color = Color.blue,
        b4Color = Color.blue;
  Font fSS;
  Panel p;
  Checkbox cbA, cbB;
  Button bPause;
  Label  lR, lS;
  TextField tfR, tfS, tfTheta, tfbvk;
  /**
   * Written by start and stop on the applet thread and read by the loop in run, which ends as soon
   * as this no longer refers to the running thread.
   */
  volatile Thread thr;
  /**
   * Animated time in seconds; it only grows while on is true, and paint derives the rotation angle
   * from it.
   */
  double t;
  boolean on;
  /**
   * Rotation rate in radians per second: -π/10 gives one full turn about the z axis every 20
   * seconds.
   */
  final double omega = -Math.PI/10.0, 
		   PI = Math.PI,
               zPI = 2.*Math.PI,
               dreiPI = 3.*Math.PI;
  /**
   * u0, v0 are the pixel origin at the image centre, e.g. (450, height/2); ish and ishdiff are the
   * step indices where curve B's height changes direction.
   */
  int u0, v0, ish, ishdiff;
  /**
   * Tilt of the view in radians, built as 180° plus the entered angle, so the default 30 becomes
   * 210° ≈ 3.665 rad.
   */
  double theta;
  double phi;
  /**
   * vR is the start radius, kreisteile the steps per full turn, bvk the divisor that shrinks the
   * picture, and teile the divisor for curve B's height step.
   */
  double a1, a2, b1, b2, b3, c1, c2, c3,
         vR, kreisteile, bvk, teile;
  final int max = 1000;
  String KA, KB,
	lang;
  String[] text;
  /**
   * Indexed by position in start: 0 heading, 1 step label, 2 tilt label, 3 button, 4 to 7 info
   * lines, 8 shrink label.
   */
  String[] german = {"Ma\u00dfe und Winkelschritte",	
		     "Schrittanzahl", 
		     "Kipp-Winkel", 
		     "Stop / Weiter", 
		     "", 
		     "Daten speichern im HTM-Code",
 		     "Download www.spiralen-demo.example", 
		     "\u00A9 A.Muster 2003, \u00A9 B.Beispiel 1998",
		     "Bildverkleinerung"};
  
  /**
   * Places c in cell (gx, gy) spanning gw columns with pixel margins t, l, b, r, filling the cell
   * horizontally; p must already use a GridBagLayout or the cast fails.
   */
  void addComponent(Component c, Color col, 
		    int gx, int gy, int gw, 
		    int t, int l, int b, int r) {
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = gx;
    gbc.gridy = gy;
    gbc.gridwidth = gw;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.insets = new Insets(t, l, b, r);
    ((GridBagLayout)p.getLayout()).setConstraints (c, gbc);
    c.setFont(fSS);
    c.setBackground(col);
    p.add(c);
  }
  
  /**
   * Both the offscreen image and the projection origin use the fixed width of 900, not the applet
   * width.
   */
  public void init() {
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
   * Builds the panel anew on every start, since stop removes all components; then reads parameters
   * and starts the animation thread.
   */
  public void start() {
    String para;
    String spara = "360";
    double spiwi = 30;
//.............Sprachabfrage.........................................							   
    text = german;
    lang = getParameter("language");
    if (lang == null) lang = "German";

    p = new Panel();
    p.setLayout(new GridBagLayout());
    p.setBackground(pColor);
    addComponent(new Label(text[0]), pColor, 0, 0, 3, 30, 10, 0, 10);
    lR = new Label("R =");
    lR.setForeground(Color.black);
    addComponent(lR, pColor, 0, 1, 1,  0,  60,  0,  0);
    tfR = new TextField(8);
    tfR.setText("4");
    addComponent(tfR, Color.white, 1, 1, 1,  0,  0,  0, 20);

    lS = new Label(text[1]);
    lS.setForeground(Color.black);
    addComponent(lS, pColor, 0, 8, 1,  0,  10,  0,  0);

    tfS = new TextField(4);
	tfS.setText("360");
   addComponent(tfS, Color.white, 1, 8, 1,  10,  0,  0, 20);
    addComponent(new Label(text[2]), pColor, 0, 9, 1,  0,  10,  0,  0); 
    tfTheta = new TextField(4);
	tfTheta.setText("30");
    addComponent(tfTheta, Color.white, 1, 9, 1,  10,  0,  0, 20);
    addComponent(new Label(text[8]), pColor, 0, 10, 1,  0,  10,  0,  0); 
    tfbvk = new TextField(4);
	tfbvk.setText("1");
    addComponent(tfbvk, Color.white, 1, 10, 1,  10,  0,  0, 20);

    para = getParameter("anzeigenKurveA");
	// Only the exact value "false" hides a curve at first; a missing or any other value shows it.
	if (para == null) cbA = new Checkbox("KurveA",true);
    if ("false".equals(para)) cbA = new Checkbox("KurveA",false);
    else cbA = new Checkbox("KurveA",true);
	
    para = getParameter("anzeigenKurveB");
        if (para == null) cbB = new Checkbox("KurveB",true);
    if ("false".equals(para)) cbB = new Checkbox("KurveB",false);
    else cbB = new Checkbox("KurveB",true);
	
    addComponent(cbA, pColor, 0, 11, 1,  0,  40,  0,  0);
    addComponent(cbB, pColor, 1, 11, 1,  0,  0,  0,  0);

    bPause = new Button(text[3]);
    addComponent(bPause, Color.white, 0, 12, 4,  10,  10,  0, 10);

    addComponent(new Label(text[4]), pColor, 0, 13, 4,  0,  10,  0,  0); 
    addComponent(new Label(text[5]), pColor, 0, 14, 4,  0,  10,  0,  0); 
    addComponent(new Label(text[6]), pColor, 0, 15, 4,  0,  10,  0,  0); 
    addComponent(new Label(text[7]), pColor, 0, 16, 4,  0,  10,  0,  0); 
    
	
    add("East",p);

    // All five sources share actionPerformed, so Enter in any field behaves like the button.
    tfR.addActionListener(this);									 
    tfS.addActionListener(this);
    tfTheta.addActionListener(this);
    tfbvk.addActionListener(this);
    bPause.addActionListener(this);


    para = getParameter ("Radius_gross");
    if (para != null) {
      tfR.setText(para);
      vR = stringToDouble(para);
    }
    else vR = stringToDouble(tfR.getText());


   // Without this parameter kreisteile stays 0 and the table below raises it to 360.
   para = getParameter ("Schrittzahl");
    if (para != null) {
      tfS.setText(para);
	   kreisteile = stringToDouble(para);
		}

    para = getParameter ("Kippwinkel");
    if (para != null) {
      tfTheta.setText(para);
       spiwi = stringToDouble(para);
    }

	para = getParameter ("Bildverkleinerung");
	if (para != null) {
       tfbvk.setText(para);
       bvk = stringToDouble(para);
    } 
    else bvk = stringToDouble(tfbvk.getText());

	// A nonzero value here survives only while the step count is below 360; any higher count
	// replaces it from the table.
	para = getParameter ("Teile");
	if (para != null) {
       teile = stringToDouble(para);
    } 

    para = getParameter("ColorBackground");
    if (para != null) bgColor = new Color(Integer.parseInt(para,16));
    para = getParameter("ColorPanel");
    if (para != null) pColor = new Color(Integer.parseInt(para,16));
    para = getParameter("ColorSchrift");
    if (para != null) sColor = new Color(Integer.parseInt(para,16));
    para = getParameter("ColorX_Achse");
    if (para != null) xColor = new Color(Integer.parseInt(para,16));
    para = getParameter("ColorY_Achse");
    if (para != null) yColor = new Color(Integer.parseInt(para,16));
    para = getParameter("ColorZ_Achse");
    if (para != null) zColor = new Color(Integer.parseInt(para,16));	

    // Snaps the step count down to the largest listed threshold and picks its height divisor: 800
    // becomes 720 with teile 2.5, and anything under 360 becomes 360.
    if ((int)kreisteile >= 360 || teile == 0) {
		teile = 3.5;
		spara = "360";
	}
    if ((int)kreisteile >= 500) {
		teile = 2.83;
		spara = "500";
	}
	if ((int)kreisteile >= 600) {
		 teile = 2.64;
		spara = "600";
	}
	if ((int)kreisteile >= 720) {
		teile = 2.5;
		spara = "720";
	}
	if ((int)kreisteile >= 1000) {
		 teile = 2.35;
		spara = "1000";
	}
	if ((int)kreisteile >= 1080) {
		teile = 2.33;
		spara = "1080";
	}
	if ((int)kreisteile >= 1440) {
		teile = 2.25;
		spara = "1440";
	}
	if ((int)kreisteile >= 1550) {
		teile = 2.235;
		spara = "1550";
	}
	if ((int)kreisteile >= 2000) {
		 teile = 2.19;
		spara = "2000";
	}
	if ((int)kreisteile >= 3000) {
		 teile = 2.145;
		spara = "3000";
	}
	if ((int)kreisteile >= 4000) {
		teile = 2.12;
		spara = "4000";
	}
	if ((int)kreisteile >= 5000) {
		 teile = 2.11;
		spara = "5000";
	}
	
	// Writing the snapped text back and re-parsing it makes the field and kreisteile agree.
	tfS.setText(spara);
    kreisteile = stringToDouble(tfS.getText());
    ish = (int)(kreisteile);
	// First-frame turning points for curve B: 360 steps give ish 360 and ishdiff 2160; drawTorus
	// replaces both after each frame.
	ishdiff  = (int) (7 * kreisteile - ish);
	theta = Math.PI/180 * (180 + spiwi);
    on = true;
    thr = new Thread(this);
    thr.start();
  }

  /**
   * Clearing thr makes run leave its loop, and join waits until the current frame is finished
   * before stop returns.
   */
  public void stop() {
    removeAll();
    Thread old = thr;
    thr = null;
    if (old != null) {
      try { old.join(); } catch (InterruptedException e) {}
    }
  }

  /**
   * Drops the listeners and graphics references; the panel and thread were already dealt with in
   * stop.
   */
  public void destroy() {
    bPause.removeActionListener(this);
    tfR.removeActionListener(this);
    tfS.removeActionListener(this);
    tfTheta.removeActionListener(this);
    tfbvk.removeActionListener(this);
    g1 = null;
    g2 = null;
    offscreen = null;
    System.gc();
  }

  /**
   * Each pass draws a complete frame offscreen and then copies it, so the screen never shows a
   * half-drawn frame.
   */
  public void run() {
    long t0, t1;
    Thread thisThread = Thread.currentThread();
    t0 = System.currentTimeMillis();
    while (thr == thisThread) {				// Animation
      paint(g2);
      g1.drawImage(offscreen, 0, 0, this); 
      try { thr.sleep(50); } catch(InterruptedException e){}
      t1 = System.currentTimeMillis();
      // While paused, t keeps its value but t0 still moves forward, so resuming causes no jump in
      // the rotation.
      if (on) {
        t += (t1-t0)/1000.0;
      }
      t0
	= t1;
    }
  }

  /**
   * Projects onto the horizontal screen axis at 20 pixels per unit divided by bvk; with vR 4 and
   * bvk 1 a circle spans 80 px from the centre.
   */
  int screenU(double x, double y) {
    x = x/bvk;
    y = y/bvk;
    return (int)(java.lang.Math.round(u0+20d*(a1*x+a2*y)));
  }

  /**
   * Vertical screen position; only this coordinate depends on z, through b3, which comes from the
   * tilt angle.
   */
  int screenV(double x, double y, double z) {
	x = x/bvk;
    y = y/bvk;
	z = z/bvk;
    return(int)(java.lang.Math.round(v0+20d*(b1*x+b2*y+b3*z)));
  }


  /**
   * a1 and a2 rotate the x-y plane by phi; the b terms add the tilt theta, and each frame must
   * call this before any projection.
   */
  void calcCoeff() {
    double ct, st;
    st = Math.sin(theta);
    ct = Math.cos(theta);
    a1 = Math.sin(phi);
    a2 = -Math.cos(phi);
    b1 = st*a2;
    b2 = -st*a1;
    b3 = -ct;
    c1 = -ct*a2;
    c2 = ct*a1;
    c3 = -st;
  }


  /**
   * Accepts a decimal comma, e.g. "4,5" gives 4.5; text that still cannot be parsed gives 0.0.
   */
  double stringToDouble(String s) { 
    StringBuffer sb = new StringBuffer(s);			// Für die Umwandlung von String
    for (int i=0; i < sb.length(); i++) {			// in einen Zahlenwert
    if (sb.charAt(i) == ',') sb.setCharAt(i,'.');
    }
    double x;
    try {
      x = Double.valueOf(sb.toString()).doubleValue();
    }
    catch (NumberFormatException e) {
      x = 0.0;
    }
    return x;
  }

  /**
   * Draws a shaft plus two 10-pixel barbs set back from the tip at ±0.2 rad; a zero-length arrow
   * draws nothing.
   */
  void drawArrow(int x1, int y1, int x2, int y2) {
    double delta = 0.2;
    double h = 10.0;
    double dx = (double)x2-x1;
    // The sign is flipped because screen y grows downward, so atan2 gives a normal mathematical
    // angle.
    double dy = (double)y1-y2;
    if (dx==0.0 && dy==0.0) return;				// Pfeil zeichnen
    g2.drawLine(x1,y1,x2,y2);
    double phi2 = Math.atan2(dy,dx); 
    int lx2 = (int)Math.round(x2-h*Math.cos(phi2+delta));
    int ly2 = (int)Math.round(y2+h*Math.sin(phi2+delta));
    g2.drawLine(lx2,ly2,x2,y2);
    int rx2 = (int)Math.round(x2-h*Math.cos(phi2-delta));
    int ry2 = (int)Math.round(y2+h*Math.sin(phi2-delta));
    g2.drawLine(rx2,ry2,x2,y2);
  }

  /**
   * Thickens a line to three pixels by adding copies one pixel off across its main direction:
   * above and below when mostly horizontal, left and right otherwise.
   */
  void thickLine(int x1, int y1, int x2, int y2) {
    g2.drawLine(x1,y1,x2,y2);
    if (Math.abs(x2-x1)>Math.abs(y2-y1)){
      g2.drawLine(x1,y1-1,x2,y2-1);				// x-Achse
      g2.drawLine(x1,y1+1,x2,y2+1);
    }
    else {
      g2.drawLine(x1-1,y1,x2-1,y2);				// y-Achse
      g2.drawLine(x1+1,y1,x2+1,y2);
    }
  }

  /**
   * Same geometry as drawArrow, with 8-pixel barbs and every stroke drawn through thickLine.
   */
  void thickArrow(int x1, int y1, int x2, int y2) {
    double delta = 0.2;
    double h = 8.0;
    double dx = (double)x2-x1;
    double dy = (double)y1-y2;
    if (dx==0.0 && dy==0.0) return;				// Pfeilspitze zeichnen
    thickLine(x1,y1,x2,y2);
    double phi2 = Math.atan2(dy,dx); 
    int lx2 = (int)Math.round(x2-h*Math.cos(phi2+delta));
    int ly2 = (int)Math.round(y2+h*Math.sin(phi2+delta));
    thickLine(lx2,ly2,x2,y2);
    int rx2 = (int)Math.round(x2-h*Math.cos(phi2-delta));
    int ry2 = (int)Math.round(y2+h*Math.sin(phi2-delta));
    thickLine(rx2,ry2,x2,y2);
  }

  /**
   * Draws the axis from (x1, y1) to (x2, y2) as an arrow in the current color.
   */
  void drawAxis(int x1, int y1, int x2, int y2) {
    double dx = (double)(x2-x1)/12.0;
    double dy = (double)(y2-y1)/12.0;
    double xx = -dy;
    double yy = dx;
    double r = Math.sqrt(xx*xx+yy*yy);
    int xh = (int)Math.round(3.0*xx/r);
    int yh = (int)Math.round(3.0*yy/r);
    drawArrow(x1,y1,x2,y2);						// Achse zeichnen
    for (int i=1; i<=11; i++) {						// Positionen der Teilstriche
      int xi = (int)Math.round(x1+i*dx);
      int yi = (int)Math.round(y1+i*dy);
    }
  }

  /**
   * Each axis runs from -10 to +10 model units through the origin and is projected with the
   * current coefficients.
   */
  void drawCoordSystem() {
    int d=10, x, y, u1, v1, u2, v2;
    x = d; y=0;								
    u1 = screenU(-x,y); v1 = screenV(-x,y, y);				// x-Achse
    u2 = screenU(x,y); v2 = screenV(x,y, y);
    g2.setColor(xColor);
    drawAxis(u1,v1,u2,v2);
    g2.drawString("x",u2-4, v2+12);
    x=0;y=d;								
    u1 = screenU(x,-y); v1 = screenV(x,-y, x);				// y-Achse
    u2 = screenU(x,y); v2 = screenV(x,y, x);
    g2.setColor(yColor);
    drawAxis(u1,v1,u2,v2);
    g2.drawString("y",u2-4, v2+12);
    u1 = screenU(0d,0d);						
    v1 = screenV(0d,0d, -d);
    u2 = u1;
    v2 = screenV(0d,0d, d);							// z-Achse
    g2.setColor(zColor);
    drawAxis(u1,v1,u2,v2);
    g2.drawString("z",u2-12, v2+4);
  }

  /**
   * Draws both curves in model units with the shared kreisteile, teile and bvk, and updates ish
   * and ishdiff for the next frame.
   */
  void drawTorus() {	
    double x1=0,y1=0,z1=0,x2=0,y2=0,z2=0;						// x-Wert, y-Wert, z-Wert
    double vR = this.vR;							// Radius für den ganzen Durchlauf festhalten
    double ds=0.0, hel=0.0, arg=0.0, hoehe1=0.0, xpr, ypr, zpr;
    double vR9 = vR * 9, 
	       a=vR, xx=a;
    // Angle per step: 360 steps give about 0.01745 rad.
    double dphi = 2 * Math.PI/kreisteile, pundphi;
	// Factor used to round displayed values to six decimals.
	double rund = 1000000;

	
    if (cbA.getState()) {								
     g2.setColor(Color.red);	
	
	a =   vR;	
	    
    for (int anz =1; anz <=8; anz += 1){					// acht Kreise, Radius jeweils halbiert
	  pundphi = 0.0;
	  
     xx=a;
	 
      x1 = xx;
      y1 = 0.0;
      z1 = 0.0;
     
      for (int i=1; i<=kreisteile; i++) {
        
		pundphi = pundphi + dphi;				
        // Wrapping keeps the angle within (0, 2π]; the cosine and sine come out the same either
        // way.
        if (pundphi > zPI) {							// 2*PI subtrahieren
        pundphi = pundphi - zPI;
        }
        x2 = x1;
        y2 = y1;
        z2 = z1;
        x1 =  xx * Math.cos(pundphi);
		y1 =  xx* Math.sin(pundphi);
		z1 = 0.0;
		
      int u1 = screenU(x1, y1);
      int v1 = screenV(x1, y1, z1);
      int u2 = screenU(x2, y2);
      int v2 = screenV(x2, y2, z2);
	  
      g2.drawLine(u2,v2,u1,v1);						
     
	  }
	 // Halves the radius and moves the start point onto it, so the next circle is not joined to
	 // the last one; with vR 4 the radii are 4, 2, 1 down to 0.03125.
	 a =  xx/2;
      xx =a;
	    x1 = a; 
	    y1 = 0.0;
	  	z1 = 0.0;
    }
	
	}
	
	//*************************************Kurve B ************************************
    if (cbB.getState()) {
	// Curve B starts at (vR, 0, 0) and stops once its summed 3D path length reaches 9·vR inward
	// plus 9·vR outward.
	pundphi = 0.0;
	a =  vR;
    x1 = a;
    y1 = 0.0;
    z1 = 0.0;
    double laenge = 0.0;							// zurückgelegte Weglänge
	g2.setColor(Color.black);	
    int zaehler = 0;
//********************************  1.BEREICH: Radius nimmt ab ***************************
	for (; laenge < vR9; laenge += arg) { 					
           zaehler = zaehler + 1; 
            // With vR 4 and 360 steps the first step is 0.01745·4/9 ≈ 0.00776, and the radius
            // shrinks by the factor 1 − dphi/9 at each step.
            ds = dphi * a/9;							// Radiusänderung je Schritt
			
			// The height falls by ds/teile before step ish and rises after it; hoehe1 records the
			// height at the turning step.
			if (zaehler< ish){
				  hel = hel - ds/teile;
			} 
			 if (zaehler> ish){
				  hel = hel + ds/teile;
			}
		   
		    if (zaehler == ish){
			     hoehe1 = hel;
			} 
		   
           pundphi = pundphi + dphi;
           if (pundphi > zPI) {							// 2*PI subtrahieren
           pundphi = pundphi - zPI;
           }
		    x2 = x1;
            y2 = y1;
            z2 = z1;
            x1 = a * Math.cos(pundphi);
			y1 =  a * Math.sin(pundphi);
			z1 = hel;
            a = a - ds;
  
         int u1 = screenU(x1, y1);
         int v1 = screenV(x1, y1, z1);
         int u2 = screenU(x2, y2);
         int v2 = screenV(x2, y2, z2);
         g2.drawLine(u2,v2,u1,v1);
		
		xpr = x1 - x2;
		ypr = y1 - y2;
		zpr = z1 - z2;
		// The chord includes the height change, so the height pattern also decides where the
		// length limit is reached.
		arg = Math.sqrt(xpr * xpr + ypr * ypr + zpr * zpr);		// Länge des Schritts
      }

    // e.g. 1000 inward steps give ish 139 and ishdiff 861; these feed the next frame's height
    // profile.
    ish = (int)(zaehler / 7.15);						// Umkehrpunkte für den nächsten Durchlauf
    ishdiff = zaehler - ish;
		// a + ds/2 reports the radius halfway through the last step.
		double vdoub4 = Math.round ((a + ds/2) * rund)/rund;
		g2.drawString("Abbruch1 (L=9*R) ist bei R_aktuell = "+ Double.toString(vdoub4) +" ", 5, 45);
		double umkehr = Math.round (hoehe1 * rund)/rund;
		g2.drawString("Umkehrh\u00f6he1 = "+ Double.toString(umkehr) +" ", 5, 60);

//********************************  2.BEREICH: Radius nimmt zu ***************************

    int zaehler2 = 0;
        // Continues from the inward part's angle, radius, height and length; the radius grows by
        // ds per step, the height rises before step ishdiff and falls after it.
        for (; laenge < 2 * vR9; laenge += arg) {		
		 	 zaehler2 = zaehler2 + 1; 		
           ds = dphi * a/9;	
			
			if (zaehler2< ishdiff){
				  hel = hel + ds/teile;
			} 
			 if (zaehler2> ishdiff){
				  hel = hel - ds/teile;
			}
		   
		    if (zaehler2 == ishdiff){
			     umkehr = hel;
			} 
		
          pundphi = pundphi + dphi;				
          if (pundphi > zPI) {							// 2*PI subtrahieren
           pundphi = pundphi - zPI;
           }
            x2 = x1;
            y2 = y1;
            z2 = z1;
			
          x1 =  a * Math.cos(pundphi);
		  y1 = a * Math.sin(pundphi);
		  z1 = hel;
          a = a + ds;
		  	  
      int u1 = screenU(x1, y1);
      int v1 = screenV(x1, y1, z1);
      int u2 = screenU(x2, y2);
      int v2 = screenV(x2, y2, z2);
	  
      g2.drawLine(u2,v2,u1,v1);
			xpr = x1 - x2;
			ypr = y1 - y2;
			zpr = z1 - z2;
			arg = Math.sqrt(xpr * xpr + ypr * ypr + zpr * zpr);
		}
		
		g2.setColor(sColor);
		// Subtracting half of the last chord reports the length at the middle of the final step.
		double vdoub1 = Math.round ((laenge - arg/2) * rund)/rund;
		double vdoub2 = Math.round ((a + ds/2) * rund)/rund;
		g2.drawString("L\u00e4ngeB = "+ Double.toString(vdoub1) +" = 2*(R*9)", 5, 30);
		g2.drawString("Abbruch2 (L=18R) ist bei R_aktuell = "+ Double.toString(vdoub2)+" ", 5, 75);
		double vdoub3 = Math.round (umkehr * rund)/rund;
		g2.drawString("Umkehrh\u00f6he2 = "+ Double.toString(vdoub3)+" ", 5, 90);
       }

   g2.setColor(sColor);
   g2.drawString("schrittweise addiert:", 5, 15);
	
	}

  /**
   * Synchronized with newValue so parameters cannot change mid-frame; only the background fill
   * uses g, while axes and curves always go to g2.
   */
  public synchronized void paint(Graphics g) {
   g.setFont(fSS);
    phi = t*omega;
   calcCoeff();
    g.setColor(bgColor);
    g.fillRect(0,0,width,height);
    drawCoordSystem();
    drawTorus();
  }

  /**
   * Parses the field and writes the number back in normalized form, e.g. "4" becomes "4.0".
   */
  double inputTF(TextField t, double min, double max) {	// macht Eingaben mit Text-Feldern möglich
    double x = stringToDouble(t.getText());
    t.setText(""+x);
    return x;
  }

  /**
   * Re-reads all four fields and applies the same step-count table as start, but first resets
   * teile to 3.5, so a Teile parameter no longer applies.
   */
  synchronized void newValue() {
	  String spara = "360";
	   vR = inputTF(tfR, -1000, 1000);   						
       kreisteile = inputTF(tfS, -1000, 1000);
	      teile = 3.5;
	if ((int)kreisteile >= 360) {
		teile = 3.5;
		spara = "360";
	}
    if ((int)kreisteile >= 500) {
		teile = 2.83;
		spara = "500";
	}
	if ((int)kreisteile >= 600) {
		 teile = 2.64;
		spara = "600";
	}
	if ((int)kreisteile >= 720) {
		teile = 2.5;
		spara = "720";
	}
	if ((int)kreisteile >= 1000) {
		 teile = 2.35;
		spara = "1000";
	}
	if ((int)kreisteile >= 1080) {
		teile = 2.33;
		spara = "1080";
	}
	if ((int)kreisteile >= 1440) {
		teile = 2.25;
		spara = "1440";
	}
	if ((int)kreisteile >= 1550) {
		teile = 2.235;
		spara = "1550";
	}
	if ((int)kreisteile >= 2000) {
		 teile = 2.19;
		spara = "2000";
	}
	if ((int)kreisteile >= 3000) {
		 teile = 2.145;
		spara = "3000";
	}
	if ((int)kreisteile >= 4000) {
		teile = 2.12;
		spara = "4000";
	}
	if ((int)kreisteile >= 5000) {
		 teile = 2.11;
		spara = "5000";
	}
		  
	tfS.setText(spara);
    kreisteile = stringToDouble(tfS.getText());
    theta =  Math.PI/180 * (180 + inputTF(tfTheta, -360, 360));
	    double neu = inputTF(tfbvk, -1000, 1000);  // Bildgröße
	    // A zero or negative shrink factor is replaced by 1.0, and the field shows the value used.
	    if (neu > 0) bvk = neu;
	    else {
		  bvk = 1.0;
		  tfbvk.setText(""+"1.0");
        }
	
    // Refreshes the coefficients at once; paint will recompute them anyway from the new theta.
    calcCoeff();
  }

  /**
   * Every action both applies the fields and toggles the pause, so pressing Enter in a field also
   * pauses or resumes the rotation.
   */
  public void actionPerformed(ActionEvent ev) {
    newValue();
    on = !on;
  }
  
}
