/*
 * Animates a slowly turning oblique 3D view of three coordinate axes and two sets of curves. Set A
 * is eight concentric circles. Set B is a spiral whose radius shrinks and then grows back, while
 * its height falls and rises around two turning steps. start() builds the control panel, reads the
 * applet parameters, parses the text fields through newValue() and starts the animation thread.
 * run() repeatedly calls paint(g2) to draw one frame into the offscreen image and then copies it
 * to the applet. paint() turns elapsed seconds into the view angle phi and recomputes the
 * projection coefficients before drawing. Every Enter in a field or press of the button rereads
 * the fields and toggles the clock.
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

public class Spirale3Da
    extends Applet
    implements ActionListener, Runnable
{

    // Universelle UmdrehungsSpirale
    // ohne Farbzufall, mit GUI für Parameter außen

    int width=900, totalWidth, height;
    /**
     * g1 draws on the applet itself and g2 draws into the offscreen image. Frames are built in g2
     * and copied in one drawImage call, so a half-drawn frame is never shown.
     */
    Graphics g1, g2;
    /**
     * Fixed at width 900 (not the applet width) and at the applet height. u0 and v0 centre the
     * view in this image.
     */
    Image offscreen;

    Color
        bgColor = Color.white,
        pColor = new Color(200,200,200),  // grau

        sColor = Color.black,
        xColor = Color.red,
        yColor = new Color(0,128,0),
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
    Label lR,lS;
    TextField tfR, tfS, tfTheta, tfbvk;   // TextFelder für Eingabe

    /**
     * The animation thread runs only while this field still refers to it. stop() sets it to null
     * to end the loop in run().
     */
    Thread thr;
    /**
     * Animation clock in seconds. It grows only while on is true.
     */
    double t;
    boolean on;

    final double PI = 3.141592653589793;
    /**
     * With phi = omega*t the view makes one full turn every 256 seconds; the minus sign sets the
     * turning direction.
     */
    final double omega = -2*PI/256;
    final double zPI = 6.283185307179586;
    final double dreiPI = 9.42477796076938;

    /**
     * ish and ishdiff are the step numbers at which curve B reverses its height change, in its
     * first and second half.
     */
    int u0, v0, ish, ishdiff;
    double  theta, phi,
        a1,a2,b1,b2,b3,c1,c2,c3,
    // GUI-Variablen
        vR,
        kreisteile, bvk=1, teile, vN, vZ;

    final int max = 1000;

    String  KA, KB, lang, text[];
    String  german[] = {
      "Maße und Winkelschritte",
      "Schrittanzahl",
      "Kipp-Winkel",
      "Stop / Weiter",
      "",
      "Daten speichern im HTM-Code",
      "Download www.spiralen.example",
      "© A.Beispiel 2003, © B.Muster 1998",
      "Bildverkleinerung" };


    /**
     * Places com in grid cell (x, y), w columns wide and one row high, stretched horizontally with
     * insets top t, left l, bottom b, right r. It casts p's layout, so p must already use a
     * GridBagLayout, and fSS must be set by init() first.
     */
    void addComponent( Component com, Color color, int x, int y,
                int w, int t,int l,int b,int r )
    {
        GridBagConstraints constr = new GridBagConstraints();
        constr.gridx=x;
        constr.gridy=y;
        constr.gridwidth=w;
        constr.gridheight=1;
        constr.fill=GridBagConstraints.HORIZONTAL;
        constr.anchor=GridBagConstraints.CENTER;
        constr.weightx=1.0;
        constr.weighty=1.0;
        constr.insets=new Insets(t,l,b,r);
        ((GridBagLayout)p.getLayout()).setConstraints(com,constr);
        com.setFont(fSS);
        com.setBackground(color);
        p.add(com);
    }

    public void init( )
    {
        totalWidth = getSize().width;

        height = getSize().height;
        g1 = getGraphics( );

        offscreen = createImage( width, height );
        g2 = offscreen.getGraphics( );
        fSS = new Font( "SansSerif", Font.BOLD, 12 );

        setLayout( new BorderLayout( ) );

        // Koordinaten u0, v0 des Bildschirmursprungs
        u0 = width/2;
        // With the 900 pixel image u0 is 450, so the 3D origin sits at the centre of the offscreen
        // image.
        v0 = height/2;
    }

    public void start( )
    {
        // The labels always come from the german array.
        text = german;    // Auswahl der Sprache

        lang = getParameter("language");
        if(lang==null) lang="German";

        // Erzeuge Panel mit Kontrollknopf und Parametereingabe
        p = new Panel( );
        p.setLayout( new GridBagLayout( ) );
        p.setBackground(pColor);

        addComponent( new Label(text[0]),pColor,0,0,3,30,10,0,10 );    // Maße
        lR = new Label("R =");
        lR.setForeground(Color.black);
        addComponent( lR,pColor,0,1,1,0,60,0,0 );
        tfR = new TextField(8);
        tfR.setText("4");
        addComponent( tfR,Color.white ,1,1,1,0,0,0,20 );
        lS = new Label(text[1]);
        lS.setForeground(Color.black);
        addComponent( lS,pColor,0,8,1,0,10,0,0 );
        tfS = new TextField(4);
        tfS.setText("360");
        addComponent( tfS,Color.white ,1,8,1,10,0,0,20 );  // Schrittzahl
        addComponent( new Label(text[2]),pColor,0,9,1,0,10,0,0 );   // Winkel
        tfTheta = new TextField(4);
        tfTheta.setText("30");
        addComponent( tfTheta,Color.white,1,9,1,10,0,0,20 );
        addComponent( new Label(text[8]),pColor,0,10,1,0,10,0,0 );   // Schirmgr.
        tfbvk = new TextField(4);
        tfbvk.setText("1");
        addComponent( tfbvk,Color.white,1,10,1,10,0,0,20 );


        String zeigeCB;

        // After these lines the checkbox is unchecked only when the parameter is exactly "false".
        // A missing or any other value leaves it checked.
        zeigeCB = getParameter("anzeigenKurveA");
        if(zeigeCB==null) cbA=new Checkbox("KurveA",true);
        if("false".equals(zeigeCB)) cbA=new Checkbox("KurveA",false);
            else cbA=new Checkbox("KurveA",true);

        zeigeCB = getParameter("anzeigenKurveB");
        if(zeigeCB==null) cbB=new Checkbox("KurveB",true);
        if("false".equals(zeigeCB)) cbB=new Checkbox("KurveB",false);
            else cbB=new Checkbox("KurveB",true);

        addComponent( cbA,pColor,0,11,1,0,40,0,0 );
        addComponent( cbB,pColor,1,11,1,0,0,0,0 );

        bPause = new Button( text[3] );
        addComponent( bPause,Color.white,0,12,4,10,10,0,10 );
        addComponent( new Label(text[4]),pColor,0,13,4,0,10,0,0 );
        addComponent( new Label(text[5]),pColor,0,14,4,0,10,0,0 );
        addComponent( new Label(text[6]),pColor,0,15,4,0,10,0,0 );
        addComponent( new Label(text[7]),pColor,0,16,4,0,10,0,0 );
        // The panel goes to the east edge. stop() removes it and each start() builds a new one.
        add( "East", p );

        tfR.addActionListener( this );
        tfS.addActionListener( this );
        tfTheta.addActionListener( this );
        tfbvk.addActionListener( this );
        bPause.addActionListener( this );

        // Parameter aus dem HTML-Dokument übernehmen:

        String radiusG=getParameter("Radius_gross");
        // Parameters override the default field texts. vR, kreisteile and bvk set here are parsed
        // again from those fields by newValue().
        if(radiusG!=null)
        {
            tfR.setText(radiusG);
            vR=stringToDouble(radiusG);
        }

        String schritte=getParameter("Schrittzahl");
        if(schritte!=null)
        {
            tfS.setText(schritte);
            kreisteile=stringToDouble(schritte);
        }

        String kipp=getParameter("Kippwinkel");
        double Theta=30; // Default
        if(kipp!=null)
        {
            tfTheta.setText(kipp);
            Theta=stringToDouble(kipp);
        }

        String verkl=getParameter("Bildverkleinerung");
        if(verkl!=null)
        {
            tfbvk.setText(verkl);
            bvk=stringToDouble(verkl);
        }

        String Div=getParameter("Teile");
        if(Div!=null)
        {
            teile=stringToDouble(Div);
        }

        String Length=getParameter("L_mal_X");
        if(Length!=null)
        {
            vN=stringToDouble(Length);
        }

        String Anzahl=getParameter("Zahl");
        if(Anzahl!=null)
        {
            vZ=stringToDouble(Anzahl);
        }

        String KCB;    // ColorBackground
        KCB = getParameter("ColorBackground");
        // The value is read as a hex RGB number, so "FF0000" gives red. Text that is not hex makes
        // parseInt throw NumberFormatException out of start().
        if(KCB!=null) bgColor = new Color(Integer.parseInt(KCB,16 ));

        KCB = getParameter("ColorPanel");
        if(KCB!=null) pColor = new Color(Integer.parseInt(KCB,16 ));

        KCB = getParameter("ColorSchrift");
        if(KCB!=null) sColor = new Color(Integer.parseInt(KCB,16 ));

        KCB = getParameter("ColorX_Achse");
        if(KCB!=null) xColor = new Color(Integer.parseInt(KCB,16 ));
        KCB = getParameter("ColorY_Achse");
        if(KCB!=null) yColor = new Color(Integer.parseInt(KCB,16 ));
        KCB = getParameter("ColorZ_Achse");
        if(KCB!=null) zColor = new Color(Integer.parseInt(KCB,16 ));


        // Reparses the four fields, so the parameter values or the defaults 4, 360, 30 and 1 take
        // effect. teile, vN and vZ have no field and stay 0 when their parameters are absent. With
        // vN at 0 curve B draws nothing.
        newValue();

        // Starting reversal steps for the first frame. With kreisteile 360, ish is 360 and ishdiff
        // is 7*360-360 = 2160. drawTorus() later replaces both with counts from the frame it drew.
        ish=(int)kreisteile;
        ishdiff=(int)(7*kreisteile-ish);

        // Adds 180 degrees and converts to radians. For 30 that is 210 degrees, about 3.665 rad.
        theta=PI/180*(180+Theta);    // Radiant; 180 + für abs.aufsteig.SpiralKa.

        on = true;
        thr = new Thread( this );
        thr.start( );
    }

    public void stop( )
    {
        // Removes the panel and, by clearing thr, makes the running loop in run() exit after its
        // current frame.
        removeAll( );
        thr = null;
    }

    public void destroy( )
    {
        // endgültig beenden: Objekte löschen, Speicher freigeben
        bPause.removeActionListener( this );
        // Drops the listener links on the controls, then the graphics and image references.
        tfR.removeActionListener( this );
        tfS.removeActionListener( this );
        tfTheta.removeActionListener( this );
        tfbvk.removeActionListener( this );

        g1 = null;
        g2 = null;
        offscreen = null;
        System.gc( );
    }

    public void run( )
    {
        // Realtime-Animation realisieren: Mindestdauer des Wartens (delay)
        // inklusive Rechenzeit; in ms; t0,t aktuelle t,
        // Systemzeit für aktuelles dt

        long t0, t;
        t0= System.currentTimeMillis( );
        Thread thisThr = Thread.currentThread( );
        // Loops until stop() clears thr or a newer thread replaces it.
        while( thr == thisThr )
            {
                paint( g2 );
                g1.drawImage( offscreen, 0,0, this );
                try{ Thread.sleep( 50 );     // lässt evtl. Maus bewegen zu
                }catch( InterruptedException e ){ };
                t = System.currentTimeMillis( );
                // The elapsed time is added only while running. t0 is updated during a pause as
                // well, so the paused time is never added on resume.
                if(on) this.t += (t-t0)/1000.;   // Sekunden
                t0 = t;
            }
    }

    // Aktuelle rein grafische Pixel-Koordinaten -> Bildschirm-Pixel
    int screenU( double x, double y )
    {
        x /= bvk; y /= bvk;
        // 20 pixels per unit after dividing by bvk. bvk must be nonzero; it starts at 1, as the
        // field shows.
        return (int)Math.round( u0 + 20*( a1*x + a2*y ) );
    }
    /**
     * Vertical screen position. Unlike screenU it also uses z, scaled like x and y by 20 pixels
     * per unit after dividing by bvk.
     */
    int screenV( double x, double y, double z )
    {
        x /= bvk; y /= bvk;  z/=bvk;
        return (int)Math.round( v0 + 20*( b1*x + b2*y + b3*z ) );
    }

    // Koeffizienten für Kavalierprojektion
    void calcCoeff( )
    {
        // Oblique projection: a1 and a2 give the horizontal screen direction for x and y. b1, b2
        // and b3 give the vertical one for x, y and z. c1 to c3 are computed alongside them from
        // the same angles.
        double  sinTheta = Math.sin( theta ),
            cosTheta = Math.cos( theta );

        // At phi = 0, a1 is 0 and a2 is -1, so x adds nothing horizontally and y = 1 lands 20
        // pixels left of u0.
        a1 = Math.sin( phi );
        a2 =-Math.cos( phi );

        // With theta at 210 degrees, sin is -0.5 and cos is about -0.866. So at phi = 0, b1 is
        // 0.5, b2 is 0 and b3 is about 0.866.
        b1 = sinTheta*a2;
        b2 =-sinTheta*a1;
        b3 =-cosTheta;

        c1 =-cosTheta*a2;
        c2 = cosTheta*a1;
        c3 =-sinTheta;
    }

    double stringToDouble(String s)
    {
        // Eingabe Deutsch 0,5 statt 0.5 kann man nicht aus TextField holen
        // obiges stellt klar, daß Dezimaltrennzeichen ein ',' ist
        // Fehleingaben liefern 0 als Wert
        StringBuffer sb = new StringBuffer(s);
        // Turns every comma into a dot, so "0,5" is parsed as 0.5.
        for(int i=0;i<sb.length();i++)
            if(sb.charAt(i)==',')
                sb.setCharAt(i,'.');
        double d;
        try
        { d=Double.valueOf(sb.toString()).doubleValue(); }
        catch(NumberFormatException nfex)
        { d=0.; }  // numerische Fehleingabe
        return d;
    }

    void drawArrow( int u1,int v1, int u2,int v2 )
    {
        final double alpha=0.2;  // Pfeilspitzenwinkel hier zweiseitig ca 23°
        final double s = 10.;       // Pfeilspitzenlänge

        // df is taken as v1 - v2 because screen v grows downwards. This makes atan2 return the
        // usual counter-clockwise angle of the line.
        double ff=u2-u1;
        double df=v1-v2;
        // A zero-length arrow has no direction, so nothing is drawn.
        if(ff==0 && df==0) return;

        g2.drawLine( u1,v1, u2,v2 );  // Linie
        // Each head stroke starts 10 pixels back from the tip, at angle phi+alpha or phi-alpha.
        // For a rightward arrow (phi = 0) the ends are near (u2-9.8, v2+2) and (u2-9.8, v2-2).
        double phi=Math.atan2( df,ff );

        // Pfeilspitze bestehend aus 2 Linien
        int u3 = (int)Math.round(u2-s*Math.cos(phi+alpha));
        int v3 = (int)Math.round(v2+s*Math.sin(phi+alpha));
        g2.drawLine( u3,v3, u2,v2 );

        u3 = (int)Math.round(u2-s*Math.cos(phi-alpha));
        v3 = (int)Math.round(v2+s*Math.sin(phi-alpha));
        g2.drawLine( u3,v3, u2,v2 );
    }

    void thickLine( int u1,int v1, int u2,int v2 )
    {
        // Linie mit Dicke 3 erzeugen (nicht benutzt)
        g2.drawLine( u1,v1, u2,v2 );
        // Mostly horizontal lines are thickened with copies one pixel above and below. Other lines
        // get copies one pixel left and right.
        if(Math.abs(u2-u1)>Math.abs(v2-v1))
        {
            g2.drawLine( u1,v1-1, u2,v2-1 );
            g2.drawLine( u1,v1+1, u2,v2+1 );
        }
        else
        {
            g2.drawLine( u1-1,v1, u2-1,v2 );
            g2.drawLine( u1+1,v1, u2+1,v2 );
        }
    }

    void thickArrow( int x1,int y1, int x2,int y2 )
    {
        // Same head geometry as drawArrow, but with 8 pixel strokes drawn through thickLine.
        double alpha=0.2, s=8.;
        double ff=x2-x1, df=y1-y2;
        if(ff==0 && df==0) return;
        thickLine( x1,y1, x2,y2 );

        double phi;
        phi = Math.atan2(df,ff);
        int x3 = (int)Math.round(x2-s*Math.cos(phi+alpha));
        int y3 = (int)Math.round(y2+s*Math.sin(phi+alpha));
        thickLine( x3,y3, x2,y2 );

        x3 = (int)Math.round(x2-s*Math.cos(phi-alpha));
        y3 = (int)Math.round(y2+s*Math.sin(phi-alpha));
        thickLine( x3,y3, x2,y2 );
    }

    void drawAxis( int u1,int v1, int u2,int v2 )
    {
        // Zeichne Linie für Koordinatenachse
        int u3,v3,k=11;  // 12 Teile
        final int d=3;   // "Thickness" der Koordinaten
        // fu and gv are one twelfth of the axis on screen. (-gv, fu)/r is the unit vector at right
        // angles to it, and u3, v3 is that vector 3 pixels long.
        double fu=(double)(u2-u1)/(k+1), gv=(double)(v2-v1)/(k+1);
        double r=Math.sqrt(gv*gv+fu*fu);
        // When both ends coincide, r is 0 and the division gives NaN. Math.round turns NaN into 0,
        // and drawArrow then draws nothing.
        double su=(-gv)/r, sv=fu/r;
        u3=(int)Math.round (d*su);v3=(int)Math.round(d*sv);  // "Einheitsvektor"
        drawArrow(u1,v1,u2,v2);

        for( int i=1;i<=k; i++)   // Teilung
        {
            int u=(int)Math.round(u1+i*fu ),
                v=(int)Math.round(v1+i*gv );
        }
    }

    void drawCoordSystem( )   // Koordinatenachsen
    {
        int m, u1,u2, v1,v2;

        // Each axis runs from -10 to +10 units through the origin.
        m=10; // undifferenziert Anfang

    // x-Achse
         u1=screenU(-m,0) ; v1=screenV(-m,0,0); u2=screenU(m,0); v2=screenV(m,0,0);
         g2.setColor(xColor);
         drawAxis(u1,v1,u2,v2);
         // The letter is placed just beside the arrow tip at the positive end.
         g2.drawString("x",u2-4,v2+12);

    // y-Achse
         u1=screenU(0,-m);  v1=screenV(0,-m,0);    u2=screenU(0,m); v2=screenV(0,m,0);
         g2.setColor(yColor);
           drawAxis(u1,v1,u2,v2);
         g2.drawString("y",u2-4,v2+12);

    // z-Achse
         u1=screenU(0,0); v1=screenV(0,0,-m);   u2=screenU(0,0); v2=screenV(0,0,m);
         g2.setColor(zColor);
           drawAxis(u1,v1,u2,v2);
         g2.drawString("z",u2-12,v2+4);
    }

    // und Torus:

    void drawTorus( )
    {
        double x=0.,y=0.,z=0.,r=0.,dr=0.,u,v,w;
        double phi=0., dphi=0., dl=0., l=0.;
        double plus=0., false_talAB=0., laengeB=0.;
        // Target path length for each half of curve B.
        double l_mal_n=vR*vN;
        // Rounding scale for the text values: Math.round(x*t)/t keeps six decimals, so 0.1234567
        // becomes 0.123457.
        double t=1000000.0;

        if(cbA.getState())
        {
            g2.setColor(Color.red);
            x=vR;
            y=0;
            z=0;
            r=vR;
            dphi=2*Math.PI/kreisteile;

            // Each circle starts at (r, 0, 0) and is drawn as kreisteile chords. The radius is
            // then halved, so with vR 4 the radii run 4, 2, 1 down to 0.03125.
            for(int Kreis=1;Kreis<=8;Kreis++)
            {
                phi=0;
                for(int i=1; i<=kreisteile; i++)
                {
                    phi+=dphi;
                    if(phi >2*Math.PI) phi-=2*Math.PI;
                    
                    u=x;v=y;w=z;
                    x=r*Math.cos(phi);
                    y=r*Math.sin(phi);
                    z=0;
                    g2.drawLine(screenU(u,v),screenV(u,v,w),screenU(x,y),screenV(x,y,z));
                }
                r=r/2;
                x=r; y=0;z=0;
             }
        }

        // First half: walk in angle steps, shrinking the radius and changing the height until the
        // summed chord length reaches l_mal_n. Second half: walk on from there until the total
        // reaches twice that.
        if(cbB.getState()) 
        {
			int i=0;

			// Anfang bei Radius ohne Auszug
		    x=vR;
			y=0;
			z=0;
			r=vR;
			dphi=2*Math.PI/kreisteile;
			phi=0;
			dl=0;     
			g2.setColor(Color.black);                       
			
			for(;l<l_mal_n;l+=dl)	// erste Hälfte der Länge, Radius nimmt ab
			{                    
				i++;
				 
				// Each step shortens r by dphi/9 of itself, so the radius shrinks geometrically.
				// The second half grows it by the same rule.
				dr=dphi*r/9;		  
				
				// Before step ish the height falls by teile*dphi/r per step, after it the height
				// rises. At step ish itself it stays unchanged and is recorded as the first
				// turning height.
				if(i<ish) plus +=-teile*dphi/r;
				else if(i>ish) plus += teile*dphi/r;
				if(i==ish) false_talAB=plus;

				phi+=dphi;  
				if(phi>2*Math.PI) phi-=2*Math.PI;       
				
				u=x;v=y;w=z;
				x=r*Math.cos(phi); y=r*Math.sin(phi);
				z=plus;
				r-=dr;
				g2.drawLine(screenU(u,v),screenV(u,v,w),screenU(x,y),screenV(x,y,z));
				// dl is the 3D length of the chord just drawn. The for update adds it to l, so the
				// loop ends once the path reaches l_mal_n.
				dl =Math.sqrt((x-u)*(x-u)+(y-v)*(y-v)+(z-w)*(z-w));
			}
			
			// Splits the first half's step count by vZ. For example 300 steps with vZ 2 give ish
			// 150 and ishdiff 150. ishdiff sets this frame's second-half reversal, and ish is kept
			// for the next frame's first half.
			ish=(int)(i/vZ);              
			ishdiff=i-ish;
			
			// Radius at the end of the first half as a fraction of vR. Half of the last dr is
			// added back.
			double d1=Math.round((r+dr/2)/vR*t)/t;           
			String s1=new StringBuffer("Abbruch1 bei R/Ro = ").append(Double.toString(d1)).append(" ").toString();
			g2.drawString(s1,5,45);
			
			// Absolute first turning height, kept unrounded for the total height below.
			double falsch=Math.abs(false_talAB);
			
			false_talAB=Math.round(false_talAB*t)/t;
			String s2=new StringBuffer("Umkehrhöhe1 = ").append(Double.toString(false_talAB)).append(" ").toString();
			g2.drawString(s2,5,60);      

			i=0;
			// l keeps its value from the first half, so this loop adds another l_mal_n of path. i
			// restarts at 0 so that ishdiff counts from the start of this half.
			for(;l<2*l_mal_n;l+=dl)	// zweite Hälfte der Länge, Radius nimmt wieder zu
			{                    
				i++;
				
				dr=dphi*r/9;		  
				
				// Mirror of the first half: the height rises until step ishdiff and falls after
				// it.
				if(i<ishdiff) plus += teile*dphi/r;
				else if(i>ishdiff) plus += -teile*dphi/r;
				if(i==ishdiff) false_talAB=plus;
				
				phi+=dphi;   
				if(phi>2*Math.PI) phi-=2*Math.PI;          
				
				u=x;v=y;w=z;
				x=r*Math.cos(phi); y=r*Math.sin(phi);
				z=plus;
				r+=dr;
				g2.drawLine(screenU(u,v),screenV(u,v,w),screenU(x,y),screenV(x,y,z));
				dl =Math.sqrt((x-u)*(x-u)+(y-v)*(y-v)+(z-w)*(z-w));
			}
			g2.setColor( sColor );
			// Total path length of curve B minus half of the last chord.
			laengeB=Math.round((l-dl/2)*t)/t;
			double d1x=Math.round((r+dr/2)/vR*t)/t;
			String s3=new StringBuffer("LängeB = ").append(Double.toString(laengeB)).append(" = 2*(R*9)").toString();
			g2.drawString(s3,5,30);
			String s4=new StringBuffer("Abbruch2 bei R/Ro = ").append(Double.toString(d1x)).append(" ").toString();
			g2.drawString(s4,5,75);
			// Total height is the second turning height plus the size of the first one.
			plus=false_talAB+falsch;
			false_talAB=Math.round(false_talAB*t)/t;
			plus=Math.round(plus*t)/t;
			String s5=new StringBuffer("Umkehrhöhe2 = ").append(Double.toString(false_talAB)).append(" ").toString();
			g2.drawString(s5,5,90);           
			String s6=new StringBuffer("Gesamthöhe = ").append(Double.toString(plus)).append(" ").toString();
			g2.drawString(s6,5,105);
		}
		g2.setColor(sColor);
  		g2.drawString("schrittweise addiert:",5,15);
	}


	public synchronized void paint( Graphics g )
	{
		// Only frames drawn by run() into g2 are built here. Any other Graphics, such as an AWT
		// repaint, just receives a copy of the last offscreen frame.
		if( g != g2 ) { g.drawImage( offscreen, 0,0, this ); return; }
		g.setFont( fSS );
		// View angle from elapsed time. For example, after 64 s phi is -pi/2.
		phi=omega*t;   // t in Sekunden
		calcCoeff( );

		g.setColor( bgColor );       // Hintergrund
		g.fillRect( 0,0, width,height );

		drawCoordSystem( );
		drawTorus( );    // Spiralen + Torus
	}       
        
	double inputTF( TextField tf, double min, double max )
	{
		// Writes the parsed number back, so "0,5" shows as "0.5" and unreadable text shows as
		// "0.0".
		double  v = stringToDouble(tf.getText( ));
		tf.setText(""+v);
		return v;
	}

	void newValue( )
	{
		// GUI-Eingaben lesen
		vR = inputTF( tfR, -1000, 1000 );
		kreisteile = inputTF( tfS, -1000, 1000 );
		theta = inputTF( tfTheta, -360, 360 );
		// theta held degrees on the line above and is now converted to radians, with 180 degrees
		// added as in start().
		theta = PI/180*(180+theta); // abwärts bei 180+

		// A zero or negative entry makes bvk 1.
		bvk = inputTF( tfbvk, -1000, 1000 );
		if(bvk<=0) {bvk=1.; tfbvk.setText("1.0");}

		calcCoeff( );
	}

	public void actionPerformed( ActionEvent e )
	{
		// Each Enter in any of the four fields, or a button press, rereads all the fields. The new
		// coefficients apply from the next frame.
		newValue( );
		// Every such event flips the running state, so pressing Enter in a field also pauses or
		// resumes the clock.
		on = !on;     //Button "Stop"
	}  // Methode aus ActionListener

}
