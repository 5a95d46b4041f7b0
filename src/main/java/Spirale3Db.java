/*
 * Draws an animated 3D picture in an applet: a tilted set of coordinate axes, a family of halving
 * circles (curve A) and a spiral that winds inward while its height changes, then winds back
 * outward (curve B). A background thread advances the time t, redraws everything into an offscreen
 * image through paint(g2) and copies that image to the screen. The rotation angle phi comes from
 * t, and calcCoeff turns phi and the tilt theta into projection coefficients used by
 * screenU/screenV. The text fields and applet parameters feed newValue, which rereads all inputs,
 * and each action event also toggles the pause flag.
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

public class Spirale3Db extends Applet implements ActionListener,Runnable{

   /**
    * breite fixes the offscreen image width and the horizontal origin, independent of the applet
    * width read into totalBreite.
    */
   int breite=900,totalBreite,hoehe;
   Graphics g1,		// Graphics des Applets
	    g2;		// Graphics des Offscreen-Images
   Image offscreen;	// Offscreen-Image

   Color hgColor=Color.white,		// Hintergrundfarbe
         pColor=new Color(200,200,200),	// Panelfarbe
   	 sColor=Color.black,		// Schriftfarbe
         xColor=Color.red,		// Farbe der x-Achse
         yColor=new Color(0,128,0),	// Farbe der y-Achse
         zColor=Color.blue,		// Farbe der z-Achse
   // Farben der Kurve A:
         a1Color=Color.black,
         a2Color=Color.black,
         a3Color=Color.red,
         a4Color=Color.red,
   // Farben der Kurve B:
         b1Color=Color.magenta,
         b2Color=Color.magenta,
         b3Color=Color.blue,
         b4Color=Color.blue;

   Font fSS;	// SansSerif
   Panel p;	// für Eingabezeilen und Pause-Button
   Checkbox cbA,cbB;
   Button bPause;
   Label lR,lS;			// Labels
   TextField tfR,tfS,		// Eingabezeilen
             tfTheta,tfbvk;

   Thread thr;
   double t;
   boolean on;

   final double omega=-Math.PI/10.0,	// Drehwinkelgeschwindigkeit
                PI=Math.PI,
		zPI=2.0*PI, 	// zweifaches PI
		dreiPI=3.0*PI; 	// dreifaches PI
   /**
    * ish and ishdiff are seeded in start from kreisteile, and each frame of drawTorus overwrites
    * them, so every later frame uses the turning points found in the frame before.
    */
   int u0,v0,			// Bildschirm-Koord. des Ursprungs
       ish,ishdiff;		// Schrittzahlen der Schleife bis zum
                         	// Kurvenwechsel und danach
   double theta,phi,
   // Koeffizienten für Umrechnung in Beobachterkoordinaten
          a1,a2,b1,b2,b3,c1,c2,c3,
   // Eingabewerte:
          vR,		// Radius groß
	  kreisteile,	// Anz. Teilstrecken für einen Kreis
	  bvk=1,		// Bildkoordinaten teilen
	  teile,	// Faktor für den Anstieg
          tteile,	// Anstieg, aus teile und vR berechnet
	  vN,		// Faktor für die Kurvenlänge bis zur Umkehr
	  vZ;		// Teiler für die Lage des Umkehrpunkts

   final int max=1000;	// max. Anz. Zeichnungselemente

   String KA,KB;
   String lang;		// Spracheinstellung
   String[] text,
   // Deutscher Text für die Label:
   german={"Maße und Winkelschritte",
           "Schrittanzahl",
           "Kipp-Winkel",
           "Stop / Weiter",
           "",
	   "Daten speichern im HTM-Code",
           "Download www.spiralen-demo.example",
           "© K.Lindner 2003, © P.Hartmann 1998",
           "Bildverkleinerung"
	  };
   /**
    * Places one component in the panel's GridBagLayout at column gx, row gy, spanning gw columns,
    * with insets top t, left l, bottom b, right r; the parameter t hides the time field inside
    * this method.
    */
   void addComponent(Component c,Color col,int gx,int gy,int gw,
                                                 int t,int l,int b,int r){
     GridBagConstraints g=new GridBagConstraints();
     g.gridx         =gx;
     g.gridy         =gy;
     g.gridwidth     =gw;
     g.gridheight    =1;
     g.fill          =GridBagConstraints.HORIZONTAL;
     g.anchor        =GridBagConstraints.CENTER;
     g.weightx       =1.0;
     g.weighty       =1.0;
     g.insets        =new Insets(t,l,b,r);
     ((GridBagLayout)p.getLayout()).setConstraints(c,g);
     c.setFont(fSS);
     c.setBackground(col);
     p.add(c);
   }

   /**
    * The offscreen image is always breite pixels wide and as tall as the applet, so the origin
    * (u0,v0) sits at (450, height/2).
    */
   public void init(){
   // Wird nur einmal beim Laden des Applets ausgeführt

     totalBreite=getSize().width;
     hoehe=getSize().height;

     g1=getGraphics();
     offscreen=createImage(breite,hoehe);
     g2=offscreen.getGraphics();

     		// Fetter Font mit Schriftgroesze 12:
     fSS=new Font("SansSerif",Font.BOLD,12);

     setLayout(new BorderLayout());
     u0=breite/2;
     v0=hoehe/2;
   }

   /**
    * Rebuilds the whole control panel on each call, so a stop/start pair recreates every component
    * and a fresh drawing thread.
    */
   public void start(){

     double vkTheta=30;		// Anfangswert Kippwinkel
     text=german;
     lang=getParameter("language");
     if(lang==null)lang="German";

     p=new Panel();
     p.setLayout(new GridBagLayout());
     p.setBackground(pColor);
						// Eingabezeilen
     addComponent(new Label(text[0]),pColor, 0, 0, 3, 30,10, 0,10);
     lR=new Label("R =");
     lR.setForeground(Color.black);
     addComponent(lR,                pColor, 0, 1, 1,  0,60, 0, 0);
     tfR=new TextField(8);
     tfR.setText("4");
     addComponent(tfR,               Color.white,1,1,1,0,0,0,20);
     lS=new Label(text[1]);
     lS.setForeground(Color.black);
     addComponent(lS,                pColor, 0, 8, 1,  0,10, 0, 0);
     tfS=new TextField(4);
     tfS.setText("360");
     addComponent(tfS,               Color.white, 1, 8,1,10,0,  0,20);
     addComponent(new Label(text[2]),pColor, 0, 9, 1,  0,10, 0, 0);
     tfTheta=new TextField(4);
     tfTheta.setText("30");
     addComponent(tfTheta,           Color.white, 1, 9,1,10,0,  0,20);
     addComponent(new Label(text[8]),pColor, 0, 10, 1,  0,10, 0, 0);
     tfbvk=new TextField(4);
     tfbvk.setText("1");
     addComponent(tfbvk,             Color.white, 1, 10,1,10,0,  0,20);
						//Kurven wählen:
     String kA=getParameter("anzeigenKurveA");
     if(kA==null)cbA=new Checkbox("KurveA", true);
     if("false".equals(kA))cbA=new Checkbox("KurveA", false);
     else cbA=new Checkbox("KurveA", true);

     String kB=getParameter("anzeigenKurveB");
     if(kB==null)cbB=new Checkbox("KurveB", true);
     if("false".equals(kB))cbB=new Checkbox("KurveB", false);
     else cbB=new Checkbox("KurveB", true);

     addComponent(cbA,               pColor, 0,11,1,  0,40,0,0);
     addComponent(cbB,               pColor, 1,11,1,  0, 0,0,0);
							// Pause-Button
     bPause=new Button(text[3]);
     addComponent(bPause,            Color.white,0,12,4,10,10,0,10);
     addComponent(new Label(text[4]),         pColor,0,13,4, 0,10,0, 0);
     addComponent(new Label(text[5]),         pColor,0,14,4, 0,10,0, 0);
     addComponent(new Label(text[6]),         pColor,0,15,4, 0,10,0, 0);
     addComponent(new Label(text[7]),         pColor,0,16,4, 0,10,0, 0);

     add("East",p);

     tfR.addActionListener(this);
     tfS.addActionListener(this);
     tfTheta.addActionListener(this);
     tfbvk.addActionListener(this);
     bPause.addActionListener(this);

     						// Anfangswerte:
   String s_groRadius=getParameter("Radius_gross");
   if(s_groRadius!=null){
     tfR.setText(s_groRadius);
     vR=stringToDouble(s_groRadius);
   }
   String s_schritt=getParameter("Schrittzahl");
   if(s_schritt!=null){
     tfS.setText(s_schritt);
     kreisteile=stringToDouble(s_schritt);
   }
   String s_kipp=getParameter("Kippwinkel");
   if(s_kipp!=null){
     tfTheta.setText(s_kipp);
     vkTheta=stringToDouble(s_kipp);
   }
   String s_bvk=getParameter("Bildverkleinerung");
   if(s_bvk!=null){
     tfbvk.setText(s_bvk);
     bvk=stringToDouble(s_bvk);
   }
   String s_teile=getParameter("Teile");
   if(s_teile!=null)teile=stringToDouble(s_teile);
   String s_vN=getParameter("L_mal_X");
   if(s_vN!=null)vN=stringToDouble(s_vN);
   String s_vZ=getParameter("Zahl");
   if(s_vZ!=null)vZ=stringToDouble(s_vZ);
   // Colour parameters are read as hexadecimal RGB, so "FF0000" gives red; text that
   // Integer.parseInt cannot read throws NumberFormatException out of start.
   String s_hgColor=getParameter("ColorBackground");
     if(s_hgColor!=null)
        hgColor=new Color(Integer.parseInt(s_hgColor,16));
   String s_pColor=getParameter("ColorPanel");
     if(s_pColor!=null)
       pColor=new Color(Integer.parseInt(s_pColor,16));
   String s_sColor=getParameter("ColorSchrift");
     if(s_sColor!=null)
       sColor=new Color(Integer.parseInt(s_sColor,16));
   String s_xColor=getParameter("ColorX_Achse");
     if(s_xColor!=null)
       xColor=new Color(Integer.parseInt(s_xColor,16));
   String s_yColor=getParameter("ColorY_Achse");
     if(s_yColor!=null)
       yColor=new Color(Integer.parseInt(s_yColor,16));
   String s_zColor=getParameter("ColorZ_Achse");
     if(s_zColor!=null)
       zColor=new Color(Integer.parseInt(s_zColor,16));

   newValue();
   // Must come after the parameters and newValue, because it depends on teile and vR.
   tteile=teile*vR*vR/100.0;
   ish=(int)kreisteile;
   // The first frame switches curve B's slope at step kreisteile and ends the second phase after
   // 6*kreisteile steps, e.g. 360 and 2160 for the default step count.
   ishdiff=(int)(kreisteile*7-ish);
   // The tilt in degrees is shifted by 180 before conversion, so the default of 30 gives theta =
   // 210 degrees.
   theta=Math.PI/180*(180+vkTheta);
   on=true;
   thr=new Thread(this);
   thr.start();
  }
  /**
   * Setting thr to null ends the loop in run, because that loop only continues while thr is still
   * the running thread.
   */
  public void stop(){
         removeAll();
         thr=null;
  }

  public void destroy(){
    bPause.removeActionListener(this);
    tfR.removeActionListener(this);
    tfS.removeActionListener(this);
    tfTheta.removeActionListener(this);
    tfbvk.removeActionListener(this);
    g1=null;
    g2=null;
    offscreen=null;
    System.gc();		// Garbage Collection
  }

  /**
   * Each pass draws a frame, shows it and sleeps about 50 ms; elapsed wall-clock seconds are added
   * to t only while on is true, so a paused picture keeps its angle.
   */
  public void run() {
    long start=System.currentTimeMillis();
    Thread lokalThread=Thread.currentThread();
    while(thr==lokalThread){
      paint(g2);
      g1.drawImage(offscreen,0,0,this);
      try{thr.sleep(50);
      }catch(InterruptedException iex){}
      long end=System.currentTimeMillis();
      if(on) t+=(end-start)/1e3;
      start=end;
    }
  }

  /**
   * Divides by bvk, then scales by 20 pixels per unit; e.g. with bvk=2, phi=-PI/2 (a1=-1, a2=0)
   * and x=10, u = 450 + 20*(-5) = 350.
   */
  int screenU(double x,double y){
 // x,y,z: Raumkoordinaten
    x=x/bvk; // Koordinaten verkleinen
    y=y/bvk;
   return (int)Math.round(u0+20*(a1*x+a2*y));
  }
  int screenV(double x,double y,double z){
   x=x/bvk; // Koordinaten verkleinen
   y=y/bvk;
   z=z/bvk;
   return (int)Math.round(v0+20*(b1*x+b2*y+b3*z));
  }
  /**
   * a1,a2 project onto the horizontal screen axis and b1..b3 onto the vertical one; c1..c3 are
   * filled in but screenU/screenV use only the a and b terms. theta must be set before this runs.
   */
  void calcCoeff(){
    double s=Math.sin(theta),c=Math.cos(theta),
   	   p=Math.sin(phi), q=Math.cos(phi);
    a1=p;
    a2=-q;
    b1=-s*q;
    b2=-s*p;
    b3=-c;
    c1=c*q;
    c2=c*p;
    c3=-s;
  }
  /**
   * Accepts a comma as the decimal separator, so "2,5" gives 2.5, while unreadable text such as
   * "abc" gives 0.
   */
  double stringToDouble(String s){
   // Komma in Punkt wandeln, Fehler abfangen
    double t;
    StringBuffer sb=new StringBuffer(s);
    for(int i=0;i<sb.length();i++)
     if(sb.charAt(i)==',')sb.setCharAt(i,'.');
    try{t=Double.valueOf(sb.toString()).doubleValue();
    }catch(NumberFormatException nfex){t= 0; }
    return t;
  }
  /**
   * Draws a line with a two-stroke arrowhead at (x2,y2), each stroke 10 pixels long and 0.2
   * radians off the line. For a line pointing right, f=0 and the first stroke starts near (x2-10,
   * y2+2). A zero-length line draws nothing.
   */
  void drawArrow(int x1,int y1,int x2,int y2) {
    final double alpha=0.2;	// Spitzenwinkel des Pfeils
    final double l=10.0;    	// in Pixel, Pfeillaenge
    double f;

    // dy is negated because screen v grows downward, so atan2 sees the usual upward y direction.
    double dx=x2-x1,dy=y1-y2;	// Umrechnung: y-Achse nach oben
    if((dx == 0.0) && (dy == 0.0)) return;
    						// Linie
    g2.drawLine(x1,y1,x2,y2);
    		// erste Linie der Pfeilspitze
    f=Math.atan2(dy,dx);
    x1 = (int) Math.round(x2-l*Math.cos(f+alpha));
    y1 = (int) Math.round(y2+l*Math.sin(f+alpha));
    g2.drawLine(x1,y1,x2,y2);
   		// zweite Linie der Pfeilspitze
    x1 = (int) Math.round(x2-l*Math.cos(f-alpha));
    y1 = (int) Math.round(y2+l*Math.sin(f-alpha));
    g2.drawLine(x1,y1,x2,y2);
  }
  /**
   * Widens the line by drawing it shifted one pixel either side, vertically for mostly horizontal
   * lines and horizontally otherwise, so the extra strokes never lie along the line itself.
   */
  void thickLine(int u1,int v1,int u2,int v2) {
   // Linie der Breite 3 Pixel
   g2.drawLine(u1,v1,u2,v2);
   if(Math.abs(u2-u1) > Math.abs(v2-v1)) {
    g2.drawLine(u1,v1-1,u2,v2-1);
    g2.drawLine(u1,v1+1,u2,v2+1);
   }
   else {
    g2.drawLine(u1-1,v1,u2-1,v2);
    g2.drawLine(u1+1,v1,u2+1,v2);
   }
  }
  /**
   * Same head geometry as drawArrow but with 8-pixel strokes, each drawn by thickLine.
   */
  void thickArrow(int x1,int y1,int x2,int y2) {
    final double alpha=0.2;		// Spitzenwinkel des Pfeils
    final double l=8.0;    		// Pfeillaenge in Pixeln
    double f,dx,dy;

    dx=x2-x1;
    dy=y1-y2;		// Umrechnung: y-Achse nach oben
    if((dx == 0.0) && (dy == 0.0)) return;
    						// Linie
    thickLine(x1,y1,x2,y2);
    		// erste Linie der Pfeilspitze
    f=Math.atan2(dy,dx);		// Winkel der Arrowline
    x1=(int)Math.round(x2-l*Math.cos(f+alpha));
    y1=(int)Math.round(y2+l*Math.sin(f+alpha));
    thickLine(x1,y1,x2,y2);
   		// zweite Linie der Pfeilspitze
    x1=(int)Math.round(x2-l*Math.cos(f-alpha));
    y1=(int)Math.round(y2+l*Math.sin(f-alpha));
    thickLine(x1,y1,x2,y2);
  }

  /**
   * Splits the axis into 12 equal parts and builds a 3-pixel offset perpendicular to it. For an
   * axis from (0,0) to (120,0) the part is (10,0), the perpendicular is (0,10), and it normalises
   * to ustr=0, vstr=3.
   */
  void drawAxis(int u1,int v1,int u2,int v2) {
    final int numstriche=12;	// Anzahl der Achsenabschnitte
    final int striche=3;	// in Pixel

    double x1,y1,x2,y2,x,y,rx,ry,f;
    int ux,vy;
    				// Strichlänge ustr,vstr bestimmen:
    x1=u1;y1=v1;x2=u2;y2=v2;
    x=(x2-x1)/numstriche;
    y=(y2-y1)/numstriche;
    rx=-y;ry=x;					// orthogonal dazu:
    f=Math.sqrt(rx*rx+ry*ry);	// Normierer
    rx=(double)striche*rx/f;	// u- Verschiebung in Pixel
    ry=(double)striche*ry/f;	// v- Verschiebung in Pixel
    int ustr=(int)Math.round(rx);
    int vstr=(int)Math.round(ry);
    				// Achse zeichnen:
    drawArrow(u1,v1,u2,v2);
    				// Strichpositionen
    for(int n=1;n<=numstriche-1;n++){
     ux=(int)Math.round(x1+n*x);
     vy=(int)Math.round(y1+n*y);
    }
  }

  /**
   * Each axis spans -10 to +10 space units, i.e. up to 200 pixels from the origin before bvk and
   * the projection shrink it.
   */
  void drawCoordSystem() {
				// Parameter, alle Koord. in Pixel:
					// Koordinatenlaengen
    int lankso,			// negativ
	lanksu,  		// x-Achse positiv
	 	 laskov, 	// negativ
		 lasku,  	// y-Achse positiv
		 lakosw, 	// negativ
		 lakpz;        	// z-Achse positiv
					// Achsenendpunkte in Bildschirmkoordinaten
    int 	ou,ou1,ov,
    			ov1;

    lankso = 10;
    lanksu = 10;
	 laskov = 10;
	 lasku  = 10;
	 lakosw = 10;
	 lakpz  = 10;

   ou = screenU(-lankso,0.0);
   ov = screenV(-lankso,0.0,0.0);
   ou1 = screenU(lanksu,0.0);
   ov1 = screenV(lanksu,0.0,0.0);
   g2.setColor(xColor);
   drawAxis(ou,ov,ou1,ov1);		// x- Achse
   // Labels are offset by a few pixels from the positive end so they do not sit on the arrowhead.
   g2.drawString("x",ou1-4,ov1+12);	// x- Beschriftung
   ou = screenU(0.0,-laskov);
   ov = screenV(0.0,-laskov,0.0);
   ou1 = screenU(0.0,lasku);
   ov1 = screenV(0.0,lasku,0.0);
   g2.setColor(yColor);
   drawAxis(ou,ov,ou1,ov1);			// y- Achse
   g2.drawString("y",ou1-4,ov1+12);	// y- Beschriftung

   ou = screenU(0.0,0.0);
   ov = screenV(0.0,0.0,-lakosw);
   ou1 = screenU(0.0,0.0);
   ov1 = screenV(0.0,0.0,lakpz);
   g2.setColor(zColor);
   drawAxis(ou,ov,ou1,ov1);		// z- Achse
   g2.drawString("z",ou1-12,ov1+4);	// z- Beschriftung
  }

  /**
   * Curve A and curve B are each drawn only when their checkbox is ticked. Curve B's length and
   * height values are computed again in every frame.
   */
  void drawTorus() {

    double x,y,z,xs,ys,zs,l,r;
    int n=0;
    int u1,v1,u2,v2;
    double ro,lkurve,schritt,ueberhoehe1,ueberhoehe2,nk,ueberhoehe,
    gesamthoehe,betrag1,rVerh;
    // vN is 0 unless the L_mal_X parameter is given, and then gkleiner is 0 and neither of curve
    // B's loops runs.
    double gkleiner=vR*vN,	// Kurvenlänge bis zur Umkehr
           massstab=1000000.0;	// Rundung auf 6 Nachkommastellen

        ueberhoehe=0.0;
        ueberhoehe1=0.0;
	ueberhoehe2=0.0;	
        lkurve=0.0;
        schritt=0.0;
        ro=0.0;
	gesamthoehe=0.0;
  if(cbA.getState()){
          x=vR;
          y=0.0;
          z=0.0;
          r=vR;
          l=zPI/kreisteile;		// Winkelschrittweite
          g2.setColor(Color.red);			// Farbe A
          // Eight circles in the plane z=0, each with kreisteile segments and half the radius of
          // the last, e.g. vR=4 gives 4, 2, 1 … 0.03125.
          for(int jk=1;jk<=8;jk++){
          nk=0.0;

	 for(int k=1;k<=kreisteile;k++){
               nk+=l;
		// The angle is kept in (0, 2π] by subtracting 2π once it passes a full turn.
		if(nk>zPI)nk-=zPI;
		xs = x;
		ys = y;
		zs = z;

		x  = r*Math.cos(nk);
		y  = r*Math.sin(nk);
		z  = 0.0;
				     		// Umrechnung in
				     		// u,v-Koordinaten:
		u1=screenU(xs,ys);v1=screenV(xs,ys,zs);
		u2=screenU(x,y);v2=screenV(x,y,z);
                g2.drawLine(u1,v1,u2,v2);	// Einzellinie zeichnen
             }
            r=r/2;			// nächster Kreis mit halbem Radius
            x=r;
            y=0.0;
            z=0.0;
          }
	}
          if(cbB.getState()){
          x=vR;y=0.0;z=0.0;r=vR;
          l=zPI/kreisteile;
          nk=0.0;
          g2.setColor(Color.black);			// Farbe B
	 n=0;
         // Inward phase: each step turns by l and shrinks the radius by ro = l*r/9, a factor of
         // about 0.998 for 360 steps. The height falls by l*tteile/r per step before step ish,
         // rises after it, and is recorded at ish. The loop stops once the summed 3D segment
         // length reaches gkleiner.
         while(lkurve<gkleiner){			// Abbruchkriterien
          n=n+1;
          ro=l*r/9;
          if(n<ish)ueberhoehe1 -= l*tteile/r;
          if(n>ish)ueberhoehe1 += l*tteile/r;
          if(n==ish)ueberhoehe=ueberhoehe1;
          nk+=l;
	  if(nk>zPI)nk-=zPI;
          xs = x;
	  ys = y;
	  zs = z;

          x  = r*Math.cos(nk);
	  y  = r*Math.sin(nk);
	  z=ueberhoehe1;
          r=r-ro;
				// Umrechnung in u,v-Koordinaten:
          u1=screenU(xs,ys);v1=screenV(xs,ys,zs);
          u2=screenU(x,y);v2=screenV(x,y,z);
          g2.drawLine(u1,v1,u2,v2);	// Einzellinie zeichnen

          // Summing true segment lengths, including the height change, is what decides where each
          // phase ends.
          schritt=Math.sqrt((x-xs)*(x-xs)+(y-ys)*(y-ys)+(z-zs)*(z-zs));
          lkurve=lkurve+schritt;
           };
       // For the next frame the turning point moves to n/vZ steps of the phase just drawn; e.g.
       // n=900 and vZ=3 give ish=300 and ishdiff=600.
       ish=(int)((double)n/vZ);   ishdiff = n - ish;  // Wechselpunkt
    	// Reports the stopping radius relative to vR, using the midpoint of the last step, rounded
    	// to six decimals by massstab.
    	rVerh=Math.round((r+ro/2)/vR*massstab)/massstab;
       String s0="Abbruch1 bei R/Ro = "+Double.toString(rVerh)+" ";
       g2.drawString(s0,5,45);
					// r/vR, Abbruchradius
       betrag1=Math.abs(ueberhoehe);
       ueberhoehe2=Math.round(ueberhoehe*massstab)/massstab;
       String s1="Umkehrhöhe1 = "+Double.toString(ueberhoehe2)+" ";
       g2.drawString(s1,5,60);

       n=0;
       // Outward phase continues from the same point, angle and height: the radius grows by ro
       // each step, the height first rises and then falls around step ishdiff, and the phase ends
       // when the total length reaches twice gkleiner.
       while(lkurve<2.0*gkleiner){			// Abbruchkriterien
          n=n+1;
                  ro=l*r/9;
          if(n<ishdiff)ueberhoehe1 += l*tteile/r;
          if(n>ishdiff)ueberhoehe1 -= l*tteile/r;
          if(n==ishdiff)ueberhoehe2=ueberhoehe1;
          nk+=l;
	  if(nk>zPI)nk-=zPI;
          xs = x;
	  ys = y;
	  zs = z;

          x  = r*Math.cos(nk);
	  y  = r*Math.sin(nk);
	  z=ueberhoehe1;
          r=r+ro;
				// Umrechnung in u,v-Koordinaten:
          u1=screenU(xs,ys);v1=screenV(xs,ys,zs);
          u2=screenU(x,y);v2=screenV(x,y,z);
          g2.drawLine(u1,v1,u2,v2);	// Einzellinie zeichnen

          schritt=Math.sqrt((x-xs)*(x-xs)+(y-ys)*(y-ys)+(z-zs)*(z-zs));
          lkurve=lkurve+schritt;
           };

      g2.setColor(sColor);			// Farbe Beschriftung	
      // Half of the final segment is subtracted, so the reported length is measured to that
      // segment's midpoint.
      double gesamtlaenge=lkurve-schritt/2.0;
      gesamtlaenge=Math.round(gesamtlaenge*massstab)/massstab;
      rVerh=Math.round((r+ro/2)/vR*massstab)/massstab;
      String s2="LängeB = "+Double.toString(gesamtlaenge)+" = 2*(R*9)";
      String s3="Abbruch2 bei R/Ro = "+Double.toString(rVerh)+" ";
      g2.drawString(s2,5,30);
      g2.drawString(s3,5,75);				// r/vR, Abbruchradius
      // The total height adds the magnitude of the first turning height to the signed second one.
      gesamthoehe=betrag1+ueberhoehe2;
      double ueberhoehe3=Math.round(ueberhoehe2*massstab)/massstab;
      double ueberhoehe4=Math.round(gesamthoehe*massstab)/massstab;

      String s4="Umkehrhöhe2 = "+Double.toString(ueberhoehe3)+" ";
      g2.drawString(s4,5,90);
      String s5="Gesamthöhe = "+Double.toString(ueberhoehe4)+" ";
      g2.drawString(s5,5,105);
    }
    g2.setColor(sColor);			// Farbe Beschriftung	
    g2.drawString("schrittweise addiert:",5,15);
  }				// drawTorus

  /**
   * Only a call with the offscreen Graphics draws a new frame; a call from AWT just copies the
   * last offscreen image, so repaints never advance the animation.
   */
  public synchronized void paint(Graphics g){
    if(g!=g2){g.drawImage(offscreen,0,0,this); return;}
    g.setFont(fSS);
    // omega is -π/10 per second, so the picture turns -18 degrees each running second and
    // completes a turn in 20 seconds.
    phi=omega*t;		// Drehwinkel der achsparallelen Startkreisen
    calcCoeff();
    g.setColor(hgColor);	// Hintergrund der Zeichenfläche
    g.fillRect(0,0,breite,hoehe);
    drawCoordSystem();
    drawTorus();
   }
  /**
   * Writes the parsed number back into the field, so "4" shows as "4.0" and text that
   * stringToDouble cannot read shows as "0.0".
   */
  double inputTF(TextField tf,double t1,double t2)	{
     double g=stringToDouble(tf.getText());
    // Korrigiere Zahl im Textfeld, wenn Zahleneingabe:
    tf.setText(""+g);
    return g;
  }
   void newValue() {  // neue Eingabewerte
    vR=inputTF(tfR,-1000,+1000);
    // teile stays as set by the Teile parameter; e.g. teile=1 and vR=4 give tteile = 0.16.
    tteile=teile*vR*vR/100.0;
    kreisteile=inputTF(tfS,-1000,+1000);
    theta=Math.PI/180*(180+inputTF(tfTheta,-360,+360));
    // A zero or negative entry resets bvk to 1 and the field shows 1.0.
    bvk=inputTF(tfbvk,-1000,+1000);      // Teile Bildkoordinaten
    if(bvk<=0) {bvk=1;tfbvk.setText("1.0");}

        calcCoeff();
  }	// newValue
  /**
   * Every event, whether Enter in any field or the button, rereads all inputs and also flips the
   * pause state.
   */
  public void actionPerformed(ActionEvent evt) { 	// aus java.awt.event
    newValue();
    on=!on;
  }	// actionPerformed
}	// Klasse Spirale3Db
