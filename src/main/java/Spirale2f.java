/*
 * An applet that draws a slowly turning 3D view of two curve sets into an offscreen image. Set A
 * is eight circles in the z=0 plane, each with half the radius of the one before. Set B is a
 * spiral whose radius shrinks and whose height changes until its summed path length reaches X*R,
 * and which then widens again until the length reaches 2*X*R. start builds the control panel,
 * reads applet parameters, calls newValue and launches the thread. That thread's run loop repaints
 * every 50 ms, and paint turns the elapsed time t into the turn angle phi before drawing. Fields
 * such as t, phi, theta and the projection coefficients are shared by the animation thread and the
 * AWT event thread.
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

public class Spirale2f extends Applet
implements ActionListener, Runnable  {
	/**
	 * width is the fixed drawing width; the offscreen image, the background fill and the origin u0
	 * all use it rather than totalWidth.
	 */
	int width=900, totalWidth, height;
	/**
	 * g1 draws on the applet and g2 on the offscreen image; every drawing routine writes to g2,
	 * and run copies the finished image through g1.
	 */
	Graphics g1, g2; Image offscreen;
	Color bgColor=Color.white, pColor=new Color(200,200,200),
		sColor=Color.black, xColor=Color.red, yColor=new Color(0,128,0), zColor=Color.blue;
	Color a1Color=Color.black,a2Color=Color.black,a3Color=Color.red,a4Color=Color.red;
	Color b1Color=Color.magenta,b2Color=Color.magenta,b3Color=Color.blue,b4Color=Color.blue;
	Font fSS;
	Panel p; Checkbox cbA,cbB; Button bPause; Label lR,lS;
	TextField tfR,tfS,tfTheta,tfbvk; Thread thr;
	/**
	 * t counts animation seconds and grows only while on is true; omega is -PI/10 rad/s, so one
	 * full turn of phi takes 20 s.
	 */
	double t; boolean on; final double omega = -Math.PI/10.0,PI = Math.PI, zPI = 2.0*PI, dreiPI = 3.0*PI;
	//Variablendefinition:
	int u0,v0,ish,ishdiff;
	/**
	 * theta and phi are tilt and turn angles in radians, and bvk divides every coordinate before
	 * projection. teile, vN and vZ are set only from applet parameters and stay 0 when those are
	 * absent.
	 */
	double theta,phi,a1,a2,b1,b2,b3,c1,c2,c3,vR,kreisteile,bvk=1,teile,vN,vZ;
	final int max = 1000;
	String KA,KB,lang, text[],
		german[] ={ "Maße und Winkelschritte", "Schrittanzahl", "Kipp-Winkel", "Stop / Weiter", "", 
			"Daten speichern im HTM-Code", "Download www.applet-site.example", "© A.Muster 2003, © B.Beispiel 1998", "Bildverkleinerung" };
// Methoden --- Methoden ---------------Methoden--------------------Methoden----------------// --------------------Methoden
	void addComponent(Component c,Color b,int x,int y,int w,int t,int l,int bo,int r) {
		// Puts c into grid cell (x,y) of panel p, spanning w columns with insets t,l,bo,r. p must
		// already exist with a GridBagLayout, so this is only valid inside start after p is
		// created.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx=x; gc.gridy=y; gc.gridwidth=w; gc.gridheight=1; gc.fill=GridBagConstraints.HORIZONTAL;
		gc.anchor=GridBagConstraints.CENTER; gc.weightx=1; gc.weighty=1; gc.insets=new Insets(t,l,bo,r);
		((GridBagLayout)p.getLayout()).setConstraints(c,gc); c.setFont(fSS); c.setBackground(b); p.add(c);
	}
	public void init() {  // framegrösse abfragen, offscreen image, grafik-objekte
		// The offscreen image is 900 pixels wide and as tall as the applet, and the projection
		// origin sits at its centre.
		totalWidth=getSize().width; height=getSize().height; g1=getGraphics();
		offscreen=createImage(width,height); g2=offscreen.getGraphics();         
		fSS=new Font("SansSerif",Font.BOLD,12); setLayout(new BorderLayout());  // Rand-Panel
		u0=width/2; v0=height/2; //Koordinatenursprung
	}
	public void start() {
		String str="";
		double thetaWert=30.0;
		text=german;
		// The language parameter is read, but text stays the German table either way.
		lang=getParameter("language");
			if(lang==null) lang = "German";
            p=new Panel(); p.setLayout(new GridBagLayout()); p.setBackground(pColor);  // Punkte-Panel   
			addComponent(new Label(text[0]),pColor,0,0,3,30,10,0,10); // Werte eingeben
			lR = new Label("R ="); lR.setForeground(Color.black);
			addComponent(lR,pColor,0,1,1,0,60,0,0); tfR=new TextField(8);
               tfR.setText("4"); addComponent(tfR,Color.white,1,1,1,0,0,0,20);
			lS = new Label(text[1]); lS.setForeground(Color.black);
			addComponent(lS,pColor,0,8,1,0,10,0,0); tfS=new TextField(4);
			   tfS.setText("360"); addComponent(tfS,Color.white,1,8,1,10,0,0,20);
			addComponent(new Label(text[2]),pColor,0,9,1,0,10,0,0);
			   tfTheta=new TextField(4); tfTheta.setText("30"); 
          	   addComponent(tfTheta,Color.white,1,9,1,10,0,0,20);
			addComponent(new Label(text[8]),pColor,0,10,1,0,10,0,0);
			   tfbvk=new TextField(4); tfbvk.setText("1");
          	   addComponent(tfbvk,Color.white,1,10,1,10,0,0,20);
			str=getParameter("anzeigenKurveA");
              	if(str==null  ) cbA=new Checkbox("KurveA",true);
              	// Only the exact parameter value "false" leaves the checkbox unchecked; a missing
              	// or any other value leaves it checked.
              	if("false".equals(str)) cbA=new Checkbox("KurveA",false); else cbA=new Checkbox("KurveA",true);
			str=getParameter("anzeigenKurveB");
              	if(str==null  ) cbB=new Checkbox("KurveB",true);
              	if("false".equals(str)) cbB=new Checkbox("KurveB",false); else cbB=new Checkbox("KurveB",true); 
			addComponent(cbA,pColor,0,11,1,0,40,0,0); addComponent(cbB,pColor,1,11,1,0,0,0,0);
	        bPause = new Button(text[3]); addComponent(bPause,Color.white,0,12,4,10,10,0,10);
			addComponent(new Label(text[4]),pColor,0,13,4,0,10,0,0); // leerraum
            addComponent(new Label(text[5]),pColor,0,14,4,0,10,0,0);  // speichern
			addComponent(new Label(text[6]),pColor,0,15,4,0,10,0,0);  // download
            addComponent(new Label(text[7]),pColor,0,16,4,0,10,0,0);  // copyright
			add("East",p); tfR.addActionListener(this); tfS.addActionListener(this);
			tfTheta.addActionListener(this);
			tfbvk.addActionListener(this); bPause.addActionListener(this);
// Parameter aus html-file ////////////////////////////////////////////////////
			String str1=getParameter("Radius_gross");
			// These parameters overwrite the field text. newValue later reads R, step count, tilt
			// and shrink factor back from the fields, so the field text is what counts.
			if(str1!=null ) { tfR.setText(str1); vR=stringToDouble(str1); }	
			str1=getParameter("Schrittzahl");
			if(str1!=null ) { tfS.setText(str1); kreisteile=stringToDouble(str1); }	
			str1=getParameter("Kippwinkel");
			if(str1!=null ) { tfTheta.setText(str1); thetaWert=stringToDouble(str1); }
			str1=getParameter("Bildverkleinerung");
			if(str1!=null ) { tfbvk.setText(str1); bvk=stringToDouble(str1);}
			str1=getParameter("Teile");
			if(str1!=null ) { teile=stringToDouble(str1);}
			str1=getParameter("L_mal_X");
			if(str1!=null ) { vN=stringToDouble(str1);} 
			str1=getParameter("Zahl");
			if(str1!=null ) { vZ=stringToDouble(str1);}
			str1=getParameter("ColorBackground"); 
			// Colours are hexadecimal RGB strings, e.g. "FF0000" gives red; text that is not hex
			// throws NumberFormatException out of start.
			if(str1!=null ) bgColor=new Color(Integer.parseInt(str1,16));
			str1=getParameter("ColorPanel"); 
			if(str1!=null ) pColor=new Color(Integer.parseInt(str1,16));
			str1=getParameter("ColorSchrift"); 
			if(str1!=null ) sColor=new Color(Integer.parseInt(str1,16));
			str1=getParameter("ColorX_Achse"); 
			if(str1!=null ) xColor=new Color(Integer.parseInt(str1,16));
			str1=getParameter("ColorY_Achse"); 
			if(str1!=null ) yColor=new Color(Integer.parseInt(str1,16));
			str1=getParameter("ColorZ_Achse"); 
			if(str1!=null ) zColor=new Color(Integer.parseInt(str1,16));
///////////////////////////////////////////////////////////////////////////////////
	newValue();
//Abbruch-Anzeige bestimmen, erste Initialisierung
	ish = (int) kreisteile; ishdiff = (int) ( 7.0*kreisteile - ish );
//Initialisierungen der TransformationsKonstanten und Animation
   theta = PI / 180.0 * ( 180.0 + thetaWert ); on = true;
   // Before the thread starts, ish is one turn's step count and ishdiff is about six turns; e.g.
   // 360 steps give ish 360 and ishdiff 2160. drawTorus replaces both after its first frame. theta
   // is (180+tilt) degrees, e.g. 30 gives 210° in radians.
   thr=new Thread(this); thr.start();
	} 
	/**
	 * Setting thr to null makes run leave its loop after the current sleep; removeAll drops the
	 * panel so the next start can build a new one.
	 */
	public void stop() { removeAll(); thr=null; }
	public void destroy() { bPause.removeActionListener(this); tfR.removeActionListener(this);
		tfS.removeActionListener(this); tfTheta.removeActionListener(this);
		tfbvk.removeActionListener(this); g1=null; g2=null; offscreen=null; System.gc(); }
	/**
	 * Each pass paints under the applet lock and then copies the image. t0 is reset even while
	 * paused, so t does not jump forward when the animation resumes.
	 */
	public void run() {  long t0,t1; t0=System.currentTimeMillis(); Thread me=Thread.currentThread();
		while(thr==me) { synchronized(this) { paint(g2); g1.drawImage(offscreen,0,0,this); } // update
			try { Thread.sleep(50); } catch(InterruptedException e){ }			
			t1=System.currentTimeMillis(); if(on) t=t+((double)(t1-t0))/1000.; t0=t1;
		}
	}
	//----Koordinaten---------------------//----Koordinaten---------------------
	int screenU(double x, double y) {double x1=x/bvk, y1=y/bvk;
		// Parallel projection at 20 pixels per unit after dividing by bvk; e.g. at phi=0 (a1=0,
		// a2=-1) with bvk 2, the point (0,4) lands at u0-40.
		return (int) Math.round(u0+20.*(a1*x1+a2*y1)); }  // pixels per unity
	int screenV(double x, double y, double z) {double x1=x/bvk, y1=y/bvk, z1=z/bvk;
		// Screen v grows downward; b3 carries the tilt so that z moves points vertically only.
		return (int) Math.round(v0+20.*(b1*x1+b2*y1+b3*z1)); }  // pixels per unity
	void calcCoeff() {
		double sv,cv,st,ct;
// Hinter den Zahlen-Formeln verbergen sich einfache Trigonometrie-Übungen, keine Zauberei
		st=Math.sin(theta); ct=Math.cos(theta); sv=Math.sin(phi); cv=Math.cos(phi);
		// The a and b pairs are rows of the view rotation built from phi and theta, so this must
		// run after either angle changes; paint calls it every frame.
		a1=sv; a2=-cv; b1=st*a2; b2=-st*a1; b3=-ct; c1=-ct*a2; c2=ct*a1; c3=-st;
	}

	double stringToDouble(String str) {		// Variable double-Werte
		// Commas become dots so "2,5" reads as 2.5; text that does not parse gives 0.
		StringBuffer s=new StringBuffer(str); 
		for(int i=0; i<s.length(); i++) if(s.charAt(i)==',') s.setCharAt(i,'.'); 
		double x; try{ x=Double.valueOf(s.toString()).doubleValue(); }
		catch(NumberFormatException e) { x=0.; }  return x; 
	}
	//------------Zeichen-Routinen//Zeichen-Routinen
	void drawArrow(int x0,int y0,int x1,int y1) {	int k;
	  double x,y,m,angle,h=.2; 
	  double laenge=10.; 
	  // y is negated because screen y grows downward, so atan2 yields the usual math angle; a
	  // zero-length arrow draws nothing.
	  x=x1-x0; y=y0-y1; if(x==0. && y==0.) return;
	  g2.drawLine(x0,y0,x1,y1); angle=Math.atan2(y,x);
	  // Each head stroke is 10 px long, set 0.2 rad to either side of the shaft, and runs back
	  // from the tip.
	  k=(int) Math.round(x1-laenge*Math.cos(angle+h)); m=y1+laenge*Math.sin(angle+h);
	  g2.drawLine(k,(int) Math.round(m),x1,y1);
	  k=(int) Math.round(x1-laenge*Math.cos(angle-h)); m=y1+laenge*Math.sin(angle-h);
	  g2.drawLine(k,(int) Math.round(m),x1,y1);
	}
	void thickLine(int x0,int y0,int x1,int y1) {
		g2.drawLine(x0,y0,x1,y1);
		// Two extra lines one pixel away across the main direction give a stroke three pixels
		// wide; shallow lines are shifted vertically, steep ones horizontally.
		if( Math.abs(x1-x0)>Math.abs(y1-y0) ) {
			g2.drawLine(x0,y0-1,x1,y1-1);
			g2.drawLine(x0,y0+1,x1,y1+1);
		} else {
			g2.drawLine(x0-1,y0,x1-1,y1);
			g2.drawLine(x0+1,y0,x1+1,y1);
		}
	}
	void thickArrow(int x0,int y0,int x1,int y1) {	int k;
	  double x,y,m,angle,h=.2; 
	  double laenge=8.; 
	  x=x1-x0; y=y0-y1; if(x==0. && y==0.) return;
	  thickLine(x0,y0,x1,y1); 
	  angle=Math.atan2(y,x);
	  // Same head geometry as drawArrow, but 8 px long and drawn with thickLine.
	  k=(int) Math.round(x1-laenge*Math.cos(angle+h)); m=y1+laenge*Math.sin(angle+h);
	  thickLine(k,(int) Math.round(m),x1,y1);
	  k=(int) Math.round(x1-laenge*Math.cos(angle-h)); m=y1+laenge*Math.sin(angle-h);
	  thickLine(k,(int) Math.round(m),x1,y1);
	}
	//Koordinatenachse, 11 Skalierungen
	void drawAxis(int x0,int y0,int x1,int y1) {
		double deltaX,deltaY,length,x,y;
		int k,h1X,h1Y,hLen=3; double d=12; // +/- Striche
		// The axis is split into 12 equal steps.
		deltaX=(double) (x1-x0)/d; deltaY=(double) (y1-y0)/d;
		// (-deltaY, deltaX) is perpendicular to the axis, and scaling by hLen/length makes h1X,h1Y
		// a 3-pixel tick offset.
		x=-deltaY; y=deltaX; length=Math.sqrt(x*x+y*y);	// Querstriche
		h1X=(int) Math.round((double)hLen*x/length); h1Y=(int) Math.round((double)hLen*y/length);
		drawArrow(x0,y0,x1,y1);
		for(k=1; k<=(int) d-1; k++) {
			int xk=(int) Math.round((double) x0+k*deltaX);
			int yk=(int) Math.round((double) y0+k*deltaY);
		}
	}
	void drawCoordSystem() {  // encourages 3D impression even when rotation is stopped
		int x0,y0,x1,y1,us,vs;
		x0=-10; y0=0;
		// Each axis runs from -10 to 10 model units through the origin and is projected with the
		// current coefficients.
		us=screenU(x0,y0); vs=screenV(x0,y0,0.); x0=10; y0=0;
		x1=screenU(x0,y0); y1=screenV(x0,y0,0.);
		g2.setColor(xColor); 
		drawAxis( us,vs,x1,y1 ); g2.drawString("x",x1-4,y1+12);
		x0=0; y0=-10;// Achse
		us=screenU(x0,y0); vs=screenV(x0,y0,0.); x0=0; y0=10;
		x1=screenU(x0,y0); y1=screenV(x0,y0,0.);
		g2.setColor(yColor);
		drawAxis( us,vs,x1,y1 ); g2.drawString("y",x1-4,y1+12);
		x0=0; y0=0; // Achse
		us=screenU(x0,y0); vs=screenV(x0,y0,-10); x0=0; y0=0;
		x1=screenU(x0,y0); y1=screenV(x0,y0,10);
		g2.setColor(zColor);
		drawAxis( us,vs,x1,y1 ); g2.drawString("z",x1-12,y1+4);
	}
// Zeichnen der Kurve ------// Zeichnen der Kurve ---------// Zeichnen der Kurve
	void drawTorus() {	// graphics calls
	    double x=0,y=0,z=0,xalt=0,yalt=0,zalt=0,z0=0,r=0,rend=0,uv_sq=0;
		int k=0,m=0; String s;
		double sinplus=0,l=0,alpha=0,teiler=0,mul=1.e6,laenge=0,hoehe=0;
    // Normales X mal R
    double vNRperi=vN*vR;
	// Scheibe1  -> 8 Kreise, Radius jeweils halbiert
		if (cbA.getState()){//Grafikfenster
			// Both sets start at (R,0,0), so the first segment begins on the outer circle.
			x=vR; y=0.; z=0.; r=vR; teiler=kreisteile;
			// Angular step is 2π divided by the step count; e.g. 360 steps give one degree.
			sinplus=6.283185307179586/(teiler);
			g2.setColor(Color.red); m=1;
			while (m<9) {
				alpha=0.;
				for(k=1;k<=teiler;k++){
					// alpha is kept within (0, 2π].
					alpha=alpha+sinplus; if(alpha>zPI) alpha=alpha-zPI;
					xalt=x; yalt=y; zalt=z;
					x=r*Math.cos(alpha); y=r*Math.sin(alpha); z=0.;
					g2.drawLine(screenU(xalt,yalt),screenV(xalt,yalt,zalt),
					   screenU(x,y),screenV(x,y,z));
				}
				r=r/2.;	// Radius halbiert sich
				// The start point moves onto the new, halved circle, so the next circle's first
				// segment begins there.
				x=r; y=0.; z=0.;
				m++;
			  }
		}  //end A
    //()()()()()()()()()()..............................
	// Scheibe 2: Spirale mit Umkehrpunkt in der Höhe
		if ( cbB.getState() ) {
			x=vR; y=0.;	z=0.; r=vR; teiler=kreisteile; k=0;
			sinplus=6.283185307179586/(teiler); alpha=0.;
			laenge=0.;
			g2.setColor(Color.black);
			// Steps continue until the summed 3D length reaches X*R; e.g. X=5, R=4 stops after 20
			// units.
			while(laenge<vNRperi){	// bis die aufsummierte Laenge X*R erreicht ist
				k=k+1;	// beim Schritt ish kehrt die Höhe um
				// Each step shrinks the radius by a ninth of its arc, e.g. R=4 at 360 steps gives
				// l≈0.00776. Height drops by l/teile before step ish, rises after it, and is
				// recorded at ish.
				l=sinplus*r/9.0; if(k<ish) z0=z0- l/teile; 
				if(k>ish) z0=z0+ l/teile; if(k==ish) hoehe=z0;
				alpha=alpha+sinplus; if(alpha>zPI) alpha=alpha-zPI;
				xalt=x; yalt=y; zalt=z; x=r*Math.cos(alpha); y=r*Math.sin(alpha); z=z0;
				r=r-l; g2.drawLine(screenU(xalt,yalt),screenV(xalt,yalt,zalt),
					   screenU(x,y),screenV(x,y,z));
				// The true 3D segment length, including the height change, is what adds up toward
				// X*R.
				uv_sq=Math.sqrt((x-xalt)*(x-xalt)+(y-yalt)*(y-yalt)+(z-zalt)*(z-zalt));
				laenge=laenge+uv_sq;
			}
			// The turn steps for the next frame come from this frame's step count; e.g. k=900 and
			// vZ=2 give ish 450 and ishdiff 450.
			ish=(int)(k/vZ); ishdiff=k-ish;
			// Adds back half of the last shrink and rounds to six decimals through mul, e.g.
			// 1.23456789 shows as 1.234568.
			rend=(double)Math.round((r+l/2.)*mul)/mul;		
			s="Abbruch1 (L=XR) ist bei R_aktuell = "+Double.toString(rend)+" ";
			g2.drawString( s,5,45 );
			hoehe=(double)Math.round(hoehe*mul)/mul;		// anzeigen
			s="Umkehrhöhe1 = "+Double.toString(hoehe)+" ";
			g2.drawString( s,5,60 );

	//****************[][][][][][][][][][][][][]**********************  zurück bis 2*X*R
			m=0;
			// The outward pass goes on from the same point and angle with the height rule
			// reversed; the radius now grows by l each step, up to a total length of 2*X*R.
			while(laenge<2*vNRperi){
				m=m+1;	// beim Schritt ishdiff kehrt die Höhe um
				l=sinplus*r/9.0; if(m<ishdiff) z0=z0+ l/teile; 
				if(m>ishdiff) z0=z0- l/teile; if(m==ishdiff) hoehe=z0;
				alpha=alpha+sinplus; if(alpha>zPI) alpha=alpha-zPI;
				xalt=x; yalt=y; zalt=z; x=r*Math.cos(alpha); y=r*Math.sin(alpha); z=z0;
				r=r+l; g2.drawLine(screenU(xalt,yalt),screenV(xalt,yalt,zalt),
					   screenU(x,y),screenV(x,y,z));
				uv_sq=Math.sqrt((x-xalt)*(x-xalt)+(y-yalt)*(y-yalt)+(z-zalt)*(z-zalt));
				laenge=laenge+uv_sq;
			}
			g2.setColor(sColor);
			// Half the last segment is taken off the reported length, matching the half-step on
			// the radius.
			laenge=(double)Math.round((laenge-uv_sq/2.)*mul)/mul;
			rend=(double)Math.round((r+l/2.)*mul)/mul;
			s="LängeB = "+Double.toString(laenge)+" = 2*(X*R)";
			g2.drawString( s,5,30 );
			s="Abbruch2 (L=2XR) ist bei R_aktuell = "+Double.toString(rend)+" ";
			g2.drawString( s,5,75 );
			hoehe=(double)Math.round(hoehe*mul)/mul;
			s="Umkehrhöhe2 = "+Double.toString(hoehe)+" ";
			g2.drawString( s,5,90 );
		} //end B
	g2.setColor(sColor); g2.drawString("schrittweise addiert:",5,15);
	} // End drawTorus
// ==============paint & interact && .........................................
	public synchronized void paint(Graphics g) {		// animation loop
		// phi follows elapsed time, e.g. t=5 s gives phi=-π/2, and the coefficients are rebuilt
		// before anything is drawn.
		g.setFont(fSS);        phi=omega*t;    calcCoeff();
		g.setColor(bgColor); g.fillRect(0,0,width,height);
		drawCoordSystem(); drawTorus(); 
	}
	double inputTF(TextField tf, double xMin, double xMax) {
		// The parsed value is written back, so "2,5" shows as "2.5" and unreadable text as "0.0".
		double x=stringToDouble(tf.getText());
		tf.setText(""+x); return x;
	} 
	void newValue() {
		String str="";
		vR=inputTF(tfR,-1000,1000); 
		kreisteile=inputTF(tfS,-1000,1000);
		// The tilt is entered in degrees and stored as (180 + degrees) in radians.
		theta = 3.141592653589793/180.0*(180.0 + inputTF(tfTheta,-360.0,360.0));
		// A shrink factor that is not positive is not used. It is set to 1 and the
		// field shows 1.0.
		double neu=inputTF(tfbvk,-1000,1000);
		if(neu>.0) bvk=neu;
			else { bvk=1; tfbvk.setText("1.0");}
		// newValue is also called from start before the thread exists, so the coefficients are
		// ready for the first frame.
		calcCoeff();
	}
	/**
	 * Enter in any field and the button both land here, so each one rereads every field and also
	 * toggles pause.
	 */
	public void actionPerformed(ActionEvent evt) {	newValue(); on=!on;	}
}
//end spirale
