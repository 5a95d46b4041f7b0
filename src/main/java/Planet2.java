/*
 * Draws a parallel projection of x, y, z axes, a gray base circle of radius R at a start height,
 * and up to three curves that wind around that circle while swinging radially and vertically, A
 * and B also along x. A side panel of text fields, checkboxes and a pause button holds the
 * parameters. start builds the panel, copies applet parameters into the fields, lets newValue
 * parse every field into shared numeric fields and starts a thread. That thread paints into an
 * offscreen image about every 50 ms and copies it to the screen. Enter in a field or a button
 * press reruns newValue, which locks the applet just as each frame does.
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

public class Planet2
  extends Applet
  implements ActionListener, Runnable
{
    /**
     * Fixed width of the offscreen picture in pixels; u0 is half of it, so the origin sits at u =
     * 300 whatever the applet width.
     */
    int width = 600;
    int totalWidth;
    int height;
    /**
     * g1 draws on the applet's screen area and g2 into offscreen; run paints into g2 and then
     * copies offscreen to the screen through g1.
     */
    Graphics g1;
    Graphics g2;
    
    Image offscreen;
    
    Color bgColor = Color.white;
    Color pColor  = new Color(200, 200, 200); // Farbe der Systemmenus

    Color sColor  = Color.black;
    Color xColor  = Color.red;
    Color yColor  = new Color(0, 128, 0);
    Color zColor  = Color.blue;
    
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
    Checkbox cbA, cbB, cbC;
    Button bPause;

    Label lR, lstarth, lAr, lAz, lAt, lphase, lDrv, lvN, lsvh;
    TextField tfR, tfsvh, tfAr, tfAz, tfAt, tfstarth, tfTheta, tfbvk, tfphase, tfDrv, tfvN;

    /**
     * run keeps looping only while this still refers to its own thread, so stop ends the loop by
     * setting it to null.
     */
    Thread thr;
    double  t;
    /**
     * Toggled by the pause button; while true, run adds the elapsed seconds to t.
     */
    boolean on;
    
    final double omega = -2 * Math.PI / 256; // Drehgeschwindigkeit
    final double PI    =  3.14159265358979323846; 
    final double zPI   =  2 * PI;
    final double dreiPI = 3 * PI;
    
    /**
     * Screen pixel of the model origin, set in init to the middle of the drawing area.
     */
    int    u0, v0;
    double theta; // Blickwinkel
    /**
     * Viewing azimuth in radians; paint overwrites it with phase before every frame.
     */
    double phi    = -PI / 2.0;

    /**
     * Projection rows from calcCoeff: a1, a2 map x, y to screen u; b1, b2, b3 map x, y, z to
     * screen v.
     */
    double a1, a2, b1, b2, b3, c1, c2, c3;
    /**
     * kreisteile is the number of steps per 2π of the oscillation angle; it comes only from the
     * Schrittzahl parameter, default 256, and has no panel field.
     */
    double vR, kreisteile, bvk, vN, svh, delta, starth, neun;
    double Ar, Az, At, phase, Drv;

    final int max = 1000;
    String KA , KB , lang;

    /**
     * Label texts picked by index in start; text[8] names the bvk field.
     */
    String[] text;
    String[] german = {
	"Maße und Betrachtungswinkel", "Starthöhe", "Kipp-Winkel", "Dreh-Winkel",
	"Stop / Weiter", "Daten speichern im HTM-Code",
	"Download www.beispielseite.example",
	"© A.Beispiel 2004, © B.Muster 1998", "Bildverkleinerung"
    };
    /**
     * Places c in row gy, column gx, spanning gw columns; t, l, b, r are the top, left, bottom and
     * right insets in pixels. Each component fills its cell horizontally and gets the shared bold
     * font and the given background.
     */
    void addComponent(Component c, Color col, int gx, int gy, int gw, int t, int l, int b, int r) {
	GridBagConstraints g = new GridBagConstraints();
	g.gridx = gx; 
	g.gridy = gy; 
	g.gridwidth = gw; 
	g.gridheight = 1;
	g.fill = GridBagConstraints.HORIZONTAL; 
	g.anchor = GridBagConstraints.CENTER; 
	g.weightx = 1.0; 
	g.weighty = 1.0; 
	g.insets = new Insets(t, l, b, r);
	((GridBagLayout) p.getLayout()).setConstraints(c, g);
	c.setFont(fSS); c.setBackground(col);
	p.add(c);
    }

    /**
     * Must run before start: the thread started there draws through g1 and g2, and u0, v0 take the
     * centre of the width × height offscreen image.
     */
    public void init() {
	totalWidth = getSize().width; height = getSize().height;
	g1 = getGraphics();
	offscreen = createImage(width, height);  g2 = offscreen.getGraphics();
	fSS = new Font("SansSerif", Font.BOLD, 12);
	setLayout(new BorderLayout());

	u0 = width / 2; v0 = height / 2;
    }

    public void start() {
	
	text = german;

	lang = getParameter("language");
	if (lang == null) lang = "German";
	

	// The value is hex RGB, so "C8C8C8" gives (200, 200, 200), the same as the default; text that
	// isn't hex makes parseInt throw out of start.
	if (getParameter("ColorPanel") != null) pColor = new Color(Integer.parseInt(getParameter("ColorPanel"),16));
	p = new Panel();
	p.setLayout(new GridBagLayout());
	p.setBackground(pColor);
	addComponent(new Label(text[0]), pColor, 0, 0, 3, 30, 10, 0, 10);

	lR = new Label("Großer Radius R");
	lR.setForeground(Color.black);
	addComponent(lR, pColor, 0, 1, 1, 0, 10, 0, 0);
	tfR = new TextField(8); tfR.setText("10");
	addComponent(tfR, Color.white, 1, 1, 1, 0, 0, 0, 20);


	lAr = new Label("A_radial / R");
	lAr.setForeground(Color.black);
	addComponent(lAr, pColor, 0, 2, 1, 0, 10, 0, 0);
	tfAr = new TextField(8); tfAr.setText("0.2");
	addComponent(tfAr, Color.white, 1, 2, 1, 0, 0, 0, 20);

	lAz = new Label("A_vertikal / R");
	lAz.setForeground(Color.black);
	addComponent(lAz, pColor, 0, 3, 1, 0, 10, 0, 0);
	tfAz = new TextField(8); tfAz.setText("0.1");
	addComponent(tfAz, Color.white, 1, 3, 1, 0, 0, 0, 20);

	lAt = new Label("A_tangential / R");
	lAt.setForeground(Color.black);
	addComponent(lAt, pColor, 0, 4, 1, 0, 10, 0, 0);
	tfAt = new TextField(8); tfAt.setText("0.1");
	addComponent(tfAt, Color.white, 1, 4, 1, 0, 0, 0, 20);

	lsvh = new Label("Windg.pro Umlauf");
	lsvh.setForeground(Color.black);
	addComponent(lsvh, pColor, 0, 5, 1, 0, 10, 0, 0);
	tfsvh = new TextField(8); tfsvh.setText("63");
	addComponent(tfsvh, Color.white, 1, 5, 1, 0, 0, 0, 20);

	lDrv = new Label("Drehgeschwindigkeit");
	lDrv.setForeground(Color.black);
	addComponent(lDrv, pColor, 0, 6, 1, 0, 10, 0, 0);
	tfDrv = new TextField(8); tfDrv.setText("1");
	addComponent(tfDrv, Color.white, 1, 6, 1, 0, 0, 0, 20);

	lvN = new Label("Umdrehungen");
	lvN.setForeground(Color.black);
	addComponent(lvN, pColor, 0, 7, 1, 0, 10, 0, 0);
	tfvN = new TextField(8); tfvN.setText("0.5");
	addComponent(tfvN, Color.white, 1, 7, 1, 0, 0, 0, 20);

	lstarth = new Label(text[1]);
	lstarth.setForeground(Color.black);
	addComponent(lstarth, pColor, 0, 8, 1, 0, 10, 0, 0);
	tfstarth = new TextField(8); tfstarth.setText("0");
	addComponent(tfstarth, Color.white, 1, 8, 1, 0, 0, 0, 20);

	addComponent(new Label(text[2]), pColor, 0, 9, 1, 0, 10, 0, 0);
	tfTheta = new TextField(4); tfTheta.setText("30");
	addComponent(tfTheta, Color.white, 1, 9, 1, 10, 0, 0, 20);

	addComponent(new Label(text[3]), pColor, 0, 10, 1, 0, 10, 0, 0);
	tfphase = new TextField(4); tfphase.setText("0");
	addComponent(tfphase, Color.white, 1, 10, 1, 10, 0, 0, 20);

	addComponent(new Label(text[8]), pColor, 0, 11, 1, 0, 10, 0, 0);
	tfbvk = new TextField(4); tfbvk.setText("1");
	addComponent(tfbvk, Color.white, 1, 11, 1, 10, 0, 0, 20);
        
    	// Only the exact text false unticks a box; a missing or any other value leaves it ticked.
    	String parameter  = getParameter("anzeigenKurveA");
  	if (parameter == null) { cbA = new Checkbox("KurveA", true);}
  	if ( ("false").equals(parameter) ) { cbA = new Checkbox("KurveA", false);}
  	else { cbA = new Checkbox("KurveA", true);}

    	String parameter1 = getParameter("anzeigenKurveB");
  	if (parameter1 == null) { cbB = new Checkbox("KurveB", true);}
  	if ( ("false").equals(parameter1) ) { cbB = new Checkbox("KurveB", false);}
  	else { cbB = new Checkbox("KurveB", true);}

    	String parameter2 = getParameter("anzeigenKurveC");
  	if (parameter2 == null) { cbC = new Checkbox("KurveC", true);}
  	if ( ("false").equals(parameter2) ) { cbC = new Checkbox("KurveC", false);}
  	else { cbC = new Checkbox("KurveC", true);}

	addComponent(cbA, pColor,  0, 12, 1, 0, 20, 0, 0);
	addComponent(cbB, pColor,  1, 12, 1, 0, 0,  0, 0);
	addComponent(cbC, pColor,  0, 13, 1, 0, 100, 0, 0);

	bPause = new Button(text[4]);
	addComponent(bPause, Color.white, 0, 14, 4, 10, 10, 0, 10);
	addComponent(new Label(text[5]), pColor, 0, 15, 4, 0, 10, 0, 0);
	addComponent(new Label(text[6]), pColor, 0, 16, 4, 0, 10, 0, 0);
	addComponent(new Label(text[7]), pColor, 0, 17, 4, 0, 10, 0, 0);

	add("East", p);

	// Enter in any field or a button press reaches actionPerformed, which re-reads all fields at
	// once.
	tfR.addActionListener(this); tfAr.addActionListener(this); tfAz.addActionListener(this);
	tfAt.addActionListener(this); tfsvh.addActionListener(this); tfDrv.addActionListener(this);
	tfvN.addActionListener(this); tfstarth.addActionListener(this); tfphase.addActionListener(this);
	tfTheta.addActionListener(this); tfbvk.addActionListener(this);
	bPause.addActionListener(this);

	
	// Tilt in degrees; 30 matches the default text of tfTheta.
	double tilt = 30;
	
	// A parameter sets both the field text and the value. Without it newValue, at the end of
	// start, reads the default text that the field shows.
	parameter = getParameter("Radius_gross");
	if (parameter != null)
	    {
		tfR.setText(parameter); vR = stringToDouble(parameter); 
	    }
	
	parameter = getParameter("Amplit_radial_zu_R");
	if (parameter != null)
	    {
		tfAr.setText(parameter); Ar = stringToDouble(parameter); 
	    }

	parameter = getParameter("Amplit_vertikal_zu_R");
	if (parameter != null)
	    {
		tfAz.setText(parameter); Az = stringToDouble(parameter); 
	    }

	parameter = getParameter("Amplit_tangential_zu_R");
	if (parameter != null)
	    {
		tfAt.setText(parameter); At = stringToDouble(parameter); 
	    }

	parameter = getParameter("WinkelSchrittverhaeltnis");
	if (parameter != null)
	    {
		tfsvh.setText(parameter); svh = stringToDouble(parameter); 
	    }

	parameter = getParameter("Drehgeschwindigkeit");
	if (parameter != null)
	    {
		tfDrv.setText(parameter); Drv = stringToDouble(parameter); 
	    }

	parameter = getParameter("UmdrehungenMitR");
	if (parameter != null)
	    {
		tfvN.setText(parameter); vN = stringToDouble(parameter); 
	    }
	
	parameter = getParameter("Starthoehe");
	if (parameter != null)
	    {
		tfstarth.setText(parameter); starth = stringToDouble(parameter); 
	    }
	
	// With vN = 0.5 and svh = 63, the default 256 gives klein = 128 base-circle steps and klein2 =
	// 8064 curve steps.
	parameter = getParameter("Schrittzahl");
	if (parameter != null)
	    {
		kreisteile = stringToDouble(parameter);
	    }
	else kreisteile = 256;
	
	parameter = getParameter("Kippwinkel");
	if (parameter != null)
	    {
		tfTheta.setText(parameter); tilt = stringToDouble(parameter); 
            }
	
	parameter = getParameter("Phasenwinkel");
	if (parameter != null)
	    {
		tfphase.setText(parameter); phase = stringToDouble(parameter); 
	    }
	
	parameter = getParameter("Bildverkleinerung");
	if (parameter != null)
	    {
		tfbvk.setText(parameter); bvk = stringToDouble(parameter); 
	    }      
	
	parameter = getParameter("ColorBackground");
	if (parameter != null)  bgColor = new Color(Integer.parseInt(parameter,16));
	
	parameter = getParameter("ColorPanel");
	if (parameter != null)    pColor = new Color(Integer.parseInt(parameter,16));
	
	parameter = getParameter("ColorSchrift"); 
	if (parameter != null)    sColor = new Color(Integer.parseInt(parameter,16));
	
	parameter = getParameter("ColorX_Achse"); 
	if (parameter != null)    xColor = new Color(Integer.parseInt(parameter,16));
	
	parameter = getParameter("ColorY_Achse"); 
	if (parameter != null)    yColor = new Color(Integer.parseInt(parameter,16));

	parameter = getParameter("ColorZ_Achse"); 
	if (parameter != null)    zColor = new Color(Integer.parseInt(parameter,16));
	
	// bvk divides every coordinate in screenU and screenV, so zero or a negative value would break
	// or mirror the picture.
	if (bvk <= 0) bvk = 1;
	theta = (PI /180.0)*tilt;
	// Turns the panel angle d into an azimuth of (90 − d)°, so d = 0 gives phi = π/2 and the x
	// axis runs straight to the right.
	phase =(PI /180.0) * (-phase +90);
	
	newValue();
	// The picture starts paused: t stays unchanged until the pause button is first pressed.
	on  = false; thr = new Thread(this); thr.start();
    }
    
    public void stop() {
	// Removes the panel; the next start builds a fresh one and a new thread.
	removeAll();
	thr = null;
    }

    public void destroy() {
	bPause.removeActionListener(this);
	tfR.removeActionListener(this); tfAr.removeActionListener(this);
	tfAz.removeActionListener(this); tfAt.removeActionListener(this);
	tfsvh.removeActionListener(this); tfDrv.removeActionListener(this);
	tfvN.removeActionListener(this); tfstarth.removeActionListener(this);
	tfphase.removeActionListener(this); tfTheta.removeActionListener(this); 
	tfbvk.removeActionListener(this);

	// Drops the graphics and the offscreen image, so run must have ended before this.
	g1 = null; g2 = null; offscreen = null; System.gc();
    }

    public void run() {
	long lastTime = System.currentTimeMillis();
	Thread loopThread = Thread.currentThread();
	// Compares with the field on every pass, so after stop the loop finishes its current frame and
	// exits.
	while (thr == loopThread) {
	    // Locks the applet like newValue, so a frame is never drawn while the parameters are half
	    // updated.
	    synchronized (this) { paint(g2); g1.drawImage(offscreen, 0, 0, this); }
	    
	    try { Thread.sleep(50); } catch (InterruptedException e){}
	    long now = System.currentTimeMillis();
	    // lastTime advances even while paused, so resuming does not add the paused span to t.
	    if (on) t = t + (now - lastTime) / 1000.0;
	    lastTime = now;
	}
    }

    /**
     * Scale is 20 pixels per unit divided by bvk; at phi = π/2 (a1 = 1, a2 = 0), x = 10 with bvk =
     * 1 gives u = 300 + 200 = 500.
     */
    int screenU(double x, double y) {
	return (int) Math.round(u0 + 20.0 * (a1 * (x / bvk) + a2 * (y / bvk)));
    }
    int screenV(double x, double y, double z) {
	return (int) Math.round(
		v0 + 20.0 * (b1 * (x / bvk) + b2 * (y / bvk) + b3 * (z / bvk)));
    }

    /**
     * a is the horizontal screen direction, b the vertical and c the third unit direction, each at
     * right angles to the others. With theta = 30° and phi = π/2, b = (0, −0.5, −0.866): positive
     * z moves up the screen, and y = 10 moves 100 pixels up.
     */
    void calcCoeff() {
	double sinTheta = Math.sin(theta),   cosTheta = Math.cos(theta),
	       sinPhi   = Math.sin(phi),     cosPhi   = Math.cos(phi);

	a1 = sinPhi;           a2 = -cosPhi;
	b1 = sinTheta * a2;    b2 = -sinTheta * a1;    b3 = -cosTheta;
	c1 = -cosTheta * a2;   c2 =  cosTheta * a1;    c3 = -sinTheta;
    }

    /**
     * Commas become dots, so "0,2" parses as 0.2; any text Double.valueOf rejects, including an
     * empty field, yields 0.0.
     */
    double stringToDouble(String sv) {
	double v;
	StringBuffer sb = new StringBuffer(sv);

	for (int i = 0; i < sb.length(); i++) {
	    if (sb.charAt(i) == ',') sb.setCharAt(i, '.');
	}
	try { v = (Double.valueOf(sb.toString())).doubleValue(); }
	catch (NumberFormatException e) { v = 0.0; }
	return v;
    }

    /**
     * y is flipped to v0 − v1 because screen v grows downward, so atan2 gives the usual angle of
     * the shaft. Both head strokes start 10 pixels back from the tip, turned ±0.2 rad, and end at
     * the tip.
     */
    void drawArrow(int u0, int v0, int u1, int v1) {
	final double grad = 0.2;
	final double h    = 10;
	double x  = u1 - u0, y  = v0 - v1, z;
	double u2, v2, u3, v3;

	// A zero-length arrow has no direction, so nothing is drawn.
	if (x == 0 && y == 0) return;
	g2.drawLine(u0, v0, u1, v1);
	z = Math.atan2(y, x);
	u2 = (int) Math.round(u1 - h * Math.cos(z + grad));
	v2 = (int) Math.round(v1 + h * Math.sin(z + grad));
	g2.drawLine((int) u2, (int) v2, u1, v1);
	u3 = (int) Math.round(u1 - h * Math.cos(z - grad));
	v3 = (int) Math.round(v1 + h * Math.sin(z - grad));
	g2.drawLine((int) u3, (int) v3, u1, v1);
    }

    /**
     * Draws three parallel lines one pixel apart, offset across the line's longer extent: vertical
     * offsets for mostly horizontal lines, horizontal offsets otherwise.
     */
    void thickLine(int u0, int v0, int u1, int v1) {
	g2.drawLine(u0, v0, u1, v1);

	if (Math.abs(u1-u0) > Math.abs(v1-v0)) {
	    g2.drawLine(u0, v0-1, u1, v1-1); g2.drawLine(u0, v0+1, u1, v1+1);
	} else {
	    g2.drawLine(u0-1, v0, u1-1, v1); g2.drawLine(u0+1, v0, u1+1, v1);
	}
    }

    /**
     * A 5 × 5 pixel cross plus two 3-pixel rows, giving a small solid marker centred on (u, v).
     */
    void thickPoint(int u, int v) {
	g2.drawLine(u-2, v, u+2, v); g2.drawLine(u-1, v-1, u+1, v-1);
	g2.drawLine(u-1, v+1, u+1, v+1); g2.drawLine(u, v-2, u, v+2);
    }

    /**
     * Same geometry as drawArrow with an 8-pixel head, but every stroke goes through thickLine.
     */
    void thickArrow(int u0, int v0, int u1, int v1) {
	final double grad = 0.2;
	final double h    = 8;
	double x  = u1 - u0, y  = v0 - v1, z;
	double u2, v2, u3, v3;

	if (x == 0 && y == 0) return;
	thickLine(u0, v0, u1, v1);
	z = Math.atan2(y, x);
	u2 = (int) Math.round(u1 - h * Math.cos(z + grad));
	v2 = (int) Math.round(v1 + h * Math.sin(z + grad));
	thickLine((int) u2, (int) v2, u1, v1);
	u3 = (int) Math.round(u1 - h * Math.cos(z - grad));
	v3 = (int) Math.round(v1 + h * Math.sin(z - grad));
	thickLine((int) u3, (int) v3, u1, v1);
    }

    /**
     * The axis itself is drawn by drawArrow from (u0, v0) to the tip (u1, v1).
     */
    void drawAxis(int u0, int v0, int u1, int v1) {
	int n = 11, i, u, v;
	double du = (u1-u0) / ((double) (n+1)), dv = (v1-v0) / ((double) (n+1));
	double x = -dv, y = du;
	double h = Math.sqrt(x*x + y*y);
	int tu = (int) Math.round(3 * x / h), tv = (int) Math.round(3 * y / h);

	drawArrow(u0, v0, u1, v1);
	for (i = 1; i <= n; i++) {
	    u = (int) Math.round(u0 + i * du); v = (int) Math.round(v0 + i * dv);
	}
    }

    /**
     * Each axis runs from −10 to 10 model units and is labelled just beside its tip.
     */
    void drawCoordSystem() {
	int u0, v0, u1, v1;
	final int w = 10;

	u0 = (int) screenU(-w, 0); v0 = (int) screenV(-w, 0, 0);
	u1 = (int) screenU(w, 0); v1 = (int) screenV(w, 0, 0);
	g2.setColor(xColor); drawAxis(u0, v0, u1, v1);
	g2.drawString("x", u1 - 4, v1 + 12);

	u0 = (int) screenU(0, -w); v0 = (int) screenV(0, -w, 0);
	u1 = (int) screenU(0, w); v1 = (int) screenV(0, w, 0);
	g2.setColor(yColor); drawAxis(u0, v0, u1, v1);
	g2.drawString("y", u1 - 4, v1 + 12);

	u0 = (int) screenU(0, 0); v0 = (int) screenV(0, 0, -w);
	u1 = (int) screenU(0, 0); v1 = (int) screenV(0, 0, w);
	g2.setColor(zColor); drawAxis(u0, v0, u1, v1);
	g2.drawString("z", u1 - 12, v1 + 4);
    }
    
    /**
     * Draws the base circle, then curves A, B and C when their boxes are ticked. The curves step
     * an oscillation angle Zyl by 2π/kreisteile and the angle around the z axis by that step times
     * Drv/svh, so each turn around the axis holds svh/Drv oscillations.
     */
    void drawTorus() {
		// Base-circle segment count: kreisteile·vN steps of 2π/kreisteile each, so vN = 0.5 covers
		// about half the circle.
		int klein = (int)(kreisteile*vN);
		int klein2 = (int)(kreisteile*vN*svh);
		double rx = vR;
		double epx = 0;
		double ry = 0;
		double epy = 0;
		double rz = starth;
		double epz = 0;
		double r = vR;
		double vX = r * vN;
		double vZ = starth;
		
		// Grundkreis mit Radius vR
		g2.setColor(Color.gray);
		double z = r;
		double Zyl = 0;
		double dZyl = 2 * PI  / kreisteile;
		double Ext = 0;
		double dExt = starth;
		int a = 0, b = 0, u = 0, v = 0;
		int i;
		for (i = 0; i<=klein; i++)
		{
			// Each pass remembers the previous point and draws a segment to the next point on
			// radius vR at height starth.
			epx = rx; epy = ry;	epz = rz;
			Zyl = Zyl + dZyl; Ext = dExt;
			rx = z * Math.cos(Zyl); ry = z * Math.sin(Zyl); rz = Ext;
			a = screenU(epx, epy); b = screenV(epx, epy, epz);
			u = screenU(rx, ry); v = screenV(rx, ry, rz);
			g2.drawLine(a, b, u, v);
		}

		// Amplitudes are given relative to R, so Ar = 0.2 with vR = 10 gives a radial swing of 2
		// units.
		double Ar2 = Ar * z;
		double Az2 = Az * z;
		double At2 = At * z;

		double dZyl2 = (2 * PI / kreisteile);
		// With defaults, dPhi = 2π/(256·63), so 8064 steps cover exactly π around the axis and
		// 31.5 oscillations.
		double dPhi = dZyl / svh * Drv;

		Zyl = 0;
		Ext = 0;

		// Kurve A: tangentiale Auslenkung mit sin; steigende Abschnitte blau,
		// nach dem Ende eines Anstiegs wird ein Punkt markiert
		if(cbA.getState()){
		// The starting point uses radius vR + Ar2 at angle 0 and height starth; drawing it to
		// itself puts a single dot there.
		rx = vR + Ar2;
		ry = 0;
		rz = starth;
		a = screenU(rx, ry); b = screenV(rx, ry, rz);
		u = screenU(rx, ry); v = screenV(rx, ry, rz);
		g2.drawLine(a, b, u, v);

		z = 0;
		Zyl = 0;

		// rise marks a running climb (rz above the previous rz); drawB records whether the step
		// before the current one climbed.
		boolean line = false;
		boolean drawB = false;
		boolean rise = false;
		g2.setColor(Color.magenta);

		for (i = 0; i <= klein2; i++)
		{
		    Zyl = Zyl + dZyl2;
		    double cbz = Math.cos(Zyl);
 		    double sbz = Math.sin(Zyl);
		    z = z + dPhi;
		    // Radius swings with cos(Zyl), height with sin(Zyl), and x is shifted by At2·sin(Zyl).
		    r = vR + (Ar2 * cbz); 
		    epx = rx; epy = ry;	
		    epz = rz; 
		    rx = (r * Math.cos(z)) + (At2 * sbz);
		    ry = r * Math.sin(z); 
		    rz = starth + (Az2 * sbz);
		    line = false;
		    // Fires on the second non-climbing step after a climb. Example: rising steps 1–3 are
		    // blue, falling step 4 is still blue, and step 5 draws a marker instead of its
		    // segment, after which the curve's own colour returns.
		    if ((drawB == false) && rise)
			{
			    g2.setColor(Color.black);
			    rise = false; line = true;
			} 
		    drawB = false;
		    // Blue is set only at the first step of a climb, and it stays until a marker resets
		    // the colour.
		    if ((rz > epz) && !rise)
			{
			    g2.setColor(Color.blue);
			}
		    if (rz > epz)
			{
			    drawB = true;
			    rise = true;
			}
		    
		    a = screenU(epx, epy); b = screenV(epx, epy, epz);
		    u = screenU(rx, ry); v = screenV(rx, ry, rz);
		    // The marker takes the place of this step's segment; the next step starts from this
		    // point, so the gap is covered by the marker.
		    if (line)
			{
			    thickPoint(u, v);
			    g2.setColor(Color.magenta);
			    continue;
			}
		    g2.drawLine(a, b, u, v); 
		} }

		// Kurve B: tangentiale Auslenkung mit cos
		if(cbB.getState()){
		rx = vR + Ar2;
		ry = 0;
		rz = starth;
		a = screenU(rx, ry); b = screenV(rx, ry, rz);
		u = screenU(rx, ry); v = screenV(rx, ry, rz);
		g2.drawLine(a, b, u, v);

		z = 0;
		Zyl = 0;

		boolean line = false;
		boolean drawB = false;
		boolean rise = false;
		g2.setColor(Color.red);

		for (i = 0; i <= klein2; i++)
		{
		    Zyl = Zyl + dZyl2;
		    double cbz = Math.cos(Zyl);
 		    double sbz = Math.sin(Zyl);
		    z = z + dPhi;
		    r = vR + (Ar2 * cbz); 
		    epx = rx; epy = ry;	
		    epz = rz; 
		    // Identical to curve A except that the x shift follows cos(Zyl) instead of sin(Zyl).
		    rx = (r * Math.cos(z)) + (At2 * cbz);
		    ry = r * Math.sin(z); 
		    rz = starth + (Az2 * sbz);
		    line = false;
		    if ((drawB == false) && rise)
			{
			    g2.setColor(Color.black);
			    rise = false; line = true;
			} 
		    drawB = false;
		    if ((rz > epz) && !rise)
			{
			    g2.setColor(Color.blue);
			}
		    if (rz > epz)
			{
			    drawB = true;
			    rise = true;
			}
		    
		    a = screenU(epx, epy); b = screenV(epx, epy, epz);
		    u = screenU(rx, ry); v = screenV(rx, ry, rz);
		    if (line)
			{
			    thickPoint(u, v);
			    g2.setColor(Color.red);
			    continue;
			}
		    g2.drawLine(a, b, u, v); 
		} }

		// Kurve C: ohne tangentiale Auslenkung
		if(cbC.getState()){
		rx = vR + Ar2;
		ry = 0;
		rz = starth;
		a = screenU(rx, ry); b = screenV(rx, ry, rz);
		u = screenU(rx, ry); v = screenV(rx, ry, rz);
		g2.drawLine(a, b, u, v);

		z = 0;
		Zyl = 0;

		boolean line = false;
		boolean drawB = false;
		boolean rise = false;
		g2.setColor(Color.gray);

		for (i = 0; i <= klein2; i++)
		{
		    Zyl = Zyl + dZyl2;
		    double cbz = Math.cos(Zyl);
 		    double sbz = Math.sin(Zyl);
		    z = z + dPhi;
		    r = vR + (Ar2 * cbz); 
		    epx = rx; epy = ry;	
		    epz = rz; 
		    // No x shift: only the radial and vertical swings remain.
		    rx = r * Math.cos(z);
		    ry = r * Math.sin(z); 
		    rz = starth + (Az2 * sbz);
		    line = false;
		    if ((drawB == false) && rise)
			{
			    g2.setColor(Color.black);
			    rise = false; line = true;
			} 
		    drawB = false;
		    if ((rz > epz) && !rise)
			{
			    g2.setColor(Color.blue);
			}
		    if (rz > epz)
			{
			    drawB = true;
			    rise = true;
			}
		    
		    a = screenU(epx, epy); b = screenV(epx, epy, epz);
		    u = screenU(rx, ry); v = screenV(rx, ry, rz);
		    if (line)
			{
			    thickPoint(u, v);
			    g2.setColor(Color.gray);
			    continue;
			}
		    g2.drawLine(a, b, u, v); 
		} }
    }

    /**
     * Only the background fill goes to g; the axes and curves always go to g2. So when AWT calls
     * this with screen graphics, the screen stays blank until run copies the image again.
     */
    public synchronized void paint(Graphics g) {
	g.setFont(fSS);

	phi = phase;
	calcCoeff();

	g.setColor(bgColor); g.fillRect(0, 0, width, height);

	drawCoordSystem();
	drawTorus();
    }

    /**
     * Writes the parsed value back so the field shows what is used, e.g. "0,2" becomes "0.2" and
     * "abc" becomes "0.0".
     */
    double inputTF(TextField tf, double imin, double imax) {
	double v = stringToDouble(tf.getText());
	tf.setText("" + v);
	return v;
    }
  
    /**
     * Re-reads every field in one locked step, shared with paint. The tilt and rotation are
     * converted from degrees to radians here, and the projection is rebuilt at the end.
     */
    synchronized void newValue() {
	vR  = inputTF(tfR, -1000, 1000); // erster Wert Grenzwerte
	Ar  = inputTF(tfAr, -1000, 1000); 
	Az  = inputTF(tfAz, -1000, 1000); 
	At  = inputTF(tfAt, -1000, 1000); 
	svh  = inputTF(tfsvh, -1000, 1000); 
	Drv  = inputTF(tfDrv, -1000, 1000); 
	vN  = inputTF(tfvN, -1000, 1000); 
	starth = inputTF(tfstarth, -1000, 1000);
	
	theta = (PI /180.0)* inputTF(tfTheta, -360, 360);
	phase = inputTF(tfphase, -1000, 1000);
	
	phase = (PI /180.0) * (-phase +90);
	// Bildverkleinerung ist ein Teiler deshalb: bvk > 0 !
	
	bvk = inputTF(tfbvk, -1000, 1000); 
	    // Also resets the field so the shown text matches the value used.
	    if (bvk <= 0)  {bvk = 1; tfbvk.setText("1.0");}
	    
	calcCoeff();
    }

    public void actionPerformed(ActionEvent e) {
	// The button toggles pause; both the button and Enter in any field then re-read all fields.
	if (e.getSource() == bPause) on = !on;
	newValue();
    }

}
