/*
 * Animates a tilted, slowly rotating 3-D drawing of spiral curves in an applet, with a control
 * panel of text fields, checkboxes and a pause button. init creates the offscreen image and the
 * screen centre, so it must run before start. start then builds the panel, reads applet parameters
 * into the shared double fields and starts a thread on run. run repeatedly calls paint(g2) to draw
 * into the offscreen image, copies that image to the screen through g1 and advances time t. paint
 * turns t into the rotation angle phi, refreshes the projection coefficients and draws the axes
 * and curves through screenU/screenV; Enter or the button calls newValue to reread every field.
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

public class MoSchnecke6 extends Applet implements ActionListener, Runnable {

	/**
	 * width is fixed at 900 and sets both the offscreen image width and the centre u0, while
	 * totalWidth and height come from the applet size in init.
	 */
	int width = 900, totalWidth, height;
	/**
	 * g1 draws on the applet itself and g2 into offscreen; paint tells the two apart by identity.
	 */
	Graphics g1, g2; Image offscreen; // Graphic-Bereiche
	
	Color bgColor = Color.white, pColor = new Color(200,200,200), sColor = Color.black,
	      xColor = Color.red, yColor = new Color(0,128,0), zColor = Color.blue,
	      a1Color = Color.black, a2Color = Color.black, a3Color = Color.red, a4Color = Color.red,
	      b1Color = Color.magenta, b2Color = Color.magenta, b3Color = Color.blue, b4Color = Color.blue;	
	Font fSS;
	
	Panel p; Checkbox cbA, cbB, cbC; Button bPause;
	Label lR, lhfakt, lsvh, lstarth;
	TextField  tfR, tfsvh, tfhfakt, tfstarth, tfTheta, tfbvk;
	Thread thr; // Animation
	double t; boolean on;
	/**
	 * phi = omega*t, with t in seconds, so the picture turns at a constant rate; the negative sign
	 * makes phi decrease over time.
	 */
	final double omega = -0.02454369260617026, PI = Math.PI, zPI = 2*Math.PI, dreiPI = 3*Math.PI;
// 'omega' ist der Drehwinkel pro Zeit
	int u0, v0; // Bildschirm-Mitte
	/**
	 * a1 and a2 feed screenU, and b1 to b3 feed screenV; all are set by calcCoeff from phi and
	 * theta.
	 */
	double theta, phi, a1, a2, b1, b2, b3, c1, c2, c3; // 3-D-Koeffizienten
	/**
	 * starth is stored negated, bvk divides every coordinate before projection, and kreisteile, vN
	 * and delta can only be set by applet parameters because they have no field.
	 */
	double vR, kreisteile, bvk, vN, svh, delta, hfakt, starth;  
	final int max = 1000;
	String KA, KB, lang;
	String[] text;

/**
 * Indices used by start: 0 heading, 1 height-factor label, 2 tilt label, 3 button, 4 to 7 footer
 * lines, 8 image-reduction label.
 */
String[] german = { "Maße und Winkelschritte", "Höhenfaktor", "Kipp-Winkel", "Stop / Weiter", 
                    "", "Daten speichern im HTM-Code", "Download www.beispiel.example", 
                    "© A.Muster 2004, © B.Beispiel 1998", "Bildverkleinerung" };

  /**
   * Each component gets its own constraints, one row high and filling its cell horizontally; p
   * must already use a GridBagLayout or the cast throws ClassCastException.
   */
  void addComponent (Component c, Color bgc, // GridBagLayout-Handler
                     int gx, int gy, int gw, int t, int l, int b, int r) {
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = gx;    gbc.gridy = gy;
    gbc.gridwidth = gw; gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.weightx = 1.;   gbc.weighty = 1.;
    gbc.insets = new Insets(t, l, b, r); // t, l, b, r
    ((GridBagLayout)p.getLayout()).setConstraints(c, gbc);
      c.setFont(fSS);  c.setBackground(bgc);  p.add(c);
  }

	public void init() {
	  totalWidth = getSize().width;
	  height = getSize().height;
	  g1 = getGraphics();
	  // The image is width x height, so anything drawn past x = 900 is lost.
	  offscreen = createImage(width, height);
	  g2 = offscreen.getGraphics();
	  fSS = new Font ("SansSerif", Font.BOLD, 12);
	  setLayout(new BorderLayout());
	  u0 = width / 2;
	  v0 = height / 2;
	}
	
     public void start() { // Default-Werte für Koordinaten-Eingabe
       String spm60="360";
       double th=30;
       text = german;
	   lang = getParameter("language");
       if(lang==null) lang = "German";
	   
	   String cp = getParameter ("ColorPanel");
	   // parseInt reads the value as hex RGB and throws NumberFormatException for non-hex text,
	   // which start does not catch.
	   if(cp!=null) pColor = new Color (Integer.parseInt(cp,16));
	   p = new Panel();  p.setLayout(new GridBagLayout());
	   p.setBackground(pColor);
	   
   // Row 0 holds the heading across three columns; below it, labels sit in column 0 and their
   // fields in column 1.
   addComponent (new Label (text[0]), pColor, 0,0, 3, 30,10, 0,10);
    lR = new Label("R     ");  lR.setForeground(Color.black);
   addComponent(lR, pColor, 0,1, 1, 0,10, 0, 0);
    tfR = new TextField(8);
   tfR.setText("4");
   addComponent (tfR, Color.white, 1,1, 1, 0,0, 0,20);

    lsvh = new Label("d_theta / d_phi    "); lsvh.setForeground(Color.black);
   addComponent (lsvh, pColor, 0,6, 1, 0,10, 0, 0);
    tfsvh = new TextField(8);
   tfsvh.setText("63");
   addComponent(tfsvh, Color.white, 1,6, 1, 0,0, 0,20);

    lstarth = new Label("Starthöhe"); lstarth.setForeground(Color.black);
   addComponent(lstarth, pColor, 0,7, 1, 0,10, 0, 0);
   tfstarth = new TextField(8);
   tfstarth.setText("0");
   addComponent(tfstarth, Color.white, 1,7, 1, 0,0, 0,20);

    lhfakt = new Label(text[1]);  lhfakt.setForeground(Color.black);
   addComponent(lhfakt, pColor, 0,8, 1, 0,10, 0, 0);
    tfhfakt = new TextField(4);
   tfhfakt.setText("2.35");
   addComponent(tfhfakt, Color.white, 1,8, 1, 10,0, 0,20);

   addComponent(new Label(text[2]), pColor, 0,9, 1, 0,10, 0, 0);
   tfTheta = new TextField(4);
   tfTheta.setText("30");
   addComponent(tfTheta, Color.white, 1,9, 1, 10,0, 0,20);

   addComponent(new Label(text[8]), pColor, 0,10, 1, 0,10, 0, 0);
   tfbvk = new TextField(4);
   tfbvk.setText("1");
   addComponent(tfbvk, Color.white, 1,10, 1, 10,0, 0,20);

   // Each box ends up checked unless its parameter is exactly "false"; a missing parameter also
   // leaves it checked.
   String anzeigenA = getParameter("anzeigenKurveA");
   if(anzeigenA == null) cbA = new Checkbox("KurveA", true);
   if("false".equals(anzeigenA)) cbA = new Checkbox("KurveA", false);
   else cbA = new Checkbox("KurveA", true);

   String anzeigenB = getParameter("anzeigenKurveB");
   if(anzeigenB == null) cbB = new Checkbox("KurveB", true);
   if("false".equals(anzeigenB)) cbB = new Checkbox("KurveB", false);
   else cbB = new Checkbox("KurveB", true);

   String anzeigenC = getParameter("anzeigenKurveC");
   if(anzeigenC == null) cbC = new Checkbox("KurveC", true);
   if("false".equals(anzeigenC)) cbC = new Checkbox("KurveC", false);
   else cbC = new Checkbox("KurveC", true);

   addComponent(cbA, pColor, 0,11, 1, 0,20, 0,0);  // A
   addComponent(cbB, pColor, 1,11, 1, 0,0, 0,0);  // B
   addComponent(cbC, pColor, 2,11, 1, 0,0, 0,0);  // C
   bPause = new Button(text[3]);
   addComponent(bPause, Color.white, 0,12, 4, 10,10, 0,10);
   addComponent(new Label(text[4]), pColor, 0,13, 4, 0,10, 0, 0);
   addComponent(new Label(text[5]), pColor, 0,14, 4, 0,10, 0, 0);
   addComponent(new Label(text[6]), pColor, 0,15, 4, 0,10, 0, 0);
   addComponent(new Label(text[7]), pColor, 0,16, 4, 0,10, 0, 0);
	   add("East",p);
	   // All six fields and the button share this listener, so Enter in any field and a button
	   // click both reach actionPerformed.
	   tfR.     addActionListener(this);
	   tfsvh.   addActionListener(this);
	   tfstarth.   addActionListener(this); 
	   tfhfakt. addActionListener(this);
       tfTheta. addActionListener(this);
       tfbvk.   addActionListener(this);
	   bPause.addActionListener(this);

       String s = getParameter ("Radius_gross");       // R
       // vR is read back from the field, so the default 4 applies without a parameter; svh, starth
       // and hfakt are only set when their parameter exists and otherwise stay 0 until newValue
       // reads the fields.
       if(s!=null) { tfR.setText(s); }  vR=stringToDouble(tfR.getText());
       s = getParameter ("WinkelSchrittverhaeltnis");  // svh
       if(s!=null) { tfsvh.setText(s); svh=stringToDouble(s);  }
       s = getParameter ("Starthoehe");  // starth
       if(s!=null) { tfstarth.setText(s); starth=stringToDouble(s);  }
       // newValue negates the same way, so the field shows the user's value while drawing uses the
       // opposite sign.
       starth=-starth;
       s = getParameter ("RadiusunterschiedInvers");
       if(s!=null) { delta=stringToDouble(s);  }
       // The parameter holds the reciprocal. If it is absent, delta stays 0.
       if (delta!=0) delta=1/delta;
       s = getParameter ("Hoehenfaktor");  // hfakt
       if(s!=null) { tfhfakt.setText(s); hfakt=stringToDouble(s);  }
       s = getParameter ("Schrittzahl");
       if(s!=null) { kreisteile=stringToDouble(s);   }
       s = getParameter ("Kippwinkel");  // Drehwinkel 3-D theta
       if(s!=null) { tfTheta.setText(s); th=stringToDouble(s);  }
       s = getParameter ("Bildverkleinerung");  // bvk
       if(s!=null) { tfbvk.setText(s); }  bvk=stringToDouble(tfbvk.getText());
       s = getParameter ("L_mal_X");  // vN
       if(s!=null)   vN=stringToDouble(s);  // kein tf dafür
              // Farben
       s = getParameter ("ColorBackground");
       if(s!=null) bgColor = new Color (Integer.parseInt(s,16));
       s = getParameter ("ColorPanel");
       if(s!=null) pColor = new Color (Integer.parseInt(s,16));
       s = getParameter ("ColorSchrift");
       if(s!=null) sColor = new Color (Integer.parseInt(s,16));
       s = getParameter ("ColorX_Achse");
       if(s!=null) xColor = new Color (Integer.parseInt(s,16));
       s = getParameter ("ColorY_Achse");
       if(s!=null) yColor = new Color (Integer.parseInt(s,16));
       s = getParameter ("ColorZ_Achse");
       if(s!=null) zColor = new Color (Integer.parseInt(s,16));
       // The tilt is offset by 180 degrees and converted to radians; the default 30 gives 210
       // degrees, about 3.665 rad.
       theta = PI/180*(180+th);
       on = true;
	   // run keeps looping only while thr still refers to this thread.
	   thr = new Thread(this);
	   thr.start();
	}
	
	/**
	 * With thr null, run exits after its current frame; a later start rebuilds the panel and a new
	 * thread, while t keeps its value.
	 */
	public void stop() {
	   removeAll();
	   thr = null;
	   }
	   
	public void destroy() {
	   bPause.removeActionListener(this);
	   tfTheta. removeActionListener(this);
	   tfbvk. removeActionListener(this);
	   tfR. removeActionListener(this);
	   tfsvh.   removeActionListener(this);
	   tfstarth.   removeActionListener(this);
	   tfhfakt. removeActionListener(this);
	   g1 = null; g2 = null; offscreen = null; System.gc();
	   }
	   
	public void run() {
	   long ti, t1 = System.currentTimeMillis() ;
	   Thread lThr = Thread.currentThread();
	   while (thr == lThr) { // laeuft, bis stop() thr auf null setzt
	     paint(g2);
	     g1.drawImage(offscreen, 0,0, this);
	     try { Thread.sleep(50); } catch(InterruptedException e) { }
	     // t1 is updated even while paused, so resuming does not jump by the paused time.
	     ti = System.currentTimeMillis(); if(on) t+=(ti-t1)/1000.; t1 = ti;
	     }
	   }

	/**
	 * Orthographic projection at 20 pixels per unit; z is not needed horizontally because the
	 * rotation is about the z axis. With phi = 0 the result is u0 - 20*y, and bvk = 2 halves the
	 * offset.
	 */
	int screenU (double x, double y) {
		x/=bvk; y/=bvk;
		return (int)Math.round(u0 + 20*(a1*x + a2*y) );
	}
	
	/**
	 * With the default tilt, b3 = -cos(210°) ≈ 0.866, so each unit of +z moves a point about 17
	 * pixels down the screen.
	 */
	int screenV (double x, double y, double z) {
		x/=bvk; y/=bvk; z/=bvk;
		return (int)Math.round(v0 + 20*(b1*x + b2*y + b3*z) );
	}

	/**
	 * Must run after any change of phi or theta; paint calls it every frame and newValue after
	 * reading the tilt.
	 */
	void calcCoeff() { // calculates the pre-calculable coefficients
	    double cTheta=Math.cos(theta), sTheta=Math.sin(theta);
		a1 =  Math.sin(phi); a2 = -Math.cos(phi);
		b1 = sTheta * a2; b2 = -sTheta * a1; b3 = -cTheta;
		c1 = -cTheta * a2; c2 = cTheta * a1; c3 = -sTheta;
		}

    /**
     * "2,35" becomes 2.35, and text that does not parse gives 0.0; s must not be null, so callers
     * check parameters first.
     */
    double stringToDouble (String s) { // ersetzt Komma durch Punkt
      StringBuffer sb=new StringBuffer(s); char pkt='.', komma=',';
      double eingabe;
      for (int i=0; i<sb.length(); i++) { if(sb.charAt(i)==komma) sb.setCharAt(i,pkt); }
      try { eingabe=(Double.valueOf(sb.toString())).doubleValue(); } 
      catch (NumberFormatException e) { eingabe=0.0; } // dann 0
      return eingabe;
    }
	
	void drawArrow (int u1, int v1, int u2, int v2) { // zeichnet Axenpfeil
		// dv is flipped because screen v grows downward, so alphi is the line's angle in the usual
		// mathematical sense.
		double a = 0.2, du = u2 - u1, dv = v1 - v2; // a in Radians 
		double len = 10;
		// A zero-length line has no direction, so nothing is drawn.
		if(du==0 && dv==0) return;
		  g2.drawLine(u1, v1, u2, v2); // Pfeil-Linie
		double alphi = Math.atan2(dv,du);
		// Each barb is 10 px long and lies 0.2 rad either side of the reversed direction. For a
		// rightward line ending at (100, v2), one barb starts at (90, v2+2).
		int du1 = (int)Math.round(u2 - len*Math.cos(alphi + a));
		int dv1 = (int)Math.round(v2 + len*Math.sin(alphi + a));
		  g2.drawLine(du1, dv1, u2, v2); // Pfeil-Schenkel
		int du2 = (int)Math.round(u2 - len*Math.cos(alphi - a));
		int dv2 = (int)Math.round(v2 + len*Math.sin(alphi - a));
		  g2.drawLine(du2, dv2, u2, v2); // Pfeil-Schenkel
	}
	
	void thickLine (int u1, int v1, int u2, int v2) { // zeichnet dickere Linie
	  g2.drawLine(u1, v1, u2, v2);
	  // Mostly horizontal lines are thickened with copies one pixel above and below, steep ones
	  // with copies left and right, giving a 3-pixel stroke.
	  if(Math.abs(u2-u1) > Math.abs(v2-v1)) { 
		g2.drawLine(u1, v1-1, u2, v2-1);
		g2.drawLine(u1, v1+1, u2, v2+1);
	    } else {
		g2.drawLine(u1-1, v1, u2-1, v2);
		g2.drawLine(u1+1, v1, u2+1, v2);
		 }
	}
	
	void thickArrow (int u1, int v1, int u2, int v2) { // zeichnet dickere Arrow
		// Same construction as drawArrow, but with 8-pixel barbs and every stroke drawn by
		// thickLine.
		double a = 0.2, du = u2 - u1, dv = v1 - v2; // a in Radians 
		double len = 8;
		if(du==0 && dv==0) return;
		  thickLine(u1, v1, u2, v2); // Pfeil-Linie
		double alphi = Math.atan2(dv,du);
		int du1 = (int)Math.round(u2 - len*Math.cos(alphi + a));
		int dv1 = (int)Math.round(v2 + len*Math.sin(alphi + a));
		  thickLine(du1, dv1, u2, v2); // Pfeil-Schenkel
		int du2 = (int)Math.round(u2 - len*Math.cos(alphi - a));
		int dv2 = (int)Math.round(v2 + len*Math.sin(alphi - a));
		  thickLine(du2, dv2, u2, v2); // Pfeil-Schenkel
	}

	/**
	 * du and dv split the axis into 12 equal parts, and dux, duy form a 3-pixel vector
	 * perpendicular to it; the visible result is the arrow drawn by drawArrow.
	 */
	void drawAxis (int u1, int v1, int u2, int v2) { // zeichnet Axen-Pfeil
	  int n=12;
	  double du = ((double)u2-(double)u1)/n, dv = ((double)v2 - (double)v1)/n;
	  double dul = -dv, dvl = du, dl = Math.sqrt(dul*dul+dvl*dvl);
	  int dux = (int)Math.round(3*dul/dl), duy = (int)Math.round(3*dvl/dl);
	  drawArrow(u1, v1, u2, v2);
	  for (int i=1; i<=n-1; i++) { 
	     int x1 = (int)Math.round(u1+i*du), y1 = (int)Math.round(v1+i*dv) ;
	     }
	}

	void drawCoordSystem() {
	  int r=10, u1, v1, u2, v2;
	    u1=screenU(-r,0); v1=screenV(-r,0,0); u2=screenU(r,0); v2=screenV(r,0,0); 
		g2.setColor(xColor); drawAxis(u1, v1, u2, v2);
		 g2.drawString("x", u2-4, v2+12);
	    u1=screenU(0,-r); v1=screenV(0,-r,0); u2=screenU(0,r); v2=screenV(0,r,0); 
		g2.setColor(yColor); drawAxis(u1, v1, u2, v2);
		 g2.drawString("y", u2-4, v2+12);
	    // Both z-axis ends get the same u because screenU ignores z, so the z axis always appears
	    // vertical.
	    u1=screenU(0,0); v1=screenV(0,0,-r); u2=screenU(0,0); v2=screenV(0,0,r);
		g2.setColor(zColor); drawAxis(u1, v1, u2, v2);
		 g2.drawString("z", u2-12, v2+4);
		}

	void drawTorus() { // 3-D grosser Torus in 2-dim Toren-Achsenform
	double px,py,pz,rr,x,y,z;
	double a, b, c;	
	double angleStep, angleStepihtIm=0;
	double aStep, heightStep, heightStepihtIm=0;
	double theta1, theta2, r1, r2, dtheta, solb, sinb;
	// n steps make vN turns of curve C; A and B take n*svh steps, with both counts truncated to
	// int.
	int u1, v1, u2, v2, n = (int)(kreisteile*vN), nDarstellung = (int)(kreisteile*vN*svh);
	int i;
	a=0; b=0; px=0; py=0; c=starth; pz=0; r1=1000000; theta1=0; theta2=1;
	r1=vR; r2=vR*vN; aStep=0; c=starth;
	// Curve C's first segment starts from (vR, 0, starth).
	x=vR; y=0; z=starth; // vorheriger Punkt
	angleStep = zPI/(double) kreisteile;      // Winkel-Schrittweite
    heightStep = angleStep*hfakt; // pro Schritt im inneren Kreis steigt die Höhe um heightStep/r1
	g2.setColor(Color.gray); // graue Konenkurve
	if(cbC.getState()) {
	// Each step turns by angleStep, shrinks the radius by the factor 1-angleStep/9 and raises the
	// height by heightStep/r1, so the spiral climbs faster as it narrows. With kreisteile = 36,
	// the factor is about 0.981.
	for (i=0; i<=n; ++i) { // n+1 Schritte
	     dtheta=angleStep*r1/9; // Radius-Änderung pro Schritt
		 c=c+heightStep/r1;
		 a=a+angleStep;
 	     px = r1*Math.cos(a); py = r1*Math.sin(a); pz = c;
	     r1-=dtheta;
	     u1=screenU(x,y); v1=screenV(x,y,z);
	     u2=screenU(px,py); v2=screenV(px,py,pz);
	  	 g2.drawLine(u1,v1,u2,v2);
         x=px; y=py; z=pz;
  		} // end for (i..)

	g2.setColor(Color.black);

	// The return path keeps turning in the same direction, widens and descends; r1*(1-k)*(1+k) =
	// r1*(1-k²), so it does not end exactly at the start radius.
	for (i=0; i<=n; ++i) { // n+1 Schritte zurück
	     dtheta=angleStep*r1/9;
		 c=c-heightStep/r1;
		 a=a+angleStep;
 	     px = r1*Math.cos(a); py = r1*Math.sin(a); pz = c;
	     r1+=dtheta;
	     u1=screenU(x,y); v1=screenV(x,y,z);
	     u2=screenU(px,py); v2=screenV(px,py,pz);
	  	 g2.drawLine(u1,v1,u2,v2);
         x=px; y=py; z=pz;
  		} // end for (i..)
 } // end if(cbC
	if(cbA.getState() || cbB.getState()) {
    r1=vR;
 	// This is the b = 0 point at radius vR: centre radius vR plus tube radius vR-delta.
 	x=vR+(r1-delta); y=0; z=starth;
	px=x; py=y; pz=z;
 	u1=screenU(px,py); v1=screenV(px,py,pz);
    u2=screenU(x,y); v2=screenV(x,y,z);
 	g2.drawLine(u1,v1,u2,v2);  // Punkt am Startpunkt
	b=0; a=0;
    c=starth;
    	angleStepihtIm = (zPI/(double)kreisteile)/svh;  // eine volle kleine Kreisbewegung ist kreisteile*svh Schritte lang
        heightStepihtIm = angleStepihtIm*hfakt; // Schrittweite der kleinen Kreise
   	g2.setColor(Color.red);
    // a turns once around the z axis per kreisteile*svh steps, while b turns once around the tube
    // per kreisteile steps. rr = r1 + (r1-delta)*cos b ranges from 2*r1-delta at b = 0 down to
    // delta at b = π.
    for (i=0; i<=nDarstellung; i++) {  // Durchlauf durch theta-phi (abwechselnd)
		 dtheta=angleStepihtIm*r1/9;
		 c=c+heightStepihtIm/r1;
		b=b+angleStep; a=a+angleStepihtIm;
		solb=Math.cos(b); sinb=Math.sin(b);
 		r1=r1-dtheta;
 		rr=r1+(r1-delta)*solb;
  	    px = rr*Math.cos(a); py = rr*Math.sin(a); pz = c + ( (r1-delta)*sinb ) ;
    	u1=screenU(x,y); v1=screenV(x,y,z);
  	    u2=screenU(px,py); v2=screenV(px,py,pz);
	// Points are computed even when only B is shown, so that B continues from A's last point,
	// radius r1 and height c.
	if(cbA.getState()) { g2.drawLine(u1,v1,u2,v2);
       	         }
    	 x=px; y=py; z=pz;
    	 } // Ende for
    }	// Ende if(cbA

    // r1 grows and c falls here, which reverses A's trend.
    if(cbB.getState()) {
	// Winkel neu, Radius, Höhe und Punkt laufen von Kurve A weiter
	b=0; a=0;
	g2.setColor(Color.blue);
    for (i=0; i<=nDarstellung; i++) {  // Durchlauf durch theta-phi (abwechselnd)
		 dtheta=angleStepihtIm*r1/9;
		 c=c-heightStepihtIm/r1;
		b=b+angleStep; a=a+angleStepihtIm;
		sinb=Math.sin(b);
		solb=Math.cos(b);
    	r1=r1+dtheta;
    	rr=r1+(r1-delta)*solb;
   	    px = rr*Math.cos(a); py = rr*Math.sin(a); pz = c + ((r1-delta)*sinb);
    	u1=screenU(x,y); v1=screenV(x,y,z);
    	u2=screenU(px,py); v2=screenV(px,py,pz);
       	g2.drawLine(u1,v1,u2,v2);
   	     x=px; y=py; z=pz;
    	 } // Ende for
       }	// Ende if(cbB

} // ende drawTorus

	/**
	 * The drawing helpers always use g2; any other g only receives a copy of the last offscreen
	 * frame.
	 */
	public synchronized void paint (Graphics g) {
	  // Calls from AWT repaints only receive the last finished frame; only run's call with g2
	  // draws a new one.
	  if(g != g2) { g.drawImage(offscreen, 0, 0, this); return; }
	  g.setFont(fSS);
      // The coefficients must be fresh before any projection in this frame.
      phi = omega*t; calcCoeff();
	  // Only the 900-pixel-wide drawing area is cleared.
	  g.setColor(bgColor); g.fillRect(0, 0, width, height);
	  drawCoordSystem();
	  drawTorus();
	  }

	double inputTF (TextField tf, double min, double max) { // liest Double-Wert aus TextField
	  	// The parsed value is written back, so "2,35" shows as 2.35 and unreadable text shows as
	  	// 0.0.
	  	double wert;  wert=stringToDouble(tf.getText());
	    tf.setText("" + wert);  return wert;
	}

	/**
	 * Rereads all six fields and recomputes theta and the coefficients; kreisteile, vN and delta
	 * keep their parameter values.
	 */
	void newValue() { // wird von actionPerformed aufgerufen
	  double alf; String spm60="360";
	    vR = inputTF (tfR, -max, max);
	    svh = inputTF (tfsvh, -max, max);
	    starth = inputTF (tfstarth, -max, max);
	    starth=-starth;
	    hfakt = inputTF (tfhfakt, -max, max);
	    alf = inputTF (tfTheta, -360, 360);   
	    theta = PI/180*(180+alf);
	    // A 0 or negative entry is replaced by 1.
	    bvk = inputTF (tfbvk, -max, max); if(bvk<=0) { bvk=1; tfbvk.setText("1.0"); }
	    calcCoeff();
	}
	
	public void actionPerformed (ActionEvent ev) { 
	  // Each Enter in a field also toggles the pause, so entering a value while running stops the
	  // rotation until the next action.
	  newValue();  on = !on; // Pause-Taste und "Enter" bewirken newValue() und Pause-Wechsel
	}
	
} // ende MoSchnecke6
