/*
 * Animates a tilted 3D view of stacked circles (curve A) and a shrinking-then-growing spiral
 * (curve B) in the x,y-plane, with the view angle turning over time. init creates an offscreen
 * image and the screen centre. start builds the control panel, reads applet parameters and starts
 * the thread. run repeatedly paints into the offscreen image, copies it to the screen and advances
 * the time t while on is true. paint converts t into the angle phi, refreshes the projection
 * coefficients through calcCoeff and draws through screenU/screenV. Every action event re-reads
 * the text fields through newValue and toggles the pause flag.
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

public class Spirale2Da_Mo extends Applet
	implements ActionListener, Runnable
{
	/**
	 * Fixed width of the drawing area; the offscreen image, the background fill and the centre u0
	 * all use it, while the control panel is placed East of it.
	 */
	int width = 900;
	int totalWidth;
	int height;
	/**
	 * g1 draws on the applet, g2 into the offscreen image; all drawing helpers write to g2 and run
	 * copies the finished frame to g1 in one drawImage call.
	 */
	Graphics g1, g2;
	Image offscreen;
	Color bgColor = Color.white,
	pColor = new Color(200,200,200),
	sColor = Color.black,
	xColor = Color.red,
	yColor = new Color(00,128,00),
	zColor = Color.blue,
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
	Label lR, lS;
	TextField tfR, tfS, tfTheta,tfbvk;
	Thread thr;
	/**
	 * Elapsed animation time in seconds; it only grows while on is true, so pausing freezes phi =
	 * omega * t.
	 */
	double t;
	boolean on;

	final double omega = -0.02454369260617026;
	final double PI = Math.PI;
	final double zPI = 2 * Math.PI;
	final double dreiPI = 3 * Math.PI;

	int u0, v0, ish, ishdiff;
	/**
	 * theta is the tilt in radians, taken from the tilt field as (180 + degrees) * 2π/360; phi is
	 * the view angle around the z-axis.
	 */
	double theta, phi;
	/**
	 * a1, a2, b1 to b3 and c1 to c3 are filled by calcCoeff; vR is the base radius, kreisteile the
	 * steps per full turn, bvk the divisor that shrinks the picture.
	 */
	double	a1, a2,
	b1, b2, b3,
	c1, c2, c3,
	vR,kreisteile,bvk;                          
	/**
	 * These are set only from applet parameters; vN multiplies kreisteile to give the steps per
	 * spiral, and without the parameter it stays 0.
	 */
	double teile,vN,vZ;
	final int max = 1000;

	String KA, KB;
	
	/*language setting */
	String lang, text [];
	/**
	 * Entries are used by position (0 heading, 1 step label, 2 tilt label, 3 button, 8 reduction
	 * label), so their order must be kept.
	 */
	String[] german ={ "Maße und Winkelschritte","Schrittanzahl" ,"Kipp-Winkel",
		"Stop / Weiter","", 
		"Daten speichern im HTM-Code",
		"Download www.spiraldemo.example", "© A.Beispiel 2003, © B.Muster 1998",
		"Bildverkleinerung"};

/** eine Hilfsmethode zum Anordnen der Komponenten im GridBagLayout */
		void addComponent(Component component, Color color, int gridx, int gridy, int gridwidth,
			int top, int left, int bottom, int right)	
	{	GridBagConstraints gbc = new GridBagConstraints();
		// Each component gets one grid cell row and stretches horizontally. The cast below needs p
		// to exist with a GridBagLayout, so this may only be called from start after p is created.
		gbc.gridx = gridx;
		gbc.gridy = gridy;
		gbc.gridwidth = gridwidth;
		gbc.gridheight = 1;	
		gbc.fill = GridBagConstraints.HORIZONTAL;	
		gbc.anchor = GridBagConstraints.CENTER;		
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(top, left, bottom, right); 
		((GridBagLayout)p.getLayout()).setConstraints(component, gbc);	
		component.setFont(fSS);	
		component.setBackground(color);	
		p.add(component);	
	} // end of method addComponent

	public void init()
	{ 
		totalWidth = this.getSize().width;
		height = this.getSize().height;
		g1 = getGraphics();
		// The offscreen image and g2 must exist before start launches the thread, because run
		// paints into g2 at once.
		offscreen = createImage(width, height );
		g2 = offscreen.getGraphics();
		fSS = new Font("SansSerif", Font.BOLD , 12);
		
		setLayout(new BorderLayout());
		
		// With width 900 the drawing centre is u0 = 450; v0 is half the applet height.
		u0 = width / 2; v0 = height / 2;
	}  // end of init

	public void start()
	{  
		double tf=30;
		String sSchrittzahl = "360";		
		text = german;
		// (e) language setting
		lang= getParameter("language");
		if (lang == null) {lang = "German"; }
		
		// A new panel is built on each start, because stop removes every component.
		p = new Panel();	
		p.setLayout( new GridBagLayout() );	
		p.setBackground(pColor);
		addComponent(new Label(text[0]), pColor,  0, 0, 3, 30, 10, 0, 10);
		
		lR = new Label("R =");
		lR.setForeground(Color.black);
		addComponent(lR, pColor, 0, 1, 1, 0, 60, 0, 0);
		tfR = new TextField(8);
		tfR.setText("4");
		addComponent(tfR, Color.white, 1, 1, 1,   0, 0, 0, 20);

		lS = new Label(text[1]);
		lS.setForeground(Color.black);
		addComponent(lS, pColor, 0, 8, 1, 0, 10, 0, 0);
		tfS = new TextField(4);
		tfS.setText(sSchrittzahl);
		addComponent(tfS, Color.white, 1, 8, 1,   10, 0, 0, 20);
	
		addComponent(new Label(text[2]), pColor , 0, 9, 1, 0, 10, 0, 0);
		tfTheta = new TextField(4);
		tfTheta.setText("30");
		addComponent(tfTheta, Color.white, 1, 9, 1,   10, 0, 0, 20);
		
		addComponent(new Label(text[8]), pColor , 0, 10, 1, 0, 10, 0, 0);
		tfbvk = new TextField(4);
		tfbvk.setText("1");
		addComponent(tfbvk, Color.white, 1, 10, 1,   10, 0, 0, 20);

		/* add interactive elements */
		String sA = getParameter("anzeigenKurveA");	 
	 	if (sA == null)
		{cbA = new Checkbox("KurveA", true); }
		// Only the exact value "false" starts curve A hidden; a missing or any other value shows
		// it.
		if ("false".equals(sA))
		{cbA = new Checkbox("KurveA", false); }
		else            
		{cbA = new Checkbox("KurveA", true); }
		String sB = getParameter("anzeigenKurveB");	 
	 	if (sB == null)
		{cbB = new Checkbox("KurveB", true); }
		// Same rule as for curve A: only "false" hides curve B at start.
		if ("false".equals(sB))
		{cbB = new Checkbox("KurveB", false); }
		else            
		{cbB = new Checkbox("KurveB", true); }
		addComponent(cbA, pColor, 0, 11, 1,   0, 40, 0, 0);
		addComponent(cbB, pColor, 1, 11, 1,   0, 0,  0, 0);
		
		bPause = new Button(text[3]);
		addComponent(bPause, Color.white,  0, 12, 4, 10, 10, 0, 10);			
		addComponent(new Label(text[4]), pColor,  0, 13, 4, 0, 10, 0, 0);			
		addComponent(new Label(text[5]), pColor,  0, 14, 4, 0, 10, 0, 0);			
		addComponent(new Label(text[6]), pColor,  0, 15, 4, 0, 10, 0, 0);
		addComponent(new Label(text[7]), pColor,  0, 16, 4, 0, 10, 0, 0);
		add("East", p);
		// All four fields and the button share this applet as listener, so Enter in a field and a
		// button click both go through actionPerformed.
		tfR.addActionListener(this);
		tfS.addActionListener(this);
		tfTheta.addActionListener(this);	
		tfbvk.addActionListener(this);	
		bPause.addActionListener(this);
		
		/* get parameters */
		vR = 4; kreisteile = stringToDouble(sSchrittzahl); bvk = 1;
		String sR = getParameter("Radius_gross");	 
		if (sR != null)
		{tfR.setText(sR);
		vR = stringToDouble(sR);}		
		String sS = getParameter("Schrittzahl");
		if (sS != null)
		{tfS.setText(sS);
		// The value is parsed the same way as the text field, so "360.5" and "360,5" are
		// accepted.
		kreisteile= stringToDouble(sS);
		}        
		String sT = getParameter("Kippwinkel");
		if (sT != null)
		{tfTheta.setText(sT);
		tf = stringToDouble(sT);}        
		String sv= getParameter("Bildverkleinerung");
		if (sv != null)
		{tfbvk.setText(sv);
		bvk= stringToDouble(sv);}     
		String st= getParameter("Teile");
		if (st != null)
		{teile= stringToDouble(st);}          
		// vN scales the spiral length: Nt = kreisteile * vN. If it is left at 0, each spiral loop
		// still runs once, since n = 0 satisfies n <= 0.
		String sN= getParameter("L_mal_X");
		if (sN != null)
		{vN= stringToDouble(sN);}  
		String sZa= getParameter("Zahl");
		if (sZa!= null)
		{vZ= stringToDouble(sZa);}   
		// Colours are parsed as hexadecimal RGB, for example "FF0000" gives red. A malformed value
		// throws NumberFormatException out of start.
		String sc = getParameter("ColorBackground");
		if (sc != null) bgColor = new Color(Integer.parseInt(sc,16));
		sc = getParameter("ColorPanel");
		if (sc != null) pColor = new Color(Integer.parseInt(sc,16));
		sc = getParameter("ColorSchrift");
		if (sc != null) sColor = new Color(Integer.parseInt(sc,16));
		sc = getParameter("ColorX_Achse");
		if (sc != null) xColor = new Color(Integer.parseInt(sc,16));
		sc = getParameter("ColorY_Achse");
		if (sc != null) yColor = new Color(Integer.parseInt(sc,16));
		sc = getParameter("ColorZ_Achse");          
		if (sc != null) zColor = new Color(Integer.parseInt(sc,16)); 

		// For 360 steps, ish = 360 and ishdiff = 2520 - 360 = 2160.
		ish = (int)kreisteile;
		ishdiff =(int)(kreisteile* 7 - ish);
		// A tilt of 30 gives theta = 210 degrees, about 3.665 rad, so sin theta = -0.5 and cos
		// theta is about -0.866.
		theta = (zPI / 360) * (180 + (double)tf);
		on = true;				
		// The thread is started last, once every value it paints with has been set.
		thr = new Thread(this);
		thr.start();		
	} // end of start

	public void stop() 
	{ 
		
		removeAll();
		// Clearing thr ends the run loop after its current pass, because the loop condition
		// compares thr with the running thread.
		thr = null;
	} // end of stop

	public void destroy()
	{ 
		bPause.removeActionListener(this);
		tfR.removeActionListener(this);
		tfS.removeActionListener(this);
		tfTheta.removeActionListener(this);
		tfbvk.removeActionListener(this);
		g1 = null;
		g2 = null;
		offscreen = null;
		System.gc();
	} // end of destroy

	public void run()
	{	
		// t follows wall-clock time rather than a fixed step: a 50 ms sleep plus 10 ms of painting
		// adds 0.06 s. start is reset even while paused, so paused time is never added later.
		long start = System.currentTimeMillis();
		Thread thisThread = Thread.currentThread();
	
		while (thr == thisThread)
		{ 
			// This uses the same monitor as paint and newValue, so input values cannot change in
			// the middle of a frame.
			synchronized (this) { paint(g2); g1.drawImage(offscreen, 0, 0, this); }

			try { Thread.sleep(50); }
			catch (InterruptedException e){}

			long end = System.currentTimeMillis();
			if (on) t = t +(double)( end - start) / 1000.0;  // danach aktuelle phi Drehung
			start = end;
		}
	} // end of run

	// Projektion eines Vektors mit den x,y-Koordinaten ax,ay auf die u-Achse
	int screenU(double ax, double ay)	
	{ ax /= bvk;
		ay /= bvk;
		// Coordinates are divided by bvk (bvk 2 halves the picture), then scaled by 20 pixels per
		// unit around u0. At phi 0, a1 = 0 and a2 = -1, so the point (0,4) lands at u0 - 80.
		return (int)Math.round( u0 + 20* (a1*ax + a2*ay));
	}

	// Projektion eines Vektors mit den x,y,z-Koordinaten ax,ay,az auf die v-Achse
	int screenV(double ax, double ay, double az)
	{ ax /= bvk;
	  ay /= bvk;
	  az /=bvk;
	  // z only affects the vertical position; with tilt 30, b3 is about 0.866, so z = 10 lands
	  // about 173 pixels from v0.
	  return (int)Math.round( v0 + 20*(b1*ax + b2*ay + b3*az));	
	}	

	// Berechnung der Koeffizienten
	void calcCoeff()
	{ 
			double	sintheta = Math.sin(theta),
					costheta = Math.cos(theta);

			// Must run again after phi or theta change; paint does this each frame and newValue
			// after reading the tilt. At phi 0 the x-axis has no horizontal part (a1 = 0), and b1
			// = sin theta * a2 scales the in-plane terms for the tilt.
			a1 = Math.sin(phi);
			a2 = -Math.cos(phi);

			b1 = sintheta * a2;
			b2 = -sintheta * a1;
			b3 = -costheta;

			c1 = -costheta * a2;
			c2 = costheta * a1;
			c3 = -sintheta;         
	}  	
		double stringToDouble(String ss)
	{ double input;
	  // Commas become dots so "2,5" parses as 2.5; unparsable text yields 0. The callers shown
	  // pass only non-null strings.
	  StringBuffer buffer = new StringBuffer(ss);
		for (int i=0; i<  buffer.length(); i++)
      {	if (buffer.charAt(i) == ',')
			buffer.setCharAt(i,'.');
      }
		try
	    { input = Double.valueOf(buffer.toString()).doubleValue();
	    }
	 catch (NumberFormatException e)
	    {input= 0;
	    };
	  return (input);
	}  
	// Zeichnet Pfeil von x1,y1 nach x2,y2
	void drawArrow(int x1, int y1, int x2, int y2)
	{
		// fi is the half opening angle of the head in radians and Radius the barb length in
		// pixels. dy is negated because screen y grows downward. For a rightward arrow phi is 0
		// and the barbs end at about (x2-10, y2±2).
		final double  fi=0.2;  
		final double Radius = 10;
		double  dx = x2 - x1, 
		dy = y1 - y2,         // ACHTUNG: minus
		phi = 0;
		int si1,si2,co1,co2;

			// Zero-length input draws nothing at all, not even the main line, so atan2 is never
			// used without a direction.
			if ((dx == 0) && (dy ==0))           // Abbruch bei Punkten
				return;  
				g2.drawLine(x1, y1, x2, y2);      // Hauptlinie
			// Richtungswinkel der Linie
				phi = Math.atan2(dy, dx);
			 si1= (int)Math.round(x2 -Radius * Math.cos(phi +fi));
			 co1= (int)Math.round(y2 +Radius * Math.sin(phi +fi));
			 g2.drawLine(si1, co1, x2, y2);
	// zweite Pfeilspitze, Drehung um -fi
			 si2= (int)Math.round(x2 -Radius * Math.cos(phi -fi));
			 co2= (int)Math.round(y2 +Radius * Math.sin(phi -fi));
			 g2.drawLine(si2, co2, x2, y2);		
	}

	 void thickLine(int x1, int y1, int x2, int y2)
	{	g2.drawLine(x1, y1, x2, y2);
		// Versatz um eine Pixel senkrecht zur Linienrichtung
	if (Math.abs(x2 - x1) > Math.abs(y2 - y1))
	    {	g2.drawLine(x1, y1 - 1, x2, y2 - 1);
		    g2.drawLine(x1, y1 + 1, x2, y2 + 1);
		} else
	    {	g2.drawLine(x1 - 1, y1, x2 - 1, y2);
		    g2.drawLine(x1 + 1, y1, x2 + 1, y2);
		}
	}

		// dicker Pfeil von x1,y1 nach x2,y2
	 void thickArrow(int x1, int y1, int x2, int y2)
	{	final double  fi=0.2;  
		// Same head geometry as drawArrow, with shorter 8-pixel barbs drawn through thickLine.
		final double Radius = 8;
		double  dx = x2 - x1, 
		dy = y1 - y2,         // ACHTUNG: minus
		phi = 0;
		int si1,si2,co1,co2;
		if ((dx == 0) && (dy ==0))           // Abbruch bei Punkten
				return;	
		thickLine(x1, y1, x2, y2);
		phi = Math.atan2(dy, dx);
		si1= (int)Math.round(x2 -Radius * Math.cos(phi +fi));
		co1= (int)Math.round(y2 +Radius * Math.sin(phi +fi));
		thickLine(si1, co1, x2, y2);
		si2= (int)Math.round(x2 -Radius * Math.cos(phi -fi));
		co2= (int)Math.round(y2 +Radius * Math.sin(phi -fi));
		thickLine(si2, co2, x2, y2);	
	}


	// Koordinatenachse als Pfeil von x1,y1 nach x2,y2; die Markier-Striche
	// werden berechnet, aber nicht gezeichnet
	 void drawAxis(int x1, int y1, int x2, int y2)
	{	double dx = (double)(x2 - x1) / 12,
		dy = (double)(y2 - y1) / 12;
		// (nx, ny) is perpendicular to the axis and ax, ay a 3-pixel offset along it. For a
		// zero-length axis len is 0, the NaN results round to 0, and drawArrow draws nothing.
		double nx = -dy,
		ny = dx,
		len = Math.sqrt(nx * nx + ny * ny);
		int i, ix, iy,
		ax = (int) Math.round( 3 * nx / len),
		ay = (int) Math.round( 3 * ny / len);

		drawArrow(x1, y1, x2, y2);

		for (i = 1; i <= 11; i++) 
	{ ix = (int) Math.round( (double)x1 + dx * (double)i);
		  iy = (int) Math.round( (double)y1 + dy * (double)i);
		}
	}
  
	 // legt das x,y,z-Koordinatensystem fest
	void drawCoordSystem() 
	{	int koord = 10;
		// Each axis runs from -10 to +10 model units, so it turns and tilts with the curves.
		int x1 = screenU(-koord, (double)0),
		y1 = screenV(-koord, (double)0,(double)0),
		x2 = screenU(koord, (double)0),
		y2 = screenV(koord, (double)0,(double)0);
		g2.setColor(xColor);        // Farbe für die x-Koordinaten-Achse
		drawAxis(x1, y1, x2, y2);
		g2.drawString("x", x2-4, y2+12);

		x1 = screenU( (double)0, -koord);
		y1 = screenV( (double)0, -koord,(double)0);
		x2 = screenU( (double)0, koord);
		y2 = screenV( (double)0, koord,(double)0);
		g2.setColor(yColor);        // Farbe für die y-Koordinaten-Achse
		drawAxis(x1, y1, x2, y2);
		g2.drawString("y", x2-4, y2+12);

		x1 = screenU( (double)0, (double)0);
		y1 = screenV( (double)0, (double)0, -koord);
		// screenU has no z term, so the z-axis is always vertical on screen.
		x2 = x1;
		y2 = screenV( (double)0, (double)0, koord);
		
		g2.setColor(zColor);        // Farbe für die z-Koordinaten-Achse
		drawAxis(x1, y1, x2, y2);
		g2.drawString("z", x2-12, y2+4);
	}


	// zeichnet die Kreise (Kurve A) und die Spirale (Kurve B) mit Längenangaben
	void drawTorus()
	{	int x1,y1,x2,y2;
		// With 360 steps and vN = 2, each spiral has Nt = 720, and its while loop runs 721 times.
		int Nt = (int)(kreisteile * vN);  // Anzahl der Schritte je Spirale
		double Gz=0, INPR=0, EXZ=0;
		double Ld=0;	  // Schrittlaenge
		double vR = this.vR;
		double RxN = vR * vN;
		double genau = 1000000;
		double rt=0; // Radiusaenderung je Schritt
		double mt=0, pt=0, ie=0, Lt=0;
		double Et=1;
	
	  if(cbA.getState()){
		double xt = vR;
		double yt = 0;
		double g = 0;
		double R = vR;  // Radius
		double dt = zPI/kreisteile; // Winkelschritt
		double L = 0;
	       g2.setColor(Color.red);
	   // Nine rings, each closed by kreisteile chords. The radius halves after each ring (vR 4
	   // gives 4, 2, 1, ...), but after ring 8 it is set to 10.304 and the ninth ring is drawn
	   // blue.
	   for (int etage = 1; etage <= 9; etage++) {
		double zt = 0;
		 for (int s = 1; s <= kreisteile; s++) {	
		zt+=dt;	
		 // The angle wraps back into 0..2π; each chord starts at the previous end point, and every
		 // ring begins on the positive x-axis.
		 if(zt>zPI){zt-=zPI;}	
		double xa = xt;
		double ya = yt;
		double ga = g;
		xt = R *Math.cos(zt);	
		yt= R*Math.sin(zt);
		g = 0;
		x1 = screenU(xa,ya);
		y1 = screenV(xa,ya,ga);
		x2 = screenU(xt,yt);
		y2 = screenV(xt,yt,g);
		g2.drawLine(x1,y1,x2,y2);
	}
		R= R/2;
		if(etage==8){ R =10.304;g2.setColor(Color.blue);}
		xt=R;
		yt=0;
		g=0;
	}	

	}
	if(cbB.getState()){
		double xt = vR;
		double yt = 0;
		double g = 0;
		double R = vR;  // Radius
		double dt = zPI/kreisteile; // Winkelschritt
		double zt = 0;	// Winkel
		double L = 0;	// Summe der Schrittlaengen
		g2.setColor(Color.black);	
		
		// Spirale1: Radius nimmt ab
		int n1 = 0;
		while(n1<=Nt) {
		n1++;
		// Each step shrinks R by the factor (1 - dt/9). For 360 steps, dt is about 0.01745 and the
		// factor about 0.99806. The point is placed with R from before the shrink.
		rt=dt*R/9;
		zt += dt;
		if(zt>zPI){zt-=zPI;}
		double xa = xt;
		double ya = yt;
		double ga = g;
		xt = R *Math.cos(zt);
		yt= R*Math.sin(zt);
		g =0;
		R=R-rt;
		x1= screenU(xa,ya);
		y1 =screenV(xa,ya,ga);
		x2 = screenU(xt,yt);
		y2 = screenV(xt,yt,g);
		g2.drawLine(x1,y1,x2,y2);

		Ld=Math.sqrt( ((xt-xa)*(xt-xa)+(yt-ya)*(yt-ya)+(g-ga)*(g-ga)) );
		L= L+ Ld;
		}
		
		// The radius ratio is rounded to 6 decimals (genau = 1e6); rt/2 is added back to the final
		// R.
		double IR =Math.round((R+rt/2)/vR*genau)/genau;
		String pausenname="Abbruch1 bei R/Ro = " +Double.toString(IR)+" ";
		g2.drawString(pausenname, 5,45);		
				      		
		// Spirale2: Radius nimmt wieder zu
		int n2 = 0;
		// The second spiral continues from the same point and angle, so both curves join. Here R
		// grows by the factor (1 + dt/9) per step.
		while(n2<=Nt) {
		n2++;
		rt=dt*R/9;
		zt += dt;
		if(zt>zPI){zt-=zPI;}
		double xa = xt;
		double ya = yt;
		double ga = g;
		xt = R *Math.cos(zt);
		yt= R*Math.sin(zt);
		g =0;
		R=R+rt;
		x1= screenU(xa,ya);
		y1 =screenV(xa,ya,ga);
		x2 = screenU(xt,yt);
		y2 = screenV(xt,yt,g);
		g2.drawLine(x1,y1,x2,y2);

		Ld=Math.sqrt( ((xt-xa)*(xt-xa)+(yt-ya)*(yt-ya)+(g-ga)*(g-ga)) );
		L= L+ Ld;
	 }
	 
	    g2.setColor(sColor);	
		// Ls is the summed chord length minus half the last chord, rounded to 6 decimals, and LI
		// expresses it in multiples of vR.
		double Ls = Math.round((L-Ld/2)*genau)/genau;
		double LI= Math.round(Ls/vR*genau)/genau;
		double IA2 =Math.round((R+rt/2)/vR*genau)/genau;
		String laenge = "LängeB = "+Double.toString(Ls)+
		" = R * " +LI+" ";
		String abbruch2 ="Abbruch2 bei R/Ro = " +Double.toString(IA2)+" ";
		g2.drawString(laenge, 5,30);
		g2.drawString(abbruch2, 5,75);
		}
		g2.setColor(sColor);			
		// This header is always drawn; the length and radius texts appear at y 30, 45 and 75 only
		// when curve B is shown.
		g2.drawString("schrittweise addiert:" ,5,15);
	}	// end of drawTorus

	
	
	public synchronized void paint(Graphics g)
	{
	 	g.setFont(fSS);
		// run passes g2, so the background and all curves land in the offscreen image before it is
		// copied.
		phi =  omega*t;
		calcCoeff();

		g.setColor(bgColor);		
		g.fillRect(0, 0, width, height); 
		drawCoordSystem();
		drawTorus();
	} 	

	/**
	 * The parsed value is written back as normalised text: "2,5" becomes "2.5" and "abc" becomes
	 * "0.0".
	 */
	double inputTF(TextField tf, double min, double max)
	{ double inp = stringToDouble(tf.getText());

	  tf.setText(""+inp);
	  return inp;
	} 


		/**Uebergabeaufnahme */
	synchronized void newValue()
	{ String sSchrittzahl = "360";
	
	vR= inputTF(tfR, -1000, 1000);
	kreisteile= inputTF(tfS, -1000, 1000);
	double tf=inputTF(tfTheta, -360, 360);
	theta = (zPI / 360) * (180 + tf);
	// A new bvk is taken from the field only when the entered value is positive. Otherwise it is
	// reset to 1.
	double nb = inputTF(tfbvk, -1000, 1000);
	// A reduction of 0 or below would flip or collapse the picture through the division in
	// screenU/screenV, so it is replaced by 1.
	if (nb > 0)
	{ bvk= nb;
	}
	else 
	{bvk= 1; tfbvk.setText("1.0");
	}	
	calcCoeff();
	}

	/**
	 * Every event, including Enter in any field, applies the inputs and also toggles pause, so
	 * pressing Enter twice applies the values and keeps the animation running.
	 */
	public void actionPerformed(ActionEvent ae)
	{ newValue(); on = !on; } // end of actionPerformed

}   // end of class
