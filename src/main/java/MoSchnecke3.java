/*
 * Animates a slowly rotating 3D drawing of two spiral curves on a white background. Curve B is a
 * spiral line whose radius shrinks or grows while its height changes. Curve A winds around curve B
 * like a coil on a tapering tube. start builds a control panel on the east side, applies applet
 * parameters and launches a thread. run repaints into an offscreen image every 50 ms and advances
 * the time t while on is true. paint turns t into the view angle phi, calls calcCoeff, then draws
 * axes and curves through screenU and screenV; actionPerformed rereads the panel fields.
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

public class MoSchnecke3 extends Applet implements ActionListener, Runnable{
    
    /**
     * Width of the offscreen image and of the area paint clears; u0 is derived from it, not from
     * the applet's real width in totalWidth.
     */
    int width = 900;
    int totalWidth, height;
    /**
     * g1 draws on the applet surface and g2 on the offscreen image; the drawing helpers use the
     * field g2, so their output always lands in the offscreen image.
     */
    Graphics g1,g2;
    Image offscreen;
    Color bgColor = Color.white;
    Color pColor = new Color(200, 200,200);
    Color sColor = Color.black;
    Color xColor = Color.red;
    Color yColor = new Color(0, 128,0);
    Color zColor = Color.blue;
    Color a1Color = Color.black;
    Color a2Color = Color.black;
    Color a3Color = Color.red;
    Color a4Color = Color.red;    
    Color b1Color = Color.magenta;
    Color b2Color = Color.magenta;
    Color b3Color = Color.blue;
    Color b4Color = Color.blue;    
    Font fSS;
    Panel p;
    Checkbox cbA,cbB;
    Button bPause;
    Label lR, lhfakt, lsvh;
    TextField tfR, tfsvh, tfhfakt, tfTheta, tfbvk;
    Thread thr;
    double t;
    boolean on;
    /**
     * View rotation speed in radians per second: phi = omega*t, so phi falls by 2*PI every 20
     * seconds (2*PI / (PI/10) = 20).
     */
    final double omega = -Math.PI/10., PI = Math.PI, zPI = 2*PI, dreiPI = 3*PI;
    /**
     * Screen pixel of the 3D origin, set in init to the centre of the width x height drawing area.
     */
    int u0,v0;
    double theta, phi;
    /**
     * a and b are the screen's horizontal and vertical unit vectors in world coordinates, and c is
     * perpendicular to both; calcCoeff fills them from theta and phi.
     */
    double a1,a2,b1,b2,b3,c1,c2,c3;
    /**
     * Only vR, svh, hfakt and bvk are tied to panel fields; delta, kreisteile, teile, vN and vZ
     * stay 0 unless the matching applet parameter is given.
     */
    double vR, delta, hfakt, kreisteile, svh, bvk, teile, vN, vZ;
    final int max = 1000;
    String KA, KB;
    String lang;
    String[] text;
  
    /**
     * start reads these entries by index (0 to 8), so their order must match the rows it builds.
     */
    String german[] ={ 
       "Maße und Winkelschritte",
       "Höhenfaktor",
       "Kipp-Winkel",
       "Stop / Weiter",
	"",
       "Daten speichern im HTM-Code",
       "Download www.applets.example",
       "© A.Autor 2004, © B.Beispiel 1998",
       "Bildverkleinerung"
    };
  
    /**
     * Places c in panel p at column gx and row gy, spanning gw columns, with the given insets in
     * pixels. p must already use a GridBagLayout because of the cast, and fSS must exist, so init
     * and the setLayout in start must run first.
     */
    void addComponent(Component c, Color col,int gx,int gy,int gw, 
                                  int top, int left, int bottom, int right) {
       GridBagConstraints gbc= new GridBagConstraints();
       gbc.gridx = gx; gbc.gridy = gy;   
       gbc.gridwidth = gw; gbc.gridheight = 1;
       gbc.fill = GridBagConstraints.HORIZONTAL;
       gbc.anchor = GridBagConstraints.CENTER;
       gbc.weightx = 1.0;
       gbc.weighty = 1.0; 
       gbc.insets = new Insets(top, left, bottom, right );
       GridBagLayout gb = (GridBagLayout)p.getLayout();
       gb.setConstraints (c, gbc);
       c.setFont(fSS);
       c.setBackground (col);
       p.add (c);
    }
                                            
    /**
     * Runs once before start; it creates the offscreen buffer and the shared graphics contexts
     * that run and paint rely on.
     */
    public void init() {
       totalWidth = this.getSize().width;
       height = this.getSize().height;
       g1 = this.getGraphics();
       // The buffer is 900 pixels wide whatever the applet width is; u0 becomes 450.
       offscreen = this.createImage(width,height);
       g2 = offscreen.getGraphics();
       fSS = new Font("SansSerif",Font.BOLD,12);
       setLayout(new BorderLayout());
       u0 = width/2; v0 = height/2;
    }
    /**
     * Rebuilds the whole panel on every call, because stop removes all components; applet
     * parameters then override the default field texts and values.
     */
    public void start() {
       text = this.german;
       lang = getParameter("language");
       if(lang == null)
          lang = "German";
       String pc = getParameter("ColorPanel");
       // Colour parameters are hexadecimal RGB: "C8C8C8" gives the default grey (200,200,200). The
       // value is read here so the new panel gets it; a value that is not hex throws
       // NumberFormatException out of start.
       if (pc != null) pColor = new Color(Integer.parseInt(pc, 16));
       p = new Panel();
       p.setLayout(new GridBagLayout());
       p.setBackground(pColor);
       // Rows jump from 1 to 7; GridBagLayout gives rows without components no height, so the gap
       // does not show.
       addComponent(new Label(text[0]), pColor, 0, 0, 3, 30, 10, 0, 10);
       lR = new Label("R     ");
       lR.setForeground(Color.black);
       addComponent(lR, pColor, 0, 1, 1, 0, 10, 0, 0);
       tfR = new TextField(8); tfR.setText("4");
       addComponent(tfR, Color.white, 1, 1, 1, 0, 0, 0, 20);
 
       lsvh = new Label("d_theta / d_phi    ");
       lsvh.setForeground(Color.black);
       addComponent(lsvh, pColor, 0, 7, 1, 0, 10, 0, 0);
       tfsvh = new TextField(8); tfsvh.setText("63");
       addComponent(tfsvh, Color.white, 1, 7, 1, 0, 0, 0, 20);

       lhfakt = new Label(text[1]);
       lhfakt.setForeground(Color.black);
       addComponent(lhfakt, pColor, 0, 8, 1, 0, 10, 0, 0);
       tfhfakt = new TextField(4); tfhfakt.setText("2.71828");
       addComponent(tfhfakt, Color.white, 1, 8,1,10,0,0,20); 

       addComponent(new Label(text[2]), pColor, 0, 9, 1, 0, 10, 0, 0);
       tfTheta = new TextField(4); tfTheta.setText("30");
       addComponent(tfTheta, Color.white, 1, 9,1,10,0,0,20); 

       addComponent(new Label(text[8]), pColor, 0, 10, 1, 0, 10, 0, 0);
       tfbvk = new TextField(4); tfbvk.setText("1");
       addComponent(tfbvk, Color.white, 1, 10,1,10,0,0,20);    

       String param;
       // Only the exact text "false" creates an unchecked box; a missing parameter or any other
       // value leaves it checked.
       param = getParameter ("anzeigenKurveA"); 
       if (param==null) cbA = new Checkbox("KurveA", true);
       if ("false".equals (param)) cbA = new Checkbox ("KurveA", false);
       else cbA = new Checkbox("KurveA", true);
       param =  getParameter ("anzeigenKurveB");
       if (param==null) cbB = new Checkbox("KurveB", true);
       if ("false".equals(param)) cbB = new Checkbox ("KurveB", false);
       else cbB = new Checkbox("KurveB", true);
       addComponent(cbA, pColor,0,11,1,0,40,0,0);
       addComponent(cbB, pColor,1,11,1,0,0,0,0);
       bPause = new Button(text[3]);   
       addComponent(bPause, Color.white,0,12,4,10,10,0,10);
       addComponent(new Label(text[4]), pColor,0,13,4,0,10,0,0);
       addComponent(new Label(text[5]), pColor,0,14,4,0,10,0,0);
       addComponent(new Label(text[6]), pColor,0,15,4,0,10,0,0);
       addComponent(new Label(text[7]), pColor,0,16,4,0,10,0,0);
       add("East",p);
       
       tfR.addActionListener(this);
       tfsvh.addActionListener(this);
       tfhfakt.addActionListener(this); 
       tfTheta.addActionListener(this);
       tfbvk.addActionListener(this);
       bPause.addActionListener(this);
       // The field defaults give vR = 4 and svh = 63; a parameter then replaces both the field
       // text and the value, so the panel shows what is drawn.
       vR = stringToDouble(tfR.getText());
       svh = stringToDouble(tfsvh.getText());
       param = getParameter("Radius_gross");
       if (param != null)  {
          tfR.setText(param);
          vR = stringToDouble (param);
       }
       param = getParameter ("WinkelSchrittverhaeltnis");
       if (param != null) {
          tfsvh.setText(param);
          svh = stringToDouble(param);
       }
       param = getParameter("RadiusunterschiedInvers");
       if (param != null) {
          // The parameter holds the inverse of delta: "4" gives delta = 0.25, while "0" or no
          // parameter leaves delta at 0.
          delta = stringToDouble(param);
          if (delta != 0) delta = 1/delta;
       }
       param = getParameter("Hoehenfaktor");
       if (param != null) {
          tfhfakt.setText(param);
          // Until newValue runs, hfakt comes only from this parameter and is 0 without it, even
          // though the field shows 2.71828.
          hfakt = stringToDouble(param);
        }
       param = getParameter("Schrittzahl");
       if (param != null) kreisteile = stringToDouble (param);
       // This local phi holds the tilt in degrees and hides the field phi; it is used only for
       // theta below.
       double phi = 30.;
       param = getParameter("Kippwinkel");
       if (param != null) {
          tfTheta.setText(param);
          phi = stringToDouble(param);
       }
       bvk = stringToDouble(tfbvk.getText());
       param = getParameter("Bildverkleinerung");
       if (param != null) {
          tfbvk.setText(param);
          bvk = stringToDouble(param);
       }
       param = getParameter("Teile");
       if (param != null) teile = stringToDouble(param);
       param = getParameter("L_mal_X");
       if (param != null) vN = stringToDouble(param); 
       param = getParameter("Zahl");
       if (param != null) vZ = stringToDouble(param);
       param = getParameter("ColorBackground");
       if (param != null) bgColor = new Color(Integer.parseInt(param, 16));
       param = getParameter("ColorPanel");
       if (param != null) pColor = new Color(Integer.parseInt(param, 16));
       param = getParameter("ColorSchrift");
       if (param != null) sColor = new Color(Integer.parseInt(param, 16));  
       param = getParameter("ColorX_Achse");
       if (param != null) xColor= new Color(Integer.parseInt(param, 16));  
       param = getParameter("ColorY_Achse");
       if (param != null) yColor= new Color(Integer.parseInt(param, 16));
       param = getParameter("ColorZ_Achse");
       if (param != null) zColor= new Color(Integer.parseInt(param, 16));
       // Tilt 30 gives theta = 210 degrees, so in calcCoeff sin(theta) = -0.5 and cos(theta) is
       // about -0.866.
       theta = Math.PI/180.*(180. + phi);
       on = true;
       // The thread starts last because run calls paint, which needs the checkboxes, bvk and theta
       // set above.
       thr = new Thread(this);
       thr.start(); 
    }

    /**
     * Clearing thr ends the loop in run after its current frame; a later start creates a new panel
     * and thread.
     */
    public void stop() {
       removeAll();
       thr = null;
    }

    /**
     * Drops listeners and graphics references; after this the applet cannot draw again until init
     * runs.
     */
    public void destroy() {
       bPause.removeActionListener(this); 
       tfR.removeActionListener(this);
       tfsvh.removeActionListener(this);
       tfhfakt.removeActionListener(this);
       tfTheta.removeActionListener(this);
       tfbvk.removeActionListener(this);
       g1 = null; g2 = null;
       offscreen = null;
       System.gc();
    }

    /**
     * Each frame paints into the offscreen image and copies it to the screen. t1 moves forward
     * even while paused, so on resume t continues from where it stopped instead of jumping. At 50
     * ms per frame phi changes by about PI/200 (0.0157 rad) per frame.
     */
    public void run() {
       long t1, t2;
       t1 = System.currentTimeMillis();
       Thread curThread = Thread.currentThread();
       final int delta = 50;
       while (thr == curThread) {
          this.paint(g2);
          g1.drawImage(offscreen, 0, 0, this);
          try {
             Thread.sleep( delta );
          } catch (InterruptedException e) {};
          t2 = System.currentTimeMillis();
          if (on) t += (t2 - t1) / 1000.;
          t1 = t2;
       }
    }

    /**
     * Divides by bvk, projects onto a and scales to 20 pixels per unit. With bvk = 1 and phi = 0,
     * a1 = 0 and a2 = -1, so (4,0) maps to u = 450 and (0,4) maps to u = 450 - 80 = 370. No z term
     * is needed, because a has no z component.
     */
    int screenU (double x, double y) {
       double XX = x/bvk;
       double YY = y/bvk;
       return (int)Math.round (u0+20*(a1*XX+a2*YY));
    }

    /**
     * Same projection onto b; screen v grows downward, so the sign of b3 decides whether positive
     * z is drawn above or below v0.
     */
    int screenV (double x, double y, double z) {
       double XX = x/bvk;
       double YY = y/bvk;
       double ZZ = z/bvk;
       return (int)Math.round (v0+20*(b1*XX+b2*YY+b3*ZZ));
    }

    /**
     * a = (sin phi, -cos phi, 0) lies in the xy plane; b and c complete an orthonormal frame (a
     * dot b = a dot c = b dot c = 0). It must run after phi or theta change and before screenU or
     * screenV; paint and newValue call it.
     */
    void calcCoeff() {
       double costheta = Math.cos(theta), sintheta = Math.sin(theta);
       a1 = Math.sin(phi);
       a2 = -Math.cos(phi);
       b1 = sintheta*a2;
       b2 = -sintheta*a1;
       b3 = -costheta;
       c1 = -costheta*a2;
       c2 = costheta*a1;
       c3 = -sintheta;
    }
      
    /**
     * Accepts a comma as the decimal separator, so "2,5" gives 2.5; text that does not parse gives
     * 0.
     */
    double stringToDouble (String arg) {
       double g;
       StringBuffer xxx = new StringBuffer(arg);
          for (int i = 0; i < xxx.length(); i++)
             if (xxx.charAt(i) == ',') xxx.setCharAt(i, '.');
       try { 
             g = Double.valueOf (xxx.toString ()).doubleValue ();
             } 
             catch (NumberFormatException e) { g = 0.; }
       return g;
    }
    
    /**
     * Screen y points down, so dy is flipped to let atan2 return an ordinary angle. The two
     * 10-pixel barbs sit 0.2 rad on either side of the shaft: from (0,0) to (100,0), fi = 0 and
     * the barb ends round to (90,2) and (90,-2). A zero-length arrow draws nothing.
     */
    void drawArrow(int xa, int ya, int xe, int ye) {
       final double fiAr = 0.2, l = 10;
       double dx = xe-xa, dy = ya-ye, fi;
       if (dx == 0 && dy == 0) return;
       g2.drawLine(xa, ya, xe, ye); 
       fi = Math.atan2(dy, dx);
       int x = (int)Math.round(xe-l*Math.cos(fi+fiAr)); 
       int y = (int)Math.round(ye+l*Math.sin(fi+fiAr)); 
       g2.drawLine(x, y, xe, ye); 
       x = (int)Math.round(xe-l*Math.cos(fi-fiAr)); 
       y = (int)Math.round(ye+l*Math.sin(fi-fiAr)); 
       g2.drawLine(x, y, xe, ye); 
    }

    /**
     * Draws three parallel lines one pixel apart, offset across the dominant direction: vertically
     * for flat lines, horizontally for steep ones.
     */
    void thickLine(int xa, int ya, int xe, int ye) {
       g2.drawLine(xa, ya, xe, ye); 
       if (Math.abs(xe - xa) > Math.abs(ye - ya)) {
          g2.drawLine(xa, ya - 1, xe, ye - 1);
          g2.drawLine(xa, ya + 1, xe, ye + 1);
       } else {
          g2.drawLine(xa - 1, ya, xe - 1, ye);
          g2.drawLine(xa + 1, ya, xe + 1, ye);
       }
    }
    
    /**
     * Like drawArrow, but with 8-pixel barbs and every stroke drawn by thickLine.
     */
    void thickArrow(int xa, int ya, int xe, int ye) {
       final double fiAr = 0.2, l = 8;
       double dx = xe-xa, dy = ya-ye, fi;
       if (dx == 0 && dy == 0) return;
       thickLine(xa, ya, xe, ye); 
       fi = Math.atan2(dy, dx);
       int x = (int)Math.round(xe-l*Math.cos(fi+fiAr)); 
       int y = (int)Math.round(ye+l*Math.sin(fi+fiAr)); 
       thickLine(x, y, xe, ye); 
       x = (int)Math.round(xe-l*Math.cos(fi-fiAr)); 
       y = (int)Math.round(ye+l*Math.sin(fi-fiAr)); 
       thickLine(x, y, xe, ye); 
    }

    void drawAxis(int xa, int ya, int xe, int ye) {
        double dx, dy, ll, len;
        int x, y;
        // (dx, dy) is one twelfth of the axis, rotated here by 90 degrees; dxl and dyl scale that
        // to about 3 pixels, and x, y step through the eleven inner twelfth points.
        dx = (xe-xa)/12.; dy = (ye-ya)/12.;
        ll = -dy; dy = dx; dx = ll;
        len = Math.sqrt(dx*dx+dy*dy);
        int dxl = (int)Math.round(3*dx/len), dyl = (int)Math.round(3*dy/len);
        drawArrow(xa, ya, xe, ye);
        for (int i = 1; i <= 11; i++) {
           x = (int)Math.round(xa+i*dx); y = (int)Math.round(ya+i*dy);
        }
    } 
         
    /**
     * Draws each axis from -10 to +10 world units in its own colour and labels the positive end.
     * The local u0 and v0 hide the centre fields only inside this method; screenU and screenV
     * still use the fields.
     */
    void drawCoordSystem() {
       int X0 = 10, Y0 = 10, Z0 = 10;
       int u0, v0, u1, v1;
       u0=screenU(-X0,0); v0= screenV(-X0,0,0);
       u1=screenU(X0,0); v1= screenV(X0,0,0);
       g2.setColor(xColor);
       drawAxis(u0, v0, u1, v1); g2.drawString("x",u1-4,v1+12);
       u0=screenU(0,-Y0); v0 = screenV(0,-Y0,0);
       u1=screenU(0,Y0); v1= screenV(0,Y0,0);
       g2.setColor(yColor);
       drawAxis(u0, v0, u1, v1); g2.drawString("y",u1-4,v1+12);
       u0=screenU(0,0); v0= screenV(0,0,-Z0);  
       u1=screenU(0,0);v1= screenV(0,0,Z0);            
       g2.setColor(zColor);
       drawAxis(u0, v0, u1, v1); g2.drawString("z",u1-12,v1+4);            
    } 
   
    void drawTorus() {
       int j;
       // Each section of curve B takes jj + 1 steps of dps = 2*PI/kreisteile, so it covers about
       // vN turns.
       int jj = (int)(kreisteile*vN);
       // Arc length of one step on the circle of radius vR; curve A later uses dchi = la/r so the
       // step around the tube keeps that length as r changes.
       double la = zPI/kreisteile*vR;
       double dps = zPI/kreisteile;
       // Each step shrinks the radius by the factor (1 - dps/9). Over a full turn this tends to
       // exp(-2*PI/9), about 0.50, so the radius roughly halves per turn; height changes by hfakt
       // times the radius lost.
       double faktm1 = 9;
       double x1 = vR, y1 = 0., z1 = 0.;
       double xalt, yalt, zalt;
       double r1 = vR, fi = 0., hz = 0., dr;
       int i2x1, i2y1, i2x2, i2y2;
       g2.setColor(Color.red);
//Kurve B: Schneckenlinie, Radius nimmt ab
       for (int i = 0; i <= jj; i++) {
          dr = dps*r1/faktm1;
          hz -= dr*hfakt;
          fi += dps;
          // Keeps fi within (0, 2*PI] so cos and sin get small arguments.
          if (fi > zPI) fi -= zPI;
          xalt = x1; yalt = y1; zalt = z1;
          x1 = r1*Math.cos(fi); y1 = r1*Math.sin(fi); z1 = hz;
          r1 -= dr;
          i2x1 = screenU(xalt, yalt); i2y1 = screenV(xalt, yalt, zalt);
          i2x2 = screenU(x1, y1); i2y2 = screenV(x1, y1, z1);
          if (cbB.getState()) g2.drawLine (i2x1, i2y1, i2x2, i2y2);
       }
//Kurve B: Fortsetzung, Radius nimmt wieder zu
       for (int i = 0; i <= jj; i++) {
          dr = dps*r1/faktm1;
          hz -= dr*hfakt;
          fi += dps;
          if (fi > zPI) fi -= zPI;
          xalt = x1; yalt = y1; zalt = z1;
          x1 = r1*Math.cos(fi); y1 = r1*Math.sin(fi); z1 = hz;
          r1 += dr;
          i2x1 = screenU(xalt, yalt); i2y1 = screenV(xalt, yalt, zalt);
          i2x2 = screenU(x1, y1); i2y2 = screenV(x1, y1, z1);
          if (cbB.getState()) g2.drawLine (i2x1, i2y1, i2x2, i2y2);
       }
//Kurve B: vom Anfangspunkt aus in Gegenrichtung und nach oben
       x1 = vR; y1 = 0.; z1 = 0.;
       r1 = vR; hz = 0.; fi = 0.;
       for (int i = 0; i <= jj; i++) {
          dr = dps*r1/faktm1;
          hz += dr*hfakt;
          fi -= dps;
          if (fi < -zPI) fi += zPI;
          xalt = x1; yalt = y1; zalt = z1;
          x1 = r1*Math.cos(fi); y1 = r1*Math.sin(fi); z1 = hz;
          r1 -= dr;
          i2x1 = screenU(xalt, yalt); i2y1 = screenV(xalt, yalt, zalt);
          i2x2 = screenU(x1, y1); i2y2 = screenV(x1, y1, z1);
          if (cbB.getState()) g2.drawLine (i2x1, i2y1, i2x2, i2y2);
       }
//Kurve A: Windungen um die Schneckenlinie
       if (cbA.getState() && Math.abs(vR) > 0 && svh > 0) {
          double r, rr, rho, co, si, dchi, dpsi, dh, chi, psi, h;
          r = vR;
          // At chi = 0 and psi = 0 the point lies at rho = r + rr, the outer edge of a tube of
          // radius rr = r - delta around the centre circle.
          x1 = vR + (r - delta); y1 = 0.; z1 = 0.;
          i2x1 = screenU(x1, y1); i2y1 = screenV(x1, y1, z1);
          // A zero-length line marks the start point as a single pixel.
          g2.drawLine (i2x1, i2y1, i2x1, i2y1);
          psi = 0.; chi = 0.; h = 0.;
          g2.setColor(Color.blue);
          // Each pass of i is one turn of psi. chi advances svh times faster than psi, so with svh
          // = 63 the line winds about 63 times around the tube per turn. This first pass mirrors
          // curve B's third section: psi falls, h rises and r shrinks.
          for (int i = 0; i < vN; i++) {
             // Step sizes are fixed for a whole turn, using r at its start.
             dchi = la/r; dpsi = dchi/svh;
             j = 0;
             // eine Windung, bis psi einmal umgelaufen ist. A turn ends only when psi passes 2*PI,
             // so it needs a positive step.
             while (j == 0 && dpsi > 0) {
                // dr uses the same rule as curve B, with dpsi in place of dps, so the tube's
                // centre follows curve B.
                dr = dpsi*r/faktm1;
                dh = dr*hfakt;
                chi -= dchi; psi -= dpsi; h += dh;
                if (chi < -zPI) chi += zPI;
                if (psi < -zPI) {
                   psi += zPI; j = 1; }
                co = Math.cos(chi); si = Math.sin(chi);
                r -= dr;
                rr = r - delta;
                xalt = x1; yalt = y1; zalt = z1;
                // Torus point: rho is the distance from the z axis. With r = 4 and delta = 0.25,
                // rr = 3.75, so rho runs from 7.75 at chi = 0 to 0.25 at chi = PI.
                rho = r + rr*co;
                x1 = rho*Math.cos(psi); y1 = rho*Math.sin(psi); z1 = rr*si + h;
                i2x1 = screenU(xalt, yalt); i2y1 = screenV(xalt, yalt, zalt);
                i2x2 = screenU(x1, y1); i2y2 = screenV(x1, y1, z1);
                g2.drawLine(i2x1, i2y1, i2x2, i2y2);
             }
          }
          // The second pass restarts at the same start point and mirrors curve B's first section:
          // psi rises, h falls and r shrinks.
          r = vR;
          x1 = vR + (r - delta); y1 = 0.; z1 = 0.;
          i2x1 = screenU(x1, y1); i2y1 = screenV(x1, y1, z1);
          g2.drawLine (i2x1, i2y1, i2x1, i2y1);
          psi = 0.; chi = 0.; h = 0.;
          g2.setColor(Color.black);
          for (int i = 0; i < vN; i++) {
             dchi = la/r; dpsi = dchi/svh;
             j = 0;
             while (j == 0 && dpsi > 0) {
                dr = dpsi*r/faktm1;
                dh = dr*hfakt;
                chi += dchi; psi += dpsi; h -= dh;
                if (chi > zPI) chi -= zPI;
                if (psi > zPI) {
                   psi -= zPI; j = 1; }
                co = Math.cos(chi); si = Math.sin(chi);
                r -= dr;
                rr = r - delta;
                xalt = x1; yalt = y1; zalt = z1;
                rho = r + rr*co;
                x1 = rho*Math.cos(psi); y1 = rho*Math.sin(psi); z1 = rr*si + h;
                i2x1 = screenU(xalt, yalt); i2y1 = screenV(xalt, yalt, zalt);
                i2x2 = screenU(x1, y1); i2y2 = screenV(x1, y1, z1);
                g2.drawLine(i2x1, i2y1, i2x2, i2y2);
             }
          }
          // Fortsetzung ab dem letzten Punkt, Radius nimmt wieder zu
          psi = 0.; chi = 0.;
          g2.setColor(Color.blue);
          for (int i = 0; i < vN; i++) {
             dchi = la/r; dpsi = dchi/svh;
             j = 0;
             while (j == 0 && dpsi > 0) {
                dr = dpsi*r/faktm1;
                dh = dr*hfakt;
                chi += dchi; psi += dpsi; h -= dh;
                if (chi > zPI) chi -= zPI;
                if (psi > zPI) {
                   psi -= zPI; j = 1; }
                co = Math.cos(chi); si = Math.sin(chi);
                r += dr;
                rr = r - delta;
                xalt = x1; yalt = y1; zalt = z1;
                rho = r + rr*co;
                x1 = rho*Math.cos(psi); y1 = rho*Math.sin(psi); z1 = rr*si + h;
                i2x1 = screenU(xalt, yalt); i2y1 = screenV(xalt, yalt, zalt);
                i2x2 = screenU(x1, y1); i2y2 = screenV(x1, y1, z1);
                g2.drawLine(i2x1, i2y1, i2x2, i2y2);
             }
          }
       }
    } 

    /**
     * The animation thread calls this, and AWT may call it too; synchronized keeps such calls from
     * interleaving. phi is recomputed from t on each call.
     */
    public synchronized void paint(Graphics g2) {
       g2.setFont(fSS);
       phi = omega*t; calcCoeff();
       g2.setColor(bgColor);
       // Clears only the width x height drawing area before axes and curves are drawn.
       g2.fillRect(0, 0, width, height);
       drawCoordSystem();     
       drawTorus();   
    }

    /**
     * Writes the parsed number back, so "2,5" becomes "2.5" and "abc" becomes "0.0"; the returned
     * value is the parsed one.
     */
    double inputTF(TextField tf, double untergrenze, double obergrenze) {
       double valueInput = stringToDouble(tf.getText());
       tf.setText(""+valueInput);
       return valueInput;
    }

    /**
     * Reads all five fields into the drawing state and recalculates the projection.
     */
    void newValue() {
      vR = inputTF(tfR, -1000, 1000);
      svh = inputTF(tfsvh, -1000, 1000);
      hfakt = inputTF(tfhfakt, -1000, 1000);      
      // The tilt is entered in degrees: -30 gives theta = 150 degrees.
      theta = Math.PI/180.*(180+inputTF(tfTheta, -360, 360));
      double bvkInput = inputTF(tfbvk, -1000, 1000);
      // screenU and screenV divide by bvk, so a non-positive entry is replaced by 1 and the field
      // shows "1.0".
      if (bvkInput > 0) bvk = bvkInput;
      else { bvk = 1.; tfbvk.setText("1.0"); }
      calcCoeff();
    }

    /**
     * Enter in any text field and the button press both apply the fields and toggle on, so
     * pressing Enter in a field also pauses or resumes the rotation.
     */
    public void actionPerformed(ActionEvent e) { newValue(); on =! on; }  
       
}
