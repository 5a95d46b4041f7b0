/*
 * An AWT applet animates a curve wound around a torus whose tube radius changes with the tube
 * angle, projected flat onto the screen with x, y and z axes while the view slowly turns about the
 * z axis. start builds a side panel of input fields, applies applet parameters, reads every field
 * through newValue and launches a thread whose run loop repaints an offscreen image and copies it
 * to the applet. Each frame, paint derives the view angle from elapsed time, calcCoeff turns it
 * and the tilt into projection coefficients, and drawCoordSystem and drawTorus map points through
 * screenU and screenV. Any Enter in a field or press of the button rereads all fields and toggles
 * whether time advances.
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

//===================================================================
public class TorkadoFaktor extends Applet implements ActionListener, Runnable
{
    /**
     * width fixes the size of the offscreen image and of the background fill; totalWidth and
     * height come from the applet size in init.
     */
    int  width = 600,
         totalWidth,
         height;
    
    /**
     * g1 draws on the applet itself and g2 on the offscreen image; every drawing helper writes to
     * g2.
     */
    Graphics          g1, g2;
    Image             offscreen;

    /**
     * Each of these can be replaced in start by a parameter holding a hexadecimal RGB value;
     * b1Color to b4Color colour the curve by quadrant.
     */
    Color bgColor          = Color.white,
          pColor           = new Color(200,200,200),
          sColor           = Color.black,                  // String color
          xColor           = Color.red,
          yColor           = new Color(0,128,0),
          zColor           = Color.blue,
          a1Color          = Color.black,
          a2Color          = Color.black,
          a3Color          = Color.red,
          a4Color          = Color.red,
          b1Color          = Color.magenta,
          b2Color          = Color.magenta,
          b3Color          = Color.blue,
          b4Color          = Color.blue;

    Font fSS;

    Panel     p;
    Checkbox  cbA,
              cbB;
    Button    bPause; 
    Label     lR,
              lr,
              lWA, 
              lWB, 
              lmasse, 
              lexc1, 
              lexc2, 
              ldfak, 
              lS,
              lbvk;    
    TextField tfR,
              tfr,
              tfwA, 
              tfwB, 
              tfmasse, 
              tfexc1, 
              tfexc2, 
              tfdfak, 
              tfS, 
              tfTheta,
              tfbvk;
              
    /**
     * run keeps looping only while this holds the running thread, so stop ends the loop by
     * clearing it; volatile lets the animation thread see that write.
     */
    volatile Thread    thr;

    /**
     * Seconds of animation time, advanced by run only while on is true; paint turns it into the
     * view angle phi.
     */
    double t;

    boolean on;
    

    /**
     * With omega = -π/10 the view makes one full turn every 20 seconds of animation time.
     */
    final double omega  = -Math.PI/10,
                 PI     = Math.PI,
                 zPI    = 2*PI;

    /**
     * Screen origin of the projection, the centre of the width by height drawing area.
     */
    int    u0,
           v0;

    /**
     * theta is the tilt in radians and phi the view angle; a1 to c3 are set by calcCoeff; wA and
     * wB are the per-step angle increments, kreisteile the step count, bvk the divisor that
     * shrinks the picture, and dfak is added to masse every frame.
     */
    double theta,
           phi,
           a1, a2,
           b1, b2, b3,
           c1, c2, c3,
           vR, 
           vr, 
           wA, 
           wB, 
           kreisteile,
           bvk            = 1.00,
           exc1           = 0.2,
           exc2           = 0.2,
           Faktorwrite    = 0,
           dfak           = 0.00001,
           masse          = 1.0;

    final int max = 1000;

    //===================================================================
        String KA, KB;

        /**
         * text is set to the german table whatever language parameter is given.
         */
        String lang;
                
        /**
         * start uses index 0 as the heading, 1 and 2 as the step-count and tilt labels, 3 for the
         * button, 8 for the scale label and 4 to 7 as footer lines.
         */
        String[] text,
            
            german = 
            {
            "Maße und Winkelschritte",       //0 
            "Schrittanzahl",                 //1
            "Kipp-Winkel",                   //2    
            "Stop / Weiter",                 //3
            "",
            "Daten speichern im HTM-Code",   //5
            "Download www.applets.example",   //6
            "© A.Beispiel 2003, © B.Muster 1998",   //7
            "Bildverkleinerung",     //8
       };

    //===================================================================
    void addComponent(Component c, Color bg, int x, int y, int w, int t, int l, int bt, int rt) 
    {
        // Places c at column x, row y, spanning w columns, with insets top t, left l, bottom bt
        // and right rt; p must already have a GridBagLayout or the cast fails.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = w;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = new Insets(t,l,bt,rt);
        ((GridBagLayout)p.getLayout()).setConstraints(c,gbc);
        // fSS is set in init, so init has to run before any component is added.
        c.setFont(fSS);
        c.setBackground(bg);
        p.add(c); 
    }  // end: addComponent

    //===================================================================
    public void init()
    {
        totalWidth = getSize().width;              // Fenster-Breite
        height     = getSize().height;             // Hoehe usw.
        g1          = getGraphics();


        // The offscreen image is fixed at 600 pixels wide; the panel added in start sits at the
        // east edge of the applet.
        offscreen    = createImage(width, height);
        g2        = offscreen.getGraphics();

        fSS      = new Font ("SansSerif", Font.BOLD, 12);

        setLayout(new BorderLayout());
        u0 = width/2;
        v0 = height/2;

    }  // end: init

    //===================================================================
    public void start()
    {
        // Tilt in degrees; a Kipp-Winkel parameter overrides it, and it sets theta at the end of
        // start.
        double tilt=30.0;
           text= german;
           lang=getParameter("language");
           if (lang == null)
              lang="German";

           // A fresh panel is built on every start because stop removes all components.
           p      = new Panel();
           p.setLayout(new GridBagLayout());
           p.setBackground(pColor);

           addComponent(new Label(text[ 0]), 
              pColor, 0, 0, 3, 30, 10,  0,10); 

           lR = new Label("R =");
           lR.setForeground(Color.black);
           addComponent(lR, pColor, 0, 1, 1,  0, 60,  0, 0); 
           tfR=new TextField(8);
           tfR.setText("4");
           addComponent(tfR, Color.white, 1, 1, 1,  0, 0,  0, 20); 

           lr = new Label("r =");
           lr.setForeground(Color.black);
           addComponent(lr, pColor, 0, 2, 1,  0, 60,  0, 0); 
           tfr=new TextField(8);
           tfr.setText("4");
           addComponent(tfr, Color.white, 1, 2, 1,  0, 0,  0, 20); 
           
           lexc1 = new Label("exc1 =");
           lexc1.setForeground(Color.black);
           addComponent(lexc1, pColor, 0, 3, 1,  0, 60,  0, 0); 
           tfexc1=new TextField(8);
           tfexc1.setText("0.2");
           addComponent(tfexc1, Color.white, 1, 3, 1,  0, 0,  0, 20); 
           
           lexc2 = new Label("exc2 =");
           lexc2.setForeground(Color.black);
           addComponent(lexc2, pColor, 0, 4, 1,  0, 60,  0, 0); 
           tfexc2=new TextField(8);
           tfexc2.setText("0.2");
           addComponent(tfexc2, Color.white, 1, 4, 1,  0, 0,  0, 20); 
           
           ldfak = new Label("d Faktor =");
           ldfak.setForeground(Color.black);
           addComponent(ldfak, pColor, 0, 5, 1,  0, 60,  0, 0); 
           tfdfak=new TextField(8);
           // The field's 0.2 replaces the 0.00001 initial value of dfak, since newValue reads
           // every field.
           tfdfak.setText("0.2");
           addComponent(tfdfak, Color.white, 1, 5, 1,  0, 0,  0, 20); 
           
           lWA = new Label("d phi =");
           lWA.setForeground(Color.black);
           addComponent(lWA, pColor, 0, 6, 1,  0, 60,  0, 0); 
           tfwA=new TextField(8);
           tfwA.setText("32");
           addComponent(tfwA, Color.white, 1, 6, 1,  0, 0,  0, 20); 
           
           lWB = new Label("d theta =");
           lWB.setForeground(Color.black);
           addComponent(lWB, pColor, 0, 7, 1,  0, 60,  0, 0); 
           tfwB=new TextField(8);
           tfwB.setText("32");
           addComponent(tfwB, Color.white, 1, 7, 1,  0, 0,  0, 20); 
           
           lmasse = new Label("Faktor =");
           lmasse.setForeground(Color.black);
           addComponent(lmasse, pColor, 0, 8, 1,  0, 60,  0, 0); 
           tfmasse=new TextField(8);
           tfmasse.setText("1.0");
           addComponent(tfmasse, Color.white, 1, 8, 1,  0, 0,  0, 20); 
           
           lS = new Label(text[ 1]);
           lS.setForeground(Color.black);
           addComponent(lS, pColor, 0, 9, 1,  0, 10,  0, 0); 
           tfS=new TextField(4);
           tfS.setText("360");
           addComponent(tfS, Color.white, 1, 9, 1,  0, 0,  0, 20); 

           addComponent(new Label(text[ 2]), pColor, 0, 10, 1,  0, 10, 0, 0); 
           tfTheta=new TextField(4);
           tfTheta.setText("30");
           addComponent(tfTheta, Color.white, 1, 10, 1,  10, 0, 0, 20); 

           addComponent(new Label(text[ 8]), pColor, 0, 11, 1,  0, 10, 0, 0); 
           tfbvk=new TextField(4);
           tfbvk.setText("1");
           addComponent(tfbvk, Color.white, 1, 11, 1,  10, 0, 0, 20); 

           bPause = new Button(text[ 3]);
           // The button spans four columns on row 13, below all input rows.
           addComponent(bPause, Color.white, 0, 13, 4,  10, 10,  0,10); 
           
           addComponent(new Label(text[ 4]), pColor, 0, 14, 4,  0, 10,  0, 0); 
           addComponent(new Label(text[ 5]), pColor, 0, 15, 4,  0, 10,  0, 0); 
           addComponent(new Label(text[ 6]), pColor, 0, 16, 4,  0, 10,  0, 0); 
           addComponent(new Label(text[ 7]), pColor, 0, 17, 4,  0, 10,  0, 0); 

           add("East", p);

           // Every field and the button report to actionPerformed, so all of them share one
           // handler.
           tfR.addActionListener(this);
           tfr.addActionListener(this);
           tfexc1.addActionListener(this);
           tfexc2.addActionListener(this);
           tfdfak.addActionListener(this);
           tfwA.addActionListener(this);
           tfwB.addActionListener(this);
           tfmasse.addActionListener(this);
           tfS.addActionListener(this);
           tfTheta.addActionListener(this);
           tfbvk.addActionListener(this);
           bPause.addActionListener(this);

           //── read parameter values ────────────────────────
              String s = getParameter("Radius_gross");
              // A field without a parameter keeps the text it was given above; all fields are
              // read into their values once the parameters have been applied.
              if (s != null)
              {
                 tfR.setText(s);
                 vR = stringToDouble(s);
              }
              s = getParameter("Radius_klein");
              if (s != null)
              {
                 tfr.setText(s);
                 vr = stringToDouble(s);
              }
              s = getParameter("exc1");
              if (s != null)
              {
                 tfexc1.setText(s);
                 exc1 = stringToDouble(s);
              }
              s = getParameter("exc2");
              if (s != null)
              {
                 tfexc2.setText(s);
                 exc2 = stringToDouble(s);
              }
              s = getParameter("d_fak");
              if (s != null)
              {
                 tfdfak.setText(s);
                 dfak = stringToDouble(s);
              }
              s = getParameter("Schrittzahl");
              if (s != null)
              {
                 tfS.setText(s);
                 // Read like the other values, so "360,5" becomes 360.5.
                 kreisteile = stringToDouble(s);
              }
              s = getParameter("d_phi");
              if (s != null)
              {
                 tfwA.setText(s);
                 wA = stringToDouble(s);
              }
              s = getParameter("d_theta");
              if (s != null)
              {
                 tfwB.setText(s);
                 wB = stringToDouble(s);
              }
              s = getParameter("Faktor");
              if (s != null)
              {
                 tfmasse.setText(s);
                 masse = stringToDouble(s);
              }
              s = getParameter("Kipp-Winkel");
              if (s != null)
              {
                 tfTheta.setText(s);
                 tilt = stringToDouble(s);
              }
              s = getParameter("Bildverkleinerung");
              if (s != null)
              {
                 tfbvk.setText(s);
                 bvk = stringToDouble(s);
              }

           //── read color values ───────────────────────────
              s = getParameter("ColorBackground");
              // The text must be a hexadecimal RGB value such as FF0000 for red; anything else
              // makes parseInt throw, which ends start before the thread is created.
              if (s != null)
                 bgColor = new Color(Integer.parseInt(s, 16));
              s = getParameter("ColorPanel");
              if (s != null)
                 pColor = new Color(Integer.parseInt(s, 16));
              s = getParameter("ColorSchrift");
              if (s != null)
                 sColor = new Color(Integer.parseInt(s, 16));
              s = getParameter("ColorX_Achse");
              if (s != null)
                 xColor = new Color(Integer.parseInt(s, 16));
              s = getParameter("ColorY_Achse");
              if (s != null)
                 yColor = new Color(Integer.parseInt(s, 16));
              s = getParameter("ColorZ_Achse");
              if (s != null)
                 zColor = new Color(Integer.parseInt(s, 16));
              s = getParameter("ColorA1");
              if (s != null)
                 a1Color = new Color(Integer.parseInt(s, 16));
              s = getParameter("ColorA2");
              if (s != null)
                 a2Color = new Color(Integer.parseInt(s, 16));
              s = getParameter("ColorA3");
              if (s != null)
                 a3Color = new Color(Integer.parseInt(s, 16));
              s = getParameter("ColorA4");
              if (s != null)
                 a4Color = new Color(Integer.parseInt(s, 16));
              s = getParameter("ColorB1");
              if (s != null)
                 b1Color = new Color(Integer.parseInt(s, 16));
              s = getParameter("ColorB2");
              if (s != null)
                 b2Color = new Color(Integer.parseInt(s, 16));
              s = getParameter("ColorB3");
              if (s != null)
                 b3Color = new Color(Integer.parseInt(s, 16));
              s = getParameter("ColorB4");
              if (s != null)
                 b4Color = new Color(Integer.parseInt(s, 16));


           // Rereads every field, including those just set from parameters, so the numeric values
           // always match what the fields show.
           newValue();
           // A tilt of 30 gives theta = 210° ≈ 3.665 rad.
           theta=(PI/180)*(180+tilt);
           Faktorwrite=masse;


        // Time starts running, so the view turns from the first frame.
        on  = true;
        thr = new Thread(this);
        thr.start();
    } 
    
    //===================================================================
    public void stop() 
    {
        // Clearing thr makes the run loop exit once its current sleep ends.
        removeAll();
        // stop animation
        thr = null;
    }
    
    //===================================================================
    public void destroy() 
    {
        bPause.removeActionListener(this);
        tfR.removeActionListener(this);
        tfr.removeActionListener(this);
        tfexc1.removeActionListener(this);
        tfexc2.removeActionListener(this);
        tfdfak.removeActionListener(this);
        tfwA.removeActionListener(this);
        tfwB.removeActionListener(this);
        tfmasse.removeActionListener(this);
        tfS.removeActionListener(this);
        tfTheta.removeActionListener(this);
        tfbvk.removeActionListener(this);

        g1           = null;
        g2           = null;
        offscreen    = null;
        // Drops the graphics and image references and asks for a garbage collection after the
        // listeners are detached.
        System.gc();
    }
    
    //===================================================================
    public void run() 
    {
        long  start = System.currentTimeMillis(), end;
        // Each pass paints into the offscreen image through g2, then copies it to the screen in
        // one drawImage call.
        while(thr == Thread.currentThread()) 
        {
            paint(g2);
            g1.drawImage(offscreen, 0, 0, this);
            try 
            {
                // The 50 ms pause caps the loop at about 20 frames per second.
                Thread.sleep(50);
            } 
            catch (InterruptedException e) { }
            end = System.currentTimeMillis();
            // start is moved forward even while paused, so time spent paused is never added to t
            // when the animation resumes.
            if (on) t += (end - start)/1000.0;
            start = end;
        }
    }                          

    //===================================================================
    int screenU(double x, double y)
    {
        // Parallel projection at 20 pixels per unit divided by bvk; with phi = 0, a1 = 0 and a2 =
        // -1, so the point (0, 10) lands 200 pixels left of u0.
        return (int) Math.round(u0 + 20*(a1*(x/bvk) + a2*(y/bvk)));
    }

    //===================================================================
    int screenV(double x, double y, double z)
    {
        // z enters only here, through b3; with the default tilt b3 ≈ 0.866, so z = 10 moves a
        // point about 173 pixels down the screen.
        return (int) Math.round(v0 + 20*(b1*(x/bvk) + b2*(y/bvk) + b3*(z/bvk)));
    }

    //===================================================================
    void calcCoeff() 
    {
        double Dtheta=theta;
        // theta and phi must be current before this runs, since screenU and screenV read only the
        // coefficients it stores.
        double st=Math.sin(Dtheta), ct=Math.cos(Dtheta);
        a1 = Math.sin(phi); a2=-Math.cos(phi);
        b1 = st * a2; b2=-st * a1; b3=-ct;
        c1=-ct * a2;  c2= ct * a1; c3=-st;
    }

    //===================================================================
    double stringToDouble(String s) 
    {
        double x;
        // Commas become points so that "0,5" reads as 0.5; text that still fails to parse yields
        // 0.0.
        StringBuffer sb = new StringBuffer(s);
        for (int i=0; i<sb.length(); i++)
            if (sb.charAt(i) == ',') sb.setCharAt(i, '.');

        try
        {
            x = Double.valueOf(sb.toString()).doubleValue();
        }
        catch (NumberFormatException e) 
        { 
            x = 0.0;
        }
        return x;
    }

    //===================================================================
    void drawArrow(int x1, int y1, int x2, int y2) 
    {
        double beta=0.2, r=10.0;
        // dy is taken upward because screen y grows downward, so atan2 returns the usual
        // mathematical angle of the shaft.
        double dx=x2-x1, dy=y1-y2;
        // A zero-length arrow has no direction, so nothing is drawn.
        if ((dx == 0.0) && (dy == 0.0)) return;
        g2.drawLine(x1, y1, x2, y2);
        double phi=Math.atan2(dy, dx), 
        pa=phi+beta;
        // Each head stroke is r = 10 pixels long and lies 0.2 rad from the shaft, measured back
        // from the tip.
        int xp=(int) Math.round(x2-r*Math.cos(pa)), 
        yp=(int) Math.round(y2+r*Math.sin(pa));
        g2.drawLine(xp, yp, x2, y2);
        pa=phi-beta;
        xp=(int) Math.round(x2-r*Math.cos(pa)); 
        yp=(int) Math.round(y2+r*Math.sin(pa));
        g2.drawLine(xp, yp, x2, y2);
    }

    //===================================================================
    void thickLine(int x1, int y1, int x2, int y2) 
    {
        g2.drawLine(x1, y1, x2, y2);
        // Two extra lines one pixel to either side of the original, shifted across the line's main
        // direction, make it three pixels thick.
        if (Math.abs(x2-x1)>Math.abs(y2-y1)) {
            g2.drawLine(x1, y1-1, x2, y2-1);  //   _ _ _ _ _
            g2.drawLine(x1, y1+1, x2, y2+1);  // _ _ _ _ _ _ _
        }  // line (sort of) horizontal           _ _ _ _ _
        else {
            g2.drawLine(x1-1, y1, x2-1, y2);  //     | | |
            g2.drawLine(x1+1, y1, x2+1, y2);  //     | | |
        }  // line (sort of) vertical
    }

    //===================================================================
    void thickArrow(int x1, int y1, int x2, int y2) 
    {
        // Same geometry as drawArrow with 8-pixel head strokes, every stroke drawn with thickLine.
        double beta=0.2, r=8.0;
        double dx=x2-x1, dy=y1-y2;
        if ((dx == 0.0) && (dy == 0.0)) return;
        thickLine(x1, y1, x2, y2);
        double phi=Math.atan2(dy, dx), 
        pa=phi+beta;
        int xp=(int) Math.round(x2-r*Math.cos(pa)), 
        yp=(int) Math.round(y2+r*Math.sin(pa));
        thickLine(xp, yp, x2, y2);
        pa=phi-beta;
        xp=(int) Math.round(x2-r*Math.cos(pa)); yp=(int) Math.round(y2+r*Math.sin(pa));
        thickLine(xp, yp, x2, y2);
    }

    //===================================================================
    void drawAxis(int x1, int y1, int x2, int y2) 
    {
        double q=12.0, 
               dx=(x2-x1)/q, dy=(y2-y1)/q,
               rx=-dy, ry=dx, r=Math.sqrt(rx*rx+ry*ry),
               m=3.0;
        int    rxi=(int) Math.round(m*rx/r), 
               ryi=(int) Math.round(m*ry/r),
               xi, yi;


        // The axis itself is one arrow pointing from the negative to the positive end.
        drawArrow(x1, y1, x2, y2);
        for (int i=1; i<=q-1; i++)
        {
            xi=(int) Math.round(x1+dx*i); 
            yi=(int) Math.round(y1+dy*i);
        }
    }

    //=========================================================== drawCoordSystem ===
    void drawCoordSystem() 
    {

                       // Every axis runs from -10 to +10 model units before projection.
                       int xa=10;
        int x1, v1, x2, v2, u3, v3, x3, y4, u4, v4, x4, z4;

        x1 = screenU(-xa, 0.0);
        v1 = screenV(-xa, 0.0, 0.0);
        x2 = screenU( xa, 0.0);
        v2 = screenV( xa, 0.0, 0.0);
        g2.setColor(xColor);
        drawAxis(x1, v1, x2, v2);
        g2.drawString("x", x2-4, v2+12);      

        u3 = screenU( 0.0, -xa);
        v3 = screenV( 0.0, -xa, 0.0);
        x3 = screenU( 0.0,  xa);
        y4 = screenV( 0.0,  xa, 0.0);
        g2.setColor(yColor);
        drawAxis(u3, v3, x3, y4);
        g2.drawString("y", x3-4, y4+12);

        u4 = screenU(  0.0, 0.0);       
        v4 = screenV(  0.0, 0.0, -xa);
        // screenU ignores z, so the z axis always appears vertical through the origin.
        x4 = u4;
        z4 = screenV(  0.0, 0.0, +xa);
        g2.setColor(zColor);
        drawAxis(u4, v4, x4, z4);
        g2.drawString("z", x4-12, z4+4);
        
    }  // end: drawCoordSystem

    //===================================================================
    void drawTorus() 
    {
        int k,j;
        double x=0.0, y=0.0, z=0.0,xs=0.0, ys=0.0, zs=0.0, xu=0.0, yu=0.0, zu=0.0, xp=0.0, yp=0.0, zp=0.0,
        fakk=1.0E+6, phip=0.0; 
        // rx starts at R + r, which sets the step widths of the first iteration.
        double R=vR, r=vr, rr, rx=R+r;
        // masse grows by dfak every frame, including paused ones, so the winding keeps changing
        // while the view stands still.
        masse = masse + dfak; 
        // Eccentricities scale with the tube radius: vr = 4 and exc1 = 0.2 give er1 = 0.8.
        double er1=vr*exc1;     // kleine Exzentrizität r
        double er2=vr*exc2;
        double rmin=0.0;
        rr = R+r;
        // These locals shadow the fields a1, a2, theta and phi; the projection still reads the
        // field values.
        double a1=wA;
        double a2=wB;
        double a3=0.0;
        double theta=0.0;
        double phi=0.0;
        // qu starts at 0, so the first point that falls clearly in a quadrant always sets a
        // colour.
        int qu=0;
        
        // The double kreisteile bounds an int counter, so 360 draws 360 segments and a value below
        // 1 draws nothing.
        for (int i=1; i<=kreisteile; i++) 
        {
          // step widths depend on the distance of the previous point from the torus axis
          double na=1+masse*(rx-R)/(4*PI);
          // With masse = 1, R = 4 and r = 4, the first step has na = 1 + 4/(4π) ≈ 1.318, so theta
          // drops by about 42.19 and phi rises by about 24.27 before wrapping.
          theta=theta-na*a2;
          phi=phi+a1/na;
          j=i;
          // The remainder brings theta back into (-2π, 0] and phi into [0, 2π), whatever the
          // width of a single step.
          if  (theta <  -zPI)
          theta=theta%zPI;
          if (phi > zPI)
          phi=phi%zPI;
          int qwr=qu;
          // Angles exactly at -π or π match none of these tests, so the previous quadrant and
          // colour are kept.
          if (theta < -PI && phi < PI)
          qu=3;
          if (theta < -PI && phi > PI)
          qu=4;
          if (theta > -PI && phi < PI)
          qu=1;
          if (theta > -PI && phi > PI)
          qu=2;
          if (qu != qwr)
          {
             if (qu == 1)
                g2.setColor(b1Color);
             if (qu == 2)
                g2.setColor(b2Color);
             if (qu == 3)
                g2.setColor(b3Color);
             if (qu == 4)
                g2.setColor(b4Color);
          }
          con1:
          {
          double cos= Math.cos(theta);
          double sin= Math.sin(theta);
          // The tube radius varies with theta: at theta = 0, cos = 1 and sin = 0, so rr = r +
          // 2·er1, which is 5.6 for r = 4 and er1 = 0.8.
          rr=r + er1*(cos*cos+cos)   + er2*(sin*sin+sin);
          }
          if (i == 1)
          {
             con2:
             {
             // The curve's starting point is on the x axis at distance R + rr, using the rr of the
             // first step.
             x=R+rr;
             y=0.0;
             z=0.0;
             }
          }  
          // rx is the new point's distance from the z axis; the next iteration's na is derived
          // from it.
          rx=R+rr*Math.cos(theta);
          // The previous point is kept so a segment can be drawn from it to the new point.
          xu=x; yu=y; zu=z;
          x=rx*Math.cos(phi); // nächste Koordinaten
          y=rx*Math.sin(phi);
          z=rr*Math.sin(theta);
          if (i == 1)
          {
             xp=x-xu;   yp=y-yu;   zp=z-zu;    //Vektor zwischen Start(theta=o.phi=0)und erstem Punkt
          }          
          
          u1:
          {
          // Both ends are projected with the field coefficients set in calcCoeff, not the local a1
          // and a2.
          int nu=screenU(xu,yu);
          int nvu=screenV(xu,yu,zu);
          int nu1=screenU(x,y);
          int nv1=screenV(x,y,z);
          g2.drawLine(nu,nvu,nu1,nv1);
          }
          // phip sums the lengths of all segments drawn so far.
          phip=phip+Math.sqrt((x-xu)*(x-xu)+(y-yu)*(y-yu)+(z-zu)*(z-zu));
          
          
        }
        
        g2.setColor(sColor);
        // fakk = 1e6 rounds to six decimals, so 1.2345678 is shown as 1.234568.
        Faktorwrite=Math.round(fakk*Faktorwrite)/fakk;
        String n = new StringBuffer().append("Faktor = ").append(Double.toString(Faktorwrite)).append(" ").toString();
        g2.drawString(n, 5, 15);
        
        g2.setColor(sColor);
        
    }

    //===================================================================
    public void paint(Graphics g) {
        // Calls from AWT with the applet's own Graphics only copy the latest frame; a new frame is
        // computed only when run passes g2.
        if (g != g2) {
            g.drawImage(offscreen, 0, 0, this);
            return;
        }
        g.setFont(fSS);
        // After 5 seconds of animation time phi = -π/2.
        phi = omega * t;
        calcCoeff();
        g.setColor(bgColor);
        g.fillRect(0, 0, width, height);
        drawCoordSystem();
        drawTorus();
    }

    //===================================================================
    double inputTF(TextField tf, double min, double max) {
        // The field is rewritten with the parsed value, so "0,5" shows as 0.5 and unreadable text
        // as 0.0.
        double x = stringToDouble(tf.getText());
        tf.setText(""+x);
        return x;
    }

    //===================================================================
    void newValue() {
        vR    = inputTF(tfR  ,-1000.0, 1000.0);
        vr    = inputTF(tfr  ,-1000.0, 1000.0);
        // Captures the value masse has grown to before the field resets it, so the displayed
        // Faktor is the value reached at the moment of the event.
        Faktorwrite  = masse;
        exc1    = inputTF(tfexc1   ,-1000.0, 1000.0);
        exc2    = inputTF(tfexc2   ,-1000.0, 1000.0);
        dfak    = inputTF(tfdfak   ,-1000.0, 1000.0);
        wA    = inputTF(tfwA  ,-1000.0, 1000.0);
        wB    = inputTF(tfwB  ,-1000.0, 1000.0);
        masse    = inputTF(tfmasse  ,-1000.0, 1000.0);
        kreisteile    = inputTF(tfS  ,-1000.0, 1000.0);
        double theta1 = inputTF(tfTheta,-360.0, 360.0);
        // The tilt in degrees is offset by 180, so 30 becomes 210° ≈ 3.665 rad.
        theta = (PI/180) * (180 + theta1);
        double bvk1 = inputTF(tfbvk,-1000.0, 1000.0);
        // bvk divides every coordinate, so zero or a negative entry falls back to 1 and the field
        // shows 1.0.
        if (bvk1 > 0)
            bvk = bvk1;
        else {
            bvk = 1.00;
            tfbvk.setText("1.0");
        }
        calcCoeff();
    }

    //===================================================================
    public void actionPerformed(ActionEvent e) {
        // Every event, whether Enter in any field or the button, both applies all fields and
        // toggles whether time advances.
        newValue();
        on = !on;
    }

}  // class TorkadoFaktor
