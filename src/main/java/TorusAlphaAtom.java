/*
 * An applet that animates a slowly turning torus and draws two curves, A and B, on its surface by
 * stepping two angles repeatedly, then reports each curve's summed length, the mean step, the
 * ratio of the lengths and the angle between their first steps. init fixes the drawing size and
 * the offscreen buffer. start builds the control panel, reads applet parameters and launches the
 * thread. run repaints the buffer about every 50 ms and copies it to the screen. paint turns
 * elapsed time t into the view angle phi, calcCoeff refreshes the projection coefficients that
 * screenU/screenV use, and then axes and curves are drawn. Text-field or button actions call
 * newValue, which rereads every field, and toggle the pause flag on.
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

public class TorusAlphaAtom extends Applet implements ActionListener, Runnable { 

	  /**
	   * The drawing area is fixed at 600 pixels wide, with the panel placed east of it; totalWidth
	   * and height come from the applet size.
	   */
	  int width=600,totalWidth,height;
  Graphics g1,g2;
    Image offscreen;
  Color bgColor=Color.white;
  Color pColor=new Color(200,200,200); // Panel 
  Color sColor=Color.black; // Schrift
  Color xColor=Color.red, yColor=new Color(0,128,0), zColor=Color.blue;
  Color a1Color=Color.black,a2Color=Color.black,a3Color=Color.red,a4Color=Color.red;
  Color b1Color=Color.magenta,b2Color=Color.magenta,b3Color=Color.blue,b4Color=Color.blue;
  
  Font  fSS;  
  Panel p;
  Checkbox cbA,cbB;
  Button bPause;
  Label lR,lr,lWA,lWB,lS;
    TextField tfR,tfr,tfwA,tfwB,tfS,tfTheta;
  Thread thr;
  double t;
  boolean on;
  /**
   * phi = omega*t, so at -π/10 rad per second the view makes a full turn every 20 seconds of
   * unpaused time.
   */
  final double omega=-Math.PI/10,PI=Math.PI;
  int u0,v0;
  /**
   * a1,a2 and b1..b3 are the screen-axis coefficients set by calcCoeff from theta (tilt) and phi
   * (rotation); c1..c3 complete the third direction.
   */
  double theta,phi,a1,a2,b1,b2,b3,c1,c2,c3;
  /**
   * vR is the distance of the tube centre from the z axis and vr the tube radius (see drawTorus);
   * wA and wB are the per-step angle increments in radians; kreisteile is the step count.
   */
  double vR,vr,wA,wB,kreisteile;
  final int max=1000;

  String KA,KB;

  // ------------------------ Sprache ---------------------

  String lang;
  String text[];

  String german[]={
	  "Maße und Winkelschritte",
	  "Schrittanzahl",
	  "Kipp-Winkel",
	  "Stop / Weiter",
	  "",
	  "Daten speichern im HTM-Code",
	  "Download www.torusmodell.example",
	  "© A.Beispiel 2003, © B.Muster 1998",
  };

  /**
   * Places c in cell (x,y) of panel p's GridBagLayout, spanning w columns, with the given pixel
   * insets. p must already exist with a GridBagLayout, which start sets up before any call.
   */
  void addComponent(Component c, Color color, int x, int y, int w, int top, int left, int bottom, int right) {
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = x; 
    gbc.gridy = y; 
    gbc.gridwidth=w;
    gbc.gridheight=1;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.anchor=GridBagConstraints.CENTER;
    gbc.weightx=1.0; 
    gbc.weighty=1.0;
    gbc.insets=new Insets(top,left,bottom,right);
    ((GridBagLayout)
    p.getLayout()).setConstraints(c,gbc);
    c.setFont(fSS);
    c.setBackground(color);
    p.add(c);
   }

  public void init() {   
    totalWidth=getSize().width;
    height=getSize().height;
    g1=getGraphics();

    // The buffer covers only the fixed drawing width, not totalWidth, so the panel area is never
    // overdrawn.
    offscreen=createImage(width,height);
    g2=offscreen.getGraphics();

    fSS=new Font("SansSerif",Font.BOLD,12); // kleine, fette serifenlose Buchstaben
    setLayout(new BorderLayout()); // Kurven links, Panel rechts

    // The projection origin is the centre of the drawing area.
    u0=width/2; v0=height/2; 
  }

  /**
   * Builds a new panel each time, because stop removes all components. Parameters are read after
   * newValue so that, when present, they override the field defaults.
   */
  public void start() {
    double winkel=30.0; // Kipp-Winkel in Grad

    text=german;  // Default
    lang=getParameter("language");
    if (lang==null) lang="German";

        String ColPane=getParameter("ColorPanel");
      // Colour parameters are hexadecimal RGB, so "C8C8C8" gives (200,200,200); a malformed value
      // makes parseInt throw out of start.
      if (ColPane!=null) {pColor=new Color(Integer.parseInt(ColPane,16));}
    p = new Panel();
      p.setLayout(new GridBagLayout());
      p.setBackground(pColor);

    // Panel rows 0 to 12 run top to bottom: heading, five numeric fields, tilt, checkboxes,
    // button, then text lines.
    addComponent(new Label(text[0]),pColor,0,0,3,30,10,0,10);

    lR=new Label("R ="); lR.setForeground(Color.black); 
      addComponent(lR,pColor,0,1,1,0,60,0,0);
      tfR=new TextField(8); tfR.setText("4"); addComponent(tfR,Color.white,1,1,1,0,0,0,20);
    lr=new Label("r ="); lr.setForeground(Color.black); 
      addComponent(lr,pColor,0,2,1,0,60,0,0);
      tfr=new TextField(8); tfr.setText("4"); addComponent(tfr,Color.white,1,2,1,0,0,0,20);
    lWA=new Label("d phi ="); lWA.setForeground(Color.black); 
      addComponent(lWA,pColor,0,3,1,0,60,0,0);
      tfwA=new TextField(8); tfwA.setText("32"); addComponent(tfwA,Color.white,1,3,1,0,0,0,20);
    lWB=new Label("d theta ="); lWB.setForeground(Color.black); 
      addComponent(lWB,pColor,0,4,1,0,60,0,0);
      tfwB=new TextField(8); tfwB.setText("32"); addComponent(tfwB,Color.white,1,4,1,0,0,0,20);
    lS=new Label(text[1]); lS.setForeground(Color.black); 
      addComponent(lS,pColor,0,5,1,0,10,0,0);
      tfS=new TextField(4); tfS.setText("360"); addComponent(tfS,Color.white,1,5,1,0,0,0,20);
    addComponent(new Label(text[2]),pColor,0,6,1,0,10,0,0);
      tfTheta = new TextField(4); tfTheta.setText("30"); addComponent(tfTheta,Color.white,1,6,1,10,0,0,20);
  // Anzeige der Kurven A / B
	  String Aon=getParameter("anzeigenKurveA");
      // Whatever this line sets, the if/else below decides: only the exact value "false" leaves
      // the box unchecked.
      if (Aon==null) cbA = new Checkbox("KurveA",true);
      if ("false".equals(Aon)) cbA = new Checkbox("KurveA",false);
	                      else cbA = new Checkbox("KurveA",true);
	  String Bon=getParameter("anzeigenKurveB");
      if (Bon==null) cbB = new Checkbox("KurveB",true);
      if ("false".equals(Bon)) cbB = new Checkbox("KurveB",false);
	                      else cbB = new Checkbox("KurveB",true);
      addComponent(cbA,pColor,0,7,1,0,40,0,0);
      addComponent(cbB,pColor,1,7,1,0,0,0,0);

    bPause = new Button(text[3]);
      addComponent(bPause,Color.white,0,8,4,10,10,0,10);

      addComponent(new Label(text[4]),pColor,0,9,4,0,10,0,0);
      addComponent(new Label(text[5]),pColor,0,10,4,0,10,0,0);
      addComponent(new Label(text[6]),pColor,0,11,4,0,10,0,0);
      addComponent(new Label(text[7]),pColor,0,12,4,0,10,0,0);

    add("East",p);

    // Listener anmelden
      tfR.addActionListener(this);
      tfr.addActionListener(this);
      tfwA.addActionListener(this);
      tfwB.addActionListener(this);
      tfS.addActionListener(this);
      tfTheta.addActionListener(this);
      bPause.addActionListener(this);

    // Loads vR, vr, wA, wB, kreisteile and theta from the default field texts; each parameter
    // below then updates both its field and its variable.
    newValue();

    // Radien, Schrittzahl, Windungen und Winkel aus Parametern uebernehmen
    	String sRgross=getParameter("Radius_gross");
        if (sRgross!=null) {
       		tfR.setText(sRgross);
       		vR=stringToDouble(sRgross);
   			}
    	String sRklein=getParameter("Radius_klein");
        if (sRklein!=null) {
       		tfr.setText(sRklein);
       		vr=stringToDouble(sRklein);
   			}
        String Schrittzahl=getParameter("Schrittzahl");
        if (Schrittzahl!=null) {
       		tfS.setText(Schrittzahl);
       		kreisteile=stringToDouble(Schrittzahl);
   			}
        String sWindungenA=getParameter("WindungenA");
        if (sWindungenA!=null) {
       		tfwA.setText(sWindungenA);
       		wA=stringToDouble(sWindungenA);
   			}
        String sWindungenB=getParameter("WindungenB");
        if (sWindungenB!=null) {
       		tfwB.setText(sWindungenB);
       		wB=stringToDouble(sWindungenB);
   			}
        String sWinkel=getParameter("Winkel");
        if (sWinkel!=null) {
       		tfTheta.setText(sWinkel);
       		winkel=stringToDouble(sWinkel);
   			}
    // Farben
        String ColBG=getParameter("ColorBackground");
      if (ColBG!=null) {bgColor=new Color(Integer.parseInt(ColBG,16));}
        String ColSchrift=getParameter("ColorSchrift");
      if (ColSchrift!=null) {sColor=new Color(Integer.parseInt(ColSchrift,16));}
        String ColXAchse=getParameter("ColorX_Achse");
      if (ColXAchse!=null) {xColor=new Color(Integer.parseInt(ColXAchse,16));}
        String ColYAchse=getParameter("ColorY_Achse");
      if (ColYAchse!=null) {yColor=new Color(Integer.parseInt(ColYAchse,16));}
        String ColZAchse=getParameter("ColorZ_Achse");
      if (ColZAchse!=null) {zColor=new Color(Integer.parseInt(ColZAchse,16));}
        String ColA1=getParameter("ColorA1");
      if (ColA1!=null) {a1Color=new Color(Integer.parseInt(ColA1,16));}
        String ColA2=getParameter("ColorA2");
      if (ColA2!=null) {a2Color=new Color(Integer.parseInt(ColA2,16));}
        String ColA3=getParameter("ColorA3");
      if (ColA3!=null) {a3Color=new Color(Integer.parseInt(ColA3,16));}
        String ColA4=getParameter("ColorA4");
      if (ColA4!=null) {a4Color=new Color(Integer.parseInt(ColA4,16));}
        String ColB1=getParameter("ColorB1");
      if (ColB1!=null) {b1Color=new Color(Integer.parseInt(ColB1,16));}
        String ColB2=getParameter("ColorB2");
      if (ColB2!=null) {b2Color=new Color(Integer.parseInt(ColB2,16));}
        String ColB3=getParameter("ColorB3");
      if (ColB3!=null) {b3Color=new Color(Integer.parseInt(ColB3,16));}
        String ColB4=getParameter("ColorB4");
      if (ColB4!=null) {b4Color=new Color(Integer.parseInt(ColB4,16));}
   // Start
        theta=Math.PI/180*(180+winkel);
      on=true;
      thr=new Thread(this); 
      thr.start(); 
    }

  /**
   * Clearing thr ends run's loop at its next check, because that loop runs only while thr is the
   * running thread.
   */
  public void stop() {removeAll(); thr=null;}

  public void destroy() {
    bPause.removeActionListener(this);
      tfR.removeActionListener(this);
      tfr.removeActionListener(this);
      tfwA.removeActionListener(this);
      tfwB.removeActionListener(this);
      tfS.removeActionListener(this);
      tfTheta.removeActionListener(this);
    g1=null; g2=null; offscreen=null;
    System.gc(); 
  } 

  /**
   * t advances by real elapsed seconds only while on is true. When paused, frames are still drawn
   * but phi stays put, and no time jump follows a resume because z1 is updated every pass.
   */
  public void run() {
	  long z1=System.currentTimeMillis(),z2;
    Thread aktuellerThread=Thread.currentThread();

    while (thr==aktuellerThread) {
      paint(g2);
      g1.drawImage(offscreen,0,0,this);
      try {Thread.sleep(50);} catch (InterruptedException e) {}
      z2=System.currentTimeMillis();
      if (on) {t+=(z2-z1)/1000.0;}
      z1=z2;
    }
  }  

  // naive 3D graphics

  int screenU(double x,double y) {return (int)Math.round(u0+20*(a1*x+a2*y));}  
  /**
   * Both projections use 20 pixels per unit around (u0,v0); screenU ignores z, screenV adds the
   * b3*z term.
   */
  int screenV(double x,double y,double z) {return (int)Math.round(v0+20*(b1*x+b2*y+b3*z));}

  /**
   * Example with phi=0 and theta=210°: s=-0.5 and c≈-0.866, so a1=0, a2=-1, b1=0.5, b2=0,
   * b3≈0.866.
   */
  void calcCoeff() {
    double s=Math.sin(theta), c=Math.cos(theta);
    a1=Math.sin(phi); a2=-Math.cos(phi);
    b1=s*a2; b2=-s*a1; b3=-c;
    c1=-c*a2; c2=c*a1; c3=-s;
  }  
   
  /**
   * Turns commas into points so "2,5" parses as 2.5; any text that still fails to parse yields 0
   * rather than an exception.
   */
  double stringToDouble(String inText) {
    double w;
    StringBuffer b=new StringBuffer(inText);

    // im amerikanischen Zahlenformat ist "," Tausendertrennzeichen; die Kommas werden durch Punkte ersetzt
    for (int i=0; i<b.length(); i++) 
      if (b.charAt(i)==',') b.setCharAt(i,'.');
    try {
      w=(Double.valueOf(b.toString())).doubleValue();
    } 
    catch (NumberFormatException e) {
      w=0; 
    };
    return w;
  }
     
  /**
   * The head is two 10-pixel strokes at ±0.2 rad from the shaft. v0 is y0-y because screen y grows
   * downward, so atan2 gets the usual math orientation. A zero-length arrow draws nothing.
   */
  void drawArrow(int x0,int y0,int x,int y) {
    double phi=0.2,a=10.0;
    int u,v;
    double cs,h=x-x0,v0=y0-y;
    
    if (h==0 && v0==0) return;
    
    g2.drawLine(x0,y0,x,y);
    cs=Math.atan2(v0,h);
    u=(int)Math.round(x-a*Math.cos(cs+phi));
    v=(int)Math.round(y+a*Math.sin(cs+phi));
    g2.drawLine(u,v,x,y);
    u=(int)Math.round(x-a*Math.cos(cs-phi));
    v=(int)Math.round(y+a*Math.sin(cs-phi));
    g2.drawLine(u,v,x,y);
  }
     
  /**
   * Adds copies one pixel either side across the dominant direction: offset vertically for mostly
   * horizontal lines and horizontally otherwise, giving a three-pixel stroke.
   */
  void thickLine(int x0,int y0,int x,int y) {
    g2.drawLine(x0,y0,x,y);  // Standard-drawLine
    
    if (Math.abs(x-x0)>Math.abs(y-y0)) {
      g2.drawLine(x0,y0-1,x,y-1);
      g2.drawLine(x0,y0+1,x,y+1);
    }
    else {      
      g2.drawLine(x0-1,y0,x-1,y);
      g2.drawLine(x0+1,y0,x+1,y);
    }
  }
  
  /**
   * Same head geometry as drawArrow but with 8-pixel strokes drawn by thickLine.
   */
  void thickArrow(int x0,int y0,int x,int y) {
    double phi=0.2,a=8.0;
    int u,v;
    double cs,h=x-x0,v0=y0-y;
    
    if (h==0 && v0==0) return;
    
    thickLine(x0,y0,x,y);
    cs=Math.atan2(v0,h);
    u=(int)Math.round(x-a*Math.cos(cs+phi));
    v=(int)Math.round(y+a*Math.sin(cs+phi));
    thickLine(u,v,x,y);
    u=(int)Math.round(x-a*Math.cos(cs-phi));
    v=(int)Math.round(y+a*Math.sin(cs-phi));
    thickLine(u,v,x,y);
   }
  
  /**
   * h and vr are one twelfth of the axis in screen units; h1 and vr1 form a 3-pixel vector
   * perpendicular to the axis.
   */
  void drawAxis(int x0,int y0,int x,int y) { 
    double h=(x-x0)/12.0; 
    double vr=-(y-y0)/12.0,f,h1,vr1;
    int u,v;

    f=Math.sqrt(h*h+vr*vr);
    h1=3.0*vr/f; vr1=3.0*h/f;
    
    drawArrow(x0,y0,x,y);
    // Positionen der Teilstriche (werden nicht gezeichnet)
    for (int i=1; i<=11; i=i+1) { 
      u=(int)Math.round(x0+i*h); v=(int)Math.round(y0-i*vr);
    }
  }

  /**
   * Each axis runs from -10 to +10 world units through the origin, labelled near its positive end.
   */
  void drawCoordSystem() { 
    int x1,y1,x2,y2,x3,y3,x4,y4,x5,y5,y6;
    int a=10; // Achsenlaenge
    
    x1=screenU(-a,0); y1=screenV(-a,0,0); x2=screenU(a,0); y2=screenV(a,0,0); 
    g2.setColor(xColor);
    drawAxis(x1,y1,x2,y2);
    g2.drawString("x",x2-4,y2+12);
    x3=screenU(0,-a); y3=screenV(0,-a,0); x4=screenU(0,a); y4=screenV(0,a,0); 
    g2.setColor(yColor);
    drawAxis(x3,y3,x4,y4); 
    g2.drawString("y",x4-4,y4+12);     
    x5=screenU(0,0); y5=screenV(0,0,-a); y6=screenV(0,0,a);
    g2.setColor(zColor);
    drawAxis(x5,y5,x5,y6);
    g2.drawString("z",x5-12,y6+4); 
      
  }

  /**
   * Curve A advances the angle around the z axis (u) by wB/u1 and the tube angle (v1) by wA*u1;
   * curve B swaps wA and wB and turns v1 the other way. Both start at (R+r,0,0). Each segment's
   * chord length is summed, and colours change by which half-turn u and v1 are in.
   */
  void drawTorus()
  {
  	int Schrittzahl=0;
  	double x1=0,x2=0,x3=0,x4=0,y1=0,y2=0,y3=0,y4=0,z1=0,z2=0,z3=0,z4=0,faktor=1000000.0,e,f,lA=0.0,lB=0.0;
    double u,g,h,h1,u1,v1,deltaV,deltaA,deltaS;
    int a=1,xx,yy,xx1,yy1;
    e=2.0*PI; f=0.0;
    g=vR; h=vr;
    // Seeding x2=R+r makes the first drawn segment start at (R+r,0,0).
    h=g+h;
    int lage=0;
    int alt=0;
	if (cbA.getState()) {
	    deltaA=wB;  //A
	    deltaV=wA;  //A
	    u=0.0; x2=h; deltaS=0.0; v1=0;
	    for (a=1; a<=kreisteile; a++) 
		  {
		    // On the first pass h-vR is vr; afterwards h is vR+vr*cos(v1), so u1 =
		    // 1+vr*cos(v1)/(4π). With vr=4 and v1=0, u1 ≈ 1.318.
		    u1=1.0+(h-vR)/(2.0*PI*2.0);
		    v1=v1+deltaV*u1;
    	    u=u+deltaA/u1;
    		Schrittzahl=a;
	        // A single subtraction keeps an angle in range only when one step is below 2π.
	        if (v1>e) v1-=e;
    	    if (u>e) u-=e;
			alt=lage;
	        // The quadrant follows from whether v1 and u are below or above π; a value exactly π
	        // matches no test and keeps the previous quadrant, and the colour is set only on a
	        // change.
	        if (v1<e/2&&u<e/2) lage=1;
	        if (v1>e/2&&u<e/2) lage=3;
	        if (v1<e/2&&u>e/2) lage=2;
	        if (v1>e/2&&u>e/2) lage=4;
			if (lage!=alt)
	        {
		        if (lage==1) g2.setColor(a1Color);
		        if (lage==2) g2.setColor(a2Color);
		        if (lage==3) g2.setColor(a3Color);
		        if (lage==4) g2.setColor(a4Color);
	        }
			h=g+vr*Math.cos(v1);
			x1=x2; y1=y2; z1=z2;
    	    x2=h*Math.cos(u); y2=h*Math.sin(u);
        	z2=vr*Math.sin(v1);
            // The first step vector is kept in x3,y3,z3 for the angle between the first steps of A
            // and B.
            if (a==1) {x3=x2-x1; y3=y2-y1; z3=z2-z1;}
    	    h1=Math.sqrt(((x2-x1)*(x2-x1))+((y2-y1)*(y2-y1))+((z2-z1)*(z2-z1))); // Strecke von A 
	    	deltaS+=h1; //Laenge von A
            xx=screenU(x1,y1); yy=screenV(x1,y1,z1);
	        xx1=screenU(x2,y2);yy1=screenV(x2,y2,z2);
	        g2.drawLine(xx,yy,xx1,yy1);
		  }
		g2.setColor(sColor);
		    // Rounds to six decimals; lA keeps the unrounded length for the ratios.
		    faktor=1000000.0; lA=deltaS; deltaS=Math.round(deltaS*faktor)/faktor;
		    KA="L\u00e4ngeA= "+Double.toString(deltaS)+" ";
		    g2.drawString(KA,5,30);
		    deltaS=Math.round(lA/kreisteile*faktor)/faktor;
		    KA=""+Integer.toString(Schrittzahl)+" mittl.Schritte zu "+Double.toString(deltaS)+"";
			// The step summary sits at the bottom, and only when B is hidden, since B writes its
			// own there.
			if (cbB.getState()==false) g2.drawString(KA,5,415);
	}
	if (cbB.getState()) {
    	g=vR; h=vr;
        h=g+h;
	    deltaA=wA;  //B
    	deltaV=wB;  //B
	    // y2 and z2 are reset here because curve A leaves its last point in them.
	    u=0.0; x2=h; y2=0; z2=0; deltaS=0.0; v1=0;
	    lage=0;
	    for (a=1; a<=kreisteile; a++)
	  	{
		    u1=1.0+(h-vR)/(2.0*PI*2.0);
	        v1=v1-deltaV*u1;
    	    u=u+deltaA/u1;
        	Schrittzahl=a;
	        // B's tube angle decreases, so it is wrapped at -2π and its quadrants are tested
	        // against -π.
	        if (v1<-e) v1+=e;
    	    if (u>e) u-=e;
			alt=lage;
	        if (v1<-e/2&&u<e/2) lage=3;
	        if (v1<-e/2&&u>e/2) lage=4;
	        if (v1>-e/2&&u<e/2) lage=1;
	        if (v1>-e/2&&u>e/2) lage=2;
			if (lage!=alt)
	        {
		        if (lage==1) g2.setColor(b1Color);
		        if (lage==2) g2.setColor(b2Color);
		        if (lage==3) g2.setColor(b3Color);
		        if (lage==4) g2.setColor(b4Color);
	        }
			h=g+vr*Math.cos(v1);
			x1=x2; y1=y2; z1=z2;
    	    x2=h*Math.cos(u); y2=h*Math.sin(u);
        	z2=vr*Math.sin(v1);
            if (a==1) {x4=x2-x1; y4=y2-y1; z4=z2-z1;}
    	    h1=Math.sqrt(((x2-x1)*(x2-x1))+((y2-y1)*(y2-y1))+((z2-z1)*(z2-z1))); // Strecke von B 
	    	deltaS+=h1; //Laenge von B
            xx=screenU(x1,y1); yy=screenV(x1,y1,z1);
    	    xx1=screenU(x2,y2);yy1=screenV(x2,y2,z2);
	        g2.drawLine(xx,yy,xx1,yy1);
	    }
		g2.setColor(sColor);
		    faktor=1000000.0; lB=deltaS; deltaS=Math.round(deltaS*faktor)/faktor;
		    KB="L\u00e4ngeB= "+Double.toString(deltaS)+" ";
		    // B's length takes the top line only when A left lA at zero.
		    if (lA==0.0) g2.drawString(KB,5,30);
		    deltaS=Math.round(lB/kreisteile*faktor)/faktor;
		    KB=""+Integer.toString(Schrittzahl)+" mittl.Schritte "+"zu "+Double.toString(deltaS)+"";
			if (cbA.getState()==false) g2.drawString(KB,5,415);
		    if (lA>0)
		    {
		    	// Ratios are shown only when both curves have length, e.g. lA=30 and lB=60 give
		    	// 0.5 and 2.0.
		    	deltaS=Math.round(lA/lB*faktor)/faktor;
			    KA="LA/LB= "+Double.toString(deltaS)+" ";
			    g2.drawString(KA,5,45);
		    	deltaS=Math.round(lB/lA*faktor)/faktor;
			    KB="LB/LA= "+Double.toString(deltaS)+" ";
			    g2.drawString(KB,5,60);
		    }
		    // Winkel zwischen den ersten Schritten von A und B
				final double ganz=360;
			  	// cos holds the dot product and sin the product of the lengths of the first steps,
			  	// so acos of their quotient is the angle between them; vectors at right angles
			  	// give 90.0.
			  	double cos=x3*x4+y3*y4+z3*z4;
				double sin=Math.sqrt((x3*x3+y3*y3+z3*z3)*(x4*x4+y4*y4+z4*z4));
			  	double winkel=ganz/(2.0*Math.PI)*Math.acos(cos/sin);
				winkel=Math.round(winkel*1000)/1000.0;
			    KB="Kreuz(R+r,0,0)= "+Double.toString(winkel)+" Grad";
			    // Shown only when A has length, so both first-step vectors come from this frame.
			    if (lA>0) g2.drawString(KB,5,430);
	}
	g2.setColor(sColor);
	g2.drawString("schrittweise addiert:",5,15);
  }

  /**
   * Synchronized with newValue, so a frame never draws while the parameters are being reread.
   */
  public synchronized void paint(Graphics g) {
    g.setFont(fSS);
    phi=omega*t;
    calcCoeff();
    g.setColor(bgColor); g.fillRect(0,0,width,height);
    drawCoordSystem();
		  drawTorus();
  }

  // --- listeners

  double inputTF(TextField tf,double dMin,double dMax) {
    // Writes the parsed number back, so "2,5" shows as "2.5" and unreadable text shows "0.0".
    double w;
    w=stringToDouble(tf.getText());
    tf.setText(""+w); 
    return(w);
  }
  
  /**
   * Rereads all six fields; the tilt field becomes theta = (180 + angle)° in radians, and the
   * coefficients are refreshed at once.
   */
  synchronized void newValue() {
    double theta1;
    
	vR=inputTF(tfR,-max,max);
	vr=inputTF(tfr,-max,max);
	wA=inputTF(tfwA,-max,max);
	wB=inputTF(tfwB,-max,max);
	kreisteile=inputTF(tfS,-max,max);
	  theta1=180+inputTF(tfTheta,-360,360);
	theta=Math.PI/180*theta1;   
    calcCoeff();
  }

  /**
   * Every action, including Enter in any text field, applies the fields and also toggles the pause
   * state.
   */
  public void actionPerformed(ActionEvent e) { 
    newValue();
    on=!on; 
  }
}

// end of class
