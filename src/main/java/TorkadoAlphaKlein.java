/*
 * Animates a 3D torus-like surface with two curves wound around it, using an applet with a control
 * panel on the right and a drawing area on the left. start() builds the panel, copies any applet
 * parameters into its text fields and colours, then calls newValue() to load every field into the
 * numeric state before it starts the animation thread. That thread repaints about every 50 ms.
 * Each frame, paint() derives the view angle phi from the elapsed time t, calcCoeff() turns the
 * angles into projection coefficients, and the axes and curves are drawn into an offscreen image
 * that run() copies to the screen. Enter in any field, or the button, reloads all values through
 * actionPerformed and toggles the pause flag.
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

/**
 * The applet is its own ActionListener for the panel's fields and button, and its own Runnable for
 * the repaint loop started in start().
 */
public class TorkadoAlphaKlein   // Alpha und Beta Klein in einer classe
    extends Applet
    implements ActionListener, Runnable {
    /**
     * Width of the drawing area: the offscreen image, the background fill and centerU (600 / 2 =
     * 300) all use it, while totalWidth keeps the full applet width.
     */
    int width = 600;
    int totalWidth;
    int height;

    /**
     * Every drawing helper writes into bufferGraphics, and run() copies the finished image through
     * appGraphics, so a frame never appears half drawn.
     */
    Graphics appGraphics, bufferGraphics;
    Image offscreen;
    Color bgColor = Color.white;
    Color pColor = new Color(200, 200, 200);
    Color sColor = Color.black;
    Color xColor = Color.red;
    Color yColor = new Color(0, 128, 0);
    Color zColor = Color.blue;
    /**
     * Curve A takes one of a1 to a4 and curve B one of b1 to b4, chosen by the quadrant of its
     * theta and phi angles in drawTorus.
     */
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
    Checkbox cbA, cbB;
    Button bPause;
    Label lR, lr, lWA, lWB, lexc1, lexc2;
    Label lS;
    TextField tfR, tfr;
    TextField tfwA, tfwB;
    TextField tfexc1, tfexc2;
    TextField tfS;
    TextField tfTheta;
    TextField tfbvk;
        
    Thread thr;
    /**
     * Animation time in seconds; run() advances it only while on is true, and paint() turns it
     * into phi.
     */
    double t;
    boolean on;
    /**
     * Angular speed of the view in radians per second: phi = omega * t turns by -π/10 each second,
     * so one full turn takes 20 s.
     */
    final double omega = -(Math.PI / 10);
    final double PI = Math.PI;

    int centerU, centerV;
    /**
     * theta is the tilt from the Kippwinkel field and phi the turning azimuth; calcCoeff() fills
     * the coefficients from both, and screenU and screenV read only the U and V ones.
     */
    double theta, phi, coeffU1, coeffU2, coeffV1, coeffV2, coeffV3, coeffW1, coeffW2, coeffW3;
    double vR, vr;
    double wA, wB;
    /**
     * Number of steps drawn per curve; the loops compare their int counter against this double.
     */
    double kreisteile;
    double exc1 = 0.2;
    double exc2 = 0.2;
    /**
     * Divisor applied to every model coordinate before the 20-pixel scaling: with bvk 30 the point
     * R + r = 8 lands about 8 / 30 * 20 ≈ 5.3 pixels from the centre.
     */
    double bvk;
    final int max = 1000;

    String KA;
    String KB;
    String lang;
    String text[];
    /**
     * Label texts taken by index in start(): 0 is the heading, 1 to 3 label the step count, the
     * tilt field and the pause button, 8 labels the reduction field, and 4 to 7 fill the bottom
     * rows.
     */
    String[] german = {
        "Maße und Winkelschritte", "Schrittanzahl", "Kipp-Winkel",
        "Stop / Weiter", "", "Daten speichern im HTM-Code",
        "Download www.spannflaechen.example", "© A.Autor 2003, © B.Verfasser 1998",
        "Bildverkleinerung"
    };

    /**
     * Places c in panel p at grid cell (x, y), w columns wide and one row high, with insets top t,
     * left l, bottom b and right r. p must already hold a GridBagLayout, so p has to be created
     * before the first call.
     */
    void addComponent(Component c, Color col, int x, int y, int w, int t,
                      int l, int b, int r) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = w;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = new Insets(t, l, b, r);
        ( (GridBagLayout) p.getLayout()).setConstraints(c, gbc);
        c.setFont(fSS);
        c.setBackground(col);
        p.add(c);
    }

    /**
     * Runs before start(): it records the applet size and creates the offscreen image that run()
     * and every drawing helper depend on; centerV is half the applet height.
     */
    public void init() {
        totalWidth = getSize().width;
        height = getSize().height;
        appGraphics = getGraphics();
        offscreen = createImage(width, height);
        bufferGraphics = offscreen.getGraphics();
        fSS = new Font("SansSerif", Font.BOLD, 12);
        setLayout(new BorderLayout());
        centerU = width / 2;
        centerV = height / 2;
    }

    /**
     * Builds the panel, then lets applet parameters overwrite field text and colours. newValue()
     * at the end re-reads every field, so the field text, not the values parsed here, is what the
     * animation uses. The thread starts last, once the numeric state is filled.
     */
    public void start() {
        double tgrad = 30;

        // The label texts are always taken from the german array.
        text = german;
        lang = getParameter("language");
        if (lang == null)
            lang = "German";
        p = new Panel();
        p.setLayout(new GridBagLayout());
        p.setBackground(pColor);
        // Heading spanning three columns, with a 30-pixel top inset above the first input row.
        addComponent(new Label(text[0]), pColor, 0, 0, 3, 30, 10, 0, 10);

        lR = new Label("R =");
        lR.setForeground(Color.black);
        addComponent(lR, pColor, 0, 1, 1, 0, 60, 0, 0);
        tfR = new TextField(8);
        tfR.setText("4");
        addComponent(tfR, Color.white, 1, 1, 1, 0, 0, 0, 20);

        lr = new Label("r =");
        lr.setForeground(Color.black);
        addComponent(lr, pColor, 0, 2, 1, 0, 60, 0, 0);
        tfr = new TextField(8);
        tfr.setText("4");
        addComponent(tfr, Color.white, 1, 2, 1, 0, 0, 0, 20);

        lexc1 = new Label("exc1 =");
        lexc1.setForeground(Color.black);
        addComponent(lexc1, pColor, 0, 3, 1, 0, 60, 0, 0);
        tfexc1 = new TextField(8);
        tfexc1.setText("0.2");
        addComponent(tfexc1, Color.white, 1, 3, 1, 0, 0, 0, 20);

        lexc2 = new Label("exc2 =");
        lexc2.setForeground(Color.black);
        addComponent(lexc2, pColor, 0, 4, 1, 0, 60, 0, 0);
        tfexc2 = new TextField(8);
        tfexc2.setText("0.2");
        addComponent(tfexc2, Color.white, 1, 4, 1, 0, 0, 0, 20);

        // tfwA feeds wA and tfwB feeds wB; drawTorus decides which of them steps phi and which
        // steps theta for each curve.
        lWA = new Label("d phi =");
        lWA.setForeground(Color.black);
        addComponent(lWA, pColor, 0, 5, 1, 0, 60, 0, 0);
        tfwA = new TextField(8);
        tfwA.setText("32");
        addComponent(tfwA, Color.white, 1, 5, 1, 0, 0, 0, 20);

        lWB = new Label("d theta =");
        lWB.setForeground(Color.black);
        addComponent(lWB, pColor, 0, 6, 1, 0, 60, 0, 0);
        tfwB = new TextField(8);
        tfwB.setText("32");
        addComponent(tfwB, Color.white, 1, 6, 1, 0, 0, 0, 20);

        lS = new Label(text[1]);
        lS.setForeground(Color.black);
        addComponent(lS, pColor, 0, 7, 1, 0, 10, 0, 0);
        tfS = new TextField(4);
        tfS.setText("360");
        addComponent(tfS, Color.white, 1, 7, 1, 0, 0, 0, 20);

        addComponent(new Label(text[2]), pColor, 0, 8, 1, 0, 10, 0, 0);
        tfTheta = new TextField(4);
        tfTheta.setText("30");
        addComponent(tfTheta, Color.white, 1, 8, 1, 10, 0, 0, 20);

        addComponent(new Label(text[8]), pColor, 0, 9, 1, 0, 10, 0, 0);
        tfbvk = new TextField(4);
        tfbvk.setText("30");
        addComponent(tfbvk, Color.white, 1, 9, 1, 10, 0, 0, 20);

        // Only the exact string "false" unchecks the box; a missing parameter or any other value
        // leaves curve A shown.
        String anzeigen = getParameter("anzeigenKurveA");
        if (anzeigen == null)
            cbA = new Checkbox("KurveA", true);
        if ("false".equals(anzeigen))
            cbA = new Checkbox("KurveA", false);
        else
            cbA = new Checkbox("KurveA", true);

        // Same rule for curve B: only "false" hides it.
        anzeigen = getParameter("anzeigenKurveB");
        if (anzeigen == null)
            cbB = new Checkbox("KurveB", true);
        if ("false".equals(anzeigen))
            cbB = new Checkbox("KurveB", false);
        else
            cbB = new Checkbox("KurveB", true);

        // drawTorus reads both checkbox states on every frame, so ticking one changes the picture
        // at the next repaint without any action event.
        addComponent(cbA, pColor, 0, 10, 1, 0, 40, 0, 0);
        addComponent(cbB, pColor, 1, 10, 1, 0, 0, 0, 0);

        bPause = new Button(text[3]);
        addComponent(bPause, Color.white, 0, 11, 4, 10, 10, 0, 10);

        addComponent(new Label(text[4]), pColor, 0, 12, 4, 0, 10, 0, 0);
        addComponent(new Label(text[5]), pColor, 0, 13, 4, 0, 10, 0, 0);
        addComponent(new Label(text[6]), pColor, 0, 14, 4, 0, 10, 0, 0);
        addComponent(new Label(text[7]), pColor, 0, 15, 4, 0, 10, 0, 0);

        // The panel sits on the east side of the BorderLayout, while run() draws the image from
        // the applet's top-left corner.
        add("East", p);
        // Enter in any of the nine fields, or a press of the button, reaches actionPerformed.
        tfR.addActionListener(this);
        tfr.addActionListener(this);
        tfexc1.addActionListener(this);
        tfexc2.addActionListener(this);
        tfwA.addActionListener(this);
        tfwB.addActionListener(this);
        tfS.addActionListener(this);
        tfTheta.addActionListener(this);
        tfbvk.addActionListener(this);
        bPause.addActionListener(this);

        // Each parameter, when present, overwrites the default text in its field before newValue()
        // reads the fields.
        String radiusGross = getParameter("Radius_gross");
        if (radiusGross != null) {
            tfR.setText(radiusGross);
            // Without a parameter, vR, vr, wA, wB, kreisteile and bvk take the text box defaults
            // when newValue runs at the end of start().
            vR = stringToDouble(radiusGross);
        }
        String radiusKlein = getParameter("Radius_klein");
        if (radiusKlein != null) {
            tfr.setText(radiusKlein);
            vr = stringToDouble(radiusKlein);
        }
        String exzentr1 = getParameter("Exzentr1");
        if (exzentr1 != null) {
            tfexc1.setText(exzentr1);
            exc1 = stringToDouble(exzentr1);
        }
        String exzentr2 = getParameter("Exzentr2");
        if (exzentr2 != null) {
            tfexc2.setText(exzentr2);
            exc2 = stringToDouble(exzentr2);
        }
        String schrittzahl = getParameter("Schrittzahl");
        if (schrittzahl != null) {
            tfS.setText(schrittzahl);
            kreisteile = stringToDouble(schrittzahl);
        }
        String windungenA = getParameter("WindungenA");
        if (windungenA != null) {
            tfwA.setText(windungenA);
            wA = stringToDouble(windungenA);
        }
        String windungenB = getParameter("WindungenB");
        if (windungenB != null) {
            tfwB.setText(windungenB);
            wB = stringToDouble(windungenB);
        }
        // The tilt is given in degrees and stored in tgrad, which feeds theta below.
        String kippwinkel = getParameter("Kippwinkel");
        if (kippwinkel != null) {
            tfTheta.setText(kippwinkel);
            tgrad = stringToDouble(kippwinkel);
        }
        String bildverkleinerung = getParameter("Bildverkleinerung");
        if (bildverkleinerung != null) {
            tfbvk.setText(bildverkleinerung);
            bvk = stringToDouble(bildverkleinerung);
        }

        // Colour parameters are parsed as hexadecimal RGB, so "FF0000" gives red; text that is not
        // hexadecimal throws NumberFormatException, which start() does not catch.
        String colBack = getParameter("ColorBackground");
        if (colBack != null) {
            bgColor = new Color(Integer.parseInt(colBack, 16));
        }
        String colPanel = getParameter("ColorPanel");
        if (colPanel != null) {
            pColor = new Color(Integer.parseInt(colPanel, 16));
        }
        String colSchrift = getParameter("ColorSchrift");
        if (colSchrift != null) {
            sColor = new Color(Integer.parseInt(colSchrift, 16));
        }
        String colXA = getParameter("ColorX_Achse");
        if (colXA != null) {
            xColor = new Color(Integer.parseInt(colXA, 16));
        }
        String colYA = getParameter("ColorY_Achse");
        if (colYA != null) {
            yColor = new Color(Integer.parseInt(colYA, 16));
        }
        String colZA = getParameter("ColorZ_Achse");
        if (colZA != null) {
            zColor = new Color(Integer.parseInt(colZA, 16));
        }
        String colA1 = getParameter("ColorA1");
        if (colA1 != null) {
            a1Color = new Color(Integer.parseInt(colA1, 16));
        }
        String colA2 = getParameter("ColorA2");
        if (colA2 != null) {
            a2Color = new Color(Integer.parseInt(colA2, 16));
        }
        String colA3 = getParameter("ColorA3");
        if (colA3 != null) {
            a3Color = new Color(Integer.parseInt(colA3, 16));
        }
        String colA4 = getParameter("ColorA4");
        if (colA4 != null) {
            a4Color = new Color(Integer.parseInt(colA4, 16));
        }
        String colB1 = getParameter("ColorB1");
        if (colB1 != null) {
            b1Color = new Color(Integer.parseInt(colB1, 16));
        }
        String colB2 = getParameter("ColorB2");
        if (colB2 != null) {
            b2Color = new Color(Integer.parseInt(colB2, 16));
        }
        String colB3 = getParameter("ColorB3");
        if (colB3 != null) {
            b3Color = new Color(Integer.parseInt(colB3, 16));
        }
        String colB4 = getParameter("ColorB4");
        if (colB4 != null) {
            b4Color = new Color(Integer.parseInt(colB4, 16));
        }

        // A tilt of 30 degrees gives theta = 210° ≈ 3.665 rad; newValue() then computes the same
        // formula from tfTheta.
        theta = (PI / 180) * (180 + tgrad);
        // Must run before the thread starts, so that vR, vr, kreisteile, bvk and the coefficients
        // are set before the first paint.
        newValue();
        on = true;
        // run() keeps looping only while thr still refers to this thread.
        thr = new Thread(this); // Thread hier erzeugen
        thr.start();
    }

    /**
     * Clearing thr makes run() leave its loop at the next check; start() builds a new panel and
     * thread each time.
     */
    public void stop() {
        removeAll();
        thr = null;
    }

    /**
     * Unregisters the listeners added in start() and drops the graphics objects and the offscreen
     * image.
     */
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
        tfbvk.removeActionListener(this);
        appGraphics = null;
        bufferGraphics = null;
        offscreen = null;
        System.gc();
    }

    /**
     * Each pass paints into the buffer and copies it to the screen inside a lock on this, the same
     * lock paint() holds, then sleeps about 50 ms. t advances by the measured elapsed time, for
     * example 52 ms adds 0.052, but only while on. time is updated even when paused, so resuming
     * causes no jump.
     */
    public void run() {
        long time = System.currentTimeMillis();
        Thread me = Thread.currentThread();
        while (thr == me) {
            synchronized (this) {
                paint(bufferGraphics);
                appGraphics.drawImage(offscreen, 0, 0, this);
            }
            try {
                Thread.sleep(50);
            }
            catch (InterruptedException e) {}
            long ntime = System.currentTimeMillis();
            if (on) {
                t = t + (ntime - time) / 1000.0;
            }
            time = ntime;
        }
    }

    /**
     * Horizontal screen position: divides by bvk, scales by 20 pixels per unit and offsets by
     * centerU. With phi = 0 the coefficients are U1 = 0 and U2 = -1, so the point (0, 2) at bvk 1
     * maps to 300 - 40 = 260. z is not needed because the horizontal screen axis has no z part.
     */
    int screenU(double x, double y) { // berechnet die Bildschirmkoordinate x1
        // einer raeumlichen Koordinate(x,y,z)
        double xb, yb;
        xb = x / bvk;
        yb = y / bvk;
        return (int) Math.round(centerU + 20 * (coeffU1 * xb + coeffU2 * yb));
    }

    /**
     * Vertical screen position, the same way but from all three coordinates. With theta = 210°,
     * coeffV3 = -cos θ ≈ 0.866, so z = 1 at bvk 1 lands about 17 pixels below centerV.
     */
    int screenV(double x, double y, double z) { // berechnet die Bildschirmkoordinate y1
        // einer raeumlichen Koordinate(x,y,z)
        double xb, yb, zb;
        xb = x / bvk;
        yb = y / bvk;
        zb = z / bvk;
        return (int) Math.round(centerV + 20 * (coeffV1 * xb + coeffV2 * yb + coeffV3 * zb));
    }

    /**
     * Derives the view rows from theta and phi: U = (sin φ, -cos φ, 0) is the horizontal screen
     * direction, V = (-sin θ cos φ, -sin θ sin φ, -cos θ) the vertical one, and W the third
     * direction. It must run after every change to theta or phi; paint() and newValue() both call
     * it.
     */
    void calcCoeff() {
        double ct = Math.cos(theta), st = Math.sin(theta);
        double cp = Math.cos(phi), sp = Math.sin(phi);

        coeffU1 = sp;
        coeffU2 = -cp;
        coeffV1 = st * coeffU2;
        coeffV2 = -st * coeffU1;
        coeffV3 = -ct;
        coeffW1 = -ct * coeffU2;
        coeffW2 = ct * coeffU1;
        coeffW3 = -st;
    }

    /**
     * Accepts a comma as the decimal sign, so "2,5" parses as 2.5; any text that still fails to
     * parse yields 0.0 instead of an exception.
     */
    double stringToDouble(String f) {
        StringBuffer eingabe = new StringBuffer(f);
        int i;
        double f_ret;
        for (i = 0; i < eingabe.length(); i++) {
            if (eingabe.charAt(i) == ',') {
                eingabe.setCharAt(i, '.');
            }
        }
        try {
            f_ret = Double.valueOf(eingabe.toString()).doubleValue();
        }
        catch (NumberFormatException type) {
            f_ret = 0.0;
        }
        return f_ret;
    }

    /**
     * Draws the shaft and two 10-pixel barbs at ±0.2 rad around the reversed direction. dy is
     * taken as yA - yB because screen y grows downward, so atan2 returns a normal mathematical
     * angle. A zero-length arrow draws nothing.
     */
    void drawArrow(int xA, int yA, int xB, int yB) {
        double schiefe = 0.2;
        double laenge = 10;

        double dx = xB - xA;
        double dy = yA - yB;
        double phi;

        if ( (dx == 0) && (dy == 0))
            return;
        bufferGraphics.drawLine(xA, yA, xB, yB);

        phi = Math.atan2(dy, dx);

        int x1 = (int) Math.round(xB - laenge * Math.cos(phi + schiefe));
        int y1 = (int) Math.round(yB + laenge * Math.sin(phi + schiefe));
        bufferGraphics.drawLine(x1, y1, xB, yB);
        int x2 = (int) Math.round(xB - laenge * Math.cos(phi - schiefe));
        int y2 = (int) Math.round(yB + laenge * Math.sin(phi - schiefe));
        bufferGraphics.drawLine(x2, y2, xB, yB);
    }

    void thickLine(int xA, int yA, int xB, int yB) {
        bufferGraphics.drawLine(xA, yA, xB, yB);
        if (Math.abs(xB - xA) > Math.abs(yB - yA)) {
            bufferGraphics.drawLine(xA, yA - 1, xB, yB - 1);
            bufferGraphics.drawLine(xA, yA + 1, xB, yB + 1);
        }
        else { // |xB-xA| <= |yB-yA|
            bufferGraphics.drawLine(xA - 1, yA, xB - 1, yB);
            bufferGraphics.drawLine(xA + 1, yA, xB + 1, yB);
        }
    }

    /**
     * Same geometry as drawArrow, but with 8-pixel barbs and every stroke drawn by thickLine.
     */
    void thickArrow(int xA, int yA, int xB, int yB) {
        double schiefe = 0.2, laenge = 8;

        double dx = xB - xA, dy = yA - yB, phi;

        if ( (dx == 0) && (dy == 0))
            return;

        thickLine(xA, yA, xB, yB);
        phi = Math.atan2(dy, dx);
        int x1 = (int) Math.round(xB - laenge * Math.cos(phi + schiefe));
        int y1 = (int) Math.round(yB + laenge * Math.sin(phi + schiefe));
        thickLine(x1, y1, xB, yB);
        int x2 = (int) Math.round(xB - laenge * Math.cos(phi - schiefe));
        int y2 = (int) Math.round(yB + laenge * Math.sin(phi - schiefe));
        thickLine(x2, y2, xB, yB);
    }

    /**
     * Draws the axis as an arrow; dx and dy are one twelfth of its length, and (smallDx, smallDy)
     * is a 3-pixel vector perpendicular to it. A zero-length axis gives betrag 0 and NaN values,
     * which Math.round turns into 0, and drawArrow then returns without drawing.
     */
    void drawAxis(int x1, int y1, int x2, int y2) {
        double dx, dy;
        int smallDy, smallDx;
        int i, xt, yt;
        double betrag;

        dx = (x2 - x1) / 12.0;
        dy = (y2 - y1) / 12.0;

        betrag = Math.sqrt(dy * dy + dx * dx);
        smallDx = (int) Math.round( -3 * dy / betrag);
        smallDy = (int) Math.round(3 * dx / betrag);

        drawArrow(x1, y1, x2, y2);

        // Steps through the 11 inner division points between the two ends.
        for (i = 1; i <= 11; i++) {
            xt = (int) Math.round(x1 + i * dx);
            yt = (int) Math.round(y1 + i * dy);
        }
    }

    /**
     * Draws the x, y and z axes from -10 to +10 model units, each in its own colour, with a letter
     * beside each arrow tip.
     */
    void drawCoordSystem() {
        int l = 10;
        int x1 = screenU( -l, 0);
        int y1 = screenV( -l, 0, 0);
        int x2 = screenU(l, 0);
        int y2 = screenV(l, 0, 0);
        bufferGraphics.setColor(xColor);
        drawAxis(x1, y1, x2, y2);
        bufferGraphics.drawString("x", x2 - 4, y2 + 12);
        x1 = screenU(0, -l);
        y1 = screenV(0, -l, 0);
        x2 = screenU(0, l);
        y2 = screenV(0, l, 0);
        bufferGraphics.setColor(yColor);
        drawAxis(x1, y1, x2, y2);
        bufferGraphics.drawString("y", x2 - 4, y2 + 12);
        x1 = screenU(0, 0);
        y1 = screenV(0, 0, -l);
        // screenU ignores z, so the z axis always projects to a vertical segment.
        x2 = x1;
        y2 = screenV(0, 0, l);
        bufferGraphics.setColor(zColor);
        drawAxis(x1, y1, x2, y2);
        bufferGraphics.drawString("z", x2 - 12, y2 + 4);
    }

    /**
     * Traces curve A and then curve B over kreisteile steps on a torus with major radius vR. The
     * tube radius varies with theta through exc1 and exc2. Each step joins the previous and the
     * new point with a line and adds their 3D distance, so the printed lengths are in model units
     * before bvk. When both curves are drawn it also prints their length ratios and the angle
     * between their first steps.
     */
    void drawTorus(){
        int summe = 0;
        double rx = 0, ry = 0, rz = 0; // aktueller Punkt der Kurve
        // Richtung des ersten Schritts von Kurve A bzw. B
        double rxA = 0, rxB = 0, ryA = 0, ryB = 0, rzA = 0, rzB = 0;
        double rundung = 1000000, pi2 = PI * 2;
        double dGrad = 0;
        double vR = this.vR;
        double vr = this.vr;
        // R1 starts at vR + vr, so the first step's faktor is 1 + vr / (4π), for example 1 + 4 /
        // 12.566 ≈ 1.318. After that R1 follows the current distance from the z axis.
        double R1 = vR + vr;
        double r1max = this.vr * exc1;
        double r2max = this.vr * exc2;
        double lA = 0;

        if (cbA.getState()) {
            // Curve A advances theta by wA * faktor and phi by wB / faktor on each step.
            double dlA = this.wB; // Schrittlaenge phi
            double dlB = this.wA; // Schrittlaenge theta
            double l = 0;
            double phi = 0;
            double theta = 0;
            int q = 0;
            for (int i = 1; i <= kreisteile; i++) {
                double faktor = 1.0 + (R1 - this.vR) / (4 * PI);
                theta = theta + dlB * faktor;
                phi = phi + dlA / faktor;
                summe = i;
                // Only one 2π is removed per step, so with large steps an angle can stay above 2π;
                // sin and cos give the same values either way.
                if (theta > pi2) {
                    theta = theta - pi2;
                }
                if (phi > pi2) {
                    phi = phi - pi2;
                }

                // q is 1 when both angles are below π, 2 when only phi is above, 3 when only theta
                // is above and 4 when both are. An angle exactly equal to π keeps the previous q.
                // On the first step qAlt is 0, so a colour is set there.
                int qAlt = q;
                if ( (theta < PI) && (phi < PI)) {
                    q = 1;
                }
                if ( (theta > PI) && (phi < PI)) {
                    q = 3;
                }
                if ( (theta < PI) && (phi > PI)) {
                    q = 2;
                }
                if ( (theta > PI) && (phi > PI)) {
                    q = 4;
                }

                // Geraden einfaerben wenn sich der Quadrant aendert
                if (q != qAlt) {
                    if (q == 1) {
                        bufferGraphics.setColor(a1Color);
                    }
                    if (q == 2) {
                        bufferGraphics.setColor(a2Color);
                    }
                    if (q == 3) {
                        bufferGraphics.setColor(a3Color);
                    }
                    if (q == 4) {
                        bufferGraphics.setColor(a4Color);
                    }
                }

                double kosinus_theta = Math.cos(theta);
                double sinus_theta = Math.sin(theta);
                // Local tube radius: at theta = 0 it is vr + 2 * r1max, so vr = 4 and exc1 = 0.2
                // give 4 + 1.6 = 5.6. At theta = π/2 the r2max term adds 2 * r2max instead. This
                // local vr shadows the field.
                vr = this.vr + r1max * (kosinus_theta * kosinus_theta + kosinus_theta) +
                     r2max * (sinus_theta * sinus_theta + sinus_theta);
                // The start point (vR + vr, 0, 0) uses the radius already evaluated at the first
                // step's theta, so the first segment runs from there to the first curve point.
                if (i == 1) {
                    rx = vR + vr;
                    ry = 0;
                    rz = 0;
                }
                R1 = vR + vr * kosinus_theta;
                double rxAlt = rx;
                double ryAlt = ry;
                double rzAlt = rz;
                rx = R1 * Math.cos(phi);
                ry = R1 * Math.sin(phi);
                rz = vr * sinus_theta;
                // The first step's direction is kept so the angle between the two curves can be
                // measured after curve B.
                if (i == 1) {
                    rxA = rx - rxAlt;
                    ryA = ry - ryAlt;
                    rzA = rz - rzAlt;
                }

                int x1 = screenU(rxAlt, ryAlt);
                int y1 = screenV(rxAlt, ryAlt, rzAlt);
                int x2 = screenU(rx, ry);
                int y2 = screenV(rx, ry, rz);
                bufferGraphics.drawLine(x1, y1, x2, y2);
                l = l + Math.sqrt((rx - rxAlt) * (rx - rxAlt) + (ry - ryAlt) * (ry - ryAlt) + (rz - rzAlt) * (rz - rzAlt));
            }

            bufferGraphics.setColor(sColor);
            // rundung = 10^6 keeps six decimals, so 12.3456789 prints as 12.345679.
            double lGerundet = Math.round(l * rundung) / rundung;
            lA = l;

            String s = "LängeA= "+Double.toString(lGerundet)+" ";
            bufferGraphics.drawString(s, 5, 30);

            // With kreisteile 0 the loop never runs, and 0 / 0 is NaN, which Math.round turns into
            // 0, so the mean prints as 0.0.
            double mittel = Math.round(l / kreisteile * rundung) / rundung;
            String s1 = ""+Integer.toString(summe)+" mittl.Schritte "+"zu "+Double.toString(mittel) + "";

            // The step-count line at y = 415 appears only when curve A is drawn alone.
            if (!cbB.getState()) {
                bufferGraphics.drawString(s1, 5, 415);
            }

        } // end cbA checked

        if (cbB.getState()) {
            // R2 starts from the field vr, whether or not curve A has been drawn.
            double R2 = vR + this.vr;
            // Curve B swaps the roles used by curve A: theta decreases by wB * faktor and phi
            // increases by wA / faktor.
            double dlB = this.wA; // Schrittlaenge phi
            double dlA = this.wB; // Schrittlaenge theta
            double lB = 0;
            double theta = 0;
            double phi = 0;
            int q = 0;
            for (int i = 1; i <= kreisteile; i++) {
                double faktor = 1.0 + (R2 - this.vR) / (4 * PI);
                theta = theta - dlA * faktor;
                phi = phi + dlB / faktor;
                summe = i;

                // theta runs negative here, so it is wrapped upward by 2π once it falls below -2π.
                if (theta < -pi2) {
                    theta = theta + pi2;
                }
                if (phi > pi2) {
                    phi = phi - pi2;
                }

                int qAlt = q;
                // Quadrants mirror curve A for negative theta: theta above -π counts as the first
                // half, giving q 1 or 2, and below -π gives 3 or 4.
                if ( (theta < -PI) && (phi < PI)) {
                    q = 3;
                }
                if ( (theta < -PI) && (phi > PI)) {
                    q = 4;
                }
                if ( (theta > -PI) && (phi < PI)) {
                    q = 1;
                }
                if ( (theta > -PI) && (phi > PI)) {
                    q = 2;
                }

                // Geraden einfaerben wenn sich der Quadrant aendert
                if (q != qAlt) {
                    if (q == 1) {
                        bufferGraphics.setColor(b1Color);
                    }
                    if (q == 2) {
                        bufferGraphics.setColor(b2Color);
                    }
                    if (q == 3) {
                        bufferGraphics.setColor(b3Color);
                    }
                    if (q == 4) {
                        bufferGraphics.setColor(b4Color);
                    }
                }

                double kosinus_theta = Math.cos(theta);
                double sinus_theta = Math.sin(theta);
                double r1 = this.vr + r1max * (kosinus_theta * kosinus_theta + kosinus_theta) +
                            r2max * (sinus_theta * sinus_theta + sinus_theta);
                if (i == 1) {
                    rx = vR + r1;
                    ry = 0;
                    rz = 0;
                }
                // R2 is the distance from the z axis; the faktor of the next step reads it.
                R2 = vR + r1 * kosinus_theta;
                double rxAlt = rx;
                double ryAlt = ry;
                double rzAlt = rz;
                rx = R2 * Math.cos(phi);
                ry = R2 * Math.sin(phi);
                rz = r1 * sinus_theta;
                if (i == 1) {
                    rxB = rx - rxAlt;
                    ryB = ry - ryAlt;
                    rzB = rz - rzAlt;
                }

                int x1 = screenU(rxAlt, ryAlt);
                int y1 = screenV(rxAlt, ryAlt, rzAlt);
                int x2 = screenU(rx, ry);
                int y2 = screenV(rx, ry, rz);
                bufferGraphics.drawLine(x1, y1, x2, y2);
                lB = lB + Math.sqrt((rx - rxAlt) * (rx - rxAlt) + (ry - ryAlt) * (ry - ryAlt) + (rz - rzAlt) * (rz - rzAlt));
            }
            bufferGraphics.setColor(sColor);
            double lGerundet = Math.round(lB * rundung) / rundung;
            // lA is 0 only when curve A was not drawn or had no length; B's length then takes A's
            // place at the top.
            if (lA == 0) { // nur unter B:  A zeigt bereits
                String s = "LängeB= "+Double.toString(lGerundet)+" ";
                bufferGraphics.drawString(s, 5, 30);
            }

            double mittel = Math.round(lB / kreisteile * rundung) / rundung;
            String s = ""+Integer.toString(summe)+" mittl.Schritte "+"zu "+Double.toString(mittel) + "";
            if (!cbA.getState()) {
                bufferGraphics.drawString(s, 5, 415);
            }

            // Prints both length ratios, then the angle between the first-step vectors of the two
            // curves from their dot product through acos, converted to degrees and rounded to
            // three decimals.
            if (lA > 0) {
                double l = Math.round(lA / lB * rundung) / rundung;
                String s1 = "LA/LB= "+Double.toString(l)+" ";
                bufferGraphics.drawString(s1, 5, 45);
                l = Math.round(lB / lA * rundung) / rundung;
                String s2 = "LB/LA= "+Double.toString(l)+" ";
                bufferGraphics.drawString(s2, 5, 60);
                // Winkel zwischen den ersten Schritten beider Kurven im Punkt (R+r,0,0)
                l = Math.round(57.29577951308232 *
                               Math.acos( (rxA * rxB + ryA * ryB + rzA * rzB) /
                                          Math.sqrt( (rxA * rxA + ryA * ryA + rzA * rzA) * (rxB * rxB + ryB * ryB + rzB * rzB)))
                                 * 1000.0) / 1000.0;
                String s3 = "Kreuz(R+r,0,0)= "+Double.toString(l)+" Grad";
                bufferGraphics.drawString(s3, 5, 430);
            }
        } // end cbB checked
        // The header line is drawn on every frame, whichever curves are shown.
        bufferGraphics.setColor(sColor);
        bufferGraphics.drawString("schrittweise addiert:", 5, 15);
    }

    /**
     * Synchronized on this, like the block in run(), so a repaint and a frame of the thread never
     * draw at the same time. Only the font, background colour and fill go to g; the axes and
     * curves always go to bufferGraphics. calcCoeff must come after phi is set and before any
     * projection.
     */
    public synchronized void paint(Graphics g) {
        g.setFont(fSS);
        phi = omega * t; // phi in Radians

        calcCoeff();

        g.setColor(bgColor);
        g.fillRect(0, 0, width, height);

        drawCoordSystem();
        drawTorus();

    }

    /**
     * Parses the field and writes the parsed number back, so "2,5" becomes "2.5" and unreadable
     * text becomes "0.0".
     */
    double inputTF(TextField tf, double low, double high) {
        double f = stringToDouble(tf.getText());
        tf.setText("" + f);
        return f;
    }

    /**
     * Reloads all nine fields into the numeric state. The tilt becomes theta = (180 + angle)°, and
     * calcCoeff runs at once so the next frame uses the new view.
     */
    void newValue() {
        vR = inputTF(tfR, -1000, 1000);
        vr = inputTF(tfr, -1000, 1000);
        exc1 = inputTF(tfexc1, -1000, 1000);
        exc2 = inputTF(tfexc2, -1000, 1000);
        wA = inputTF(tfwA, -1000, 1000);
        wB = inputTF(tfwB, -1000, 1000);
        kreisteile = inputTF(tfS, -1000, 1000);
        theta = (PI / 180) * (180 + inputTF(tfTheta, -360, 360));
        bvk = inputTF(tfbvk, -1000, 1000);
        calcCoeff();

    }

    // interface ActionListener
    public void actionPerformed(ActionEvent e) {
        // Every action event, from Enter in a field as well as from the button, reloads all values
        // and flips the pause flag.
        newValue();
        on = !on;
    }
}
