/*
 * Applet that draws a tilted 3D view of up to three curves winding around a circle of radius R,
 * next to a control panel of text fields, checkboxes and a pause button. start builds the panel,
 * copies applet parameters into the fields and calls newValue, which parses every field into the
 * numeric model and recomputes the projection coefficients; Enter in a field or a button press
 * repeats that. A thread started in start calls paint on the offscreen image about every 50 ms and
 * copies the image to the screen. screenU and screenV turn model coordinates into pixels with the
 * coefficients from calcCoeff, and every drawing helper writes to g2. Curves A and B share startx,
 * starty and startz: each stores its first computed point there, and the next curve or frame
 * starts from it.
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
 * Acts as its own ActionListener for every field and the button, and as the Runnable of the
 * drawing thread.
 */
public class Hoernchen extends Applet implements ActionListener,Runnable  {

//	Drawing:
	int width=600,totalWidth,height;
	/**
	 * g1 draws on the screen and g2 into offscreen; all drawing helpers use g2.
	 */
	Graphics g1,g2;
	Image offscreen;

//	Colors:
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

//	Text:
	Font fSS;
	Panel p;
	Checkbox cbA,cbB,cbC;
	Button bPause;
	Label lR,lsvh,lstarth,lAr,lAz,lAt,lphase,lDrv,lvN;
	TextField tfR,tfsvh,tfAr,tfAz,tfAt,tfstarth,tfTheta,tfbvk,tfphase,tfDrv,tfvN;

//	Timer:
	Thread thr;
	/**
	 * t counts seconds of wall time that pass while on is true; only run advances it.
	 */
	double t;
	/**
	 * on starts false in start and is toggled by the pause button.
	 */
	boolean on;

//	Numbers:
	final double omega=-2*Math.PI/256.0,PI=Math.PI,zPI=2*PI,dreiPI=3*PI;
	int u0,v0;
	/**
	 * theta is the tilt and phi the turn of the view in radians; paint copies phase into phi, and
	 * calcCoeff sets a1, a2 and b1 to b3 from them.
	 */
	double theta,phi=-PI/2.,a1,a2,b1,b2,b3,c1,c2,c3;
	double vR;
	/**
	 * kreisteile is the number of steps per full turn of an angle; bvk divides every coordinate
	 * before projection.
	 */
	double kreisteile,bvk,vN,svh,delta,starth,neun;
	/**
	 * Ar, Az and At are amplitudes as fractions of R; drawTorus multiplies them by vR.
	 */
	double Ar,Az,At,phase,Drv;
	double startx=0.0,starty=0.0,startz=0.0; /* coordinates of the first curve point, kept between frames */
	final int max=1000;

//	Languages:
	String KA,KB;
	String lang; 
	/**
	 * start always uses german; indices 0 to 8 label the panel rows.
	 */
	String[] text;
	String[] german={"Maße und Betrachtungswinkel",
			 "Starthöhe",
			 "Kipp-Winkel",
			 "Dreh-Winkel", 
			 "Stop / Weiter",
			 "Daten speichern im HTM-Code",
			 "Download www.applets.example" ,
			 "© A.Beispiel 2004, © B.Muster 1998",
			 "Bildverkleinerung"};

// Layout:
	void addComponent(Component c,Color bg,int gridX,int gridY, int gridWidth, int top, int left, int bottom, int right) {
		// Places c at (gridX, gridY), one row high and gridWidth columns wide, stretched
		// horizontally, with the given insets in pixels; p must already have a GridBagLayout for
		// the cast below, and init must have set fSS.
		GridBagConstraints gbc=new GridBagConstraints();
		gbc.gridx=gridX;
		gbc.gridy=gridY;
		gbc.gridwidth=gridWidth;
		gbc.gridheight=1;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.anchor=GridBagConstraints.CENTER;
		gbc.weightx=1.0;
		gbc.weighty=1.0;
		gbc.insets=new Insets(top,left,bottom,right);
		( (GridBagLayout)p.getLayout()).setConstraints(c,gbc);
		c.setFont(fSS);
		c.setBackground(bg);
		p.add(c);
	};

//	Initialization:
	public void init() {
		// The drawing area keeps width 600 whatever the applet size, while height follows the
		// applet so the offscreen image matches it.
		totalWidth=getSize().width;
		height=getSize().height;
		// g1 is taken once here and reused by run for every frame.
		g1=getGraphics();
		offscreen=createImage(width,height);
		g2=offscreen.getGraphics();
		fSS=new Font("SansSerif", Font.BOLD, 12);
		setLayout(new BorderLayout());
		// u0, v0 is the pixel where model point (0,0,0) lands, the middle of the drawing area,
		// e.g. (300, 200) for a 400-pixel-high applet.
		u0=width/2;
		v0=height/2;
	};
	
	/**
	 * Builds a fresh panel on each call, lays the applet parameters over the field defaults, then
	 * parses all fields with newValue and starts a new drawing thread; tilt holds the Kippwinkel
	 * value in degrees, 30 without it.
	 */
	public void start() {
	  double tilt=30.0;

	  text=german;
	  lang=getParameter("language");
	  if (lang==null) lang="German";

	  String co2= this.getParameter("ColorPanel");
	  if(co2!=null) {
		// The parameter is read as hex RGB, e.g. C8C8C8 gives the default (200,200,200); non-hex
		// text makes parseInt throw NumberFormatException, which start does not catch.
		pColor=new Color(Integer.parseInt(co2, 16));
	}
	  p=new Panel();
	  p.setLayout(new GridBagLayout());
	  p.setBackground(pColor);
	  // Rows 0 to 11 pair a label in column 0 with its field in column 1; this title row spans
	  // three columns.
	  addComponent(new Label(text[0]),pColor,0,0,3,30,10,0,10);
	  lR=new Label("Großer Radius R");
	  lR.setForeground(Color.black);
	  addComponent(lR,pColor,0,1,1,0,10,0,0);
	  tfR=new TextField(8);tfR.setText("10");
	  addComponent(tfR,Color.white,1,1,1,0,0,0,20);
	  lAr=new Label("A_radial / R");
	  lAr.setForeground(Color.black);
	  addComponent(lAr,pColor,0,2,1,0,10,0,0);
	  tfAr=new TextField(8);tfAr.setText("0.2");
	  addComponent(tfAr,Color.white,1,2,1,0,0,0,20);
	  lAz=new Label("A_vertikal / R");
	  lAz.setForeground(Color.black);
	  addComponent(lAz,pColor,0,3,1,0,10,0,0);
	  tfAz=new TextField(8);tfAz.setText("0.1");
	  addComponent(tfAz,Color.white,1,3,1,0,0,0,20);
	  lAt=new Label("A_tangential / R");
	  lAt.setForeground(Color.black);
	  addComponent(lAt,pColor,0,4,1,0,10,0,0);
	  tfAt=new TextField(8);tfAt.setText("0.1");
	  addComponent(tfAt,Color.white,1,4,1,0,0,0,20);
	  lsvh=new Label("Windg.pro Umlauf");
	  lsvh.setForeground(Color.black);
	  addComponent(lsvh,pColor,0,5,1,0,10,0,0);
   	  tfsvh=new TextField(8);tfsvh.setText("63");
	  addComponent(tfsvh,Color.white,1,5,1,0,0,0,20);
	  lDrv=new Label("Drehgeschwindigkeit");
	  lDrv.setForeground(Color.black);
	  addComponent(lDrv,pColor,0,6,1,0,10,0,0);
   	  tfDrv=new TextField(8);tfDrv.setText("1");
	  addComponent(tfDrv,Color.white,1,6,1,0,0,0,20);
	  lvN=new Label("Umdrehungen");
	  lvN.setForeground(Color.black);
	  addComponent(lvN,pColor,0,7,1,0,10,0,0);
   	  tfvN=new TextField(8);tfvN.setText("0.5");
	  addComponent(tfvN,Color.white,1,7,1,0,0,0,20);
	  lstarth=new Label(text[1]);
	  lstarth.setForeground(Color.black);
	  addComponent(lstarth,pColor,0,8,1,0,10,0,0);
	  tfstarth=new TextField(8);tfstarth.setText("0");
	  addComponent(tfstarth,Color.white,1,8,1,0,0,0,20);

	  addComponent(new Label(text[2]),pColor,0,9,1,0,10,0,0);
	  tfTheta=new TextField(4);tfTheta.setText("30");
	  addComponent(tfTheta,Color.white,1,9,1,10,0,0,20);
 	  addComponent(new Label(text[3]),pColor,0,10,1,0,10,0,0);
	  tfphase=new TextField(4);tfphase.setText("0");
	  addComponent(tfphase,Color.white,1,10,1,10,0,0,20);
    	  addComponent(new Label(text[8]),pColor,0,11,1,0,10,0,0);
	  tfbvk=new TextField(4);tfbvk.setText("1");
	  addComponent(tfbvk,Color.white,1,11,1,10,0,0,20);
	  String anzeigenKurveA= this.getParameter("anzeigenKurveA");
	  if(anzeigenKurveA==null) cbA=new Checkbox("KurveA",true);
	
	  // Only the exact text false unchecks a curve; a missing parameter or any other value leaves
	  // it checked.
	  if("false".equals(anzeigenKurveA))  cbA=new Checkbox("KurveA",false);
	  else cbA= new Checkbox("KurveA",true);
	  String anzeigenKurveB= this.getParameter("anzeigenKurveB");
	  if(anzeigenKurveB==null) cbB=new Checkbox("KurveB",true);
	
	  if("false".equals(anzeigenKurveB))  cbB=new Checkbox("KurveB",false);
	  else cbB= new Checkbox("KurveB",true);
	  String anzeigenKurveC= this.getParameter("anzeigenKurveC");
	  if(anzeigenKurveC==null) cbC=new Checkbox("KurveC",true);
	
	  if("false".equals(anzeigenKurveC))  cbC=new Checkbox("KurveC",false);
	  else cbC= new Checkbox("KurveC",true);
	  addComponent(cbA,pColor,0,12,1,0,20,0,0);
	  addComponent(cbB,pColor,1,12,1,0,0,0,0);
	  addComponent(cbC,pColor,0,13,1,0,100,0,0);
	  bPause=new Button(text[4]);
	  // The button and the three text lines below span four columns from row 14 on.
	  addComponent(bPause,Color.white,0,14,4,10,10,0,10);
	  addComponent(new Label(text[5]),pColor,0,15,4,0,10,0,0);
	  addComponent(new Label(text[6]),pColor,0,16,4,0,10,0,0);
	  addComponent(new Label(text[7]),pColor,0,17,4,0,10,0,0);
	  // The panel sits at the East edge, and the curves are drawn over the left width pixels.
	  add("East",p);
	  // Enter in any field, like the button, calls actionPerformed and so rereads every field.
	  tfR.addActionListener(this);
          tfAr.addActionListener(this);
          tfAz.addActionListener(this);
          tfAt.addActionListener(this);
          tfsvh.addActionListener(this);
          tfDrv.addActionListener(this);
          tfvN.addActionListener(this);
          tfstarth.addActionListener(this);
          tfphase.addActionListener(this);
	  tfTheta.addActionListener(this);
	  tfbvk.addActionListener(this);
	  bPause.addActionListener(this);
	  // A parameter sets both the field text and the value. Without one, newValue at the end of
	  // start reads the default that the field shows.
	  String sRadiusBig= this.getParameter("Radius_gross");
	  if(sRadiusBig!=null) {
		tfR.setText(sRadiusBig);
		vR=this.stringToDouble(sRadiusBig);
	}
	  String sAr= this.getParameter("Amplit_radial_zu_R");
	  if(sAr!=null) {
		tfAr.setText(sAr);
		Ar=this.stringToDouble(sAr);
	}
	  String sAz= this.getParameter("Amplit_vertikal_zu_R");
	  if(sAz!=null) {
		tfAz.setText(sAz);
		Az=this.stringToDouble(sAz);
	}
	  String sAt= this.getParameter("Amplit_tangential_zu_R");
	  if(sAt!=null) {
		tfAt.setText(sAt);
		At=this.stringToDouble(sAt);
	}
	  String sWinkelSchrittverhaeltnis= this.getParameter("WinkelSchrittverhaeltnis");
	  if(sWinkelSchrittverhaeltnis!=null) {
		tfsvh.setText(sWinkelSchrittverhaeltnis);
		svh=this.stringToDouble(sWinkelSchrittverhaeltnis);
	}
	  String sDrehgeschwindigkeit= this.getParameter("Drehgeschwindigkeit");
	  if(sDrehgeschwindigkeit!=null) {
		tfDrv.setText(sDrehgeschwindigkeit);
		Drv=this.stringToDouble(sDrehgeschwindigkeit);
	}
	  String sUmdrehungenMitR= this.getParameter("UmdrehungenMitR");
	  if(sUmdrehungenMitR!=null) {
		tfvN.setText(sUmdrehungenMitR);
		vN=this.stringToDouble(sUmdrehungenMitR);
	}
	  String sStarthoehe= this.getParameter("Starthoehe");
	  if(sStarthoehe!=null) {
		tfstarth.setText(sStarthoehe);
		starth=this.stringToDouble(sStarthoehe);
	}
	 
	  String sSchrittzahl= this.getParameter("Schrittzahl");
	  if(sSchrittzahl!=null) {
		
		// Schrittzahl has no field, so kreisteile is set only here and newValue never rereads it.
		kreisteile=stringToDouble(sSchrittzahl);
	}
	  else kreisteile=256;
	
	  String sKippwinkel= this.getParameter("Kippwinkel");
	  if(sKippwinkel!=null) {
		tfTheta.setText(sKippwinkel);
		tilt=this.stringToDouble(sKippwinkel);
	}
	  String sPhasenwinkel= this.getParameter("Phasenwinkel");
	  if(sPhasenwinkel!=null) {
			tfphase.setText(sPhasenwinkel);
			phase=this.stringToDouble(sPhasenwinkel);
	}
	  String sBildverkleinerung= this.getParameter("Bildverkleinerung");
	  if(sBildverkleinerung!=null) {
			tfbvk.setText(sBildverkleinerung);
			bvk=this.stringToDouble(sBildverkleinerung);
	}
	  String co= this.getParameter("ColorBackground");
	  if(co!=null) {
		bgColor=new Color(Integer.parseInt(co, 16));
	}

	  String co3= this.getParameter("ColorSchrift");
	  if(co3!=null) {
		sColor=new Color(Integer.parseInt(co3, 16));
		// Only Label components take the text colour; checkboxes and the button keep theirs.
		Component[] cl=p.getComponents();
		for (int k=0;k<cl.length;k++)
		  if (cl[k] instanceof Label) cl[k].setForeground(sColor);
	}
	
	  String co4= this.getParameter("ColorX_Achse");
	  if(co4!=null) {
		xColor=new Color(Integer.parseInt(co4, 16));
	}
	  String co5= this.getParameter("ColorY_Achse");
	  if(co5!=null) {
		yColor=new Color(Integer.parseInt(co5, 16));
	}
	  String co6= this.getParameter("ColorZ_Achse");
	  if(co6!=null) {
		zColor=new Color(Integer.parseInt(co6, 16));
	}
	  theta=PI/180.0*tilt;
	  phase=PI/180.0*(-phase+90.);
	  // newValue rereads all fields, including those just filled from parameters, and sets vR,
	  // theta, phase, bvk and the coefficients from them.
	  newValue();
	  on=false;
	  // Each start makes a new thread, and run keeps looping only while thr still refers to it.
	  thr=new Thread(this);
	  thr.start();
	}
	
	/**
	 * Setting thr to null ends the loop in run after its current frame; removeAll drops the panel
	 * so the next start can build a new one.
	 */
	public void stop() {
	  removeAll();
	  thr=null;
	}
	
	/**
	 * Unregisters this applet from every field and the button, then drops the graphics and image
	 * references.
	 */
	public void destroy() {
		  bPause.removeActionListener(this);
		  tfR.removeActionListener(this);
	          tfAr.removeActionListener(this);
	          tfAz.removeActionListener(this);
	          tfAt.removeActionListener(this);
	          tfsvh.removeActionListener(this);
	          tfDrv.removeActionListener(this);
	          tfvN.removeActionListener(this);
	          tfstarth.removeActionListener(this);
	          tfphase.removeActionListener(this);
		  tfTheta.removeActionListener(this);
		  tfbvk.removeActionListener(this);
		  g1=null;
		  g2=null;
		  offscreen=null;
		  System.gc();	
	}

	/**
	 * Draws a frame, waits 50 ms and, while on, adds the elapsed seconds to t; with drawing time
	 * on top of the sleep, t grows by a little over 0.05 per loop.
	 */
	public void run() {
		  long last=System.currentTimeMillis();
		  Thread myThr=Thread.currentThread();
	
		  while (thr==myThr) {
		    // paint is synchronized on the same object, so drawing into g2 and copying offscreen
		    // to the screen happen under one lock.
		    synchronized(this) {
		    paint(g2);
		    g1.drawImage(offscreen,0,0,this);
		    }
		    try  {Thread.sleep(50); }
		    catch (InterruptedException e) {}
		    long now=System.currentTimeMillis();
		    if (on==true) t=t+(now-last)/1000.;
		    last=now;
	  }
	}
	
	
	/**
	 * Horizontal pixel of a model point: u0 + 20*(a1*x + a2*y) after dividing by bvk, so one model
	 * unit is 20 pixels at bvk 1. With turn field 0, phase is PI/2, a1 = 1 and a2 = 0, so x = 10
	 * gives u = u0 + 200; z plays no part in u.
	 */
	int screenU(double x, double y) {
	  x=x/bvk;
	  y=y/bvk;

	  return(int)Math.round(u0+20.0*(a1*x+a2*y));
        }

        /**
         * Vertical pixel: v0 + 20*(b1*x + b2*y + b3*z) after dividing by bvk. With tilt 30 and phi
         * PI/2, b1 = 0, b2 = -0.5 and b3 ≈ -0.866, so z = 1 moves a point about 17 pixels up and y
         * = 1 moves it 10 pixels up.
         */
        int screenV(double x, double y, double z) {
	  x=x/bvk;
	  y=y/bvk;
	  z=z/bvk;
	  return(int) Math.round(v0+20.0*(b1*x+b2*y+b3*z));
	}
	
	/**
	 * Turns theta and phi into the coefficients for screenU and screenV; it must run after either
	 * angle changes, as paint and newValue do.
	 */
	void calcCoeff() {
	  double st=Math.sin(theta);
	  double ct=Math.cos(theta);

	  a1=Math.sin(phi);
	  a2=-Math.cos(phi);
	  b1=st*a2;
	  b2=-st*a1;
	  b3=-ct;
	  c1=-ct*a2;
	  c2=ct*a1;
	  c3=-st;
	}

 	
	/**
	 * Parses s with a comma allowed as decimal mark, e.g. "0,2" gives 0.2; text that Double cannot
	 * parse, such as "abc", gives 0.0 instead of an exception.
	 */
	double stringToDouble(String s) {
	  double v;
	  StringBuffer ss=new StringBuffer(s);
	  for (int k=0;k < ss.length(); k++)
	    if (ss.charAt(k)==',') ss.setCharAt(k,'.');
	  try {v=Double.valueOf(ss.toString()).doubleValue();}
	  catch  (NumberFormatException e) {v=0.0;}
	  return v;
	}
	
	/**
	 * Draws a line ending at (u2,v2) with two 10-pixel head strokes set 0.2 rad to either side of
	 * its direction. dv is flipped because pixel v grows downward, so beta is the usual math
	 * angle; for (0,0) to (100,0), beta = 0 and the strokes end at about (90,2) and (90,-2).
	 */
	void drawArrow(int u1,int v1,int u2,int v2) {
	  double alpha=0.2;
	  double l=10.0;
	  double du=u2-u1;
	  double dv=v1-v2;

	  // A zero-length arrow has no direction, so nothing is drawn.
	  if (du==0.0 && dv==0.0) return;
	  else {
 	    g2.drawLine(u1,v1,u2,v2);
	    double beta=Math.atan2(dv,du);
	    int u3=(int)Math.round(u2-l*Math.cos(beta+alpha));
    	    int v3=(int)Math.round(v2+l*Math.sin(beta+alpha));
	    g2.drawLine(u3,v3,u2,v2);
	    u3=(int)Math.round(u2-l*Math.cos(beta-alpha));
	    v3=(int)Math.round(v2+l*Math.sin(beta-alpha));
	    g2.drawLine(u3,v3,u2,v2);
	    }
	
	};
	
	
	
	/**
	 * Thickens a line to three pixels with copies shifted one pixel across its main direction: up
	 * and down for mostly horizontal lines, left and right otherwise.
	 */
	void thickLine(int u1,int v1,int u2,int v2) {
		g2.drawLine(u1,v1,u2,v2);
	  if (Math.abs(u2-u1)>Math.abs(v2-v1)) {
	    g2.drawLine(u1,v1-1,u2,v2-1);
   	    g2.drawLine(u1,v1+1,u2,v2+1);}
	  else {
	    g2.drawLine(u1-1,v1,u2-1,v2);
	    g2.drawLine(u1+1,v1,u2+1,v2);}
	};
	
	/**
	 * Draws a cross-shaped dot 5 pixels wide and high centred on (u1,v1), which marks points on
	 * the curves.
	 */
	void thickPoint(int u1,int v1) {
	g2.drawLine(u1-2,v1,u1+2,v1);
	g2.drawLine(u1-1,v1-1,u1+1,v1-1);
	g2.drawLine(u1-1,v1+1,u1+1,v1+1);
	g2.drawLine(u1,v1-2,u1,v1+2);	
	}
	
	/**
	 * Same geometry as drawArrow, but with an 8-pixel head and every stroke drawn by thickLine.
	 */
	void thickArrow(int u1,int v1,int u2,int v2) {
	  double alpha=0.2;
	  double l=8.0;
	  double du=u2-u1;
	  double dv=v1-v2;

	  if (du==0.0 && dv==0.0) return;
	  else {
 	    thickLine(u1,v1,u2,v2);
	    double beta=Math.atan2(dv,du);
	    int u3=(int)Math.round(u2-l*Math.cos(beta+alpha));
    	    int v3=(int)Math.round(v2+l*Math.sin(beta+alpha));
	    thickLine(u3,v3,u2,v2);
	    u3=(int)Math.round(u2-l*Math.cos(beta-alpha));
	    v3=(int)Math.round(v2+l*Math.sin(beta-alpha));
	    thickLine(u3,v3,u2,v2);
	  }
	};
	
	/**
	 * Draws the axis as an arrow from (u1,v1) to (u2,v2); du and dv are one twelfth of that span.
	 */
	void drawAxis(int u1,int v1,int u2,int v2) {
	  double du=(u2-u1)/12.;
	  double dv=(v2-v1)/12.;
	  int a,a1;
	  int ua,va;
	  double l=Math.sqrt(dv*dv+du*du);

	  a=(int) Math.round(-3*dv/l);
	  a1=(int) Math.round(3*du/l);

	  drawArrow(u1,v1,u2,v2);
	  for (int k=1;k<=11; ++k) {
	    ua=(int) Math.round(u1+k*du);
	    va=(int) Math.round(v1+k*dv);
	  }
	}
	
	/**
	 * Projects the three axes from -10 to 10 model units and labels each end; the local u0 and v0
	 * shadow the fields only here, while screenU and screenV keep using the field origin.
	 */
	void drawCoordSystem() {
	  int L=10;
	  int u0=screenU(-L,0.0);
	  int v0=screenV(-L,0.0,0.0);
	  int u1=screenU(L,0.0);
	  int v1=screenV(L,0.0,0.0);
	  g2.setColor(xColor);
	  drawAxis(u0,v0,u1,v1);
	  g2.drawString("x",u1-4,v1+12);
	  
	  u0=screenU(0.0,-L);
	  v0=screenV(0.0,-L,0.0);
	  u1=screenU(0.0,L);
	  v1=screenV(0.0,L,0.0); 
	  g2.setColor(yColor);
	  drawAxis(u0,v0,u1,v1);
	  g2.drawString("y",u1-4,v1+12);
	  
	  u0=screenU(0.0,0.0);
	  v0=screenV(0.0,0.0,-L);
	  // With x and y zero, screenU does not depend on z, so the z axis is vertical on screen.
	  u1=u0;
	  v1=screenV(0.0,0.0,L); 
	  g2.setColor(zColor);
	  drawAxis(u0,v0,u1,v1);
	  g2.drawString("z",u1-12,v1+4);
	}
	
	/**
	 * Draws the gray guide circle, then each checked curve as a chain of line segments. calc1 and
	 * calc2 are step counts: with 256 steps, vN 0.5 and svh 63, calc1 = 128 and calc2 = 8064, and
	 * each loop runs one step more than its count.
	 */
	void drawTorus() {
	 int calc1=(int)(kreisteile*vN);
	 int calc2=(int)(kreisteile*vN*svh);
	 double h=vR;
	 double x=vR,y=0.,z=starth;
	 double xalt,yalt,zalt;
	 double phi=0.,dphi=2.*PI/kreisteile;
	 int u,v,u1,v1;

	   /* big circle of radius R at the start height */
	   g2.setColor(Color.gray);
	
	    // Each step advances phi by 2*PI/kreisteile and draws from the previous point, starting at
	    // (vR, 0); 129 steps of 2*PI/256 cover just over half a turn.
	    for (int kk = 0; kk <= calc1; kk++) {
	      phi = phi + dphi;
	      xalt=x;
	      yalt=y;
	      zalt=z;
	      x = h * Math.cos(phi);
	      y = h * Math.sin(phi);
	      z = starth;   
	      u=screenU(xalt,yalt);
	      v=screenV(xalt,yalt,zalt);
	      u1=screenU(x,y);
	      v1=screenV(x,y,z);
	      g2.drawLine(u,v,u1,v1);
	    }

	    // With R 10, Ar 0.2 and Az 0.1, h = 2 is the radial swing and Bshift = 1 the vertical one.
	    h=Ar*vR;
	    double Bshift=Az*vR;
	    double Tshift=At*vR;
	    // shift scales a cos(Th) term added to the turn angle each step, about 0.1*10/256/2 ≈
	    // 0.00195 rad with the defaults.
	    double shift=At*vR/kreisteile/2.0;
	    double dTh=2.*PI/kreisteile;       /* step of the winding angle */
	    double dRot=dTh/svh*Drv;           /* step of the turn angle around the z axis */

	// After the 8065 steps of the defaults, Th has made about 31.5 windings and rot, apart from
	// the shift term, about PI, half a turn as vN = 0.5 asks; so svh counts windings per turn
	// around z.
	if(cbA.getState())  {
	    double r=vR;
	    // On the first frame these are all 0, so the first segment runs from the origin.
	    x=startx;
	    y=starty;
	    z=startz;      /* start at the point stored in the previous frame */
	    u=screenU(x,y);
	    v=screenV(x,y,z);
	    // A zero-length line plots the start point as a single pixel.
	    g2.drawLine(u,v,u,v);
	    double rot=0.,Th=0.;
	    boolean rose=false,risePhase=false;
	    g2.setColor(Color.magenta);
	    // Curve A: radius r + h*cos(Th) and height Bshift*sin(Th)*(1 + sin(rot)) above starth, so
	    // the vertical swing grows and shrinks with the turn angle.
	    for (int n=0; n<=calc2; n++){
	      Th=Th+dTh;
	      double cTh=Math.cos(Th);
	      double sTh=Math.sin(Th);
	      rot=rot+dRot+shift*cTh;
	      double cRot=Math.cos(rot);
	      double sRot=Math.sin(rot);
	      double rr=r+h*cTh;
	      xalt=x;
	      yalt=y;
	      zalt=z;
	      x=rr*cRot;
	      y=rr*sRot;
	      z=Bshift*sTh*(1.0+sRot)+starth;
	      // The first computed point is saved here; curve B, drawn next, starts from it when A is
	      // checked.
	      if(n==0) {
	        startx=x;
	        starty=y;
	        startz=z;
	      }
	      /* the curve has stopped rising: mark this point */
	      boolean mark=false;
	      // rose still holds the previous step's result, so after a rising step and then a step
	      // that does not rise, the mark falls on the step after that.
	      if(!rose && risePhase) {
	        g2.setColor(Color.black);
	        risePhase=false;
	        mark=true;
	      }
	      rose=false;
	      // Blue starts at the first rising step of a run and lasts until the mark; if the marked
	      // step itself rises, this blue replaces the black just set.
	      if(z>zalt && !risePhase) g2.setColor(Color.blue);
	      if(z>zalt) {
	        rose=true;
	        risePhase=true;
	      }
	      u=screenU(xalt,yalt);
	      v=screenV(xalt,yalt,zalt);
	      u1=screenU(x,y);
	      v1=screenV(x,y,z);
	      // The marked point gets a dot instead of a segment, leaving a one-segment gap, and the
	      // colour returns to magenta.
	      if(mark) {
	        thickPoint(u1,v1);
	        g2.setColor(Color.magenta);
	        continue;
	      }
	      g2.drawLine(u,v,u1,v1);
	    }
	}

	    /*	 Kurve B*/
	if(cbB.getState())  {
	    double r=vR;
	    x=startx;
	    y=starty;
	    z=startz;
	    u=screenU(x,y);
	    v=screenV(x,y,z);
	    g2.drawLine(u,v,u,v);
	    double rot=0.,Th=0.;
	    boolean rose=false,risePhase=false;
	    g2.setColor(Color.red);
	    // Curve B: radius r + h*sin(Th) and height Bshift*cos(Th)*cos(rot) above starth; marking
	    // and colouring work as for curve A.
	    for (int n=0; n<=calc2; n++){
	      Th=Th+dTh;
	      double cTh=Math.cos(Th);
	      double sTh=Math.sin(Th);
	      rot=rot+dRot+shift*cTh;
	      double cRot=Math.cos(rot);
	      double sRot=Math.sin(rot);
	      double rr=r+h*sTh;
	      xalt=x;
	      yalt=y;
	      zalt=z;
	      x=rr*cRot;
	      y=rr*sRot;
	      z=Bshift*cTh*cRot+starth;
	      // Overwrites the point curve A stored, so when B is checked the next frame's curve A
	      // starts from B's first point.
	      if(n==0) {
	        startx=x;
	        starty=y;
	        startz=z;
	      }
	      boolean mark=false;
	      if(!rose && risePhase) {
	        g2.setColor(Color.black);
	        risePhase=false;
	        mark=true;
	      }
	      rose=false;
	      if(z>zalt && !risePhase) g2.setColor(Color.blue);
	      if(z>zalt) {
	        rose=true;
	        risePhase=true;
	      }
	      u=screenU(xalt,yalt);
	      v=screenV(xalt,yalt,zalt);
	      u1=screenU(x,y);
	      v1=screenV(x,y,z);
	      if(mark) {
	        thickPoint(u1,v1);
	        g2.setColor(Color.red);
	        continue;
	      }
	      g2.drawLine(u,v,u1,v1);
	    }
	}

	    /*	 Kurve C*/
	if(cbC.getState())  {
	    double r=vR;
	    // Curve C starts at the outer edge (vR + h, 0, starth) on every frame and neither reads
	    // nor changes the stored start point.
	    x=vR+h;
	    y=0.0;
	    z=starth;
	    u=screenU(x,y);
	    v=screenV(x,y,z);
	    g2.drawLine(u,v,u,v);
	    double rot=0.,Th=0.;
	    boolean rose=false,risePhase=false;
	    g2.setColor(Color.gray);
	    for (int n=0; n<=calc2; n++){
	      Th=Th+dTh;
	      double cTh=Math.cos(Th);
	      double sTh=Math.sin(Th);
	      // Without the shift term the turn angle grows evenly, giving a plain winding of height
	      // Bshift*sin(Th).
	      rot=rot+dRot;
	      double rr=r+h*cTh;
	      xalt=x;
	      yalt=y;
	      zalt=z;
	      x=rr*Math.cos(rot);
	      y=rr*Math.sin(rot);
	      z=Bshift*sTh+starth;
	      boolean mark=false;
	      if(!rose && risePhase) {
	        g2.setColor(Color.black);
	        risePhase=false;
	        mark=true;
	      }
	      rose=false;
	      if(z>zalt && !risePhase) g2.setColor(Color.blue);
	      if(z>zalt) {
	        rose=true;
	        risePhase=true;
	      }
	      u=screenU(xalt,yalt);
	      v=screenV(xalt,yalt,zalt);
	      u1=screenU(x,y);
	      v1=screenV(x,y,z);
	      if(mark) {
	        thickPoint(u1,v1);
	        g2.setColor(Color.gray);
	        continue;
	      }
	      g2.drawLine(u,v,u1,v1);
	    }
	}
	}

	/**
	 * Font and background fill go to the Graphics passed in, but axes and curves always go to g2;
	 * run passes g2 itself, so a whole frame is built offscreen before it is copied. The fill
	 * covers only the width by height drawing area.
	 */
	public synchronized void paint(Graphics g) {
	 g.setFont(fSS);
	
	  // phi follows phase on every frame, so a turn angle set by newValue shows on the next frame.
	  phi=phase;
	  calcCoeff();
	
	  g.setColor(bgColor);
	  g.fillRect(0,0,width,height);
	  drawCoordSystem();
	  drawTorus();
	}
	
	/**
	 * Parses the field and writes the parsed value back so the field shows what is used, e.g.
	 * "0,2" becomes "0.2" and "abc" becomes "0.0".
	 */
	double inputTF(TextField tf, double min, double max) {
	  double x=stringToDouble(tf.getText());
	  tf.setText(""+x);
	  return x;
	}
	
	/**
	 * Reads every field into the model; the tilt goes from degrees to radians, and a turn entry p
	 * becomes PI/180*(90 - p), so 0 gives PI/2 and 90 gives 0.
	 */
	void newValue() {
	  vR=inputTF(tfR,-1000.,1000.);
	  Ar=inputTF(tfAr,-1000.,1000.);
	  Az=inputTF(tfAz,-1000.,1000.);
	  At=inputTF(tfAt,-1000.,1000.);
	  svh=inputTF(tfsvh,-1000.,1000.);
	  Drv=inputTF(tfDrv,-1000.,1000.);
	  vN=inputTF(tfvN,-1000.,1000.);
	  starth=inputTF(tfstarth,-1000.,1000.);
	  theta=PI/180.*inputTF(tfTheta,-360.,360.);
	  phase=inputTF(tfphase,-1000.,1000.);
	  phase=PI/180.*(-phase+90.);
	  // The test is on the entry. A zero or negative entry is reset to 1 and the field
	  // rewritten.
	  bvk=inputTF(tfbvk,-1000.,1000.);
	  if (bvk<=0.0) {
	    bvk=1.0;
	    tfbvk.setText("1.0");
	  }
	calcCoeff();
	}
	
	/**
	 * Every action first rereads all fields, so a button press also applies pending edits; only
	 * the button toggles on, which decides whether t advances.
	 */
	public void actionPerformed(ActionEvent e) {
	  newValue();
	  if (e.getSource()==bPause) on=!on;
	}

}
