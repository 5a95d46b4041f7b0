/*
 * Animates two curves wound around a torus, with x, y and z axes, in an AWT applet, and prints the
 * curves' lengths and a growing eccentricity value. start builds a GridBag control panel on the
 * right, reads applet parameters into the text fields and numeric fields, and starts a thread. run
 * repeatedly calls paint with the offscreen graphics and copies the finished image to the applet.
 * paint turns the elapsed time t into the view angle phi, recomputes the projection coefficients,
 * then draws the background, the axes and the curves. Any field or button action reloads every
 * field and toggles the animation between running and paused.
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

public class TorkadoAlphaExc1 extends Applet
  implements ActionListener,Runnable { 
    /**
     * Pixel width of the drawing area; the offscreen image, the background fill and u0 all use it,
     * while the control panel sits to the right of it.
     */
    int width=600;		  	// Breite Zeichenbereich
    /**
     * Applet size read in init; height sizes the offscreen image and gives the vertical centre v0.
     */
    int totalWidth,height;		// Applet-Fenster
    /**
     * offGraphics draws into the offscreen image and is the target of every drawing helper;
     * appGraphics copies that image onto the applet.
     */
    Graphics appGraphics,offGraphics; 
    Image offscreen;
    Color bgColor=Color.white;			 
    Color pColor=new Color(200,200,200);
    Color sColor=Color.black;
    Color xColor=Color.red;
    Color yColor=new Color(0,128,0);	 // dunkelgruen
    Color zColor=Color.blue;
    /**
     * a1Color to a4Color colour curve A and b1Color to b4Color colour curve B, one per angle
     * quadrant; start can replace each one from a hex parameter.
     */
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
    // Control GUI-Elemente
    Checkbox cbA,cbB; 	// Kurven A und B anzeigen
    Button bPause;      // Pausentaste
    Label lR,lr,lexc1,lexc2,lWA,lWB,lS;     	      // Beschriftung GUI-Elemente
    TextField tfR,tfr,tfexc1,tfexc2,tfwA,tfwB,tfS,tfTheta;
    // Animation und Bewegung
    Thread thr; 		     // Thread
    /**
     * Animation time in seconds; run advances it only while on is true, and paint turns it into
     * phi.
     */
    double t;
	/**
	 * True while the animation runs; every action event flips it.
	 */
	boolean on;
	final double PI=3.141592653589793;
	final double zPI=2.0*PI;
	/**
	 * Negative, so phi decreases over time; one full turn of 2π takes 2π / (0.1π) = 20 seconds.
	 */
	final double omega=-0.1*PI; // Drehfrequenz
    /**
     * Centre of the drawing area in pixels; with width 600 this gives u0 = 300.
     */
    int u0,v0;  			     // mittleres Pixel auf Bildschirm.
    /**
     * theta is stored as (180 + tilt) degrees in radians, so a tilt of 30 gives 210° ≈ 3.665 rad.
     */
    double theta,phi;		// Raumlage Achse (Bahnebene) und Drehwinkel
    /**
     * Projection weights filled by calcCoeff: a1 and a2 map x and y to screen u, b1 to b3 map x, y
     * and z to screen v, and c1 to c3 are set alongside them.
     */
    double a1,a2;			
    double b1,b2,b3;
    double c1,c2,c3;
    // Deklaration zur Berechnung Torus
    double vR,vr,wA,wB,kreisteile;
	/**
	 * drawTorus adds a small step to exc1 on every frame, so the curves change slowly even while
	 * paused.
	 */
	double exc1=0.20;
	double exc2=0.20;
	/**
	 * exc1write is the value shown in the "exc1 +N" text; start and newValue reset it from exc1.
	 */
	double exc1s=0,exc1write=0;
	final int max=1000;
    String KA,KB;
    // Sprache
    String lang;         // Sprachcode
    /**
     * start always points this at german, whatever the language parameter holds.
     */
    String[] text;
    // Sprachen
    String[] german={
        "Maße und Winkelschritte",  //0
        "Schrittanzahl",            //1
        "Kipp-Winkel",              //2
        "Stop / Weiter",            //3
        "",
        "Daten speichern im HTM-Code",
        "Download www.torus-applets.example",
        "© A.Beispiel 2003, © B.Muster 1998"
    };

    //========================================================
	// Hilfsprozedur: Komponente ins Panel einfuegen
    void addComponent(Component component,Color color,
                      int gridx,int gridy,int gridwidth,
                      int top,int left,int bottom,int right) {
        // A fresh constraints object is built per component, so no setting carries over from the
        // previous call; the cast below requires p to already use a GridBagLayout.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx=gridx;
        gbc.gridy=gridy;
        gbc.gridwidth=gridwidth;
        gbc.gridheight=1;
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.anchor=GridBagConstraints.CENTER;
        gbc.weightx=1.0;
        gbc.weighty=1.0;
        gbc.insets=new Insets(top,left,bottom,right);
        ((GridBagLayout)p.getLayout()).setConstraints(component,gbc);
        component.setFont(fSS);
        component.setBackground(color);
        p.add(component);
    }
	//========================================================
    // Applet: Initialisierung
    public void init() { 
        // init runs once, before the first start, so the size and offscreen image are fixed from
        // here on.
        totalWidth=getSize().width;
        height=getSize().height;
        appGraphics = getGraphics(); 
        offscreen = createImage(width,height);
        offGraphics = offscreen.getGraphics();
        fSS = new Font("SansSerif",Font.BOLD,12);
        // Initialisierung einiger Variablen
        setLayout( new BorderLayout() );
        // The centre comes from width rather than totalWidth, so the picture is centred in the
        // drawing area left of the panel.
        u0=width/2;
        v0=height/2; // Mitte Bildbereich
    } // ------------------------------------ init()

    //========================================================
    // Applet: Objekte anlegen, bei jedem Neustart
    public void start(){
		// Default tilt in degrees, kept unless a "Winkel" parameter is given.
		double thetaDeg=30;
        // language - Überprüfung
        text=german;
        lang=getParameter("language");
        if(lang==null) lang="German";
        String parameter=getParameter("ColorPanel");
        // Colour parameters are hex RGB, e.g. "C8C8C8" gives (200,200,200); text that is not hex
        // makes Integer.parseInt throw NumberFormatException, which is not caught here.
        if(parameter!=null) pColor=new Color(Integer.parseInt(parameter,16));
        // Fenster
        p=new Panel();
        p.setLayout(new GridBagLayout());
        p.setBackground(pColor);
        // Grid layout: row 0 is a heading over 3 columns, rows 1 to 8 are label/field pairs, row 9
        // holds the checkboxes, row 10 the button and rows 11 to 14 text lines.
        addComponent(new Label(text[0]),pColor,0,0,3,30,10,0,10);
        // Hauptradien
        lR = new Label("R =");
        lR.setForeground(Color.black);
        addComponent(lR,pColor,0,1,1,0,60,0,0);
        tfR= new TextField(8);
        tfR.setText("4"); 
        addComponent(tfR,Color.white,1,1,1,0,0,0,20);
        lr= new Label("r =");
        lr.setForeground(Color.black);
        addComponent(lr,pColor,0,2,1,0,60,0,0);
        tfr= new TextField(8);
        tfr.setText("4");
        addComponent(tfr,Color.white,1,2,1,0,0,0,20);
        // exc1
        lexc1= new Label("exc1 =");
        lexc1.setForeground(Color.black);
        addComponent(lexc1,pColor,0,3,1,0,60,0,0);
        tfexc1= new TextField(8);
        tfexc1.setText("0.2");
        addComponent(tfexc1,Color.white,1,3,1,0,0,0,20);
        // exc2
        lexc2= new Label("exc2 =");
        lexc2.setForeground(Color.black);
        addComponent(lexc2,pColor,0,4,1,0,60,0,0);
        tfexc2= new TextField(8);
        tfexc2.setText("0.2");
        addComponent(tfexc2,Color.white,1,4,1,0,0,0,20);
        // Winkelschritte
        lWA= new Label("d phi =");
        lWA.setForeground(Color.black);
        addComponent(lWA,pColor,0,5,1,0,60,0,0);
        tfwA= new TextField(8);
        tfwA.setText("32"); 
        addComponent(tfwA,Color.white,1,5,1,0,0,0,20);
        lWB= new Label("d theta =");
        lWB.setForeground(Color.black);
        addComponent(lWB,pColor,0,6,1,0,60,0,0);
        tfwB= new TextField(8);
        tfwB.setText("32"); 
        addComponent(tfwB,Color.white,1,6,1,0,0,0,20);
        lS = new Label(text[1]);
        lS.setForeground(Color.black);
        addComponent(lS,pColor,0,7,1,0,10,0,0);
        tfS= new TextField(4);
        tfS.setText("360"); 
        addComponent(tfS,Color.white,1,7,1,0,0,0,20);
        addComponent(new Label(text[2]),pColor,0,8,1,0,10,0,0);
        tfTheta= new TextField(4);
        tfTheta.setText("30"); 
        addComponent(tfTheta,Color.white,1,8,1,10,0,0,20);
		// Ankreuzfelder Kurven
		parameter=getParameter("anzeigenKurveA");
		// Only the exact text "false" unchecks the box; null or any other value leaves it checked,
		// and the if/else below creates the box used in every case.
		if(parameter==null) cbA=new Checkbox("KurveA",true);
		if( "false".equals(parameter) ) {
			cbA=new Checkbox("KurveA",false);
		} else { cbA=new Checkbox("KurveA",true); }
		parameter=getParameter("anzeigenKurveB");
		if(parameter==null) cbB=new Checkbox("KurveB",true);
		if( "false".equals(parameter) ) {
			cbB=new Checkbox("KurveB",false);
		} else { cbB=new Checkbox("KurveB",true); }
		addComponent(cbA,pColor,0,9,1,0,40,0,0);
		addComponent(cbB,pColor,1,9,1,0,0,0,0);
		// Pause
        bPause=new Button(text[3]);
        // The button spans 4 columns, so it stretches across the whole panel width.
        addComponent(bPause,Color.white,0,10,4,10,10,0,10);
        addComponent(new Label(text[4]),pColor,0,11,4,0,10,0,0);
        addComponent(new Label(text[5]),pColor,0,12,4,0,10,0,0);
        addComponent(new Label(text[6]),pColor,0,13,4,0,10,0,0);
        addComponent(new Label(text[7]),pColor,0,14,4,0,10,0,0);
        // Only the panel is a component; the drawing area to its left is painted directly through
        // appGraphics.
        add("East",p);
        // Interaktion mit Tastendruck
        tfR.addActionListener(this);
        tfr.addActionListener(this); 
        tfexc1.addActionListener(this); 
        tfexc2.addActionListener(this); 
		tfwA.addActionListener(this);
		tfwB.addActionListener(this);
		tfS.addActionListener(this); 
        tfTheta.addActionListener(this);
		bPause.addActionListener(this); 
        // Texte aus html-Code einbinden, größer Radius
        parameter=getParameter("Radius_gross");
        // After all parameters are read, vR, vr, wA, wB and kreisteile are taken from the field
        // texts, so the drawing matches the values the fields show.
        if(parameter!=null) {
            // The parameter text goes into the field as well, so a comma decimal such as "4,5"
            // shows as typed and parses as 4.5.
            tfR.setText(parameter);
            vR=stringToDouble(parameter);
        }
        // kleiner Radius
        parameter=getParameter("Radius_klein");
        if(parameter!=null) {
            tfr.setText(parameter);
            vr=stringToDouble(parameter);
        }
        // exc1
        parameter=getParameter("Exzentr1");
        if(parameter!=null) {
            tfexc1.setText(parameter);
            // exc1 and exc2 are set only here, not re-read from their fields below; the field
            // default "0.2" matches the field defaults of exc1 and exc2.
            exc1=stringToDouble(parameter);
        }
        // exc2
        parameter=getParameter("Exzentr2");
        if(parameter!=null) {
            tfexc2.setText(parameter);
            exc2=stringToDouble(parameter);
        }
        // Schrittzahl
        parameter=getParameter("Schrittzahl");
        if(parameter!=null){  
            tfS.setText(parameter);
            kreisteile=stringToDouble(parameter);
        }
        // Drehung um Verlaengerung Kreismittelpunktachse
        parameter=getParameter("WindungenA");
        if(parameter!=null) {
            tfwA.setText(parameter);
            wA=stringToDouble(parameter);
        }
        // Drehung um Torusachse (Rotation)
        parameter=getParameter("WindungenB");
        if(parameter!=null) {
            tfwB.setText(parameter);
            wB=stringToDouble(parameter);
        }
        // Aufkippwinkel
        parameter=getParameter("Winkel");
        if(parameter!=null) {
            tfTheta.setText(parameter);
            // Without this parameter thetaDeg stays 30, the same as the tfTheta default text.
            thetaDeg=stringToDouble(parameter);
        }
        vR=stringToDouble(tfR.getText());
        vr=stringToDouble(tfr.getText());
        wA=stringToDouble(tfwA.getText());
        wB=stringToDouble(tfwB.getText());
        // With the default "360" each curve is drawn from 360 steps.
        kreisteile=stringToDouble(tfS.getText());
        // Farben
        parameter=getParameter("ColorBackground");
        if(parameter!=null) bgColor=new Color(Integer.parseInt(parameter,16));
        parameter=getParameter("ColorSchrift");
        if(parameter!=null) sColor=new Color(Integer.parseInt(parameter,16));
        parameter=getParameter("ColorX_Achse");
        if(parameter!=null) xColor=new Color(Integer.parseInt(parameter,16));
        parameter=getParameter("ColorY_Achse");
        if(parameter!=null) yColor=new Color(Integer.parseInt(parameter,16));
        parameter=getParameter("ColorZ_Achse");
        if(parameter!=null) zColor=new Color(Integer.parseInt(parameter,16));
        parameter=getParameter("ColorA1");
        if(parameter!=null) a1Color=new Color(Integer.parseInt(parameter,16));
        parameter=getParameter("ColorA2");
        if(parameter!=null) a2Color=new Color(Integer.parseInt(parameter,16));
        parameter=getParameter("ColorA3");
        if(parameter!=null) a3Color=new Color(Integer.parseInt(parameter,16));
        parameter=getParameter("ColorA4");
        if(parameter!=null) a4Color=new Color(Integer.parseInt(parameter,16));
        parameter=getParameter("ColorB1");
        if(parameter!=null) b1Color=new Color(Integer.parseInt(parameter,16));
        parameter=getParameter("ColorB2");
        if(parameter!=null) b2Color=new Color(Integer.parseInt(parameter,16));
        parameter=getParameter("ColorB3");
        if(parameter!=null) b3Color=new Color(Integer.parseInt(parameter,16));
        parameter=getParameter("ColorB4");
        if(parameter!=null) b4Color=new Color(Integer.parseInt(parameter,16));
        // Winkel
        theta = (PI/180)*(180+thetaDeg);

        // The "exc1 +N" display starts from the parsed exc1.
        exc1write=exc1;
        // starte Thread
        on = true;
        // A new thread is created on each start; run keeps looping only while thr still refers to
        // it.
        thr = new Thread(this); 
        thr.start();            
    } // -------------------------------------------------- start()


    //========================================================
    // Applet: Thread und Seite bei Verlassen auf Halt stellen
    public void stop() { 
        // removeAll drops the panel that start built, since start builds a new one each time;
        // clearing thr makes run leave its loop after the current frame.
        removeAll(); 
        thr = null;  
    } // --------------------------- stop()

    //========================================================
    // Applet beenden
    public void destroy() { 
        bPause.removeActionListener(this);
        tfR.removeActionListener(this);
        tfr.removeActionListener(this);
        tfexc1.removeActionListener(this);
        tfexc2.removeActionListener(this);
        tfwA.removeActionListener(this);
        tfwB.removeActionListener(this);
        tfS.removeActionListener(this);
        tfTheta.removeActionListener(this);
        appGraphics = null;
        offGraphics = null;
        offscreen = null;
        System.gc();
    } // ------------------------------------ destroy()

    //========================================================
    // Thread "run" Animation, Bewegung
    public void run() { 
        // Real elapsed time is measured, so the rotation speed does not depend on how long a frame
        // takes.
        long t1,t2;
        t1=System.currentTimeMillis()    ;
        Thread threadX=Thread.currentThread();
        while (thr==threadX){
            // Locks the same monitor as the synchronized paint, so a window repaint cannot copy
            // the offscreen image while a frame is half drawn.
            synchronized(this) {
                // Passing offGraphics makes paint take its full drawing branch instead of the
                // copy-only branch.
                paint(offGraphics);
                appGraphics.drawImage(offscreen,0,0,this); 
            }
            // Sleeping 50 ms caps the loop at about 20 frames per second; an interrupt is ignored
            // and the loop checks thr again.
            try{Thread.sleep(50);}catch(InterruptedException e){}
            t2=System.currentTimeMillis();
            // t1 moves on even when paused, so the paused interval is discarded and resuming does
            // not jump the rotation ahead.
            if (on)  t=t+(t2-t1)/1000.0;
            t1=t2;
        } 
    } // ------------------------------- run()

    //========================================================
    // Ausgabe
    // Koordinatenumrechnung:
    // Bildschirm:u,v
    // Mitte:     u0,v0
    // Massstab:  20 Pixel
    int screenU(double x,double y) {
        // u ignores z and scales by 20 pixels per unit; at phi = 0, a1 = 0 and a2 = -1, so the
        // point (0,5) maps to u0 - 100.
        return (int)Math.round(u0+20*(a1*x+a2*y));
    } // ----------------------------------- screenU
    int screenV(double x,double y,double z) {
        // At theta = 210° and phi = 0: b1 = 0.5, b2 = 0, b3 = 0.866, so the point (0,0,1) lands
        // about 17 pixels below v0.
        return (int)Math.round( v0 + 20*(b1*x+b2*y+b3*z));
    } // ---------------------------------- screenV

    //---------------------------------------------------
    // Neuberechnen der Koeffizienten
    void calcCoeff() {      
        // Must run after phi or theta change and before any screenU or screenV call; paint and
        // newValue both call it.
        double s,c;
        s=Math.sin(theta);
        c=Math.cos(theta);
        a1=Math.sin(phi);
        a2=-Math.cos(phi);

        b1 = s*a2;
        b2 = -s*a1;
        b3 = -c;

        c1 = -c*a2;
        c2 = c*a1;
        c3 = -s;
    } //-------------------------------------------- calcCoeff

    //--------------------------------------------------
    // Zahl aus String lesen, Komma als Dezimalzeichen erlaubt, sonst 0
    double stringToDouble(String s0) {
        // Every comma becomes a dot, so "1,5" reads as 1.5; a null argument would already fail in
        // the StringBuffer constructor.
        StringBuffer s1;
        double x;
        s1=new StringBuffer(s0);
        for (int i1=0;i1<s1.length();i1++)
            if (s1.charAt(i1)==',')s1.setCharAt(i1,'.');

        // Text that still does not parse, e.g. "" or "1,5,2" turned into "1.5.2", gives 0.
        try { x = (Double.valueOf(s1.toString())).doubleValue();}
        catch (NumberFormatException zahlformat) {x=0;}

        return x;
    } // ---------------------------------------- stringToDouble


    //---------------------------------------------------
    // Pfeil
    void drawArrow(int u1,int v1,int u2,int v2) {

        // The head's two strokes are 10 pixels long and turned 0.2 rad to either side of the
        // shaft.
        final double winkel=0.2; 
        final double laenge=10; 
        double kx,ky;
        int ku1,kv1,ku2,kv2;
        double phiPfeil;

        kx=u2-u1;
        // The vertical difference is taken upside down because screen v grows downward, so atan2
        // returns the usual math angle.
        ky=v1-v2;
        // A zero-length arrow has no direction, so nothing at all is drawn.
        if (kx==0 && ky==0) return;
        offGraphics.drawLine(u1,v1,u2,v2);
        // Winkel
        phiPfeil=Math.atan2(ky,kx);
        // Each head point steps back from the tip against the shaft direction turned by ±0.2 rad;
        // for an arrow pointing right, phiPfeil = 0, giving about (u2-10, v2+2) and (u2-10, v2-2).
        ku1=(int)Math.round(u2-laenge*Math.cos(phiPfeil+winkel));
        kv1=(int)Math.round(v2+laenge*Math.sin(phiPfeil+winkel));
        offGraphics.drawLine(ku1,kv1,u2,v2);
        ku2=(int)Math.round(u2-laenge*Math.cos(phiPfeil-winkel));
        kv2=(int)Math.round(v2+laenge*Math.sin(phiPfeil-winkel));
        offGraphics.drawLine(ku2,kv2,u2,v2);

    } // ------------------------------------ drawArrow

    //---------------------------------------------------
    // dicke Linie (3 Pixel)
    void thickLine(int u1,int v1,int u2,int v2) {
        offGraphics.drawLine(u1,v1,u2,v2);
        // The two extra lines are offset across the main direction: a mostly horizontal line is
        // thickened vertically, any other line horizontally, giving a 3-pixel stroke.
        if (Math.abs(u2-u1)>Math.abs(v2-v1)) {
            offGraphics.drawLine(u1,v1-1,u2,v2-1);
            offGraphics.drawLine(u1,v1+1,u2,v2+1);
        } else {
            offGraphics.drawLine(u1-1,v1,u2-1,v2);
            offGraphics.drawLine(u1+1,v1,u2+1,v2);
        }
    }

    //---------------------------------------------------
    // Pfeil
    void thickArrow(int u1,int v1,int u2,int v2) {

        // Same geometry as drawArrow, with an 8-pixel head and every stroke drawn through
        // thickLine.
        final double winkel=0.2; 
        final double laenge=8;
        double kx,ky;
        int ku1,kv1,ku2,kv2;
        double phiPfeil;

        kx=u2-u1;
        ky=v1-v2;
        if (kx==0 && ky==0) return;
        thickLine(u1,v1,u2,v2);
        // Winkel
        phiPfeil=Math.atan2(ky,kx);
        ku1=(int)Math.round(u2-laenge*Math.cos(phiPfeil+winkel));
        kv1=(int)Math.round(v2+laenge*Math.sin(phiPfeil+winkel));
        thickLine(ku1,kv1,u2,v2);
        ku2=(int)Math.round(u2-laenge*Math.cos(phiPfeil-winkel));
        kv2=(int)Math.round(v2+laenge*Math.sin(phiPfeil-winkel));
        thickLine(ku2,kv2,u2,v2);
    } // ------------------------------------ thickArrow

    //---------------------------------------------------
    // Achse
    void drawAxis(int u1,int v1,int u2,int v2) {

        double du,dv,dl,nx,ny;
        int nu,nv;
        final double f1=3; 

        // The axis is split into 12 equal parts, 10 plus the arrow length.
        du=((double)(u2-u1))/12.0;  // Laenge 12 Teile (10+Pfeil)
        dv=((double)(v2-v1))/12.0;
        // Normalenvektor (nu,nv) der Laenge f1
        nx=-dv;
        ny= du;
        dl=Math.sqrt(nx*nx+ny*ny);
        nu=(int)Math.round(f1*nx/dl);
        nv=(int)Math.round(f1*ny/dl);

        drawArrow(u1,v1,u2,v2); // Pfeil
        for (int i1=1;i1<=11;i1++) {
            nu=(int)Math.round(u1+i1*du);
            nv=(int)Math.round(v1+i1*dv);
        }
    } // ------------------------------------ drawAxis


    //---------------------------------------------------
    // Koordinatensystem
    void drawCoordSystem() {

        int u1,v1,u2,v2;                  // Bildschirm
        double x1,y1,z1;   // Koordinaten
        // Each axis runs from -10 to +10 model units, i.e. 200 pixels each way before projection.
        int groesse=10;             // Groesse Achsen

        // x-Achse
        x1=-groesse;
        y1=0; 
        z1=0;  // Anfang
        u1=screenU(x1,y1);
        v1=screenV(x1,y1,z1);
        x1=groesse;
        y1=0; 
        z1=0;       // Ende
        u2=screenU(x1,y1);
        v2=screenV(x1,y1,z1);
        offGraphics.setColor(xColor);
        drawAxis(u1,v1,u2,v2); // Pfeil
        // The label is moved left and down so it sits beside the arrow tip.
        offGraphics.drawString("x",u2-4,v2+12);
        // y-Achse
        x1=0; 
        y1=-groesse;
        z1=0;  // Anfang
        u1=screenU(x1,y1);
        v1=screenV(x1,y1,z1);
        x1=0; 
        y1=groesse;
        z1=0;       // Ende
        u2=screenU(x1,y1);
        v2=screenV(x1,y1,z1);
        offGraphics.setColor(yColor);
        drawAxis(u1,v1,u2,v2); // Pfeil
        offGraphics.drawString("y",u2-4,v2+12);
        // z-Achse
        x1=0; 
        y1=0;
        z1=-groesse;  // Anfang
        // screenU ignores z, so both ends of the z axis share one u and the axis is vertical; at
        // theta = 210° it spans about ±173 pixels.
        u1=u2=screenU(x1,y1);
        v1=screenV(x1,y1,z1);
        x1=0; 
        y1=0;
        z1=groesse;       // Ende
        u2=screenU(x1,y1);
        v2=screenV(x1,y1,z1);
        offGraphics.setColor(zColor);
        drawAxis(u1,v1,u2,v2); // Pfeil
        offGraphics.drawString("z",u2-12,v2+4);

    } // -------------------------------------- drawCoordSystem


    //---------------------------------------------------
    // Torus
    void drawTorus() {
       // Ends as the last step index of curve A and is shown in its step text.
       int k=0;                        // Anzahl gezeichneter Schritte
       double x=0,y=0,z=0;             // aktueller Kurvenpunkt
       // Anzeige Wert auf 6 Nachkommastellen
       double Rundeanzeigen=1000000;
       // Erhoehung exc1 pro Bild
       double Gang=0.00001;
       // Local copies; the local vr is replaced by the modulated radius at each step of curve A,
       // while this.vr keeps the base value.
       double vR=this.vR;
       double vr=this.vr;
       // Abstand Kurvenpunkt von der Torusachse
       double re=vR+vr;
       exc1=exc1+Gang;
       // Exzentrizitaet
       double amp1=this.vr*exc1;
       double amp2=this.vr*exc2;
       if (cbA.getState())
       {   
       double wB=this.wB;
       double wA=this.wA;
       double schrittB=wB;
       double laenge=0;                // Laenge der Kurve
       double winkelB=0;               // Winkel um die Torusachse
       double winkelA=0;               // Winkel um den Kreismittelpunkt
       int quadrant=0;
       // Runs floor(kreisteile) times; zero or a negative value draws nothing and leaves k at 0.
       for (int i=1 ; i<=kreisteile ; i++) 
       {                 
       // Schrittweiten abhaengig vom Abstand zur Torusachse
       double faktor=1+(re-this.vR)/(4.0*PI);
       winkelA=winkelA+wA*faktor;
       winkelB=winkelB+schrittB/faktor;
       k=i;
       // Only one 2π is subtracted per step, so a step larger than 2π keeps the angle above 2π.
       if (winkelA>zPI) winkelA=winkelA-zPI;
       if (winkelB>zPI) winkelB=winkelB-zPI;
       // Winkelbereich suchen, passende Farbe auswaehlen
       int quadrantAlt=quadrant;
       // The quadrant is picked from which half of a turn each angle is in; an angle exactly at π
       // matches none and keeps the previous quadrant.
       if (winkelA<PI && winkelB<PI) quadrant=1;
       if (winkelA>PI && winkelB<PI) quadrant=3;
       if (winkelA<PI && winkelB>PI) quadrant=2;
       if (winkelA>PI && winkelB>PI) quadrant=4;

       // quadrant starts at 0, so the first step always sets a colour; after that the colour
       // changes only on a quadrant change.
       if (quadrant!=quadrantAlt) {
       if (quadrant==1) offGraphics.setColor(a1Color);
       if (quadrant==2) offGraphics.setColor(a2Color);
       if (quadrant==3) offGraphics.setColor(a3Color);
       if (quadrant==4) offGraphics.setColor(a4Color);
       }
       // kleiner Radius, durch exc1 und exc2 moduliert
       double cos=Math.cos(winkelA);
       double sin=Math.sin(winkelA);
       // At winkelA = 0 the radius is vr + 2·amp1 (4 + 1.6 = 5.6 in the example); at π/2 it is vr
       // - 2·amp2 (2.4).
       vr=this.vr+amp1*(cos*cos+cos)-amp2*(sin*sin+sin);
       // Startpunkt
       if (i==1)   
       {x=vR+vr;
       y=0;
       z=0;
       }
       // Standard torus point: re is the distance from the z axis, which is turned by winkelB,
       // while z follows the tube angle.
       re=vR+vr*cos;
       double xAlt=x;
       double yAlt=y;
       double zAlt=z;
       x=re*Math.cos(winkelB);
       y=re*Math.sin(winkelB);
       z=vr*sin;
       // Startrichtung
       if (i==1)
       {double dx=x-xAlt;
       double dy=y-yAlt;
       double dz=z-zAlt;
       }
       // Linie zeichnen
       int u1=screenU(xAlt,yAlt);
       int v1=screenV(xAlt,yAlt,zAlt);
       int u2=screenU(x,y);
       int v2=screenV(x,y,z);
       offGraphics.drawLine(u1,v1,u2,v2);
       // Laenge Kurve
       laenge=laenge+Math.sqrt( (x-xAlt)*(x-xAlt)+(y-yAlt)*(y-yAlt)+(z-zAlt)*(z-zAlt) ) ;    
       }
       offGraphics.setColor(sColor);
       double laengeRund=Math.round(laenge*Rundeanzeigen)/Rundeanzeigen;
       String s="L\u00e4ngeA= "+Double.toString(laengeRund)+" ";
       offGraphics.drawString(s,5,30);
       double schrittMittel=Math.round(laenge/kreisteile*Rundeanzeigen)/Rundeanzeigen;
       String s1=""+Integer.toString(k)+" mittl.Schritte "+"zu "+Double.toString(schrittMittel)+"";
       // The step count and mean step are drawn only when curve B is hidden.
       if (cbB.getState()!=true) offGraphics.drawString(s1,5,415);

       }

       if (cbB.getState())
       {  
		   // Uses the local vr, which holds curve A's last modulated radius if A was drawn this
		   // frame and the base radius otherwise.
		   re=vR+vr;
		   double wA=this.wA;
		   double wB=this.wB;
		   double winkelA=0;           // Winkel um den Kreismittelpunkt
		   double laenge=0;            // Laenge der Kurve
		   double winkelB=0;           // Winkel um die Torusachse
		   int quadrant=0;
		   for (int i=1 ; i<=kreisteile ; i++) 
		   { 
		   // Schrittweiten abhaengig vom Abstand zur Torusachse
		   double faktor=1+(re-this.vR)/(4.0*PI);
		   // Curve B swaps the roles of the two steps: the tube angle runs backwards by wB·faktor
		   // while the axis angle moves forward by wA/faktor.
		   winkelA=winkelA-wB*faktor;
		   winkelB=winkelB+wA/faktor;
		   // The tube angle is kept above -2π, so the quadrant tests below compare it with -π.
		   if (winkelA<-zPI) winkelA=winkelA+zPI;
		   if (winkelB>zPI) winkelB=winkelB-zPI;
		   // Winkelbereich suchen, passende Farbe auswaehlen
		   int quadrantAlt=quadrant;
		   if (winkelA<-PI && winkelB<PI) quadrant=3;
		   if (winkelA<-PI && winkelB>PI) quadrant=4;
		   if (winkelA>-PI && winkelB<PI) quadrant=1;
		   if (winkelA>-PI && winkelB>PI) quadrant=2;

		   if (quadrant!=quadrantAlt) {
		   if (quadrant==1) offGraphics.setColor(b1Color);
		   if (quadrant==2) offGraphics.setColor(b2Color);
		   if (quadrant==3) offGraphics.setColor(b3Color);
		   if (quadrant==4) offGraphics.setColor(b4Color);
		   }

		   // kleiner Radius, durch exc1 und exc2 moduliert
		   double cos=Math.cos(winkelA);
		   double sin=Math.sin(winkelA);
		   // Same modulation as curve A, but kept in rKlein so the local vr stays as it was.
		   double rKlein=this.vr+amp1*(cos*cos+cos)-amp2*(sin*sin+sin);
		   // Startpunkt
		   if (i==1) 
		   {  
		   x=vR+rKlein;
		   y=0;
		   z=0;
		   }
		   re=vR+rKlein*cos;
		   double xAlt=x;
		   double yAlt=y;
		   double zAlt=z;
		   x=re*Math.cos(winkelB);
		   y=re*Math.sin(winkelB);
		   z=rKlein*sin;
		   // Startrichtung
		   if (i==1)
		   {double dx=x-xAlt;
		   double dy=y-yAlt;
		   double dz=z-zAlt;
		   }
		   // Linie zeichnen
		   int u1=screenU(xAlt,yAlt);
		   int v1=screenV(xAlt,yAlt,zAlt);
		   int u2=screenU(x,y);  
		   int v2=screenV(x,y,z);

		   offGraphics.drawLine(u1,v1,u2,v2);

		   // Laenge Kurve
		   laenge=laenge+Math.sqrt( (x-xAlt)*(x-xAlt)+(y-yAlt)*(y-yAlt)+(z-zAlt)*(z-zAlt) ) ;
		   }       
		   offGraphics.setColor(sColor);
		   // Rounded to six decimals and raised by one each frame that curve B is drawn, so the
		   // integer part counts frames while the fraction keeps the saved exc1, e.g. 0.2, 1.2,
		   // 2.2.
		   exc1write=Math.round(exc1write*Rundeanzeigen)/Rundeanzeigen+1;
		   String s="exc1 +N = "+Double.toString(exc1write)+" ";
       
		   // The exc1 texts are drawn only when curve A is hidden.
		   if (cbA.getState()!=true) offGraphics.drawString(s,5,15);
           
		   String s1="exc1 steigt pro Bild um "+Double.toString(Gang)+" , die Nachkommastellen sind das neue exc1 nach einem Klick";
       
		   if (cbA.getState()!=true) offGraphics.drawString(s1,5,430);    

       }
       // Leaves the text colour set for whatever draws next.
       offGraphics.setColor(sColor);

    } // ----------------------------------------- drawTorus

    //========================================================
    // Applet: Ausgabe im Fenster
	public synchronized void paint(Graphics g) { 
    // A repaint from the window system only shows the last finished frame.
    if (g!=offGraphics) {
        if (offscreen!=null) g.drawImage(offscreen,0,0,this);
        return;
    }
    g.setFont(fSS);

	// At t = 5 s, phi = -0.5π, so a1 = -1 and a2 = 0.
	phi=omega*t;                   // setze Parameter phi,theta

	// Runs before any drawing, since screenU and screenV read the coefficients set here.
	calcCoeff();
    // Hintergrund Farbe
    g.setColor(bgColor);
    // Clears only the drawing area, not the strip behind the panel.
    g.fillRect(0,0,width,height);
    // Koordinatensystem
    drawCoordSystem();
    // Torus
    drawTorus(); 

	}  // ------------------------------------- paint

    //========================================================
    // Eingabe
    double inputTF(TextField tf,double min,double max)  {
    // wandelt TextField in Zahl um
        double x;
        // Writes the parsed number back, so "1,5" shows as "1.5" and unreadable text shows as
        // "0.0".
        x=stringToDouble(tf.getText());
        tf.setText(""+x);
        return x;
    } // ------------------------------------ inputTF
    void newValue(){ 
                     vR=inputTF(tfR,-1000,+1000);
                     vr=inputTF(tfr,-1000,+1000);
                    // The current, already grown exc1 is saved before the field value replaces it,
                    // so the display fraction shows the value reached before the action.
                    exc1write=exc1;
                     exc1=inputTF(tfexc1,-1000,+1000);
                     exc2=inputTF(tfexc2,-1000,+1000);
                     wA=inputTF(tfwA,-1000,+1000);
                     wB=inputTF(tfwB,-1000,+1000);
                     kreisteile=inputTF(tfS,-1000,+1000);
                     // Same degree-to-radian conversion as in start, with 180° added to the field
                     // value.
                     theta=(PI/180)*(180+inputTF(tfTheta,-360,360));
                     calcCoeff();
                 } // ---------------------------------- newValue

    //========================================================
    // Applet: auf Tasten reagieren
    public void actionPerformed(ActionEvent e) {
        // Enter in any field also toggles on, so editing a value while the animation runs pauses
        // it as well.
        newValue(); on = !on;
    } // ----------------------- actionPerformed

} // =============================== TorkadoAlphaExc1 Applet
