/*
 * Draws an animated 3D view of two winding curves on a torus, plus axes, their lengths and the
 * ratio of those lengths, next to a panel of input fields. init sets up an offscreen buffer, and
 * start builds the control panel, reads the applet parameters and starts a thread. That thread
 * repeatedly paints a frame into the buffer under frameLock, copies it to the screen, sleeps 50 ms
 * and advances the time t while on is set. Each frame turns the view angle phi with t, recomputes
 * the projection coefficients and redraws everything. Pressing Enter in a field or clicking the
 * button re-reads all fields and toggles the animation. init must run before start, because
 * addComponent needs fSS.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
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

public class Torus3D extends Applet implements ActionListener, Runnable{

      /**
       * Width of the drawing area only: the offscreen buffer and the origin u0 use it, while the
       * control panel sits east of it.
       */
      int width = 600;
      int totalWidth, height;
      /**
       * g1 draws on the applet's screen and g2 on the offscreen buffer; every drawing helper
       * writes to g2.
       */
      Graphics g1, g2;
      Image offscreen;
      final Color
            bgColor = Color.white;
      final Color pColor = new Color( 150, 150, 150);
      final Color 
            col1 = Color.red,
            col2 = new Color(  0, 128, 0),
            col3 = Color.blue;
      Font fSS;
      Panel p;
      Checkbox cbA, cbB;
      Button bPause;
      Label lX,lY,lZ;
      TextField
            tfX,tfY, tfZ,tfTheta;
      Thread thr;      
      /**
       * Shared by run (drawing a frame), paint (copying the buffer) and newValue (changing
       * parameters), so a frame never sees half-updated values or a half-drawn buffer.
       */
      final Object frameLock = new Object();
      /**
       * Animation time in seconds; it advances only while on is true.
       */
      double t;
      boolean on;
      /**
       * Rotation speed in rad/s: phi = omega * t, so the view turns once every 2π / (π/10) = 20
       * seconds, in the negative sense.
       */
      final double omega = -Math.PI/10.0;
      int u0, v0;  // Bildschirmkoordinaten des Urspungs
      double theta, phi;
      /**
       * Set by calcCoeff: (a1, a2) is the screen's horizontal direction in the xy plane and (b1,
       * b2, b3) its vertical direction; screenU and screenV read only these, and c1..c3 complete
       * the orthonormal set.
       */
      double a1, a2, b1, b2, b3, c1, c2, c3;

      // Torusvariablen
      double vX,vY,vZ, kreisteile;
      final int max = 1000;
      
      String KA, KB;
      String lang;
      String[] text;
      
      String[] german = {"Torusma\u00DFe:",
            "Kipp-Winkel:",
            "Stop / Weiter",
            "\u00A9  A.Beispiel 2003",
            "\u00A9  B.Muster 1998"}; 

          
            
            
             
      /**
       * Places c in panel p's grid at column x, row y, spanning w columns, with insets t, l, b, r.
       * It needs p to exist and fSS to be set. The parameter t hides the time field.
       */
      void addComponent( Component c, Color col,
        int x, int y, int w, int t, int l, int b, int r) { 
         GridBagConstraints gbc = new GridBagConstraints();   
         gbc.gridx = x;   
         gbc.gridy = y; 
         gbc.gridwidth  = w;   
         gbc.gridheight = 1;   
         gbc.fill   =  GridBagConstraints.HORIZONTAL;   
         gbc.anchor = GridBagConstraints.CENTER;   
         gbc.weightx = 1.0;   
         gbc.weighty = 1.0;   
         gbc.insets = new Insets(t, l, b, r);   
         ((GridBagLayout)p.getLayout() ).setConstraints( c, gbc);  
        c.setFont(fSS);
        c.setBackground( col);
        p.add( c); 
      }
      
      public void init() {
         // Records the applet size; the buffer is width × height, and the origin u0, v0 is its
         // centre, e.g. (300, height/2).
         Dimension d = getSize();
         totalWidth = d.width;
         height = d.height;    
         g1 = getGraphics();// Pointer nach Grafikkontext1
         offscreen = createImage(width, height); // Puffer   
         g2 = offscreen.getGraphics();  // Pointer nach GK2     
         fSS = new Font("SansSerif", Font.BOLD, 12);
         setLayout( new BorderLayout());
         u0 = width/2;
         v0 = height/2;
      }

      public void start() {
         // Initialisierung der Sprache
         double th0 = 30;
         // Labels always come from the german array; lang is only stored.
         text = german;
           lang = getParameter("language");
         if (lang == null) {
            lang = "German";
         }
         // Applet-Panel
         p = new Panel();   
         p.setLayout( new GridBagLayout());   
         p.setBackground( pColor);
        // Row counter, incremented after each row so rows stack downward.
        int ys = 0;
        // Eingaben Masse
        addComponent( new Label(text[0]), pColor, 0, ys, 3,30,10,0,10);
        ys++;
        lX = new Label("R =");
        lX.setForeground( Color.white);
        addComponent(lX,pColor,0, ys, 1,0,60,0,0);
        tfX = new TextField( 8);
        tfX.setText( "4");
        addComponent( tfX,Color.white, 1, ys, 1, 0,0,0,20);
         ys++;
        lY = new Label("r =");
        lY.setForeground( Color.white);
        addComponent(lY ,pColor, 0, ys, 1,0,60,0,0); 
        tfY = new TextField( 8);
        tfY.setText( "4");
        addComponent( tfY,Color.white, 1, ys, 1, 0,0,0,20);
         
        ys++;
        lZ = new Label("Windg =");
        lZ.setForeground( Color.white);
        addComponent( lZ , pColor, 0, ys, 1,0,60,0,0);   
        
        tfZ = new TextField( 8);
        tfZ.setText( "32");
        addComponent( tfZ,Color.white, 1, ys, 1, 0,0,0,20);
        ys++;
        addComponent( new Label(text[1]),pColor, 0,ys,1,10,10,0,10);   //Theta
        tfTheta = new TextField( 4);
        tfTheta.setText( "30");
        addComponent( tfTheta,Color.white, 1, ys, 1, 10,0,0,20);
        ys++;
        
      
        // A missing parameter gives null, which is not "false", so the checkbox starts checked
        // unless the parameter is exactly "false".
        if ("false".equals( getParameter("anzeigenKurveA"))) {   
            cbA = new Checkbox( "KurveA", false);  
        }   
        else  {   
            cbA = new Checkbox( "KurveA", true);   
        }
      
        if ("false".equals( getParameter("anzeigenKurveB"))) {   
            cbB = new Checkbox( "KurveB", false);
        }   
        else  {   
            cbB = new Checkbox( "KurveB", true);   
        }
        
        addComponent( cbA, pColor, 0, ys, 1,0,60,0,0);
        addComponent( cbB, pColor, 1, ys, 1,0,0,0,0);
         ys++;
        
        // Pause-Taste
        bPause = new Button(text[2]);
        addComponent( bPause,Color.white, 0, ys, 4, 10,10,0,10);
        ys++;
        
        // Lizenz
        addComponent( new Label(text[3]), pColor, 0, ys, 4,40,10,0,10);
        ys++;
        addComponent( new Label(text[4]),  pColor, 0, ys, 4,0,10,10,10);
        
        add( "East", p);
      
        // Bearbeitungsroutinen einfuehren
        tfX.addActionListener( this);
        tfY.addActionListener( this);
        tfZ.addActionListener( this);
        tfTheta.addActionListener( this);
        bPause.addActionListener( this);
        // abspeichern der Anfangswerte
        String temp;   
        // Parameters are read like field input, so a comma decimal counts. vX, vY and vZ are set
        // only here and in newValue; they start from the field defaults "4", "4" and "32".
        vX = stringToDouble( tfX.getText());
        vY = stringToDouble( tfY.getText());
        vZ = stringToDouble( tfZ.getText());
        // A parameter overrides both the shown field text and the value used for drawing.
        if ((temp = getParameter("Radius_gross")) != null) {   
           tfX.setText( temp);   
           vX = stringToDouble( temp);   
        }
        if ((temp = getParameter("Radius_klein")) != null) {   
           tfY.setText( temp);   
           vY = stringToDouble( temp);   
        }
        if ((temp = getParameter("Windungen")) != null) {   
           tfZ.setText( temp);   
           vZ = stringToDouble( temp);   
        }
        // Default of 256 segments per winding; there is no field for it, so only the parameter can
        // change it.
        kreisteile = 256.0;
        if ((temp = getParameter("Kreisteile")) != null) {   
           kreisteile = stringToDouble( temp);   
        }
        if ((temp = getParameter("Winkel")) != null) {   
           tfTheta.setText( temp);   
           th0 = stringToDouble( temp);   
        }
        // Degrees to radians, e.g. 30 → π/6 ≈ 0.5236.
        theta = th0 * Math.PI / 180;
        on = true;
        // thr is assigned before the thread starts, so run's loop test thr == me holds from the
        // first pass.
        thr = new Thread( this);
        thr.start();
      }
      
      
      
      
      public void stop() { 
         // Clearing thr ends run's loop after its current pass; removeAll drops the panel, so a
         // later start builds a fresh one.
         removeAll(); 
         thr = null;
      }

      public void destroy() {   
         bPause.removeActionListener( this); 
         tfX.removeActionListener( this);
         tfY.removeActionListener( this);
         tfZ.removeActionListener( this);
         tfTheta.removeActionListener( this);
         g1 = null;
         g2 = null;
         offscreen = null; // Pufferspeicher loeschen
         System.gc(); // Garbage-Collect 
      }


      public void run() {   
        
        long vorher, jetzt;
        // vorher holds the time of the last frame, used to measure elapsed time.
        vorher = System.currentTimeMillis(); // Startzeit holen
        Thread me = Thread.currentThread(); // Pointer des laufenden Threads
        
        while( thr == me) { 
           synchronized (frameLock) {
              // Passing g2 makes paint take its drawing branch rather than the copy branch.
              paint( g2);
           }
           g1.drawImage( offscreen, 0, 0, this);
           try {   
              Thread.sleep(50); 
           } catch (InterruptedException ie) { }
           jetzt = System.currentTimeMillis();
           // Adds the elapsed wall time in seconds, e.g. 1250 ms → 1.25. vorher is updated even
           // while paused, so paused time is never added later.
           if (on) t += (double) (jetzt - vorher) / 1E3;
           vorher = jetzt;
        }      
      }

      int screenU(double x, double y) {   
         // Orthographic projection at 20 px per model unit; z does not enter. Example with phi =
         // 0: a1 = 0, a2 = -1, so the point (0, 4) gives u = 300 − 80 = 220.
         return (int) Math.round( u0 + 20 * (a1 * x + a2 * y)); 
      }  
         
      int screenV(double x, double y, double z) {   
         // With cos θ > 0, b3 is negative, so larger z moves up on screen (smaller v).
         return (int) Math.round( v0 + 20 * (b1 * x + b2 * y + b3 * z)); 
      }
         
      void calcCoeff() {   // u, v berechnen
         // a = (sin φ, −cos φ, 0), b = (−sin θ cos φ, −sin θ sin φ, −cos θ) and c = (cos θ cos φ,
         // cos θ sin φ, −sin θ) are mutually orthogonal unit vectors. Rerun this after any change
         // to theta or phi; paint does so every frame.
         double sinTheta = Math.sin( theta);
         double cosTheta = Math.cos( theta);
         a1 = Math.sin( phi); a2 = - Math.cos( phi);
         b1 = sinTheta * a2; b2 = - sinTheta * a1; b3 = - cosTheta;
         c1 = -cosTheta * a2;  c2 = cosTheta * a1;   c3 = - sinTheta;
      }
         
      double stringToDouble( String s) {
         double value;
         StringBuffer temp = new StringBuffer( s);
         // Commas become dots, so "2,5" parses as 2.5.
         for ( int i=0; i < temp.length(); i++) {
            if (temp.charAt(i)==',') {
               temp.setCharAt( i,'.');
            }
         }
         try {
            value = Double.valueOf( temp.toString()).doubleValue();
         } catch( NumberFormatException nfe) {
            // Unparsable text becomes 0 instead of an exception.
            value = 0;
         }
         return value;
      }
   
      // ************************ Grafikupdaterroutinen  *******
      void drawArrow( int x1,int y1, int x2, int y2) {
         // The head has two 10 px lines at ±0.2 rad around the reversed shaft direction. arm_y is
         // flipped because screen y grows downward. Example: (0,0)→(100,0) gives angle 0 and head
         // ends (90, 2) and (90, −2).
         double alpha = 0.2;
         double len = 10.0;
         int xh1, yh1, xh2, yh2;
         double arm_x = x2 - x1;
         double arm_y = y1 - y2;
            // Pfeillaenge 0, nichts zu tun
         if (arm_x == 0.0 && arm_y == 0.0) {
            return;
         }
            // Hauptlinie zeichnen
         g2.drawLine(x1,y1, x2,y2);
            // Drehwinkel des ersten Armes berechnen
         double drehwinkel = Math.atan2( arm_y, arm_x);
            // Pfeilspitze berechnen
         xh1 = (int) Math.round( x2 - len * Math.cos( drehwinkel + alpha));
         yh1 = (int) Math.round( y2 + len * Math.sin( drehwinkel + alpha));
         g2.drawLine( xh1, yh1, x2, y2);
         xh2 = (int) Math.round( x2 - len * Math.cos( drehwinkel - alpha));
         yh2 = (int) Math.round( y2 + len * Math.sin( drehwinkel - alpha));
         g2.drawLine( xh2, yh2, x2, y2);
         return;
      }
   
      //************************************************************
   
      void thickLine( int x1, int y1, int x2, int y2) {
         // Draws three parallel 1 px lines: offset vertically for shallow lines and horizontally
         // for steep ones, so the line is 3 px thick across its direction.
         g2.drawLine( x1, y1, x2, y2); // Mittellinie
            // ueberpruefen, ob steil oder schwach geneigt
         if ( Math.abs( x2 - x1) > Math.abs( y2 - y1)) {
                 // schwach geneigt
            g2.drawLine( x1, y1 - 1, x2, y2 - 1); // darueber ...
            g2.drawLine( x1, y1 + 1, x2, y2 + 1); // ... und darunter
         }
         else {   // steil
            g2.drawLine( x1 - 1, y1, x2 - 1, y2); // links daneben ...
            g2.drawLine( x1 + 1, y1, x2 + 1, y2); // ... und rechts daneben
         }
         return;
      }
   
      // ***********************************************************
   
      void thickArrow( int x1,int y1, int x2, int y2) {
         // Same head geometry as drawArrow, but 8 px long and drawn with thickLine.
         double alpha = 0.2;
         double len = 8.0;
         int xh1, yh1, xh2, yh2;
         double arm_x = x2 - x1;
         double arm_y = y1 - y2;
                           // Pfeillaenge 0, nichts zu tun
         if (arm_x == 0.0 && arm_y == 0.0) {
            return;
         }
         thickLine( x1, y1, x2, y2);
                        // Drehwinkel des ersten Armes berechnen
         double drehwinkel = Math.atan2( arm_y, arm_x);
                        // Pfeilspitze berechnen
         xh1 = (int) Math.round( x2 - len * Math.cos( drehwinkel + alpha));
         yh1 = (int) Math.round( y2 + len * Math.sin( drehwinkel + alpha));
         thickLine( xh1, yh1, x2, y2);
         xh2 = (int) Math.round( x2 - len * Math.cos( drehwinkel - alpha));
         yh2 = (int) Math.round( y2 + len * Math.sin( drehwinkel - alpha));
         thickLine( xh2, yh2, x2, y2);
         return;
      }
   
      // *******************************************************
      void drawAxis( int xo,int yo,int xe,int ye) {
         int index;
         double deltax, deltay, ndeltax, ndeltay;
         int dx, dy, xi, yi;
         double len, Fx, Fy;
         // FF splits the axis into 12 equal steps. (dx, dy) is the normal to the axis, scaled to 3
         // px. If both ends coincide, len is 0, and Math.round of the resulting NaN makes dx and
         // dy 0.
         int FF = 12;
         deltax = (xe - xo) / (double) FF; deltay = (ye - yo) / (double) FF;
         ndeltax = - deltay; ndeltay = deltax;
         len = Math.sqrt( ndeltax*ndeltax + ndeltay*ndeltay);
         dx = (int) Math.round( 3.0 * ndeltax / len);
         dy = (int) Math.round( 3.0 * ndeltay / len);
            // Pfeil zeichnen
         drawArrow( xo,yo,xe,ye);
         for ( index=1; index <= FF - 1; index++) {
            xi = (int) Math.round( xo + index * deltax);
            yi = (int) Math.round( yo + index * deltay);
         }
         return;
      }
   
      //****************************************************** 
   
      void drawCoordSystem() { 
         // Each axis runs from −10 to +10 model units, i.e. 200 px on either side of the origin
         // before foreshortening.
         int shift = 10;
         int vx1o = screenU(-shift,0), vy1o = screenV(-shift,0,0), 
         vx1e = screenU(shift,0), vy1e = screenV(shift,0,0);
         g2.setColor(col1);
         drawAxis( vx1o,vy1o,vx1e,vy1e);
         g2.drawString( "x", vx1e - 4, vy1e + 12);
            //  y-Achse
         int vx2o = screenU(0,-shift),vy2o = screenV(0,-shift,0),vx2e = screenU(0,shift),vy2e = screenV(0,shift,0);
         g2.setColor(col2);
         drawAxis( vx2o,vy2o,vx2e,vy2e);
         g2.drawString( "y", vx2e - 4, vy2e + 12);
            //  z-Achse
         int vx3o = screenU(0,0),vy3o = screenV(0,0,-shift),vx3e = vx3o,vy3e = screenV(0,0,shift);
         g2.setColor(col3);
         drawAxis( vx3o,vy3o,vx3e,vy3e);
         g2.drawString( "z", vx3e - 12, vy3e + 4);
      } 
   
      //****************************************************************
      void drawTorus() {
         double x0,y0,z0,phi0,theta0,xd,x1,y1,z1;
         double lenA = 0, lenB = 0, verh1, verh2;
         int vWinkel,hWinkel,winkelTorus;
         int zwi;
         int u1,v1,u2,v2;
      
         // Used to round the lengths to six decimals: round(x·10⁶)/10⁶.
         double prec = 1E6;

         // Angle step around the tube's cross-section per segment, so one winding takes kreisteile
         // steps.
         double dpTorus = 2.0 * Math.PI / kreisteile;
      
         // Ausgangswerte und kreisteile-Variable
      
         double dTheta = 2.0 * Math.PI / vZ;
         // Angle step around the central axis per segment. After vZ·kreisteile steps this adds up
         // to 2π, a full turn. With defaults (32, 256) that is 8192 segments.
         double deltaPhi = dTheta / kreisteile;
      
                // Bildschirmausgabe der Grafik
        
      //***Darstellung der Torusbahn entlang der Windungen    
         
         if (cbA.getState()) {
            g2.setColor(Color.black);
            // Curve A starts at θ = φ = 0, the point (R + r, 0, 0), and uses x = (R + r cos θ) cos
            // φ, y = (R + r cos θ) sin φ, z = r sin θ.
            phi0 = 0;
            theta0 = 0;
            x0 = vX + vY;
            y0 = 0;
            z0 = 0;
            // The cast truncates, so vZ = 32.7 draws 32 windings, and vZ < 1 draws nothing.
            for ( vWinkel = 1; vWinkel <= (int) vZ; vWinkel++) {
               theta0 = 0;
               for ( hWinkel = 1; hWinkel <= (int) kreisteile; hWinkel++) {
                  theta0 = theta0 + dpTorus;
                  phi0 = phi0 + deltaPhi;
                  xd = vX + vY * Math.cos( theta0);
                  x1 = x0; y1 = y0; z1 = z0;
                  x0 = xd * Math.cos( phi0);
                  y0 = xd * Math.sin( phi0);
                  z0 = vY * Math.sin( theta0);
                  u1 = screenU(x1,y1);
                  v1 = screenV(x1,y1,z1);
                  u2 = screenU(x0,y0);
                  v2 = screenV(x0,y0,z0);
                  // Within each winding, steps past the half are magenta and steps before it are
                  // black; the exact middle step keeps the previous colour. For 256: steps 1–127
                  // are black, 128 stays black and 129–256 are magenta.
                  if (hWinkel > (int) (kreisteile / 2.0)) {
                     g2.setColor(Color.magenta);
                  }
                  if (hWinkel < (int) (kreisteile / 2.0)) {
                     g2.setColor(Color.black);
                  }
                  g2.drawLine(u1,v1,u2,v2);
                  // Sums the 3D chord lengths in model units, not pixels, to approximate the
                  // length of curve A.
                  lenA += Math.sqrt((x0 - x1)*(x0 - x1) + (y0 - y1)*(y0 - y1) + (z0 - z1)*(z0 - z1));
               }
            }
         
            g2.setColor(Color.black);
      
            // Ausgabe der Laengen auf dem Bildschirm
            double roundedA = Math.round(lenA * prec) / prec;
            String lineA = "L\u00E4ngeA= " + Double.toString(roundedA) + " ";
            g2.drawString(lineA,5,15);
            
         }
               
      //***Darstellung der Torusbahn quer zu den Windungen
         if (cbB.getState()) { 
            // Red holds until the halfway step, then blue holds for the rest.
            g2.setColor(Color.red);
         
         
            phi0 = 0;
            theta0 = 0;
            zwi = 0;
            vWinkel = 0;
            winkelTorus = 0;
            theta0 = 0;
            phi0 = 0;
            // Curve B starts at the same point as A. Its small-circle angle phi0 advances by
            // deltaPhi while its axis angle theta0 runs backwards by dpTorus.
            x0 = vX + vY;
            y0 = 0;
            z0 = 0;
            // Not truncated: with defaults, 8192 steps take B once around the tube while it
            // circles the central axis 32 times, the reverse of A.
            for ( vWinkel = 1; vWinkel <= vZ * kreisteile; vWinkel++) {
               phi0 = phi0 + deltaPhi;
               theta0 = theta0 - dpTorus;
               xd = vX + vY * Math.cos( phi0);
               x1 = x0; y1 = y0; z1 = z0;
               x0 = xd * Math.cos( theta0);
               y0 = xd * Math.sin( theta0);
               z0 = vY * Math.sin( phi0);

               u1 = screenU(x1,y1);
               v1 = screenV(x1,y1,z1);
               u2 = screenU(x0,y0);
               v2 = screenV(x0,y0,z0);
            
               // Past half the total steps, the colour switches to blue for good.
               if (vWinkel > (int) (vZ * kreisteile / 2.0)) {
                  g2.setColor(Color.blue);
               }
            
               g2.drawLine(u1,v1,u2,v2);
            
               lenB += Math.sqrt( (x0 - x1)*(x0 - x1) + (y0 - y1)*(y0 - y1) + (z0 - z1)*(z0 - z1));            
            }
         
            g2.setColor(Color.black);
            double roundedB = Math.round(lenB * prec) / prec;
         
            String lineB = "L\u00E4ngeB= " + Double.toString(roundedB) + " ";
            g2.drawString(lineB,5,30);
         
            // Verhaeltnis der Kurvenlaengen A und B
            if ( lenA > 0) {
               // lenA is reset to 0 on each call, so the ratios appear only when both curves were
               // drawn this frame.
               verh1 = Math.round((lenA / lenB) * prec) / prec;
               
               String lineAB = "A/B= " + Double.toString(verh1) + " ";
               g2.drawString(lineAB,5,45);
               verh2 = Math.round((lenB / lenA) * prec) / prec;
               
               String lineBA = "B/A= " + Double.toString(verh2) + " ";
               g2.drawString(lineBA,5,60);
            }
         
            return;
         }
      }
   
      // ************************************************************
   
      public void paint( Graphics g) {
         // Any Graphics other than g2 comes from the window system, so the last finished frame is
         // copied instead of being redrawn.
         if (g != g2) {
            // Window system repaint: show the last finished frame.
            synchronized (frameLock) {
               g.drawImage( offscreen, 0, 0, this);
            }
            return;
         }
         g.setFont( fSS);
         // The view angle follows elapsed time; theta changes only in start and newValue.
         phi = omega * t; // Flache dreht sich mit der Zeit
         calcCoeff();
         // Clears the buffer before drawing the axes and curves on top.
         g.setColor( bgColor);
         g.fillRect( 0, 0, width, height);
         drawCoordSystem();
         drawTorus();
      }      
      
      // *************************************************************
      
      double inputTF( TextField tf, double min, double max) {
         // Writes the parsed value back, so "2,5" shows as "2.5" and unreadable text as "0.0"; min
         // and max are not read.
         double r = stringToDouble( tf.getText());
         tf.setText( r+"");
         return r;
      } 
      
      // ***************************************************************
   
      void newValue() { 
        // Reads all four fields under the lock, so the drawing thread never sees a mix of old and
        // new values; the tilt angle is converted from degrees.
        synchronized (frameLock) {
         vX = inputTF( tfX,- max, max);
         vY = inputTF( tfY,- max, max);
         vZ = inputTF( tfZ,- max, max);
         theta = Math.PI / 180 * inputTF( tfTheta,-90, 90);
         calcCoeff(); // Umrechnungskoeffizienten Bildschirm
        }
      }
      
      
   
      // **************************************************************
      
      public void actionPerformed( ActionEvent ae) {   
         // Every event, from the button or from Enter in any field, re-reads the fields and flips
         // on, so Enter in a field also pauses or resumes.
         newValue();
         on = !on;
      }

}
