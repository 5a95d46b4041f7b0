/*
 * Draws two stepped curves on a torus of radii R and r, in a slowly turning 3D view, and prints
 * their lengths, ratios and crossing angle. The control panel sits to the East and holds the
 * inputs. start builds that panel, applies the applet parameters, reads the fields through
 * newValue and launches a thread. run repaints every 50 ms into an offscreen image and copies it
 * to the screen, advancing the time t. paint turns t into the view angle phi, calcCoeff turns phi
 * and the tilt theta into the projection used by screenU and screenV, then the axes and curves are
 * drawn. Pressing Enter in a field or pressing the button re-reads every input and toggles the
 * animation.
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
 * Acts as the listener for all six text fields and the button, and as the Runnable of the
 * animation thread.
 */
public class TorusAlpha extends Applet implements ActionListener, Runnable {
    /**
     * Fixed drawing width in pixels, used for the offscreen image and the horizontal origin u0
     * instead of the applet's own width.
     */
    int width = 600;
    int totalWidth, height;
    /**
     * g1 draws on the applet on screen; g2 draws on the offscreen image that every drawing helper
     * targets.
     */
    Graphics g1, g2;
    Image offscreen;
    Color bgColor = Color.white;
    Color pColor = new Color(200, 200, 200);
    Color sColor = Color.black;
    Color xColor = Color.red;
    Color yColor = new Color(0, 128, 0);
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
    Checkbox cbA, cbB;
    Button bPause;
    Label lR, lr, lWA, lWB, lS;
    TextField tfR, tfr, tfwA, tfwB, tfS, tfTheta;
    /**
     * The run loop keeps going only while this still refers to its own thread, so setting it to
     * null in stop ends the animation.
     */
    volatile Thread thr;
    /**
     * Animation time in seconds, advanced by run only while on is true.
     */
    double t;
    /**
     * Pause flag, flipped by every action event.
     */
    boolean on;
    /**
     * Turn rate of the view in radians per second of t: phi = omega*t, so one full turn of 2π
     * takes 20 seconds.
     */
    final double omega = -0.3141592653589793;
    final double PI = 3.141592653589793;
    int u0, v0;
    double theta, phi;
    /**
     * Projection coefficients filled by calcCoeff and read by screenU and screenV.
     */
    double a1, a2, b1, b2, b3, c1, c2, c3;
    double vR, vr, wA, wB;
    /**
     * Number of steps each curve takes; a fractional value runs floor(kreisteile) steps.
     */
    double kreisteile;
    /**
     * Bound passed to inputTF for the numeric fields.
     */
    final int max = 1000;

    String KA, KB;
    String lang;
    String[] text;
    /**
     * Panel label texts, read by index as text[0] to text[7] in start.
     */
    String[] german = { "Maße und Winkelschritte", "Schrittanzahl", "Kipp-Winkel",
                        "Stop / Weiter", "", "Daten speichern im HTM-Code",
                        "Download www.torus-kurven.example", "© A.Beispiel 2003, © B.Muster 1998" };


    /**
     * Places one component in the GridBag panel p, filling its cell horizontally with the given
     * margins. Each component also gets the shared bold font and the given background.
     * Precondition: p already exists with a GridBagLayout, and fSS is set by init.
     */
    void addComponent(Component component, Color color,
            int gridx, int gridy, int gridwidth, int top, int left, int bottom, int right) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = gridx;
        gridBagConstraints.gridy = gridy;
        gridBagConstraints.gridwidth = gridwidth;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.insets = new Insets(top, left, bottom, right);
        ((GridBagLayout) p.getLayout()).setConstraints(component, gridBagConstraints);
        component.setFont(fSS);
        component.setBackground(color);
        p.add(component);
    }

   public void init() {
        // Records the applet size; only height is used further, as the offscreen height and the
        // vertical origin.
        totalWidth = this.getSize().width;
        height = this.getSize().height;
        g1 = getGraphics();
        // The offscreen buffer is 600 pixels wide whatever the applet width is; paint clears
        // exactly this area.
        offscreen = createImage(width, height);
        g2 = offscreen.getGraphics();
        fSS = new Font("SansSerif", Font.BOLD, 12);
        this.setLayout(new BorderLayout());
        // Origin of the projection: with the default width, u0 = 300.
        u0 = width / 2;
        v0 = height / 2;
    }

    public void start() {
        double angleDeg = 30;
        text = german;
        lang = getParameter("language");
        if (lang == null) { lang = "German"; }
        p = new Panel();
        p.setLayout(new GridBagLayout());
        p.setBackground(pColor);
        // Layout: column 0 holds labels and column 1 holds fields in rows 1 to 6. Rows 7 to 12
        // hold the checkboxes, button and texts, and the header and footer rows span several
        // columns.
        addComponent(new Label(text[0]), pColor, 0, 0, 3, 30, 10, 0, 10);
        lR = new Label("R ="); lR.setForeground(Color.black);
        addComponent(lR, pColor, 0, 1, 1, 0, 60, 0, 0);
        tfR = new TextField(8); tfR.setText("4");
        addComponent(tfR, Color.white, 1, 1, 1, 0, 0, 0, 20);
        lr = new Label("r ="); lr.setForeground(Color.black);
        addComponent(lr, pColor, 0, 2, 1, 0, 60, 0, 0);
        tfr = new TextField(8); tfr.setText("4");
        addComponent(tfr, Color.white, 1, 2, 1, 0, 0, 0, 20);
        lWA = new Label("d phi ="); lWA.setForeground(Color.black);
        addComponent(lWA, pColor, 0, 3, 1, 0, 60, 0, 0);
        tfwA = new TextField(8);    tfwA.setText("32");
        addComponent(tfwA, Color.white, 1,3, 1, 0, 0, 0, 20);
        lWB = new Label("d theta ="); lWB.setForeground(Color.black);
        addComponent(lWB, pColor, 0, 4, 1, 0, 60, 0, 0);
        tfwB = new TextField(8);    tfwB.setText("32");
        addComponent(tfwB, Color.white, 1,4, 1, 0, 0, 0, 20);
        lS = new Label(text[1]); lS.setForeground(Color.black);
        addComponent(lS, pColor, 0, 5, 1, 0, 10, 0, 0);
        tfS = new TextField(4);     tfS.setText("360");
        addComponent(tfS,  Color.white, 1, 5, 1, 0, 0, 0, 20);
        addComponent(new Label(text[2]), pColor, 0, 6, 1, 0, 10, 0, 0);
        tfTheta = new TextField(4); tfTheta.setText("30");
        addComponent(tfTheta, Color.white, 1, 6, 1, 10, 0, 0, 20);

        // Only the exact parameter value "false" starts curve A unchecked; a missing or any other
        // value leaves it checked.
        String strangeA = getParameter("anzeigenKurveA");
        if (strangeA == null) { cbA = new Checkbox("KurveA", true); }
        if ("false".equals(strangeA)) {  cbA = new Checkbox("KurveA", false); }
        else cbA = new Checkbox("KurveA", true);

        String strangeB = getParameter("anzeigenKurveB");
        if (strangeB == null) { cbB = new Checkbox("KurveB", true); }
        if ("false".equals(strangeB)) {  cbB = new Checkbox("KurveB", false); }
        else cbB = new Checkbox("KurveB", true);

        addComponent(cbA, pColor, 0, 7, 1, 0, 40, 0, 0);
        addComponent(cbB, pColor, 1, 7, 1, 0, 0, 0, 0);
        bPause = new Button(text[3]);
        addComponent(bPause, Color.white, 0, 8, 4, 10, 10, 0, 10);
        addComponent(new Label(text[4]), pColor, 0, 9, 4, 0, 10, 0, 0);
        addComponent(new Label(text[5]), pColor, 0, 10, 4, 0, 10, 0, 0);
        addComponent(new Label(text[6]), pColor, 0, 11, 4, 0, 10, 0, 0);
        addComponent(new Label(text[7]), pColor, 0, 12, 4, 0, 10, 0, 0);

        // The panel is rebuilt on every start, and stop removes it again with removeAll.
        add("East", p);
        tfR.addActionListener(this);
        tfr.addActionListener(this);
        tfwA.addActionListener(this);
        tfwB.addActionListener(this);
        tfS.addActionListener(this);
        tfTheta.addActionListener(this);
        bPause.addActionListener(this);

        // Each parameter that is present overwrites both the field text and the value. newValue
        // then re-reads the fields, so the field text is what finally counts.
        String cR = getParameter("Radius_gross");
        if (cR != null) { tfR.setText(cR); vR = stringToDouble(cR); }
        String dr = getParameter("Radius_klein");
        if (dr != null) { tfr.setText(dr); vr = stringToDouble(dr); }
        String cSchrittzahl = getParameter("Schrittzahl");
        if (cSchrittzahl != null) { tfS.setText(cSchrittzahl); kreisteile = stringToDouble(cSchrittzahl); }
        String hg = getParameter("WindungenA");
        if (hg != null) { tfwA.setText(hg); wA = stringToDouble(hg); }
        String hg2 = getParameter("WindungenB");
        if (hg2 != null) { tfwB.setText(hg2); wB = stringToDouble(hg2); }
        String cAngle = getParameter("Winkel");
        if (cAngle != null) { tfTheta.setText(cAngle); angleDeg = stringToDouble(cAngle); }
        String cColorBackground = getParameter("ColorBackground");
        // Colour parameters are hex RGB, for example "ff0000" gives red; a malformed value throws
        // NumberFormatException out of start.
        if (cColorBackground != null) bgColor = new Color(Integer.parseInt(cColorBackground, 16));
        String cColorPanel = getParameter("ColorPanel");
        if (cColorPanel != null) pColor = new Color(Integer.parseInt(cColorPanel, 16));
        String cColorSchrift = getParameter("ColorSchrift");
        if (cColorSchrift != null) sColor = new Color(Integer.parseInt(cColorSchrift, 16));
        String cColorX = getParameter("ColorX_Achse");
        if (cColorX != null) xColor = new Color(Integer.parseInt(cColorX, 16));
        String cColorY = getParameter("ColorY_Achse");
        if (cColorY != null) yColor = new Color(Integer.parseInt(cColorY, 16));
        String cColorZ = getParameter("ColorZ_Achse");
        if (cColorZ != null) zColor = new Color(Integer.parseInt(cColorZ, 16));
        String cColorA1 = getParameter("ColorA1");
        if (cColorA1 != null) a1Color = new Color(Integer.parseInt(cColorA1, 16));
        String cColorA2 = getParameter("ColorA2");
        if (cColorA2 != null) a2Color = new Color(Integer.parseInt(cColorA2, 16));
        String cColorA3 = getParameter("ColorA3");
        if (cColorA3 != null) a3Color = new Color(Integer.parseInt(cColorA3, 16));
        String cColorA4 = getParameter("ColorA4");
        if (cColorA4 != null) a4Color = new Color(Integer.parseInt(cColorA4, 16));
        String cColorB1 = getParameter("ColorB1");
        if (cColorB1 != null) b1Color = new Color(Integer.parseInt(cColorB1, 16));
        String cColorB2 = getParameter("ColorB2");
        if (cColorB2 != null) b2Color = new Color(Integer.parseInt(cColorB2, 16));
        String cColorB3 = getParameter("ColorB3");
        if (cColorB3 != null) b3Color = new Color(Integer.parseInt(cColorB3, 16));
        String cColorB4 = getParameter("ColorB4");
        if (cColorB4 != null) b4Color = new Color(Integer.parseInt(cColorB4, 16));

        // Degrees to radians, for example 30 gives about 0.5236; newValue recomputes theta from
        // tfTheta right after.
        theta = (angleDeg*PI/180);
        // Reads all fields before the thread starts, so the first frame already has radii, step
        // angles and the step count.
        newValue();
        on = true;
        // A fresh thread per start; run compares itself against thr to know when to quit.
        thr = new Thread(this);
        thr.start();
    }

    public void stop() {
        this.removeAll();
        // Clearing thr makes the running loop's thr == thisThread test fail, so the thread exits
        // after its current frame.
        thr = null;
    }

    public void destroy() {
        // Detaches the applet from every control it listened to and drops the graphics and the
        // image.
        bPause.removeActionListener(this);
        tfR.removeActionListener(this);
        tfr.removeActionListener(this);
        tfwA.removeActionListener(this);
        tfwB.removeActionListener(this);
        tfS.removeActionListener(this);
        tfTheta.removeActionListener(this);
        g1 = null;
        g2 = null;
        offscreen = null;
        System.gc();
    }

    public void run() {
        long time1 = System.currentTimeMillis();
        long time2;
        Thread thisThread = Thread.currentThread();
        // Ends as soon as stop clears thr or start installs a newer thread.
        while (thr == thisThread) {
            // paint is synchronized on the applet as well, so the frame is finished before it is
            // copied to the screen.
            synchronized (this) {
                paint(g2);
                g1.drawImage(offscreen, 0, 0, this);
            }
            try {  Thread.sleep(50); } catch (InterruptedException e) { }
            time2 = System.currentTimeMillis();
            // Real elapsed seconds are added, not a fixed 0.05, so the turn rate holds even when
            // frames run late.
            if (on) t += (time2 - time1)/1000.0;
            // time1 is updated even while paused, so resuming does not jump by the whole paused
            // interval.
            time1 = time2;
        }
    }

    int screenU(double x, double y) {
        // Horizontal screen position at 20 pixels per unit; it does not depend on z, so vertical
        // lines in space stay vertical.
        return (int)Math.round(u0 + 20.0*(a1*x + a2*y));
    }

    int screenV(double x, double y, double z) {
        // Vertical screen position; screen v grows downward, so b3 = -cos(theta) makes positive z
        // point up.
        return (int)Math.round(v0 + 20.0*(b1*x + b2*y + b3*z));
    }

    /**
     * Builds the view from the turn angle phi and the tilt theta. Example phi = 0, theta = 30°: a1
     * = 0 and a2 = -1, so u = u0 - 20y. Also b1 = -0.5, b2 = 0 and b3 ≈ -0.866, so v = v0 +
     * 20(-0.5x - 0.866z).
     */
    void calcCoeff() {
        double sinTheta = Math.sin(theta);
        double cosTheta = Math.cos(theta);
        a1 = Math.sin(phi);
        a2 = -Math.cos(phi);
        b1 = sinTheta * a2;
        b2 = -sinTheta * a1;
        b3 = -cosTheta;
        c1 = -cosTheta * a2;
        c2 = cosTheta * a1;
        c3 = -sinTheta;
    }

   double stringToDouble(String s) {
        // Accepts a decimal comma, so "2,5" parses as 2.5.
        StringBuffer buffer = new StringBuffer(s);
        for (int i=0; i < buffer.length(); i++)
            if (buffer.charAt(i) == ',') buffer.setCharAt(i, '.');
        double d;
        try {  d = Double.valueOf(buffer.toString()).doubleValue(); }
        catch (NumberFormatException e) { d = 0; }
        return d;
    }

    /**
     * Draws a line with an open arrow head at (u2, v2) on g2.
     */
    void drawArrow(int u1, int v1, int u2, int v2) {
        final double alpha = 0.2;
        final double leftSide = 10;
        double dU = u2 - u1;
        // Screen v points down, so dV is flipped to make atan2 measure the angle counter-clockwise
        // as on paper.
        double dV = v1 - v2;

        // A zero-length arrow has no direction, so nothing is drawn.
        if (dU == 0 && dV == 0) return;
        g2.drawLine(u1, v1, u2, v2);
        double angle = Math.atan2(dV, dU);

        // Each head stroke starts 10 pixels back from the tip, turned ±0.2 rad off the shaft. For
        // a rightward arrow this is about (u2-9.8, v2+2) and (u2-9.8, v2-2).
        int pu1 = (int)Math.round(u2 - leftSide*Math.cos(angle + alpha));
        int pv1 = (int)Math.round(v2 + leftSide*Math.sin(angle + alpha));
        g2.drawLine(pu1, pv1, u2, v2);
        int pu2 = (int)Math.round(u2 - leftSide*Math.cos(angle - alpha));
        int pv2 = (int)Math.round(v2 + leftSide*Math.sin(angle - alpha));
        g2.drawLine(pu2, pv2, u2, v2);
   }

    /**
     * Draws a 3-pixel-wide line as three parallel lines. They are offset vertically when the line
     * is mostly horizontal and horizontally otherwise, so the copies never collapse onto each
     * other.
     */
    void thickLine(int u1, int v1, int u2, int v2) {
        g2.drawLine(u1, v1, u2, v2);
        if (Math.abs(u2 - u1) > Math.abs(v2 - v1)) {
            g2.drawLine(u1, v1 - 1, u2, v2 - 1);
            g2.drawLine(u1, v1 + 1, u2, v2 + 1);
        } else {
            g2.drawLine(u1 - 1, v1, u2 - 1, v2);
            g2.drawLine(u1 + 1, v1, u2 + 1, v2);
        }
    }

    /**
     * Like drawArrow but with 8-pixel head strokes and every stroke drawn through thickLine.
     */
    void thickArrow(int u1, int v1, int u2, int v2) {
        final double alpha = 0.2;
        final double leftSide = 8;
        double dU = u2 - u1;
        double dV = v1 - v2;

        if (dU == 0 && dV == 0) return;
        thickLine(u1, v1, u2, v2);
        double angle = Math.atan2(dV, dU);

        thickLine((int)Math.round(u2 - leftSide*Math.cos(angle + alpha)),
                  (int)Math.round(v2 + leftSide*Math.sin(angle + alpha)), u2, v2);
        thickLine((int)Math.round(u2 - leftSide*Math.cos(angle - alpha)),
                  (int)Math.round(v2 + leftSide*Math.sin(angle - alpha)), u2, v2);
    }

    /**
     * Draws one axis as an arrow from the negative end (u1, v1) to the positive end (u2, v2).
     */
    void drawAxis(int u1, int v1, int u2, int v2) {
        double dU = (u2 - u1)/12.0;
        double dV = (v2 - v1)/12.0;
        double uP = -dV;
        double vP = dU;
        double lP = Math.sqrt(uP*uP + vP*vP);
        int up = (int)Math.round(3*uP/lP);
        int vp = (int)Math.round(3*vP/lP);
        int un, vn;

        drawArrow(u1, v1, u2, v2);
        for (int i = 1; i <= 11; i++) {
            un = (int)Math.round(u1 + i*dU);
            vn = (int)Math.round(v1 + i*dV);
        }
    }

    /**
     * Draws the x, y and z axes from -10 to +10 units, each in its own colour, and labels them
     * near their arrow tips.
     */
    void drawCoordSystem() {
        final int lx = 10;
        int u1, v1, u2, v2;

        u1 = screenU(-lx,  0);
        v1 = screenV(-lx, 0, 0);
        u2 = screenU(lx, 0);
        v2 = screenV(lx, 0, 0);
        g2.setColor(xColor);
        drawAxis(u1, v1, u2, v2);
        g2.drawString("x", u2 - 4, v2 + 12);

        u1 = screenU(0, -lx); v1 = screenV(0, -lx, 0);
        u2 = screenU(0, lx);  v2 = screenV(0, lx, 0);
        g2.setColor(yColor);
        drawAxis(u1, v1, u2, v2);
        g2.drawString("y", u2 - 4, v2 + 12);

        u1 = screenU(0, 0);  v1 = screenV(0, 0, -lx);
        // screenU ignores z, so the z axis is always a vertical screen line through the projected
        // origin.
        u2 = u1;    v2 = screenV(0, 0, lx);
        g2.setColor(zColor);
        drawAxis(u1, v1, u2, v2);
        g2.drawString("z", u2 - 12, v2 + 4);
    }

    /**
     * Draws curve A and curve B as chains of straight segments, each according to its checkbox. It
     * sums their 3D lengths and prints the lengths, the average step, the ratios and the angle
     * between the curves' first steps.
     */
    void drawTorus() {
        int i = 0;
        double ax = 0, bx = 0, ay = 0, by = 0, az = 0, bz = 0;
        final double genau = 1E+6;
        double pi2d = 2*PI;
        double KradR = vR;      //Grosser Radius
        double KradA = vr;      //Kleiner Radius
        double wiA = 0;
        // Screen y of the average-step line, which is printed only when exactly one curve is
        // shown.
        int mitte = 415;

        if (cbA.getState()) {
            double wi = 0;
            double gmsA = 0, gmsB = 0;
            int MkommA = 0;
            // Berechnen der Verfahrenen Strecke
            double xA = KradR + KradA;   //Anfang  R + r, 0, 0
            double yA = 0;
            double zA = 0;
            // Runs floor(kreisteile) steps; zero or a negative step count draws nothing and leaves
            // the lengths at 0.
            for (int step = 1; step <= kreisteile; step++) {
                gmsA = gmsA + wA;
                gmsB = gmsB + wB;
                i = step;

                // Subtracts one full turn when an angle passes 2π; for step angles no larger than
                // 2π this keeps each angle within (0, 2π].
                if (gmsA > pi2d) gmsA = gmsA-pi2d;
                if (gmsB > pi2d) gmsB = gmsB-pi2d;

                //  LinienFarben bei verschiedenen Quadranten
                int kommasetzen = MkommA;
                // Codes the half-turns of the two angles: 1 when both are below π, 2 when only
                // gmsB is past π, 3 when only gmsA is, and 4 when both are. An angle exactly equal
                // to π matches no case and keeps the previous code.
                if ((gmsA < PI) && (gmsB < PI)) MkommA = 1;
                if ((gmsA > PI) && (gmsB < PI)) MkommA = 3;
                if ((gmsA < PI) && (gmsB > PI)) MkommA = 2;
                if ((gmsA > PI) && (gmsB > PI)) MkommA = 4;

                // The colour is switched only when the code changes; MkommA starts at 0, so the
                // first step always sets one.
                if (MkommA != kommasetzen) {
                    if (MkommA == 1) { g2.setColor(a1Color);  }
                    if (MkommA == 2) { g2.setColor(a2Color);   }
                    if (MkommA == 3) { g2.setColor(a3Color);   }
                    if (MkommA == 4) { g2.setColor(a4Color); }
                }

                // Torus point: gmsA runs around the tube of radius r and gmsB around the z axis at
                // distance R + r·cos(gmsA).
                double rA = KradR + KradA * Math.cos(gmsA);
                double xA1 = xA;
                double yA1 = yA;
                double zA1 = zA;
                xA = rA*Math.cos(gmsB);
                yA = rA*Math.sin(gmsB);
                zA = KradA * Math.sin(gmsA);
                // Saves the first step's direction, from (R+r, 0, 0) to the first point, for the
                // crossing angle printed under curve B.
                if (step == 1) { ax=xA-xA1;  ay=yA-yA1; az=zA-zA1; }
                int uA = screenU(xA1, yA1);
                int vA = screenV(xA1, yA1, zA1);
                int u1 = screenU(xA, yA);
                int v1 = screenV(xA, yA, zA);
                g2.drawLine(uA, vA, u1, v1);
                // Adds the true 3D length of this segment, not its projected length.
                wi = wi + Math.sqrt((xA-xA1)*(xA-xA1)+(yA-yA1)*(yA-yA1)+(zA-zA1)*(zA-zA1));
            }
            g2.setColor(sColor);

            // Rounds to 6 decimals, for example 12.3456789 becomes 12.345679.
            double komma = Math.round(wi*genau)/genau;
            // Kept so the curve B block can tell whether A was drawn and can form the length
            // ratios.
            wiA = wi;
            String laenge = "L\u00e4ngeA= "+komma+" ";
            g2.drawString(laenge,  5 , 30);

            // Average step length; i is the last step index, which equals the number of steps
            // taken.
            komma = Math.round((wi/kreisteile)*genau)/genau;
            String schreiben = i + " mittl.Schritte "+"zu "+komma+"";
            if (cbB.getState() == false) g2.drawString(schreiben,  5 , mitte);
        }

        if (cbB.getState()) {
            double wi = 0;
            double gms = 0, gmsB = 0;
            int MkommB = 0;
            // Berechnen der Verfahrenen Strecke
            double xB = KradR + KradA;    //Anfang   R + r, 0, 0
            double yB = 0;
            double zB = 0;
            for (int step = 1; step <= kreisteile; step++) {
                // Curve B swaps the step angles: its tube angle goes backward by wB while its
                // angle around the z axis goes forward by wA.
                gms = gms - wB;
                gmsB = gmsB + wA;
                i = step;
                // Mirror of curve A's wrap: one full turn is added back when the tube angle drops
                // below -2π.
                if (gms < -pi2d) gms = gms+pi2d;
                if (gmsB > pi2d) gmsB = gmsB-pi2d;

                int kommasetzen = MkommB;
                // Same half-turn codes as curve A, with -π as the tube threshold.
                if ((gms < -PI) && (gmsB < PI)) MkommB = 3;
                if ((gms < -PI) && (gmsB > PI)) MkommB = 4;
                if ((gms > -PI) && (gmsB < PI)) MkommB = 1;
                if ((gms > -PI) && (gmsB > PI)) MkommB = 2;

                if (MkommB != kommasetzen) {
                    if (MkommB == 1) { g2.setColor(b1Color); }
                    if (MkommB == 2) { g2.setColor(b2Color);   }
                    if (MkommB == 3) { g2.setColor(b3Color);   }
                    if (MkommB == 4) { g2.setColor(b4Color); }
                }
                double rB = KradR + KradA * Math.cos(gms);
                double xB1 = xB;
                double yB1 = yB;
                double zB1 = zB;
                xB = rB * Math.cos(gmsB);
                yB = rB * Math.sin(gmsB);
                zB =  KradA * Math.sin(gms);
                // First-step direction of curve B, paired with ax, ay and az for the crossing
                // angle.
                if (step == 1) {  bx=xB-xB1;   by=yB-yB1;  bz=zB-zB1;}
                int uB = screenU(xB1, yB1);
                int vB = screenV(xB1, yB1, zB1);
                int u1 = screenU(xB, yB);
                int v1 = screenV(xB, yB, zB);
                g2.drawLine(uB, vB, u1, v1);
                wi = wi + Math.sqrt((xB-xB1)*(xB-xB1)+(yB-yB1)*(yB-yB1)+(zB-zB1)*(zB-zB1));
            }
            g2.setColor(sColor);
            double komma = Math.round(wi*genau)/genau;

            // B's length goes in A's slot at the top only when A contributed no length, meaning it
            // is hidden or of zero length.
            if (wiA == 0) {
                String laenge = "L\u00e4ngeB= "+komma+" ";
                g2.drawString(laenge,  5 , 30);
            }
            komma = Math.round((wi/kreisteile)*genau)/genau;

            String schreiben = i + " mittl.Schritte "+"zu "+komma+"";
            if (cbA.getState() == false) g2.drawString(schreiben,  5 , mitte);
            // The ratios and the angle need both lengths, so they appear only when A was drawn
            // with a positive length.
            if (wiA > 0) {
                komma = Math.round((wiA/wi)*genau)/genau;
                String verhaeltnis = "LA/LB= " + komma + " ";
                g2.drawString(verhaeltnis,  5, 45);
                komma = Math.round((wi/wiA)*genau)/genau;
                verhaeltnis = "LB/LA= " + komma + " ";
                g2.drawString(verhaeltnis,  5, 60);
                // angle in degrees between the first steps of both curves
                komma = Math.round(180/PI*Math.acos((ax*bx+ay*by+az*bz)/Math.sqrt((ax*ax+ay*ay+az*az)*(bx*bx+by*by+bz*bz)))*1000)/1000.0;
                String kreuz = "Kreuz(R+r,0,0)= " + komma + " Grad";
                g2.drawString(kreuz,  5, 430);
            }
        }
        g2.setColor(sColor);
        // Heading at the top left, above the length lines at y = 30, 45 and 60.
        g2.drawString("schrittweise addiert:", 5, 15);
    }

    /**
     * Paints one full frame: clears the 600-pixel-wide area, then draws the axes and the curves.
     * The helpers always draw on g2, the offscreen graphics that run then copies to the screen.
     */
    public synchronized void paint(Graphics g) {
        g.setFont(fSS);

        // The view angle is taken from t on every frame, so a paused t keeps the picture still.
        phi = omega*t;
        calcCoeff();

        g.setColor(bgColor);
        g.fillRect(0, 0, width, height);
        drawCoordSystem();
        drawTorus();
    }

    /**
     * Parses a field and writes the parsed number back, so "4" reads back as "4.0" and "3,5" as
     * "3.5".
     */
    double inputTF(TextField tf, double min, double max) {
        double d = stringToDouble(tf.getText());
        tf.setText(""+d);
        return d;
    }

    /**
     * Reloads every input from its field, the tilt converted from degrees to radians, and
     * refreshes the projection right away.
     */
    void newValue() {
        vR = inputTF(tfR, -max, max);
        vr = inputTF(tfr, -max, max);
        wA = inputTF(tfwA, -max, max);
        wB = inputTF(tfwB, -max, max);
        kreisteile = inputTF(tfS, -max, max);
        theta = (PI/180) * inputTF(tfTheta, -90, 90);
        calcCoeff();
    }

    /**
     * Every action, whether Enter in any field or the button, reloads all inputs and also flips
     * the pause state.
     */
    public void actionPerformed(ActionEvent e) {
        newValue();
        on = !on;
    }
}
