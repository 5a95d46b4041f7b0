/*
 * Draws two closed curves wound around a ring-shaped surface with a varying tube radius, projected
 * onto the screen while the view turns slowly about the vertical axis. start builds a control
 * panel, copies applet parameters into its text fields, calls newValue to read every field, and
 * then starts a thread. That thread's run loop calls paint every 50 ms and advances the time t
 * while on is true. paint turns t into the view angle phi, rebuilds the projection coefficients,
 * clears the off-screen image, draws axes and curves into it, and copies it to the screen.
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

// 2D projection of a rotating geometric object in three-dimensional space
public class Torkado3D_B extends Applet implements ActionListener, Runnable {
    /**
     * width is a fixed 600-pixel drawing area; totalWidth and height come from the applet size in
     * init, and the control panel sits to the east of the drawing.
     */
    int width = 600, totalWidth, height;
    // g1 draws on screen, g2 on the off screen image
    Graphics g1, g2;
    /**
     * Sized width by height in init; paint draws into it through g2 before it is copied to the
     * screen in one step.
     */
    Image offscreen;
    // color of display, panel, text
    Color bgColor=Color.white,
		    pColor=new Color(200,200,200),
		    sColor=Color.black,
		    xColor=Color.red,   
		    yColor=new Color(0,128,0),   
		    zColor=Color.blue,
		    a1Color=Color.black,
		    a2Color=Color.black,
		    a3Color=Color.red,
		    a4Color=Color.red,
		    b1Color=Color.magenta,
		    b2Color=Color.magenta,
		    b3Color=Color.blue,
		    b4Color=Color.blue;
		     
    /**
     * Shared by every panel component and by all text drawn through g2.
     */
    Font fSS;
    Panel p;
    Checkbox cbA, cbB;

    Button bPause;

    Label lR, lr, lexc, lWA, lWB, lS;
    TextField tfR, tfr, tfexc, tfwA, tfwB, tfS, tfTheta;
    /**
     * run keeps looping only while this field still refers to its own thread, so stop ends the
     * loop by setting it to null.
     */
    Thread thr;   
    /**
     * Elapsed animation time in seconds; it grows only while on is true, and paint multiplies it
     * by omega.
     */
    double t;
    /**
     * Flipped by every action event, so one event pauses the animation and the next resumes it.
     */
    boolean on;

    /**
     * Angular speed of the view in radians per second: one full turn takes 2π/(π/10) = 20 seconds.
     */
    final double omega=-Math.PI/10;
    final double PI=Math.PI;

    /**
     * Screen position of the 3D origin, set in init to the centre of the drawing area.
     */
    int u0, v0;            
    /**
     * theta is the tilt in radians, taken from the tilt field; phi is the turn angle derived from
     * t in paint. Both feed calcCoeff.
     */
    double theta, phi,         
           a1, a2,         // rotation matrix = 
           b1, b2, b3,     //  a1 a2 0
           c1, c2, c3;     //  b1 b2 b3
                           //  c1 c2 c3
    
    double vR, vr, wA, wB;                          //vR= R, vr= r, wA= wA, wB= wB,
    /**
     * Number of straight segments per winding; each segment is one loop step in drawTorus.
     */
    double kreisteile;                              //kreisteile = S
    /**
     * Scaled by vr in drawTorus to set how strongly the tube radius varies around the tube.
     */
    double exc=0.25;

    final int max=1000;

    String KA, KB;
    String lang;
    /**
     * Set to german in start; entries 0 to 7 label the panel by position, so the array order must
     * match those indices.
     */
    String text[];
    String german[] = {	"Maße und Windungszahlen",
			            "Kreisteile",
			            "Kipp-Winkel",
			            "Stop / Weiter",
			            " ",
			            "Daten speichern im HTM-Code",
			            "Download www.torus-demo.example",
			            "© A.Beispiel 2003, © B.Muster 1998" };
    /**
     * Places c in grid cell (gx, gy), spanning gw columns, with insets top t, left l, bottom b,
     * right r. It expects p to exist and to use a GridBagLayout, because the cast assumes that
     * layout.
     */
    void addComponent(Component c, Color col, int gx, int gy, int gw, int t, int l, int b, int r) {
        GridBagConstraints gbc=new GridBagConstraints();
        gbc.gridx=gx; gbc.gridy=gy;
        gbc.gridwidth=gw; gbc.gridheight=1;
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.anchor=GridBagConstraints.CENTER;
        gbc.weightx=1; gbc.weighty=1;
        gbc.insets = new Insets(t,l,b,r);
        ((GridBagLayout)(p.getLayout())).setConstraints(c,gbc);
        c.setFont(fSS);
        c.setBackground(col);
        p.add(c);
    }
    /**
     * The off-screen image uses the fixed width rather than the applet width, so the panel area is
     * never cleared or drawn by paint.
     */
    public void init() {
        totalWidth=getSize().width; height=getSize().height;  
        g1=getGraphics();                                     
        offscreen=createImage(width,height);                  
        g2=offscreen.getGraphics();                           
        fSS=new Font("SansSerif",Font.BOLD,12);
        setLayout(new BorderLayout());
        // coordinates of the origin
        u0=width/2; v0=height/2;  
    }        
    /**
     * The order matters here: the fields are created with defaults, parameters then overwrite
     * their text, and newValue at the end reads the final text into the numeric fields.
     */
    public void start() {
        text=german;
        lang=getParameter("language");
        if (lang==null) lang="German";

	    // A new panel is built on each start because stop removes all components.
	    p=new Panel();
        p.setLayout(new GridBagLayout());
        p.setBackground(pColor);
        addComponent(new Label(text[0]), pColor, 0, 0, 3, 30, 10, 0, 10);
  
        lR=new Label("R ="); lR.setForeground(Color.black);
        addComponent(lR,pColor, 0, 1, 1, 0, 60, 0, 0);
        tfR=new TextField(8); tfR.setText("4");
        addComponent(tfR, Color.white, 1, 1, 1, 0, 0, 0, 20);

        lr=new Label("r ="); lr.setForeground(Color.black);
        addComponent(lr,pColor, 0, 2, 1, 0, 60, 0, 0);
        tfr=new TextField(8); tfr.setText("4");
        addComponent(tfr, Color.white, 1, 2, 1, 0, 0, 0, 20);
        
        lexc=new Label("exc ="); lexc.setForeground(Color.black);
        addComponent(lexc,pColor, 0, 3, 1, 0, 60, 0, 0);
        tfexc=new TextField(8); tfexc.setText("0.25");
        addComponent(tfexc, Color.white, 1, 3, 1, 0, 0, 0, 20);

        lWA=new Label("WA ="); lWA.setForeground(Color.black);
        addComponent(lWA,pColor, 0, 4, 1, 0, 60, 0, 0);
        tfwA=new TextField(8); tfwA.setText("32");
        addComponent(tfwA, Color.white, 1, 4, 1, 0, 0, 0, 20);
        
        lWB=new Label("WB ="); lWB.setForeground(Color.black);
        addComponent(lWB,pColor, 0, 5, 1, 0, 60, 0, 0);
        tfwB=new TextField(8); tfwB.setText("32");
        addComponent(tfwB, Color.white, 1, 5, 1, 0, 0, 0, 20);


        lS=new Label(text[1]); lS.setForeground(Color.black);
        addComponent(lS,pColor, 0, 6, 1, 0, 10, 0, 0);
        tfS=new TextField(4); tfS.setText("360");
        addComponent(tfS, Color.white, 1, 6, 1, 0, 0, 0, 20);

        addComponent(new Label(text[2]), pColor, 0, 7, 1, 0, 10, 0, 0);
        tfTheta=new TextField(4); tfTheta.setText("30");
        addComponent(tfTheta, Color.white, 1, 7, 1, 10, 0, 0, 20);

		// Only the exact parameter text "false" hides curve A; a missing parameter or any other
		// value leaves it shown. Curve B below follows the same rule.
		String tcbA = getParameter("anzeigenKurveA");
    	if(tcbA==null) cbA = new Checkbox("KurveA",true);
	    if ("false".equals(tcbA)) cbA = new Checkbox("KurveA",false);
	    else   cbA=new Checkbox("KurveA", true);	
		String tcbB = getParameter("anzeigenKurveB");
    	if(tcbB==null) cbB = new Checkbox("KurveB",true);
	    if ("false".equals(tcbB)) cbB = new Checkbox("KurveB",false);
	    else   cbB=new Checkbox("KurveB", true);
	    addComponent(cbA,pColor, 0, 8, 1, 0, 40, 0, 0);
        addComponent(cbB,pColor, 1, 8, 1, 0, 0, 0, 0);    

        bPause=new Button(text[3]);
        addComponent(bPause, Color.white, 0, 9, 4, 10, 10, 0, 10);

        addComponent(new Label(text[4]), pColor, 0, 10, 4, 0, 10, 0, 0);
        addComponent(new Label(text[5]), pColor, 0, 11, 4, 0, 10, 0, 0);
        addComponent(new Label(text[6]), pColor, 0, 12, 4, 0, 10, 0, 0);
        addComponent(new Label(text[7]), pColor, 0, 13, 4, 0, 10, 0, 0);

        add("East",p);

        tfR.addActionListener(this);
    	tfr.addActionListener(this);
    	tfexc.addActionListener(this);
    	tfwA.addActionListener(this);
    	tfwB.addActionListener(this);
    	tfS.addActionListener(this);
    	tfTheta.addActionListener(this);
     
        bPause.addActionListener(this);

        // These values are set here only when the parameter is present. Otherwise they stay 0
        // until newValue reads the fields at the end of start.
        String Radius_gross = getParameter("Radius_gross");
        if (Radius_gross != null) {
        	tfR.setText(Radius_gross) ; 
        	vR=stringToDouble(Radius_gross);
        }
        String Radius_klein = getParameter("Radius_klein");
        if (Radius_klein != null) {
        	tfr.setText(Radius_klein) ; 
        	vr=stringToDouble(Radius_klein);
        }
        String Exzentrizitaet = getParameter("Exzentrizitaet");
        if (Exzentrizitaet != null) {
        	tfexc.setText(Exzentrizitaet) ; 
        	exc=stringToDouble(Exzentrizitaet);
        }
        String Kreisteile = getParameter("Kreisteile");
        if (Kreisteile != null) {
            tfS.setText(Kreisteile) ; 
        	kreisteile=stringToDouble(Kreisteile);
        }
        String WindungenA = getParameter("WindungenA");
        if (WindungenA != null) {
            tfwA.setText(WindungenA) ; 
        	wA=stringToDouble(WindungenA);
        }
        String WindungenB = getParameter("WindungenB");
        if (WindungenB != null) {
            tfwB.setText(WindungenB) ; 
        	wB=stringToDouble(WindungenB);
        }
        String Winkel = getParameter("Winkel");
        // Default tilt of 30 degrees, used unless the Winkel parameter is given.
        double WinkelS = 30;
        
        if (Winkel != null) { 
        	tfTheta.setText(Winkel) ; 
	        WinkelS = stringToDouble(Winkel);
        }

        String tbgCol = getParameter("ColorBackground");
        // Colour parameters are hexadecimal RGB values, for example "0000FF" for blue; text that
        // is not valid hexadecimal makes Integer.parseInt throw NumberFormatException.
        if (tbgCol != null) bgColor=new Color(Integer.parseInt(tbgCol,16));
        String tpCol = getParameter("ColorPanel");
        if (tpCol != null) pColor=new Color(Integer.parseInt(tpCol,16));
        String tsCol = getParameter("ColorSchrift");
        if (tsCol != null) sColor=new Color(Integer.parseInt(tsCol,16));
        String txCol = getParameter("ColorX_Achse");
        if (txCol != null) xColor=new Color(Integer.parseInt(txCol,16));
        String tyCol = getParameter("ColorY_Achse");
        if (tyCol != null) yColor=new Color(Integer.parseInt(tyCol,16));
        String tzCol = getParameter("ColorZ_Achse");
        if (tzCol != null) zColor=new Color(Integer.parseInt(tzCol,16));
        String ta1Col = getParameter("ColorA1");
        if (ta1Col != null) a1Color=new Color(Integer.parseInt(ta1Col,16));
        String ta2Col = getParameter("ColorA2");
        if (ta2Col != null) a2Color=new Color(Integer.parseInt(ta2Col,16));
        String ta3Col = getParameter("ColorA3");
        if (ta3Col != null) a3Color=new Color(Integer.parseInt(ta3Col,16));
        String ta4Col = getParameter("ColorA4");
        if (ta4Col != null) a4Color=new Color(Integer.parseInt(ta4Col,16));
        String tb1Col = getParameter("ColorB1");
        if (tb1Col != null) b1Color=new Color(Integer.parseInt(tb1Col,16));
        String tb2Col = getParameter("ColorB2");
        if (tb2Col != null) b2Color=new Color(Integer.parseInt(tb2Col,16));
        String tb3Col = getParameter("ColorB3");
        if (tb3Col != null) b3Color=new Color(Integer.parseInt(tb3Col,16));
        String tb4Col = getParameter("ColorB4");
        if (tb4Col != null) b4Color=new Color(Integer.parseInt(tb4Col,16));
      
        // Degrees to radians, for example 30 gives π/6. newValue then recomputes theta from the
        // tilt field.
        theta=Math.PI*WinkelS/180;
        newValue();
        on=true;
        
        // A new thread is started on every start; the one left over from a previous stop exits
        // because thr no longer refers to it.
        thr=new Thread(this);
        thr.start();
    }
    /**
     * Clearing thr ends the run loop after its current sleep.
     */
    public void stop() {
        removeAll();
        thr=null;
    }
    public void destroy() {
        bPause.removeActionListener(this);
        tfR.removeActionListener(this);
        tfr.removeActionListener(this);
        tfexc.removeActionListener(this);
        tfwA.removeActionListener(this);
        tfwB.removeActionListener(this);
        tfS.removeActionListener(this);
        tfTheta.removeActionListener(this);
        g1=null; g2=null; offscreen=null;
        System.gc();
    }
    // 50 ms delay between repaints
    public void run() {
        // Time is measured from the wall clock, so the turning speed does not depend on how long
        // each frame takes to draw.
        long t0,t1;
        t0=System.currentTimeMillis();
        Thread thisThread=Thread.currentThread();
        while (thr==thisThread) {
            // paint is synchronized on this applet too, so drawing into the off-screen image and
            // copying it never overlap with a paint call made by AWT.
            synchronized (this) {
                paint(g2);
                g1.drawImage(offscreen,0,0,this);
            }
            try {Thread.sleep(50); }
            catch (InterruptedException e) {}
            t1=System.currentTimeMillis();
            // t0 is updated even while paused, so resuming does not jump forward by the time spent
            // paused.
            if (on) t+=(t1-t0)/1000.0;    
            t0=t1;
        }
    }

    /**
     * Horizontal screen coordinate from the first projection row (a1, a2, 0), scaled to 20 pixels
     * per unit. For example, with phi = 0 we get a1 = 0 and a2 = -1, so the point (0, 1, 0) lands
     * at u0 - 20.
     */
    int screenU(double x, double y) {
        return (int) Math.round(u0+20*(a1*x+a2*y));
    }
    /**
     * Vertical screen coordinate from the second row. With theta = 30° we get b3 ≈ -0.866, so z =
     * 10 maps to about v0 - 173, and positive z points up on the screen.
     */
    int screenV(double x, double y, double z) {
        return (int) Math.round(v0+20*(b1*x+b2*y+b3*z));
    }
    /**
     * Must be rerun whenever theta or phi changes, because screenU and screenV read only these
     * cached coefficients.
     */
    void calcCoeff() {
        double st=Math.sin(theta), ct=Math.cos(theta);
        a1=Math.sin(phi); a2=-Math.cos(phi);
        b1=st*a2; b2=-st*a1; b3=-ct;
        c1=-ct*a2; c2=ct*a1; c3=-st;
    }

    /**
     * Commas become points, so "2,5" reads as 2.5; any text that still fails to parse yields 0.0.
     */
    double stringToDouble(String s) {
        double d;
        StringBuffer sb = new StringBuffer(s);
        // a decimal must be a point ...
        for (int i=0; i<sb.length(); i++)
            if (sb.charAt(i)==',') sb.setCharAt(i,'.');
        try { d = Double.valueOf(sb.toString()).doubleValue(); }
        catch (NumberFormatException e) { d=0.0; }
        return d;
    }

    // draw arrow from (x1, y1) to (x2, y2), head at (x2, y2)
    void drawArrow(int x1, int y1, int x2, int y2) {
        double alpha = 0.2,
               l = 10,
	       dx = x2-x1,
               dy = y1-y2;
        int gx, gy;    
        // A zero-length arrow has no direction, so nothing is drawn.
        if ((dx!=0)||(dy!=0)) {
            g2.drawLine(x1,y1,x2,y2);
            double angle = Math.atan2(dy,dx);
            gx = (int) Math.round(x2-l*Math.cos(angle+alpha));
            gy = (int) Math.round(y2+l*Math.sin(angle+alpha));
            g2.drawLine(gx,gy,x2,y2);
            gx = (int) Math.round(x2-l*Math.cos(angle-alpha));
            gy = (int) Math.round(y2+l*Math.sin(angle-alpha));
            g2.drawLine(gx,gy,x2,y2);
        }
    }
    /**
     * Draws three parallel lines one pixel apart, offset across the main direction: vertically for
     * mostly horizontal lines and horizontally otherwise.
     */
    void thickLine(int x1, int y1, int x2, int y2) {
	g2.drawLine(x1,y1,x2,y2);
	if (Math.abs(x2-x1)>Math.abs(y2-y1)) {
	    g2.drawLine(x1,y1-1,x2,y2-1);
	    g2.drawLine(x1,y1+1,x2,y2+1);
	} else {
	    g2.drawLine(x1-1,y1,x2-1,y2);
	    g2.drawLine(x1+1,y1,x2+1,y2);
	}
    }
    /**
     * Same head geometry as drawArrow, but with 8-pixel strokes, and every stroke is drawn with
     * thickLine.
     */
    void thickArrow(int x1, int y1, int x2, int y2) {
        double alpha = 0.2,
               l = 8,
	       dx = x2-x1,
               dy = y1-y2;
        if ((dx!=0)||(dy!=0)) {
            thickLine(x1,y1,x2,y2);
            double angle = Math.atan2(dy,dx);
            thickLine((int) Math.round(x2-l*Math.cos(angle+alpha)),
		       (int) Math.round(y2+l*Math.sin(angle+alpha)),
		       x2,y2);
            thickLine((int) Math.round(x2-l*Math.cos(angle-alpha)),
		       (int) Math.round(y2+l*Math.sin(angle-alpha)),
		       x2,y2);
        }
    }
    /**
     * Draws the axis as an arrow from (x1, y1) to (x2, y2).
     */
    void drawAxis(int x1, int y1, int x2, int y2) {
        // l, m = one twelfth of the axis in x and y direction
        double l = ((double)(x2-x1))/12;
        double m = ((double)(y2-y1))/12;
        double ux = -m;
        double uy = l;
        // If both ends coincide, u is 0, the quotients are NaN, and Math.round turns them into 0.
        double u = Math.sqrt(ux*ux+uy*uy);
        int txx = (int) Math.round(3*ux/u);
        int tyy = (int) Math.round(3*uy/u);
        int i,x,y;
        drawArrow(x1,y1,x2,y2);
        for (i=1; i<=11; i++) {
            x = (int) Math.round(x1+l*i);
            y = (int) Math.round(y1+m*i);
        }
    }
    /**
     * Each axis runs from -10 to 10 world units, which is up to 200 pixels on each side of the
     * origin.
     */
    void drawCoordSystem() {
        // axes' length
        int l = 10;
        int x1,y1,x2,y2;
        x1=screenU(-l,0); x2=screenU(l,0);
        y1=screenV(-l,0,0); y2=screenV(l,0,0);
        g2.setColor(xColor);
        drawAxis(x1,y1,x2,y2);
        g2.drawString("x",x2-4,y2+12);
        x1=screenU(0,-l); x2=screenU(0,l);
        y1=screenV(0,-l,0); y2=screenV(0,l,0);
        g2.setColor(yColor);
        drawAxis(x1,y1,x2,y2);
        g2.drawString("y",x2-4,y2+12);
        // The z axis has no horizontal component, because the first projection row has 0 in its
        // third entry.
        x1=screenU(0,0); x2=x1;
        y1=screenV(0,0,-l); y2=screenV(0,0,l);
        g2.setColor(zColor);
        drawAxis(x1,y1,x2,y2);
        g2.drawString("z",x2-12,y2+4);
    }
    /**
     * Both curves use x = (R + ρ·cos a)·cos b, y = (R + ρ·cos a)·sin b, z = ρ·sin a, where a is
     * the angle around the tube and b is the angle around the ring. Each curve is drawn as a
     * polyline, and its length is summed segment by segment.
     */
    void drawTorus() {
        double lA=0,lB=0, lAr=0;
        double x=0, y=0, z=0;
        double xA=0, yA=0, zA=0; //Vektor der Kurve A
	    double xB=0,yB=0,zB=0; //Vektor der Kurve B
	    // Used to round to six decimals: Math.round(12.3456789 * 1e6) / 1e6 gives 12.345679.
	    double grad=1000000;
	    // The tube radius is ρ = vr + vr·exc·(cos²a + cos a). With r = 4 and exc = 0.25 it is 6 at
	    // cos a = 1, 4 at cos a = -1, and smallest at 3.75 when cos a = -0.5.
	    double rRd2 = vr*exc;
        // Holds the current half-plane code (1 to 4) across both curves; the colour is set only
        // when the code changes.
        int pi=0;
        //KURVE A
        if (cbA.getState()) {
                   
            // For curve A, the local phi is the tube angle and makes a full turn per winding,
            // while the local theta is the ring angle and advances 2π over all wA·kreisteile
            // steps. With wA = 32 and kreisteile = 360 that gives 11520 segments. These locals
            // hide the view-angle fields of the same names.
            double step = 2*PI/wA;
            double astep = 2*PI/kreisteile;
            double astep2 = step/kreisteile;
                    
            double theta=0;                
            double phi=0;
            int i;
            double alpha=0;
                  
            // The bounds are doubles, so 2.5 windings run two outer passes; zero or negative
            // values draw nothing and leave lA at 0.
            for (i=1; i<=wA; i++) {
		        phi=0;
		    
		        for (int j=1; j<=kreisteile; j++) {
		      
		            phi=phi+astep;    
		            theta=theta+astep2;
                    
                    int h=pi;
                    // Codes 1 to 4 mark whether each angle is below or above π. A value exactly
                    // equal to π matches no case, so the previous code is kept.
                    if ((phi<PI) & (theta<PI)) pi=1;
		            if ((phi>PI) & (theta<PI)) pi=3;
                    if ((phi<PI) & (theta>PI)) pi=2;
		            if ((phi>PI) & (theta>PI)) pi=4;
		        
		            if (pi!=h){
		            	if (pi==1) g2.setColor(a1Color);
		            	if (pi==2) g2.setColor(a2Color);
		            	if (pi==3) g2.setColor(a3Color);
		            	if (pi==4) g2.setColor(a4Color);
		            }    
                    double cT=Math.cos(phi); //cT = cos Phi    
                    double sT=Math.sin(phi); //sT = sin Phi   
                    double sF=Math.cos(theta); //sF = cos Theta   
                    double cF=Math.sin(theta); //cF = sin Theta
                    double rRcF=vr+rRd2*(cT*cT+cT);
                    
		            // Seeds the previous point on the x axis using the current tube radius, so the
		            // first segment starts close to (R + r(1 + 2·exc), 0, 0).
		            if ((i==1) & (j==1)) {
                        x=vR+rRcF; y=0; z=0;
                    }
                        
                    alpha=rRcF*cT;
                            
                    double dx = vR+alpha;
                             
                    double x1 = x; double y1=y; double z1=z;
		            x=dx*sF;       
                    y=dx*cF;
                    z=rRcF*sT;
		            // The first segment's direction vector is kept to measure the angle at which
		            // the two curves cross.
		            if (i==1) {if (j==1) {
		                xA=x-x1;
		                yA=y-y1;
		                zA=z-z1;
		               }}
                    // Each segment is projected and drawn, and its 3D length is added, so lA
                    // approximates the curve length more closely as kreisteile grows.
                    g2.drawLine(screenU(x1,y1),screenV(x1,y1,z1),screenU(x,y),screenV(x,y,z));
    		        lA += Math.sqrt((x-x1)*(x-x1)+(y-y1)*(y-y1)+(z-z1)*(z-z1));
                }
            }
            
            g2.setColor(sColor);
    	    double aLA=Math.round(lA*grad)/grad;
    	    // Stays 0 when curve A is hidden, which selects which text curve B prints below.
    	    lAr = lA;
	        String s = "LängeA= "+Double.toString(aLA)+" ";
	        g2.drawString(s,5,30);
        } 
        //KURVE B
        if (cbB.getState()) {
            // For curve B the roles are swapped: phi is the ring angle and makes a full turn per
            // winding, while theta is the tube angle and falls by 2π over all wB·kreisteile steps,
            // so it winds in the opposite sense.
            double step = 2*PI/kreisteile;
            double astep = 2*PI/wB/kreisteile;
                    
            double theta=0;                
            double phi=0;
            
            double alpha=0;
            int i;
            
            for (i=1; i<=wB; i++) {   
                phi=0;    
                             	    
	            for (int j=1; j<=kreisteile; j++) {
			      
		            theta=theta-astep;    
			        phi=phi+step;    
			     
		            int h=pi;
	                // Halves are split at -π for the tube angle and at π for the ring angle.
	                if ((theta<-PI) & (phi<PI)) pi=3;
		            if ((theta<-PI) & (phi>PI)) pi=4;
		            if ((theta>-PI) & (phi<PI)) pi=1;
		            if ((theta>-PI) & (phi>PI)) pi=2;
			        if (pi!=h) {
					    if (pi==1) g2.setColor(b1Color);
			            if (pi==2) g2.setColor(b2Color);
			            if (pi==3) g2.setColor(b3Color);
			            if (pi==4) g2.setColor(b4Color);
			        }
                           
	                double cT=Math.cos(theta);//cT = cos Theta    
	                double sT=Math.sin(theta); //sT = sin Theta    
	                double sF=Math.cos(phi); //sF = cos Phi  
	                double cF=Math.sin(phi); //cF = sin Phi  
	            
	                double rRcF=vr+rRd2*(cT*cT+cT);
                        
	            	if ((i==1) & (j==1)) {
                    	x=vR+rRcF; y=0; z=0;
                    }
                        
                    alpha=rRcF*cT;
                    double dx = vR+alpha;
		       
		            double x1 = x;
		            double y1 = y;
		            double z1 = z;  
		                    
                    x=dx*sF;
                    y=dx*cF;
		            z=rRcF*sT;          
                    
		            if (i==1) {if (j==1) {
		                xB=x-x1;
		                yB=y-y1;
		                zB=z-z1;
		           }}
		            		
                    g2.drawLine(screenU(x1,y1),screenV(x1,y1,z1),screenU(x,y),screenV(x,y,z));
    		        lB += Math.sqrt((x-x1)*(x-x1)+(y-y1)*(y-y1)+(z-z1)*(z-z1));
                }
            }
        // When curve A's length is 0, only B's length is printed; otherwise the two length ratios
        // are printed below each other.
        g2.setColor(sColor);
	    double bLB=Math.round(lB*grad)/grad;
	    if (lAr==0) {
	        String s = "LängeB= "+Double.toString(bLB)+" ";
            g2.drawString(s,5,30);
        }
        if (lAr>0) { 
            double LAB=Math.round((lAr/lB)*grad)/grad;
            String s = "LA/LB= "+Double.toString(LAB)+" ";
            g2.drawString(s,5,45);
            double LBA=Math.round((lB/lAr)*grad)/grad;
            String s1= "LB/LA= "+Double.toString(LBA)+" ";
            g2.drawString(s1,5,60);   
        
            // angle between the first segments of both curves
            double test1  = Math.sqrt((xA*xA+yA*yA+zA*zA)*(xB*xB+yB*yB+zB*zB));
            
            double cost = (xA*xB+yA*yB+zA*zB)/test1;
            double te =Math.round(Math.acos(cost)*(180/PI)*1000);
            double teta =te/1000;
        
            String s3= "Kreuz(R+r,0,0)= "+Double.toString(teta)+" Grad";
            g2.drawString(s3,5,430);         
        }
        }
        // Überschrift
        g2.setColor(sColor);
	    String s = "schrittweise addiert:";
        g2.drawString(s,5,15);
    }
        
    /**
     * Always draws into the off-screen image through g2 and then copies it to g, unless g is g2
     * itself. run passes g2 and does its own copy through g1.
     */
    public synchronized void paint(Graphics g) {
        g2.setFont(fSS);
        //Bildwinkel Rotation
        phi=omega*t;
        calcCoeff();    
        // erase all
        g2.setColor(bgColor);
        // Clears only the fixed-width drawing area.
        g2.fillRect(0,0,width,height);
        // draw stuff
        drawCoordSystem();
        drawTorus();
        if (g!=g2) g.drawImage(offscreen,0,0,this);
    }
    /**
     * Writes the parsed number back into the field, so "2,5" is shown as "2.5" and unreadable text
     * becomes "0.0".
     */
    double inputTF(TextField tf, double minval, double maxval) {
        double u;
        u = stringToDouble(tf.getText());
        tf.setText(""+u);
        return u;
    }
    /**
     * Called from start and on every action event; it reloads all seven fields, converts the tilt
     * from degrees to radians, and refreshes the coefficients.
     */
    void newValue() {
    	vR = inputTF(tfR,-1000,1000);
        vr = inputTF(tfr,-1000,1000);
        exc = inputTF(tfexc,-1000,1000);
        wA=inputTF(tfwA,-1000,1000);
        wB=inputTF(tfwB,-1000,1000);
        kreisteile=inputTF(tfS,-1000,1000);
        double u=inputTF(tfTheta,-90,90);
        theta=(Math.PI/180)*u;
        calcCoeff();
    }
    /**
     * Any action, whether Enter in a text field or the button, both reloads the values and toggles
     * the pause state.
     */
    public void actionPerformed(ActionEvent ev) {
	newValue();
	on=!on;
    }
}
