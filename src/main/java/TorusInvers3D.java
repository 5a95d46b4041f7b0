/*
 * Draws two windings on a torus in an applet and slowly rotates the view around them, with a
 * control panel on the right. start builds the panel, applies page parameters, calls newValue to
 * parse the fields, and launches a thread. The run loop repaints into an offscreen image every 50
 * ms and advances the time t while on is true. paint turns t into the view angle phi, updates the
 * projection with calcCoeff, then draws the axes and the windings; drawTorus also prints the
 * winding lengths, their ratios and their crossing angle.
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

public class TorusInvers3D extends Applet
	implements ActionListener, Runnable {

	/**
	 * width is the fixed pixel width of the drawing area and the offscreen image; the panel is
	 * placed to its east.
	 */
	int		width=600,
		totalWidth,
		height;
	/**
	 * g1 draws on screen and g2 into offscreen; run renders into g2 first and then copies the
	 * whole image, so a half-drawn frame never appears.
	 */
	Graphics	g1, g2;
	Image		offscreen;
	Color	bgColor = Color.white,
		pColor  = new Color(200,200,200),
		sColor  = Color.black,
		xColor  = Color.red,
		yColor  = new Color(0,128,0),
		zColor  = Color.blue;
            Color a1Color = Color.black,
                  a2Color = Color.black,
                  a3Color = Color.red,
                  a4Color = Color.red,
                  b1Color = Color.magenta,
                  b2Color = Color.magenta,
                  b3Color = Color.blue,
                  b4Color = Color.blue;
	Font	fSS;
        Panel p;
        Checkbox cbA,
                 cbB;
	Button	bPause;
        Label lR,
              lr,
              lWA,
              lWB,
              lS;
	TextField tfR,
	          tfr,
	          tfwA,
	          tfwB,
	          tfS,
	          tfTheta;
	Thread	thr;
	/**
	 * Animation time in seconds; run only adds to it while on is true.
	 */
	double	t;
	boolean on;
	/**
	 * omega is the view's turn rate in radians per second; phi = omega*t gives one full turn every
	 * 2π/0.1π = 20 s, in the negative direction.
	 */
	final double omega=-0.3141592653589793,
		  PI=3.141592653589793;
	/**
	 * Screen origin of the projection, the centre of the drawing area.
	 */
	int	u0,v0;
	/**
	 * theta is the tilt and phi the view azimuth, both in radians; a* and b* are the projection
	 * rows that screenU and screenV use; vR and vr are the ring and tube radii; wA and wB are the
	 * turn counts; kreisteile is the number of segments per turn.
	 */
	double	theta,phi,
		a1,a2,
		b1,b2,b3,
		c1,c2,c3,
		vR,
		vr,
		wA,
		wB,kreisteile;
                final int max=1000;
          String KA,KB;

	// Deutsch Standard
	String lang;
	/**
	 * text holds the active label set; start points it at german, and the panel uses indexes 0 to
	 * 7.
	 */
	String[] text;
	String[] german={
		"Maße und Windungszahlen",
		"Kreisteile","Kipp-Winkel","Stop / Weiter",
                "LB / LA = R / r * WB / WA",
		"Daten speichern im HTM-Code",
		"Download www.torus-applet.example",
		"© A.Beispiel 2003, © B.Muster 1998"
	};

	/**
	 * Puts comp in grid cell (x,y) spanning w columns, with the given insets, the shared font and
	 * a background colour. p must already have a GridBagLayout, or the cast fails.
	 */
	void addComponent(Component comp,Color col, int x, int y, int w, int
	top, int left, int bottom, int right) {
		GridBagConstraints gbc=new GridBagConstraints();
		gbc.gridx=x;gbc.gridy=y;
		gbc.gridwidth=w;gbc.gridheight=1;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.anchor=GridBagConstraints.CENTER;
		gbc.weightx=1;gbc.weighty=1;
		gbc.insets=new Insets(top,left,bottom,right);
		((GridBagLayout)p.getLayout()).setConstraints(comp,gbc);
		comp.setFont(fSS);
		comp.setBackground(col);
		p.add(comp);
	}

	/**
	 * Must run before start and paint: it creates fSS, offscreen and g2, and places the origin in
	 * the middle of the 600-pixel area.
	 */
	public void init() {
		totalWidth=getSize().width;
		height=getSize().height;
		g1=getGraphics();
		offscreen=createImage(width,height);
		g2=offscreen.getGraphics();
                fSS=new Font("SansSerif",Font.BOLD,12);
		setLayout(new BorderLayout());
		u0=width/2;v0=height/2;
	}

	public void start() {
		double alphaDefault=30;

		// Deutsch Standard
		text=german;

		lang = getParameter("language");
		if (lang==null) lang="German";

	
		p=new Panel();
		p.setLayout(new GridBagLayout());
		p.setBackground(pColor);

		addComponent(new Label(text[0]),pColor,  0,0,   3,   30,10,0,10);

		lR=new Label("R =");
		lR.setForeground(Color.black);	
 	        addComponent(lR, pColor, 0,1,   1,0,60,0,0);
		tfR=new TextField(8);
		tfR.setText("4");
		addComponent(tfR, Color.white, 1,1,   1,0,0,0,20);

        	lr=new Label("r =");
		lr.setForeground(Color.black);	
		addComponent(lr, pColor, 0,2,   1,0,60,0,0);
		tfr=new TextField(8);
		tfr.setText("4");
		addComponent(tfr, Color.white, 1,2,   1,0,0,0,20);

  	      	lWA=new Label("WA =");
		lWA.setForeground(Color.black);	
		addComponent(lWA, pColor, 0,3,   1,0,60,0,0);
		tfwA=new TextField(8);
		tfwA.setText("32");
		addComponent(tfwA, Color.white, 1,3,   1,0,0,0,20);

		
		lWB=new Label("WB =");
		lWB.setForeground(Color.black);	
 	        addComponent(lWB, pColor, 0,4,   1,0,60,0,0);
		tfwB=new TextField(8);
		tfwB.setText("32");
		addComponent(tfwB, Color.white, 1,4,   1,0,0,0,20);

		lS=new Label(text[1]);
		lS.setForeground(Color.black);	
 	        addComponent(lS, pColor, 0,5,   1,0,10,0,0);
		tfS=new TextField(4);
		tfS.setText("360");  // Default 360
		addComponent(tfS, Color.white, 1,5,   1,0,0,0,20);

	        addComponent(new Label(text[2]),pColor, 0,6,   1, 0,10,0,0);
		tfTheta=new TextField(4);
		tfTheta.setText("30");
		addComponent(tfTheta,Color.white,1,6,   1, 10,0,0,20);

		// Only the exact value "false" unchecks the box; a missing or any other value leaves it
		// checked.
		String anzeigenKurveAValue = getParameter("anzeigenKurveA");
		if (anzeigenKurveAValue==null) {
                cbA=new Checkbox("KurveA", true);
		}
		if ("false".equals(anzeigenKurveAValue)){
                cbA=new Checkbox("KurveA", false);
		}else {
                cbA=new Checkbox("KurveA", true);
		}

		String anzeigenKurveBValue = getParameter("anzeigenKurveB");
		if (anzeigenKurveBValue==null) {
                cbB=new Checkbox("KurveB", true);
		}
		if ("false".equals(anzeigenKurveBValue)){
                cbB=new Checkbox("KurveB", false);
		}else {
                cbB=new Checkbox("KurveB", true);
		}
		addComponent(cbA, pColor, 0,7,   1,  0,40,0,0);
		addComponent(cbB, pColor, 1,7,   1,  0,0,0,0);
		bPause=new Button(text[3]);
		addComponent(bPause,Color.white,0,8,   4,10,10,0,10);
		addComponent(new Label(text[4]),pColor,  0,9,   4, 0,10,0,0);
		addComponent(new Label(text[5]),pColor,  0,10,   4, 0,10,0,0);
		addComponent(new Label(text[6]),pColor,  0,11,   4, 0,10,0,0);
		addComponent(new Label(text[7]),pColor,  0,12,   4, 0,10,0,0);
		add("East",p);
		tfR.addActionListener(this); tfr.addActionListener(this);
		 tfwA.addActionListener(this); tfwB.addActionListener(this);
		tfS.addActionListener(this);tfTheta.addActionListener(this);
		bPause.addActionListener(this);

		// ***************Parameter von Html-Text ***************

		// Default R
		String Radius_grossValue= getParameter("Radius_gross");
		// The parameter text goes into the field. newValue re-parses every field at the end of
		// start, so the field text is what finally sets vR; the same holds for the values below.
		if (Radius_grossValue!=null) {
		tfR.setText(Radius_grossValue);
		vR = stringToDouble(Radius_grossValue);
		}
		
		// Default r
		String Radius_kleinValue= getParameter("Radius_klein");
		if (Radius_kleinValue!=null) {
		tfr.setText(Radius_kleinValue);
            	vr = stringToDouble(Radius_kleinValue);
		}
                
                // Default 360
               String kreisteileValue = getParameter("Kreisteile");
		if (kreisteileValue!=null) {
		tfS.setText(kreisteileValue);
            	// Like the other values, this accepts decimal points and commas.
            	kreisteile = stringToDouble(kreisteileValue);
		}

              	// Default WA
              	String controlA1Value = getParameter("WindungenA");
		if (controlA1Value!=null) {
		tfwA.setText(controlA1Value);
		wA = stringToDouble(controlA1Value);
		}
		
		// Default WB
              	String controlB1Value = getParameter("WindungenB");
		if (controlB1Value!=null) {
		tfwB.setText(controlB1Value);
            	wB = stringToDouble(controlB1Value);
		}
		
		// Default Winkel
                String winkelValue= getParameter("Winkel");
		if (winkelValue!=null) {
		tfTheta.setText(winkelValue);
		alphaDefault = stringToDouble(winkelValue);
		}

                // Farben Defaults
 		// ColorBackground
                String ColorBackgroundValue= getParameter("ColorBackground");
		if (ColorBackgroundValue!=null){
                // Colours are hex RRGGBB, read with radix 16; for example "FF0000" gives red. A
                // value that is not hex throws NumberFormatException out of start.
                bgColor=new Color(Integer.parseInt(ColorBackgroundValue, 16));
		}
		// ColorPanel
               	String ColorPanelValue= getParameter("ColorPanel");
		if (ColorPanelValue!=null){
                pColor=new Color(Integer.parseInt(ColorPanelValue, 16));
		}
		
		// ColorSchrift
                String ColorSchriftValue= getParameter("ColorSchrift");
		if (ColorSchriftValue!=null){
                sColor=new Color(Integer.parseInt(ColorSchriftValue, 16));
		}
		
		// ColorX_Achse
               	String ColorX_AchseValue= getParameter("ColorX_Achse");
		if (ColorX_AchseValue!=null){
                xColor=new Color(Integer.parseInt(ColorX_AchseValue, 16));
		}
		
		// ColorY_Achse
                String ColorY_AchseValue= getParameter("ColorY_Achse");
		if (ColorY_AchseValue!=null){
                yColor=new Color(Integer.parseInt(ColorY_AchseValue, 16));
		}
		
		// ColorZ_Achse
                String ColorZ_AchseValue= getParameter("ColorZ_Achse");
		if (ColorZ_AchseValue!=null){
                zColor=new Color(Integer.parseInt(ColorZ_AchseValue, 16));
		}
		
		// Farbe der A1-Wicklung
                String colorA1Value= getParameter("ColorA1");
		if (colorA1Value!=null){
                a1Color=new Color(Integer.parseInt(colorA1Value, 16));
		}
		
		// Farbe der Wicklung A2
                String colorA2Value= getParameter("ColorA2");
		if (colorA2Value!=null){
                a2Color=new Color(Integer.parseInt(colorA2Value, 16));
		}
		
		// Farbe der A3-Wicklung
                String colorA3Value= getParameter("ColorA3");
		if (colorA3Value!=null){
                a3Color=new Color(Integer.parseInt(colorA3Value, 16));
		}
		
		// Farbe der Wicklung
                String ColorA4Value= getParameter("ColorA4");
		if (ColorA4Value!=null){
                a4Color=new Color(Integer.parseInt(ColorA4Value, 16));
		}
		
		// Farbe der B1-Wicklung
                String ColorB1Value= getParameter("ColorB1");
		if (ColorB1Value!=null){
                b1Color=new Color(Integer.parseInt(ColorB1Value, 16));
		}
		
		// Farbe der Wicklung
                String ColorB2Value= getParameter("ColorB2");
		if (ColorB2Value!=null){
                b2Color=new Color(Integer.parseInt(ColorB2Value, 16));
		}
	
		// Farbe der B3-Wicklung
                String ColorB3Value= getParameter("ColorB3");
		if (ColorB3Value!=null){
                b3Color=new Color(Integer.parseInt(ColorB3Value, 16));
		}
		
		// Farbe der Wicklung
                String ColorB4Value= getParameter("ColorB4");
		if (ColorB4Value!=null){
                b4Color=new Color(Integer.parseInt(ColorB4Value, 16));
		}
	
		// theta is set after newValue and overrides its result; both come from the same angle
		// text.
		newValue();
		theta=alphaDefault*PI/180;

		// run keeps looping only while thr is this thread, so stop ends the loop by setting thr to
		// null.
		on=true;
		thr=new Thread(this);
		thr.start();
	}

	/**
	 * Removes the panel, which start builds again, and stops the render loop after its current
	 * frame.
	 */
	public void stop() {
		removeAll();
		thr=null;
	}

	public void destroy() {
		bPause.removeActionListener(this);
		tfR.removeActionListener(this);tfr.removeActionListener(this);
		tfwA.removeActionListener(this);tfwB.removeActionListener(this);		tfS.removeActionListener(this);	
		tfTheta.removeActionListener(this);
		g1=null;g2=null;
		offscreen=null;
		System.gc();
	}

	/**
	 * The lock on this is shared with the synchronized paint, so AWT repaints cannot interleave
	 * with a frame. The elapsed wall time is added to t only when on is true, which pauses the
	 * rotation while redraws go on.
	 */
	public void run() {
		Thread me=Thread.currentThread();
		long tOld,tNew=System.currentTimeMillis();
		while (thr==me) {
			tOld=tNew;
			synchronized (this) {
			paint(g2);
			g1.drawImage(offscreen,0,0,this);
			}
			try {Thread.sleep(50);}
			catch(java.lang.InterruptedException e) {}
			tNew=System.currentTimeMillis();
			if (on) t+=((double)(tNew-tOld))/1000;
		}
	}

	/**
	 * Horizontal screen coordinate at 20 pixels per unit; it ignores z. Example: with phi=0, a1=0
	 * and a2=-1, so the point (0,4) maps to u0-80.
	 */
	int screenU(double x,double y) {
		return (int)Math.round(u0+20*(a1*x+a2*y));
	}

	/**
	 * Vertical screen coordinate. b3 is -cos(theta), so positive z moves up the screen. Example:
	 * theta=30°, phi=0 gives b1=-0.5 and b3=-0.866, so (0,0,4) maps to v0-69.
	 */
	int screenV(double x,double y,double z) {
		return (int)Math.round(v0+20*(b1*x+b2*y+b3*z));
	}

	/**
	 * (a1,a2,0) is the horizontal screen direction for azimuth phi, and b tilts by theta. It must
	 * be rerun after phi or theta changes; paint does this every frame.
	 */
	void calcCoeff() {
		double cosTh=Math.cos(theta),
			sinTh=Math.sin(theta),
			cosPh=Math.cos(phi),
			sinPh=Math.sin(phi);

		a1=      sinPh;
		a2=-     cosPh;

		b1= sinTh     *a2;
		b2=-sinTh     *a1;
		b3=-cosTh;

		c1=-cosTh     *a2;
		c2= cosTh     *a1;
		c3=-sinTh;
	}

	/**
	 * Turns commas into points, so "2,5" reads as 2.5. Text that cannot be parsed, including empty
	 * text, gives 0.
	 */
	double stringToDouble(String s) {
		StringBuffer sb=new StringBuffer(s);
		for (int i=0;i<sb.length();i++)
			if (sb.charAt(i)==',') sb.setCharAt(i,'.');
		double a=0;
		try {a=Double.valueOf(sb.toString()).doubleValue();}
		catch (NumberFormatException ignored) {}
		return a;
	}

	// Zeichnung der Koordinaten-Kreuze

	void drawArrow(int u,int v,int x,int y) {
		// The arrowhead is two 10-pixel strokes at ±0.2 rad from the line. dy is flipped so that
		// atan2 works in math orientation, and the barb offsets subtract cos and add sin to map
		// back to screen y. Example: for a rightward arrow the barbs end at (x-10, y±2).
		double myAlpha=0.2,myLength=10,
			dx=x-u,dy=v-y,		// y des Bildschirms zero bei oben!
			myGamma,cosy,siny;
		int myx,myy;

		// A zero-length arrow has no direction, so nothing is drawn.
		if ((dx==0) && (dy==0)) return;

		g2.drawLine(u,v,x,y);
		myGamma=Math.atan2(dy,dx);
	// Achtung: 'Y' ist invers zu den Koordinaten des Bildschirms 
		cosy=   Math.cos(myGamma+myAlpha);
		siny=   Math.sin(myGamma+myAlpha);
		myx=(int)Math.round(x-myLength*cosy);
		myy=(int)Math.round(y+myLength*siny);
		g2.drawLine(myx,myy,x,y);
		cosy=   Math.cos(myGamma-myAlpha);
		siny=   Math.sin(myGamma-myAlpha);
		myx=(int)Math.round(x-myLength*cosy);
		myy=(int)Math.round(y+myLength*siny);
		g2.drawLine(myx,myy,x,y);
	}

	// thick (dickere) Linien. 

	void thickLine(int x,int y,int u,int v) {
		g2.drawLine(x,y,u,v);
		// Draws a line about 3 pixels wide by adding copies one pixel above and below a mostly
		// horizontal line, or left and right of a mostly vertical one.
		if (Math.abs(u-x)>Math.abs(v-y)) {
			g2.drawLine(x,y-1,u,v-1);
			g2.drawLine(x,y+1,u,v+1);
		} else {
			g2.drawLine(x-1,y,u-1,v);
			g2.drawLine(x+1,y,u+1,v);
		}
	}

	/**
	 * Same geometry as drawArrow, but with an 8-pixel head and thick strokes.
	 */
	void thickArrow(int x,int y,int u,int v) {
		double myAlpha=0.2,
			myLength=8,
			dx=u-x,dy=y-v,
		// y	zero bei oben!
			phi,cosf,sinf;
		int myx,myy;

		if ((dx==0) && (dy==0))
			return;

		thickLine(x,y,u,v);
		phi=Math.atan2(dy,dx);
	// Achtung: 'phi' ist invers zu den Koordinaten des Bildschirms 
		cosf= Math.cos(phi+myAlpha);
		sinf= Math.sin(phi+myAlpha);
		myx=(int)Math.round(u-myLength*cosf);
		myy=(int)Math.round(v+myLength*sinf);
		thickLine(myx,myy,u,v);
		cosf= Math.cos(phi-myAlpha);
		sinf= Math.sin(phi-myAlpha);
		myx=(int)Math.round(u-myLength*cosf);
		myy=(int)Math.round(v+myLength*sinf);
		thickLine(myx,myy,u,v);
	}

	// ganze Achse
	void drawAxis(int x,int y,int u,int v) {
		int i,myx,myy,myLength=3,myPos;
		double dx=(u-x)/12.,dy=(v-y)/12.,
			dx1=-dy,dy1=dx,d=Math.sqrt(dx1*dx1+dy1*dy1);

		dx1=myLength*dx1/d;
		dy1=myLength*dy1/d;
		drawArrow(x,y,u,v);
		for (i=1;i<=11;i++) {	// Ticks an der Achse
			myPos=i;
			myx=(int)Math.round(x+myPos*dx);
			myy=(int)Math.round(y+myPos*dy);
		}
        }

	/**
	 * Each axis runs from -10 to +10 units, drawn as an arrow toward the positive end, with its
	 * letter near the tip.
	 */
	void drawCoordSystem() {
		int axisLength=10,	// Achsen-Laenge 
			u1,v1,u2,v2;
		u1=screenU(-axisLength,0);
		v1=screenV(-axisLength,0,0);
		u2=screenU(axisLength,0);
		v2=screenV(axisLength,0,0);
		g2.setColor(xColor);
		drawAxis(u1,v1,u2,v2);
		g2.drawString("x",u2-4,v2+12);

		u1=screenU(0,-axisLength);
		v1=screenV(0,-axisLength,0);
		u2=screenU(0,axisLength);
		v2=screenV(0,axisLength,0);
		g2.setColor(yColor);
		drawAxis(u1,v1,u2,v2);
		g2.drawString("y",u2-4,v2+12);

		u1=screenU(0,0); 
		v1=screenV(0,0,-axisLength);
		// screenU does not depend on z, so the z axis is a vertical line.
		u2=u1                 ; 
		v2=screenV(0,0, axisLength);
		g2.setColor(zColor);
		drawAxis(u1,v1,u2,v2);
		g2.drawString("z",u2-12,v2+4);
	}

	void drawTorus() {
		int state=0,	// Quadrant von phi/thetap, bestimmt die Farbe
			old=0,
			u1,v1,u2,v2;
		double phi,thetap,
			x,y,z,xold,yold,zold,
			length=0,length1=0,
			xa=0,xb=0,ya=0,yb=0,za=0,zb=0,
			p,
			i0,ip;
                double windStepA, kreisStepA, filterA;
                double kreisStepB, filterB;

		String lString;

		// Lengths are printed rounded to 6 decimals by Math.round(x*p)/p; for example 12.3456789
		// becomes 12.345679.
		p=1e6;	

		// Wicklung A
                
                if (cbA.getState()){
                
		// Each inner pass takes phi once around the tube, while thetap moves 2π/wA along the ring,
		// so wA passes close the ring. With the defaults of 32 and 360 that is 11520 segments. A
		// fractional wA runs floor(wA) passes.
		windStepA=2*PI/wA;
		kreisStepA=(2*PI)/kreisteile;
                filterA=windStepA/kreisteile;
		thetap=0;
		// (R+r,0,0) is the curve point at phi=0, thetap=0, so the first segment starts on the
		// curve.
		x=vR+vr;y=0;z=0;
                    for (i0=1;i0<=wA;i0++){
			phi=0;
			for (ip=1;ip<=kreisteile;ip++){
			phi=phi+kreisStepA;
			thetap=thetap+filterA;

		// The state says which half of the tube and which half of the ring the point lies in. The
		// colour changes only when the state changes, and a value exactly at π keeps the previous
		// state.
		old=state;
		if ((phi<PI) && (thetap<PI)) state=1;
		if ((phi>PI) && (thetap<PI)) state=3;
		if ((phi<PI) && (thetap>PI)) state=2;
		if ((phi>PI) && (thetap>PI)) state=4;

		if (state!=old){
		if (state==1){g2.setColor(a1Color);}
		if (state==2){g2.setColor(a2Color);}
		if (state==3){g2.setColor(a3Color);}
		if (state==4){g2.setColor(a4Color);}
		}

		xold=x;yold=y;zold=z;
		// This is the torus parametrization, with thetap around the ring and phi around the tube.
		x=(vR+vr*Math.cos(phi))*Math.cos(thetap);
		y=(vR+vr*Math.cos(phi))*Math.sin(thetap);
		z=vr*Math.sin(phi);
			// The first segment approximates the tangent at (R+r,0,0); it is kept for the crossing
			// angle.
			if ((i0==1) && (ip==1)) {
				xa=x-xold;
				ya=y-yold;
				za=z-zold;
			}
			// v1 holds the horizontal and u1 the vertical coordinate, so drawLine still receives
			// (u,v) pairs.
			v1=screenU(xold,yold);
			u1=screenV(xold,yold,zold);
			u2=screenU(x,y);
			v2=screenV(x,y,z);
			g2.drawLine(v1,u1,u2,v2);
			// Summing the chords approximates the arc length; more segments (kreisteile) bring it
			// closer.
			length+=Math.sqrt((x-xold)*(x-xold)+
				(y-yold)*(y-yold)+
				(z-zold)*(z-zold));
			}
			}
			g2.setColor(sColor);
			lString= "LängeA= "+Double.toString(Math.round(length*p)/p)+" ";
			g2.drawString(lString,5,30);
		}

		// Wicklung B

                if (cbB.getState()){
               
		// The roles are swapped here: each inner pass takes thetap once around the ring, while phi
		// falls by 2π/wB. B therefore circles the ring wB times and the tube once, in the negative
		// direction.
		kreisStepB=(2*PI)/kreisteile;
                filterB=(2*PI/wB)/kreisteile;
		phi=0;
		x=vR+vr;y=0;z=0;
		    for (i0=1;i0<=wB;i0++){
			thetap=0;
			for (ip=1;ip<=kreisteile;ip++){
			phi=phi-filterB;
			thetap=thetap+kreisStepB;

		old=state;
		// phi runs from 0 down to -2π, so the tube halves are split at -π.
		if ((phi<-PI) && (thetap<PI)) state=3;
		if ((phi<-PI) && (thetap>PI)) state=4;
		if ((phi>-PI) && (thetap<PI)) state=1;
		if ((phi>-PI) && (thetap>PI)) state=2;

		if (state!=old){
		if (state==1){g2.setColor(b1Color);}
		if (state==2){g2.setColor(b2Color);}
		if (state==3){g2.setColor(b3Color);}
		if (state==4){g2.setColor(b4Color);}
		}

		xold=x;yold=y;zold=z;
		x=(vR+vr*Math.cos(phi))*Math.cos(thetap);
		y=(vR+vr*Math.cos(phi))*Math.sin(thetap);
		z=vr*Math.sin(phi);
			if ((i0==1) && (ip==1)) {
				xb=x-xold;
				yb=y-yold;
				zb=z-zold;
			}

			v1=screenU(xold,yold);
			u1=screenV(xold,yold,zold);
			u2=screenU(x,y);
			v2=screenV(x,y,z);
			g2.drawLine(v1,u1,u2,v2);
			length1+=Math.sqrt((x-xold)*(x-xold)+
				(y-yold)*(y-yold)+
				(z-zold)*(z-zold));
			}
			}
			g2.setColor(sColor);

	// Wenn nur Kurve B angehaehlt ist, wird die Lange B angezeigt

			if (length==0){
			lString= "LängeB= "+Double.toString(Math.round(length1*p)/p)+" ";
			g2.drawString(lString,5,30);
			}

		// The ratios and the angle need A's length and first segment, so they appear only when
		// both windings are drawn.
		if (length>0){
		lString="LA/LB= "+Double.toString(Math.round(length/length1*p)/p)+" ";
		g2.drawString(lString,5,45);

		lString="LB/LA= "+Double.toString(Math.round(length1/length*p)/p)+" ";
		g2.drawString(lString,5,60);

		// The angle between the first segments of A and B at (R+r,0,0) is acos(a·b/(|a||b|)), in
		// degrees rounded to 3 decimals; perpendicular segments give 90.0.
		double ab=xa*xb+ya*yb+za*zb;
		double aabb=(xa*xa+ya*ya+za*za)*(xb*xb+yb*yb+zb*zb);
                double alphaDegree=Math.acos(ab/Math.sqrt(aabb));
		alphaDegree=Math.round(alphaDegree*(180/PI)*1e3)/1e3;
		lString="Kreuz(R+r,0,0)= "+Double.toString(alphaDegree)+" Grad";
		g2.drawString(lString,5,430);
		}
		}

		g2.setColor(sColor);
		g2.drawString("schrittweise addiert:",5,15);	
	}

	/**
	 * run calls this with g2 itself, so the final copy is skipped; AWT calls it with screen
	 * graphics and gets the offscreen image copied. The axes are drawn before the torus, so the
	 * windings lie on top.
	 */
	public synchronized void paint(Graphics g) {
		g.setFont(fSS);
		phi=omega*t;
		calcCoeff();
		g2.setColor(bgColor);
		g2.fillRect(0,0,width,height);
		drawCoordSystem();	
		drawTorus();
		if (g!=g2) g.drawImage(offscreen,0,0,this);
	}

	/**
	 * Writes the parsed value back into the field, so "2,5" shows as 2.5 and bad input shows as
	 * 0.0.
	 */
	double inputTF(TextField tf,double vMin,double vMax) {
		double a=stringToDouble(tf.getText());
		tf.setText(""+a);
		return a;
	}

	void newValue() {
		vR=inputTF(tfR,-1e3,1e3);
                vr=inputTF(tfr,-1e3,1e3);
		wA=inputTF(tfwA,-1e3,1e3);
		wB=inputTF(tfwB,-1e3,1e3);
		kreisteile=inputTF(tfS,-1e3,1e3);
		// The tilt field is in degrees and is converted to radians before calcCoeff uses it.
		theta=inputTF(tfTheta,-90.,90.)*(PI/180);
		calcCoeff();
	}

	/**
	 * Every event, whether Enter in any field or the button, re-reads all fields and flips on. So
	 * confirming a value also pauses or resumes the rotation.
	 */
	public void actionPerformed(ActionEvent ev) {
		newValue();
		on=!on;
	}
}
