/*
 * Animates a logarithmic spiral in three dimensions inside an applet. A background thread
 * repeatedly calls paint on an offscreen image and copies the image to the applet, while the
 * elapsed time t, advanced only while the animation is on, turns the view about the vertical axis.
 * paint derives the rotation angle from t, recomputes the projection coefficients, then draws the
 * axes and the two spiral halves through screenU and screenV. Page parameters and the control
 * panel on the right fill text fields, and newValue parses those fields into the shared drawing
 * fields. Because paint and actionPerformed are synchronized, a re-read of the fields never
 * overlaps a frame.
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

public class SchneckeLogarithmisch extends Applet implements ActionListener, Runnable
{
	//Konstanten für Darstellung
	int width=700;              //Breite der Zeichenfläche F
	/**
	 * Full applet width from getSize; the offscreen image and the background fill use width
	 * instead.
	 */
	int totalWidth;
	int height;
	Graphics g1;                 //Graphics Applet
	Graphics g2;                 //Graphics Offscreen
	Image offscreen;
	Color bgColor=Color.white;   //Farben
	Color pColor=new Color(200,200,200);   //Farben
	Color sColor=Color.black;   //Farben
	Color xColor=Color.red;
	Color yColor=new Color(00,128,00);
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
	Checkbox cbA,cbB,cbC;
	Button bPause;
	Label lhfakt,lvN,lstarth,lneun,lkreist;
	TextField tfvN,tfneun,tfneunB,tfhfakt,tfstarth,tfTheta;
	TextField tfbvk,tfkreist;
	Thread thr;                  //Applet-Thread
	double t;                    //Zeit
 	boolean on;                  //Animation aktiviert?

	/**
	 * Radians per second of animation time, so with the animation running the view makes a full
	 * turn every 256 seconds.
	 */
	final double omega=-Math.PI/128;  //Drehgeschwindigkeit um vertikale Achse
	final double PI=Math.PI;
	final double zPI=2*Math.PI;
	final double dreiPI=3*Math.PI;
	int u0,v0;                   //Bildschirmkoordinaten des Ursprungs
	//Trigonometrische Funktionen für Winkel phi und theta
	double theta;                //Kippwinkel um die x-Achse
	double phi;                  //Winkel um die vertikale z-Achse
	/**
	 * Set by calcCoeff from phi and theta and read by screenU and screenV as the projection matrix
	 * rows.
	 */
	double a1,a2;                //trigonometrische Funktionen für theta,phi
	double b1,b2,b3;             //trigonometrische Funktionen für theta,phi
	double c1,c2,c3;             //trigonometrische Funktionen für theta,phi
	double vR;
	double kreisteile;           //Anzahl der Kreisteile (Schritte pro Umlauf)
	/**
	 * neun and neunB are the a and b of the radius r = a·exp(angle/b); vN is turns per spiral
	 * half; hfakt scales the height step; starth is held negated; bvk divides every coordinate
	 * before projection.
	 */
	double bvk,vN,delta,hfakt,starth,neun,neunB;
	/**
	 * Passed to inputTF as the symmetric input range for most fields.
	 */
	final int max=1000;
	String KA,KB;
	String lang;
    String text[];
  /**
   * Panel texts picked by index: 0 heading, 1 start height, 2 tilt, 3 pause button, 4 to 7 info
   * lines, 8 reduction.
   */
  String german[]={
    "Maße und Winkelschritte","Starthöhe","Kipp-Winkel","Stop / Weiter","",
    "Daten speichern im HTM-Code","Download www.schnecken.example",
    "© A.Muster 2004, © B.Beispiel 1998","Bildverkleinerung"};
  
  /**
   * Puts c into panel p at grid column x, row y, spanning width columns, stretched horizontally,
   * with the four insets in pixels. p must already use a GridBagLayout because of the cast, and it
   * also gets the shared bold font.
   */
  void addComponent(Component c,Color color,int x,int y,int width,int top,int left,int bottom,int right)
	{
	 GridBagConstraints gbc= new GridBagConstraints();
	 gbc.gridx     = x; gbc.gridy     = y;
	 gbc.gridwidth = width;
	 gbc.gridheight= 1;
	 gbc.fill      = gbc.HORIZONTAL;
	 gbc.anchor    = gbc.CENTER;
   gbc.weightx = 1.0; gbc.weighty = 1.0;
	 gbc.insets    = new Insets(top,left,bottom,right); //bewirkt Randabstand
   ((GridBagLayout)p.getLayout()).setConstraints(c,gbc);
	 c.setFont(fSS);
	 c.setBackground(color);
	 p.add(c);
	}

	public void init()                    //Applet-initialisieren
	  {
		 totalWidth = getSize().width;
		 height = getSize().height;
	   g1=getGraphics();                     //als graphics context
  	  // The double buffer covers only the 700-pixel drawing area, not the panel region; its height
  	  // follows the applet.
  	  offscreen = createImage(width,height);//Offscreen Bild für Doppelpuffer
  	  g2 = offscreen.getGraphics();
      fSS = new Font("SansSerif", Font.BOLD, 12);
      setLayout(new BorderLayout());      //Fensterlayout
      //Bildkoordinaten des Ursprungs
      u0=(int)(width/2.5);
      v0=(int)(height/2);
	  }

  public void start()
  {
   //Standard-Kippwinkel
   double kippwinkel=30.0;

	 String parVal;
   // The German table is the only one assigned, whatever the language parameter says.
   text=german;

   lang=getParameter("language");
   if (lang == null) {
    lang="German";
   }

   //Panel- Checkbox-Guielemente anzeigen, nicht im HTML-Text
   p = new Panel();
   p.setLayout(new GridBagLayout());
	 p.setBackground(pColor);

   addComponent(new Label(text[0]),pColor,0,0,3,30,10,0,10);
   lvN=new Label("Windungen=");
   lvN.setForeground(Color.black);
   addComponent(lvN, pColor,0,5,1,0,10,0,0);
   tfvN = new TextField(8);
   tfvN.setText("4");
	 addComponent(tfvN, Color.white,1,5,1,0,0,0,20);
   
   lneun=new Label("Faktoren b und a");
   lneun.setForeground(Color.black);
   addComponent(lneun, pColor,0,6,1,0,10,0,0);
   tfneunB = new TextField(4);
   tfneunB.setText("1");
	 addComponent(tfneunB, Color.white,1,6,1,0,0,0,20);

   tfneun = new TextField(4);
   tfneun.setText("1");
	 addComponent(tfneun, Color.white,2,6,1,0,0,0,20);
	    
   lhfakt=new Label("Höhenfaktor");
   lhfakt.setForeground(Color.black);
   addComponent(lhfakt, pColor,0,7,1,0,10,0,0);
   tfhfakt = new TextField(4);
   tfhfakt.setText("2.35");
	 addComponent(tfhfakt, Color.white,1,7,1,10,0,0,20);

   lstarth=new Label(text[1]);
   lstarth.setForeground(Color.black);
   addComponent(lstarth, pColor,0,8,1,0,10,0,0);
   tfstarth = new TextField(8);
   tfstarth.setText("0");
	 addComponent(tfstarth, Color.white,1,8,1,0,0,0,20);
    

   lkreist=new Label("Schritte pro Umlauf");
   lkreist.setForeground(Color.black);
   addComponent(lkreist, pColor, 0,9, 1, 0, 10,0,0);
   tfkreist = new TextField(8);
   tfkreist.setText("500");
   addComponent(tfkreist, Color.white, 1,9,1, 0, 0, 0, 20);
    
   addComponent(new Label(text[2]), pColor,0,10,1,0,10,0,0);
   tfTheta = new TextField(4);
   tfTheta.setText("30");
	 addComponent(tfTheta, Color.white,1,10,1,10,0,0,20);

   addComponent(new Label(text[8]), pColor,0,11,1,0,10,0,0);
   tfbvk = new TextField(4);
   tfbvk.setText("1");
	 addComponent(tfbvk, Color.white,1,11,1,10,0,0,20);
  
    // Only the exact string "false" starts a checkbox unchecked; any other value, or no parameter,
    // leaves it checked.
    parVal=getParameter("anzeigenKurveA");
    if(parVal==null) { cbA = new Checkbox("KurveA ",true); }
    if("false".equals(parVal)) { cbA = new Checkbox("KurveA ",false); }
    else { cbA = new Checkbox("KurveA ",true); }
  
    parVal=getParameter("anzeigenKurveB");
    if(parVal==null) { cbB = new Checkbox("KurveB (-b)",true); }
    if("false".equals(parVal)) { cbB = new Checkbox("KurveB (-b)",false); }
    else { cbB = new Checkbox("KurveB (-b)",true); }
   
    parVal=getParameter("anzeigenText");
    if(parVal==null) { cbC = new Checkbox("Text",true); }
    if("false".equals(parVal)) { cbC = new Checkbox("Text",false); }
    else { cbC = new Checkbox("Text",true); }
   
   addComponent(cbA, pColor,0,12,1,0,20,0,0);
   addComponent(cbB, pColor, 1,12,1,0,0,0,0);;
   addComponent(cbC, pColor,2,12,1,0,0,0,0);

   bPause=new Button(text[3]);
   addComponent(bPause,Color.white,0,13,4,10,10,0,10);
   addComponent(new Label(text[4]),pColor,0,14,4,0,10,0,0);
   addComponent(new Label(text[5]),pColor,0,15,4,0,10,0,0);
   addComponent(new Label(text[6]),pColor,0,16,4,0,10,0,0);
   addComponent(new Label(text[7]),pColor,0,17,4,0,10,0,0);

   //Panel zeichnen, Listener einsetzen
   add("East",p);
		 tfvN.addActionListener(this);
   tfneun.addActionListener(this);
   tfneunB.addActionListener(this);
   tfstarth.addActionListener(this);
   tfhfakt.addActionListener(this);
   tfTheta.addActionListener(this);
		 tfbvk.addActionListener(this);
   tfkreist.addActionListener(this);
   bPause.addActionListener(this);

   //Lesen der HTML-Parameter
   parVal=getParameter("Windungen");
 	 // A page parameter also overwrites the text field, and that matters because newValue at the
 	 // end of start re-reads every value from the fields.
 	 if (parVal != null) {
   		tfvN.setText(parVal);
     vN=stringToDouble(parVal);
 	 }  
   parVal=getParameter("Faktor_a");
 	 if (parVal != null) {
   		tfneun.setText(parVal);
     neun=stringToDouble(parVal);
 	 }  
   parVal=getParameter("Faktor_b");
 	 if (parVal != null) {
   		tfneunB.setText(parVal);
     neunB=stringToDouble(parVal);
 	 }
   // Keeps b out of the open interval (-2.5, 2.5), which also rules out zero as the divisor in the
   // exponent.
   if ((neunB < 2.5) && (neunB > -2.5)) { 
    neunB=2.5;
    tfneunB.setText(""+neunB);
   }
   parVal=getParameter("Starthoehe");
 	 if (parVal != null) {
   		tfstarth.setText(parVal);
     starth=stringToDouble(parVal);
 	 }
   starth=-starth;
   parVal=getParameter("RadiusunterschiedInvers");
 	 if (parVal != null) {
     delta=stringToDouble(parVal);
 	 }
   delta=1/delta;
   parVal=getParameter("Hoehenfaktor");
 	 if (parVal != null) {
   		tfhfakt.setText(parVal);
     hfakt=stringToDouble(parVal);
 	 }
   parVal=getParameter("Schrittzahl");
 	 if (parVal != null) {
   		tfkreist.setText(parVal);
     kreisteile=stringToDouble(parVal);
     }
   parVal=getParameter("Kippwinkel");
 	 if (parVal != null) {
   		tfTheta.setText(parVal);
     kippwinkel=stringToDouble(parVal);
 	 }
   parVal=getParameter("Bildverkleinerung");
 	 if (parVal != null) {
   		tfbvk.setText(parVal);
     bvk=stringToDouble(parVal);
 	 }
 
    parVal=getParameter("ColorBackground");
    // Colour parameters are hexadecimal RGB such as "FF0000"; a value parseInt cannot read throws
    // NumberFormatException out of start.
    if (parVal!= null) {bgColor = new Color(Integer.parseInt(parVal,16));}
    parVal=getParameter("ColorPanel");
    if (parVal!= null) {pColor = new Color(Integer.parseInt(parVal,16));}
    parVal=getParameter("ColorSchrift");
    if (parVal!= null) {sColor = new Color(Integer.parseInt(parVal,16));}
    parVal=getParameter("ColorX_Achse");
    if (parVal!= null) {xColor = new Color(Integer.parseInt(parVal,16));}
    parVal=getParameter("ColorY_Achse");
    if (parVal!= null) {yColor = new Color(Integer.parseInt(parVal,16));}
    parVal=getParameter("ColorZ_Achse");
    if (parVal!= null) {zColor = new Color(Integer.parseInt(parVal,16));}

   //Kippwinkel in Radianten
   theta=PI/180.0*(180.0+kippwinkel);
   newValue();
	 // The animation starts paused, so the view does not turn until the pause button is pressed
	 // once.
	 on=false;
	 thr=new Thread(this);
   thr.start();
  }

  //Animation stoppen
  public void stop() {
   //Panelkomponenten abkoppeln
 		removeAll();
   //Thread loeschen
	 thr=null;
  } 

  //Applet beenden
  public void destroy() {
 		//Listener abmelden
   bPause.removeActionListener(this);
   tfvN.removeActionListener(this);
   tfneun.removeActionListener(this);
   tfneunB.removeActionListener(this);
   tfstarth.removeActionListener(this);
   tfhfakt.removeActionListener(this);
   tfTheta.removeActionListener(this);
   tfkreist.removeActionListener(this);
   tfbvk.removeActionListener(this);
   //Graphics löschen
   g1=null;
   g2=null;
   offscreen=null;
   System.gc();
	}

  //Endlosschleife der Applettransformationen und Farbebildschirmaktualisierung
  public void run(){
	 long lastTime=System.currentTimeMillis();
   Thread thisThr=Thread.currentThread();
  	 while(thr == thisThr){synchronized(this){paint(g2);
    g1.drawImage(offscreen,0,0,this);}   //Doppelpuffer
   	  try{Thread.sleep(50);}
   	  catch(InterruptedException e){}
  		  long time=System.currentTimeMillis();
      // The clock advances by the real elapsed seconds, about 0.05 per pass, and only while the
      // animation is on, so pausing freezes the angle.
      if(on){t=t+(time-lastTime)/1000.0;}
  		  lastTime=time;}
  }
 
  /**
   * Horizontal screen coordinate: the point is shrunk by bvk, scaled by 20 pixels per unit and
   * offset to u0. Height has no share here, so vertical lines stay vertical on screen.
   */
  int screenU(double stereo_x, double stereo_y){    //transformiert stereo_T in den Bildschirmkoordinaten- anteil u
    stereo_x=stereo_x/bvk;stereo_y=stereo_y/bvk;
    //wirft aktuellen Punkt (x,y,z) in die u-Achse
   return (int)Math.round(u0+20*(a1*stereo_x+a2*stereo_y));
	}


  /**
   * Vertical screen coordinate, using the b row so that the tilt theta mixes height into v.
   */
  int screenV(double stereo_x, double stereo_y, double stereo_z){ //transformiert stereo_T in den Bildschirmkoordinaten- anteil v
    stereo_x=stereo_x/bvk;stereo_y=stereo_y/bvk;stereo_z=stereo_z/bvk;
    //wirft aktuellen Punkt (x,y,z) in die v-Achse
   return (int)Math.round(v0+20*(b1*stereo_x+b2*stereo_y+b3*stereo_z));
  }

  //Berechnen Winkelkoeffizienten
  void calcCoeff() {
   //Winkelfunktionen für eigenen x, y, z-Nullpunkt
   double sd=Math.sin(theta);
   double cd=Math.cos(theta);
   //Transformationsverhältnisse für Darstellung auf Bildschirm in Abhängigkeit
   //von den Winkeln um z-Achse (vertikal) und x-Achse
   a1=Math.sin(phi);
   a2=-Math.cos(phi);
   // With φ = 0, a1 = 0 and a2 = -1, so b1 = -sin θ and b2 = 0; the x axis then runs only
   // vertically on screen.
   b1=sd*a2;b2=-sd*a1;b3=-cd;
   c1=-cd*a2;c2=cd*a1;c3=-sd;
  }

  //Umwandlung vom Tastatureingabestring in Floating-Point; abfangen von Eingabefehlern
  double stringToDouble(String s) {
   StringBuffer xString=new StringBuffer(s);
   // A comma is turned into a dot, so a German-style "2,35" parses as 2.35.
   for(int i=0;i<xString.length();i++) {   //trennen von Vor- und Nachkommstellen
    if (xString.charAt(i)==',') {xString.setCharAt(i,'.');}
   }
   double x;
   try {x=Double.valueOf(xString.toString()).doubleValue();}//String zu Floating-Point
   catch (NumberFormatException e) {x=0.0;}//bei Fehler 0
   return x;
  }

  //Zeichnen eines Pfeils / Vektors um die Koordinatenrichtung anzuzeigen
  void drawArrow(int u1, int v1, int u2, int v2){
   double lxb=0.2;//Pfeil Parameter, zu vergrößern für größere Pfeile
   double lam=10.0;
   double du=u2-u1;
   // Screen v grows downward, so it is flipped to make atan2 give the usual mathematical angle of
   // the shaft.
   double dv=v1-v2;  
   //Spezialfall Nullvektor
   if(du==0.0 && dv==0.0) {return;}
   g2.drawLine(u1,v1,u2,v2);//zeichnet die Pfeil-Gerade
   //zwei Geraden für die Spitze
   double al=Math.atan2(dv,du);
   // Each head stroke runs lam pixels back from the tip, at lxb radians to one side of the shaft
   // direction.
   int u=(int)Math.round(u2-lam*Math.cos(al+lxb));
   int v=(int)Math.round(v2+lam*Math.sin(al+lxb));
   g2.drawLine(u,v,u2,v2);
   u=(int)Math.round(u2-lam*Math.cos(al-lxb));
   v=(int)Math.round(v2+lam*Math.sin(al-lxb));
   g2.drawLine(u,v,u2,v2);
  }

  void thickLine(int u1, int v1, int u2, int v2){
   //Dicke Linie durch drei Zeichenlinien nahe beieinander
   g2.drawLine(u1,v1,u2,v2);
   // Mostly horizontal lines are thickened with copies one pixel above and below, others with
   // copies one pixel left and right, so the width stays three pixels.
   if(Math.abs(u2-u1)>Math.abs(v2-v1)){
    g2.drawLine(u1,v1-1,u2,v2-1);
    g2.drawLine(u1,v1+1,u2,v2+1);
   }else{
    g2.drawLine(u1-1,v1,u2-1,v2);
    g2.drawLine(u1+1,v1,u2+1,v2);
   }
  }
  /**
   * Same arrow geometry as drawArrow, 8 pixels long at the head, but every stroke drawn with
   * thickLine.
   */
  void thickArrow(int u1, int v1, int u2, int v2){
   double lxb=0.2;//in Bogenmaß, zu vergrößern für größere Pfeile
   double lam=8.0;
   double du=u2-u1;
   double dv=v1-v2;
   //Spezialfall Nullvektor
   if(du==0.0 && dv==0.0) {return;}
   thickLine(u1,v1,u2,v2);
   //zwei Geraden für die Spitze
   double al=Math.atan2(dv,du);
   int u=(int)Math.round(u2-lam*Math.cos(al+lxb));
   int v=(int)Math.round(v2+lam*Math.sin(al+lxb));
   thickLine(u,v,u2,v2);
   u=(int)Math.round(u2-lam*Math.cos(al-lxb));
   v=(int)Math.round(v2+lam*Math.sin(al-lxb));
   thickLine(u,v,u2,v2);
  }

  void drawAxis(int u1, int v1, int u2, int v2){      //Koordinatenachsen-Zeichnen
   int u,v;
   int dst=3;
   double du=((double)(u2-u1))/12.0;
   double dv=((double)(v2-v1))/12.0;     
   double l=Math.sqrt(dv*dv+du*du);
   int up=(int)Math.round((double)dst*(-dv)/l);
   int vp=(int)Math.round((double)dst*du/l);
   //Die Achse
   drawArrow(u1,v1,u2,v2);
   //Positionen der Teilstriche
   for(int i=1;i<=11;i++){
     u=(int)Math.round((double)u1+i*du);
     v=(int)Math.round((double)v1+i*dv);
    }
  }

  //Koordinatensystem zeichnen
  void drawCoordSystem() {
   // Each axis runs from -10 to +10 model units, which is 400 pixels at bvk 1 before projection.
   int len=10;
   // Die Dreiachsen
   int u1,v1,u2,v2;
   u1=screenU(-len,0);
   v1=screenV(-len,0,0);
   u2=screenU(len,0);
   v2=screenV(len,0,0);
   g2.setColor(xColor);
   drawAxis(u1, v1, u2, v2);                            //x-Achse
   g2.drawString("x",u2-4,v2+12);
   u1=screenU(0,-len);
   v1=screenV(0,-len,0);
   u2=screenU(0,len);
   v2=screenV(0,len,0);
   g2.setColor(yColor);
   drawAxis(u1, v1, u2, v2);                            //y-Achse
   g2.drawString("y",u2-4,v2+12);
   // The z axis has the same u at both ends because screenU ignores height.
   u1=u2=screenU(0,0);
   v1=screenV(0,0,-len);
   v2=screenV(0,0,len);
   g2.setColor(zColor);
   drawAxis(u1, v1, u2, v2);                            //z-Achse
   g2.drawString("z",u1-12,v2+4);
  }

  void drawTorus() {     //Zeichnet die Spirale
   int i;
   double lx,dp,dh;
   double rmax,pprev,pold,hneu,hprev,hold;
   double x,y,yprev,t,tprev,alt;
   double tmax;
   double zwinkel=0;//Winkel seit Beginn der aktuellen Windung
   double sumzwinkel=0;
   double richtkoeff;
   // Segment count for each half. Example: 4 turns with 500 steps per turn gives 2000, and the
   // loop below draws 4000 segments.
   int dk=(int)(vN*kreisteile);
   t=tprev=0;
   x=y=0;
   x=1.e6;y=0;
   tmax=0;
   t=hprev=pold=starth;
   dh=1;

   StringBuffer zeichnungsText=new StringBuffer(100);    //String variabel länge
   int yText=0;

   // Angle step per segment, and the height step scaled by hfakt; with 500 steps dp ≈ 0.01257.
   dp=2*PI/kreisteile;                                   //Winkelschritt
   dh=hfakt*dp;                                          //Höhenschritt
   pprev=2*PI*vN;
   // Outer radius at the start angle 2π·vN. Example: a = 1, b = 2.5 and 4 turns give exp(8π/2.5) ≈
   // 23,300.
   rmax=neun*Math.exp(pprev/neunB);
   // The first segment starts at (rmax, 0, starth), and this local t hides the time field.
   t=x=rmax;
    y=pold=0;       
   hneu=1.0;                                            
   pold=hold=starth;
   g2.setColor(Color.black);
   zeichnungsText.setLength(0);
   zeichnungsText.append("R_max= ");
   zeichnungsText.append(Double.toString(rmax));zeichnungsText.append(" ");
   yText+=15;
   if(cbC.getState())
   {
    g2.drawString(zeichnungsText.toString(),5,yText);//Text ausgeben
   }
   // i counts from dk down to -dk while the angle drops from 2π·vN by dp each pass, so i reaches 0
   // near angle zero.
   for(i=dk;i>-dk;) {//Haupt-Kurvenschleife
    pprev-=dp;i--;
    // At the centre b changes sign, so the negative angles of the second half make the radius grow
    // again and the curve mirrors the first half.
    if(i==0){neunB=-neunB;}                                    //mitte der spirale
    lx=(neun*Math.exp((pprev)/neunB));              //r=exp(phi)
    // Height grows by dh divided by the radius, so it rises fastest where the spiral is tightest.
    hold=(hold+dh/lx);                                  //Höhe
    tprev=t;
    yprev=y;
    alt=hprev;
    t=lx*Math.cos(pprev);                            //x-Koordinate
    y=lx*Math.sin(pprev);                            //y-Koordinate
    hprev=hold;
    zwinkel+=dp;

    if(zwinkel>zPI) {                               //Rmax finden für jede Spiralendwindung-beginn
     zwinkel-=zPI;                                  //zurücksetzen auf null                                 
     richtkoeff=lx/rmax;
     rmax=lx;                                       //neuer maximalwert
      zeichnungsText.setLength(0);
     zeichnungsText.append("R_neu/R_alt= ");
     zeichnungsText.append(Double.toString(richtkoeff));zeichnungsText.append(" ");
     yText+=15;
     if(cbC.getState())
     {
      g2.drawString(zeichnungsText.toString(),5,yText);//Text ausgeben
     }
    }  

    int u_alt,v_alt,u_neu,v_neu;
    //u_alt und v_alt: vorheriger Punkt, u_neu und v_neu: neuer Punkt
    
	// Screen-Wert erlangen
    u_alt=screenU(tprev,yprev);
    v_alt=screenV(tprev,yprev,alt);       
    u_neu=screenU(t,y);
    v_neu=screenV(t,y,hprev);
	   
    //************zeichnet die Spirale***********//
    if(cbA.getState() && i>0) {g2.drawLine(u_alt, v_alt, u_neu, v_neu);}
    if(cbB.getState() && i<=0) {g2.drawLine(u_alt, v_alt, u_neu, v_neu);}
   }
   // Undoes the flip at the centre, because neunB is a field that the next frame reads again.
   neunB=-neunB;
  }	

  public synchronized void paint(Graphics g) {                           //Repaint/Paint
   g.setFont(fSS);

   // The view angle is taken from accumulated time, so a paused animation keeps redrawing the same
   // picture.
   phi=omega*t;                                   //Drehwinkel um vertikale z-Achse
   calcCoeff();
   // The background is filled before drawing, because the offscreen image keeps the previous
   // frame.
   g.setColor(bgColor);                    //Blank screen for repaint
   g.fillRect(0,0,width,height);           //Hintergrundfarbe
   drawCoordSystem();                             //Koordinatensystem
   drawTorus();                                   //Die Spirale
  }

  double inputTF(TextField tf, double min,double max) {//Eingabe von Textfeld
   double x=stringToDouble(tf.getText());        //String-> Zahl
   // Writes the parsed number back, so the field shows what was actually used, such as "0.0" for
   // unreadable text.
   tf.setText(""+x);
   return x;
  }

  void newValue(){        //Neue Tastatureingabe
   String Grad="360";
   vN=inputTF(tfvN,-max, max);                            //Windungen
   neun=inputTF(tfneun,-max, max); 
   neunB=inputTF(tfneunB,-max, max);
   // Same clamp on b as in start, so no field input can bring b into (-2.5, 2.5) or to zero.
   if ((neunB < 2.5)&&(neunB > -2.5)) {
   	neunB=2.5;
    tfneunB.setText(""+neunB);
   }
   
   starth=inputTF(tfstarth,-max, max);        //Anfangshöhe
   starth=-starth;
   hfakt=inputTF(tfhfakt,-max, max);        //Höhenfaktor
   
   kreisteile=inputTF(tfkreist,-max, max);                 //Winkelschritte / Kreisteile
   // The tilt field is read here again and turned into radians with the same 180-degree shift as
   // in start.
   theta=PI/180.0*(180.0+inputTF(tfTheta,-360.0,360.0));
   double neuBvk=inputTF(tfbvk,-max, max);
   // The reduction must be positive, since every coordinate is divided by it; zero or a negative
   // value resets it to 1.
   if(neuBvk>0) {bvk=neuBvk;}
   else{bvk=1;tfbvk.setText("1.0");}
   calcCoeff();
  }

  //Eingabe in Textfeld bestätigt oder Button betätigt
  public synchronized void actionPerformed(ActionEvent evt) {
   // The pause button toggles the clock, and every action, button press included, re-reads all
   // fields.
   if(evt.getSource()==bPause){on=!on;}
   newValue();                                    //Neue Eingabe ablesen
  }
}
