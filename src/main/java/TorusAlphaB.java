/*
 * Draws an animated applet view of two curves wound around a torus with radii R and r, shown in an
 * oblique projection that rotates over time, together with x, y and z axes and the curves'
 * lengths. init sets up the offscreen buffer and the projection centre. start builds the control
 * panel, applies applet parameters, reads the text fields through newValue and launches the
 * animation thread. run repeatedly calls paint on the offscreen graphics: paint derives the
 * rotation angle phi from elapsed time t, recomputes the projection coefficients and draws the
 * axes and curves, and run then copies the buffer to the screen. Pressing Enter in a field or
 * pressing the button calls actionPerformed, which rereads every field and flips the on flag that
 * gates t.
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

public class TorusAlphaB extends Applet implements ActionListener, Runnable {

    /**
     * Drawing width in pixels: the offscreen image, the background fill and u0 use this fixed
     * value, while height comes from the applet size in init.
     */
    int width = 600,
            totalWidth,
            height;

    /**
     * g1 draws on the applet and g2 on the offscreen image; paint compares its argument with g2 to
     * decide whether to render a new frame or only copy the buffer.
     */
    Graphics g1, g2;
    Image offscreen;


    /**
     * Each colour can be replaced by a hex RGB applet parameter in start; a1Color to a4Color
     * colour the four angle quadrants of curve A, and b1Color to b4Color those of curve B.
     */
    Color bgColor = Color.white,
            pColor = new Color(200, 200, 200),
            sColor = Color.black,
            xColor = Color.red,
            yColor = new Color(0, 128, 0),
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
    Checkbox cbA;
    Checkbox cbB;
    Button bPause;
    Label lR, lr, lWA, lWB, lS;
    TextField tfR, tfr, tfwA, tfwB, tfS, tfTheta;

    Thread thr;
    /**
     * Animation time in seconds; run advances it only while on is true, and paint turns it into
     * the view angle phi.
     */
    double t;
    boolean on;
    /**
     * View rotation rate in radians per second: -π/10 makes phi complete a full turn every 20
     * seconds.
     */
    final double omega = -0.3141592653589793;

    final double PI = Math.PI;

    /**
     * Pixel centre of the projection, set in init to half the width and height; with width 600, u0
     * is 300.
     */
    int u0,
    v0;
    /**
     * theta is the tilt in radians and phi the rotation about the z-axis; calcCoeff derives a1 to
     * c3 from them. vR and vr are the torus radii, wA and wB the per-step angle increments in
     * radians, and kreisteile the step count.
     */
    double theta,
            phi,
            a1,
            a2,
            b1,
            b2,
            b3,
            c1,
            c2,
            c3,
            vR,
            vr,
            wA,
            wB,
            kreisteile;

    /**
     * Bound passed to inputTF for the radii, angle steps and step count.
     */
    final int max = 1000;
    String KA,
            KB,
            lang;
    /**
     * start reads these labels by index 0 to 7; index 4 is an empty string that fills a spacer
     * row.
     */
    String text[], german[] = {
               "Ma\u00dfe und Winkelschritte",
               "Schrittanzahl",
               "Kipp-Winkel",
               "Stop / Weiter",
               "",
               "Daten speichern im HTM-Code",
               "Download www.applets.example",
               "© A.Beispiel 2003, © B.Muster 1998"
    };



    /**
     * Adds comp to panel p at column gridx and row gridy, spanning gridwidth columns, stretched
     * horizontally, with the given insets in pixels, and applies the font fSS and the background
     * colour. p must already exist with a GridBagLayout, and init must have set fSS.
     */
    void addComponent(Component comp, Color color,
                      int gridx, int gridy, int gridwidth,
                      int top, int left, int bottom, int right) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = gridx;
        gbc.gridy = gridy;
        gbc.gridwidth = gridwidth;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = new Insets(top, left, bottom, right);
        ((GridBagLayout) p.getLayout()).setConstraints(comp, gbc);
        comp.setFont(fSS);
        comp.setBackground(color);
        p.add(comp);
    }


    /**
     * Captures the applet's size and creates the width × height offscreen buffer that every frame
     * is drawn into. The projection centre is set here, so a later resize does not move it.
     */
    public void init()
    {
        totalWidth = getSize().width;
        height = getSize().height;

        // g1 is taken once here and reused by run for every frame.
        g1 = getGraphics();
        offscreen = createImage(width, height);
        g2 = offscreen.getGraphics();

        fSS = new Font("SansSerif", Font.BOLD, 12);
        setLayout(new BorderLayout());

        u0 = width / 2;
        v0 = height / 2;
    }



    /**
     * Rebuilds the control panel on every start, since stop removes all components. winkel is the
     * tilt in degrees: 30 unless the Winkel parameter is given.
     */
    public void start() {
        double winkel = 30;
        text = german;
        lang = getParameter("language");

        // A missing language parameter falls back to German.
        if ((lang == null))
            lang = "German";

        p = new Panel();

        p.setLayout(new GridBagLayout());

        p.setBackground(pColor);

        // Rows run from 0 (heading) to 12 (credits): rows 1 to 6 each pair a label in column 0
        // with its text field in column 1.
        addComponent(new Label(text[0]), pColor,
                0, 0, 3, 30, 10, 0, 10);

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

        lWA = new Label("d phi =");
        lWA.setForeground(Color.black);
        addComponent(lWA, pColor, 0, 3, 1, 0, 60, 0, 0);

        tfwA = new TextField(8);
        tfwA.setText("32");
        addComponent(tfwA, Color.white, 1, 3, 1, 0, 0, 0, 20);

        lWB = new Label("d theta =");
        lWB.setForeground(Color.black);
        addComponent(lWB, pColor, 0, 4, 1, 0, 60, 0, 0);

        tfwB = new TextField(8);
        tfwB.setText("32");
        addComponent(tfwB, Color.white, 1, 4, 1, 0, 0, 0, 20);

        lS = new Label(text[1]);
        lS.setForeground(Color.black);
        addComponent(lS, pColor, 0, 5, 1, 0, 10, 0, 0);

        tfS = new TextField(4);
        tfS.setText("360");
        addComponent(tfS, Color.white, 1, 5, 1, 0, 0, 0, 20);

        addComponent(new Label(text[2]), pColor,
                0, 6, 1, 0, 10, 0, 0);

        tfTheta = new TextField(4);
        tfTheta.setText("30");
        addComponent(tfTheta, Color.white, 1, 6, 1, 10, 0, 0, 20);


        String AT = getParameter("anzeigenKurveA");

        if (AT == null) cbA = new Checkbox("KurveA", true);

        // This if-else sets cbA's final state: only the exact string "false" starts curve A
        // hidden, and any other value or a missing parameter shows it.
        if (("false").equals(AT))
            cbA = new Checkbox("KurveA", false);
        else cbA = new Checkbox("KurveA", true);

        String BT = getParameter("anzeigenKurveB");

        if (BT == null) cbB = new Checkbox("KurveB", true);

        // Same rule for curve B: only "false" hides it.
        if (("false").equals(BT))
            cbB = new Checkbox("KurveB", false);
        else cbB = new Checkbox("KurveB", true);

        // Both checkboxes share row 7, A in column 0 and B in column 1.
        addComponent(cbA, pColor, 0, 7, 1, 0, 40, 0, 0);
        addComponent(cbB, pColor, 1, 7, 1, 0, 0, 0, 0);

        bPause = new Button(text[3]);
        addComponent(bPause, Color.white, 0, 8, 4, 10, 10, 0, 10);




        addComponent(new Label(text[4]), pColor,
                0, 9, 4, 0, 10, 0, 0);


        addComponent(new Label(text[5]), pColor,
                0, 10, 4, 0, 10, 0, 0);
        addComponent(new Label(text[6]), pColor,
                0, 11, 4, 0, 10, 0, 0);

        addComponent(new Label(text[7]), pColor,
                0, 12, 4, 0, 10, 0, 0);

        // The panel sits on the east edge; the drawing occupies the buffer from the left edge.
        add("East", p);

        // Enter in any of the six fields and a press of the button all go to actionPerformed.
        tfR.addActionListener(this);
        tfr.addActionListener(this);
        tfwA.addActionListener(this);
        tfwB.addActionListener(this);
        tfS.addActionListener(this);
        tfTheta.addActionListener(this);
        bPause.addActionListener(this);


        // The numeric fields are set here only when a parameter is given. newValue, at the end of
        // start, then reads the text fields.
        String PR = getParameter("Radius_gross");

        if (PR != null) {
            tfR.setText(PR);
            // stringToDouble accepts a comma as the decimal mark; newValue at the end of start
            // rereads the field and assigns vR again from the same text.
            vR = stringToDouble(PR);
        }

        PR = getParameter("Radius_klein");

        if (PR != null) {
            tfr.setText(PR);
            vr = stringToDouble(PR);
        }

        PR = getParameter("Schrittzahl");

        if (PR != null) {
            tfS.setText(PR);
            kreisteile = stringToDouble(PR);
        }

        PR = getParameter("WindungenA");

        if (PR != null) {
            tfwA.setText(PR);
            wA = stringToDouble(PR);
        }

        PR = getParameter("WindungenB");

        if (PR != null) {
            tfwB.setText(PR);
            wB = stringToDouble(PR);
        }

        PR = getParameter("Winkel");

        if (PR != null) {
            tfTheta.setText(PR);
            winkel = stringToDouble(PR);
        }

        PR = getParameter("ColorBackground");

        // Colour parameters are hex RGB strings parsed to an int, so "FF0000" gives red; text that
        // is not valid hex throws NumberFormatException out of start.
        if (PR != null)
            bgColor = new Color(Integer.parseInt(PR, 16));

        PR = getParameter("ColorPanel");

        if (PR != null)
            pColor = new Color(Integer.parseInt(PR, 16));

        PR = getParameter("ColorSchrift");

        if (PR != null)
            sColor = new Color(Integer.parseInt(PR, 16));

        PR = getParameter("ColorX_Achse");

        if (PR != null)
            xColor = new Color(Integer.parseInt(PR, 16));

        PR = getParameter("ColorY_Achse");

        if (PR != null)
            yColor = new Color(Integer.parseInt(PR, 16));

        PR = getParameter("ColorZ_Achse");

        if (PR != null)
            zColor = new Color(Integer.parseInt(PR, 16));

        PR = getParameter("ColorA1");

        if (PR != null)
            a1Color = new Color(Integer.parseInt(PR, 16));

        PR = getParameter("ColorA2");

        if (PR != null)
            a2Color = new Color(Integer.parseInt(PR, 16));

        PR = getParameter("ColorA3");

        if (PR != null)
            a3Color = new Color(Integer.parseInt(PR, 16));

        PR = getParameter("ColorA4");

        if (PR != null)
            a4Color = new Color(Integer.parseInt(PR, 16));

        PR = getParameter("ColorB1");

        if (PR != null)
            b1Color = new Color(Integer.parseInt(PR, 16));

        PR = getParameter("ColorB2");

        if (PR != null)
            b2Color = new Color(Integer.parseInt(PR, 16));

        PR = getParameter("ColorB3");

        if (PR != null)
            b3Color = new Color(Integer.parseInt(PR, 16));

        PR = getParameter("ColorB4");

        if (PR != null)
            b4Color = new Color(Integer.parseInt(PR, 16));


        // Turns the field texts (defaults "4", "4", "32", "32", "360", "30" unless overridden
        // above) into vR, vr, wA, wB, kreisteile and theta, and computes the projection
        // coefficients.
        newValue();

        // Sets theta from winkel; tfTheta holds the same text, so this gives the value newValue
        // just derived from that field.
        theta = winkel * Math.PI / 180;

        // Starts with time running. The new thread is stored in thr, and run keeps looping only
        // while thr still refers to it.
        on = true;
        thr = new Thread(this);
        thr.start();
    }



    /**
     * Setting thr to null ends run's loop at its next check; removeAll drops the panel so that
     * start can build a new one.
     */
    public void stop() {
        removeAll();
        thr = null;
    }


    /**
     * Detaches this applet from every control it listened to and drops the graphics and buffer
     * references.
     */
    public void destroy() {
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


    /**
     * Renders one frame into the buffer, copies it to the screen and sleeps 50 ms, so at most
     * about 20 frames a second. startTime is updated whether or not on is set, so resuming after a
     * pause adds no jump in t.
     */
    public void run() {
        long startTime = System.currentTimeMillis();
        Thread ct = Thread.currentThread();
        while (thr == ct) {
            paint(g2);
            g1.drawImage(offscreen, 0, 0, this);
            try {
                Thread.sleep(50);
            }
            catch (InterruptedException e) {
            }
            long currentTime = System.currentTimeMillis();
            if (on) t += (double) (currentTime - startTime) / (double) 1000;
            startTime = currentTime;
        }
    }


    /**
     * Horizontal screen coordinate at 20 pixels per unit; z does not affect it. With phi = 0, a1 =
     * 0 and a2 = -1, so the point (0, 1) maps to u0 - 20 = 280.
     */
    int screenU(double x, double y)
    {
        return (int) Math.round(u0 + 20 * (a1 * x + a2 * y));
    }

    /**
     * Vertical screen coordinate; screen v grows downward. With theta = 30° and phi = 0, b1 =
     * -0.5, b2 = 0 and b3 ≈ -0.866, so z = 1 moves a point about 17 pixels up.
     */
    int screenV(double x, double y, double z)
    {
        return (int) Math.round(v0 + 20 * (b1 * x + b2 * y + b3 * z));
    }


    /**
     * Computes the projection from phi and theta: (a1, a2) is the screen-horizontal direction in
     * the xy-plane, and b1 to b3 give the vertical one tilted by theta. It must rerun after either
     * angle changes, which paint and newValue do.
     */
    void calcCoeff()
    {
        double sinTheta = Math.sin(theta),
                cosTheta = Math.cos(theta);
        a1 = Math.sin(phi);
        a2 = -Math.cos(phi);
        b1 = sinTheta * a2;
        b2 = -sinTheta * a1;
        b3 = -cosTheta;
        c1 = -cosTheta * a2;
        c2 = cosTheta * a1;
        c3 = -sinTheta;
    }

    /**
     * Replaces every comma with a dot, so "2,5" yields 2.5. Text that does not parse yields 0, and
     * a null argument makes the StringBuffer constructor throw NullPointerException.
     */
    double stringToDouble(String s) {
        double x;
        StringBuffer sb = new StringBuffer(s);
        for (int i = 0; i < sb.length(); i++)
            if (sb.charAt(i) == ',') sb.setCharAt(i, '.');
        try {
            x = Double.valueOf(sb.toString()).doubleValue();
        }
        catch (NumberFormatException e) {
            x = 0;
        }
        return x;
    }


    /**
     * Draws a line with two 10-pixel head strokes at ±0.2 rad around the reversed direction; ym is
     * negated so that atan2 works in upward-positive coordinates. For (0,0) to (100,0), alpha = 0
     * and the strokes start at (90, 2) and (90, -2). A zero-length arrow draws nothing.
     */
    void drawArrow(int u1, int v1, int u2, int v2)
    {
        double d = 0.2,
                h = 10,
                xc = u2,
                yc = v2,
                x0 = u1,
                y0 = v1,
                alpha, x1, y1, xm, ym;
        xm = xc - x0;
        ym = y0 - yc;
        if (xm == 0 && ym == 0) return;
        g2.drawLine(u1, v1, u2, v2);
        alpha = Math.atan2(ym, xm);
        x1 = (int) Math.round(xc - h * Math.cos(alpha + d));
        y1 = (int) Math.round(yc + h * Math.sin(alpha + d));
        g2.drawLine((int) x1, (int) y1, u2, v2);
        x1 = (int) Math.round(xc - h * Math.cos(alpha - d));
        y1 = (int) Math.round(yc + h * Math.sin(alpha - d));
        g2.drawLine((int) x1, (int) y1, u2, v2);
    }



    /**
     * Draws a line three pixels wide by adding two parallel copies offset by one pixel across the
     * dominant direction: vertically for mostly horizontal lines, otherwise horizontally.
     */
    void thickLine(int u1, int v1, int u2, int v2)
    {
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
     * Same geometry as drawArrow, but with an 8-pixel head and every stroke drawn through
     * thickLine.
     */
    void thickArrow(int u1, int v1, int u2, int v2)
    {
        double d = 0.2,
                h = 8,
                xc = u2,
                yc = v2,
                x0 = u1,
                y0 = v1,
                alpha, x1, y1, xm, ym;
        xm = xc - x0;
        ym = y0 - yc;
        if (xm == 0 && ym == 0) return;
        thickLine(u1, v1, u2, v2);
        alpha = Math.atan2(ym, xm);
        x1 = (int) Math.round(xc - h * Math.cos(alpha + d));
        y1 = (int) Math.round(yc + h * Math.sin(alpha + d));
        thickLine((int) x1, (int) y1, (int) u2, (int) v2);
        x1 = (int) Math.round(xc - h * Math.cos(alpha - d));
        y1 = (int) Math.round(yc + h * Math.sin(alpha - d));
        thickLine((int) x1, (int) y1, (int) u2, (int) v2);
    }



    /**
     * Draws one axis as an arrow from (u1,v1) to (u2,v2); du and dv are one twelfth of the axis in
     * each screen direction.
     */
    void drawAxis(int u1, int v1, int u2, int v2)
    {
        double du = (u2 - u1) / 12.0,
                dv = (v2 - v1) / 12.0,
                dx, dy, sq;
        int ix, iy, i;
        // (dx, dy) is (du, dv) turned by 90°, and ix, iy scale it to 3 pixels; for a horizontal
        // axis with du = 10 and dv = 0, this gives ix = 0 and iy = 3.
        dx = -dv;
        dy = du;
        sq = Math.sqrt(dx * dx + dy * dy);
        ix = (int) Math.round(3 * dx / sq);
        iy = (int) Math.round(3 * dy / sq);
        drawArrow(u1, v1, u2, v2);
        for (i = 1; i <= 11; i++) {
            int uk = (int) Math.round(u1 + i * du);
            int vk = (int) Math.round(v1 + i * dv);
        }
    }


    /**
     * Each axis runs from -10 to 10 units, 400 pixels before projection shortens it, and is drawn
     * in its own colour with a letter near the arrowhead. The z-axis uses screenU(0,0) at both
     * ends because u does not depend on z.
     */
    void drawCoordSystem() {
        int n = 10,
                u1, v1, u2, v2;
        u1 = screenU(-n, 0);
        v1 = screenV(-n, 0, 0);
        u2 = screenU(n, 0);
        v2 = screenV(n, 0, 0);
        g2.setColor(xColor);
        drawAxis(u1, v1, u2, v2);
        g2.drawString("x", u2 - 4, v2 + 12);
        u1 = screenU(0, -n);
        v1 = screenV(0, -n, 0);
        u2 = screenU(0, n);
        v2 = screenV(0, n, 0);
        g2.setColor(yColor);
        drawAxis(u1, v1, u2, v2);
        g2.drawString("y", u2 - 4, v2 + 12);
        u1 = u2 = screenU(0, 0);
        v1 = screenV(0, 0, -n);
        v2 = screenV(0, 0, n);
        g2.setColor(zColor);
        drawAxis(u1, v1, u2, v2);
        g2.drawString("z", u2 - 12, v2 + 4);
    }


    /**
     * Traces each enabled curve as kreisteile chords on the torus point ((R + r·cos a)·cos b, (R +
     * r·cos a)·sin b, r·sin a), where a is the angle around the tube and b the angle around the
     * z-axis. It sums the chord lengths and prints lengths, mean step lengths, ratios and the
     * angle between the first steps.
     */
    void drawTorus() {
        double sx = 0, sy = 0, sz = 0, tx = 0, ty = 0, tz = 0,
                nc = 1000000.0,
                PIii = 2 * Math.PI,
                vR = this.vR,
                vr = this.vr,
                Rr = vR + vr,
                LaengeA = 0;
        // is ends as the index of the last step taken, which the step summaries print.
        int is = 0, I;

        if (cbA.getState()) {

            double alpha = this.wA,
                    beta = this.wB,
                    Laenge = 0,
                    WinkelA = 0,
                    WinkelB = 0,
                    x = vR + vr, y = 0, z = 0;
            int Ill = 0, Smin;
            for (I = 1; I <= kreisteile; I++)
            {
                // Scales the steps by 1 + r·cos(a)/(2π), using Rr from the previous step. At the
                // start Rr = R + r, so with r = 4 the factor is about 1.637: the tube angle grows
                // by wA times it and the axial angle by wB divided by it.
                double u3 = 1 + (Rr - this.vR) / PIii;
                WinkelA = WinkelA + alpha * u3;
                WinkelB = WinkelB + beta / u3;
                is = I;
                // Java's % keeps the sign of the dividend, so a negative remainder is shifted up
                // by 2π; both angles end in [0, 2π).
                WinkelA = WinkelA % PIii;
                if (WinkelA < 0) WinkelA = WinkelA + PIii;
                WinkelB = WinkelB % PIii;
                if (WinkelB < 0) WinkelB = WinkelB + PIii;
                // Smin keeps the previous quadrant, so the colour changes only when the quadrant
                // changes.
                Smin = Ill;

                // colour by half-turn of both angles
                if (WinkelA < Math.PI && WinkelB < Math.PI) Ill = 1;
                // An angle exactly equal to π matches none of these tests, and the previous
                // quadrant and colour stay in effect.
                if (WinkelA > Math.PI && WinkelB < Math.PI) Ill = 3;
                if (WinkelA < Math.PI && WinkelB > Math.PI) Ill = 2;
                if (WinkelA > Math.PI && WinkelB > Math.PI) Ill = 4;
                if (Ill != Smin)
                {
                    if (Ill == 1) g2.setColor(a1Color);
                    if (Ill == 2) g2.setColor(a2Color);
                    if (Ill == 3) g2.setColor(a3Color);
                    if (Ill == 4) g2.setColor(a4Color);
                }
                // Rr is this step's distance from the z-axis; it also feeds the next step's
                // scaling factor.
                Rr = vR + vr * Math.cos(WinkelA);

                double x0 = x, y0 = y, z0 = z;
                x = Rr * Math.cos(WinkelB);
                y = Rr * Math.sin(WinkelB);
                z = vr * Math.sin(WinkelA);
                // The first chord from (R+r, 0, 0) is kept for the crossing angle computed when
                // both curves are shown.
                if (I == 1) {
                    sx = x - x0;
                    sy = y - y0;
                    sz = z - z0;
                }

                g2.drawLine(screenU(x0, y0), screenV(x0, y0, z0), screenU(x, y), screenV(x, y, z));
                Laenge = Laenge + Math.sqrt((x - x0) * (x - x0) + (y - y0) * (y - y0) + (z - z0) * (z - z0));
            }
            g2.setColor(sColor);
            // Rounds to six decimals: 12.3456789 becomes 12.345679.
            double Len = Math.round(Laenge * nc) / nc;
            LaengeA = Laenge;
            String LaengeStrA = new StringBuffer().
                    append("Länge").append("A= ").
                    append(Double.toString(Len)).append(" ").toString();
            g2.drawString(LaengeStrA, 5, 30);
            // Mean chord length. A fractional step count such as 10.5 runs 10 steps but divides by
            // 10.5; with 0 steps, 0/0 is NaN and Math.round turns it into 0.
            double SN = Math.round((Laenge / kreisteile) * nc) / nc;
            String KreischenA = new StringBuffer().
                    append("").append(Integer.toString(is)).append(" mittl.Schritte ").
                    append("zu ").append(Double.toString(SN)).append("").toString();
            // The step summary at y = 415 appears only when curve A is shown alone.
            if (!cbB.getState())
                g2.drawString(KreischenA, 5, 415);

        }

        if (cbB.getState()) {

            // Curve B swaps the roles of the angles: WinkelB is the tube angle, decreased by wB
            // times the factor, and WinkelA is the axial angle, increased by wA divided by it.
            // Both curves start at (R+r, 0, 0).
            double RrB = vR + vr,
                    alpha = this.wA,
                    beta = this.wB,
                    Laenge = 0,
                    WinkelA = 0,
                    WinkelB = 0,
                    x = vR + vr, y = 0, z = 0;
            int Ill = 0, Smin;
            for (I = 1; I <= kreisteile; I++)
            {
                double u3 = 1 + (RrB - this.vR) / PIii;
                WinkelB = WinkelB - beta * u3;
                WinkelA = WinkelA + alpha / u3;
                is = I;
                WinkelB = WinkelB % PIii;
                // Keeps WinkelB in (-2π, 0]: the remainder is non-positive unless the value was
                // positive, which is then shifted down by 2π.
                if (WinkelB > 0) WinkelB = WinkelB - PIii;
                WinkelA = WinkelA % PIii;
                if (WinkelA < 0) WinkelA = WinkelA + PIii;
                Smin = Ill;

                // colour by half-turn of both angles
                if (WinkelB < -Math.PI && WinkelA < Math.PI) Ill = 3;
                if (WinkelB < -Math.PI && WinkelA > Math.PI) Ill = 4;
                if (WinkelB > -Math.PI && WinkelA < Math.PI) Ill = 1;
                if (WinkelB > -Math.PI && WinkelA > Math.PI) Ill = 2;
                if (Ill != Smin)
                {
                    if (Ill == 1) g2.setColor(b1Color);
                    if (Ill == 2) g2.setColor(b2Color);
                    if (Ill == 3) g2.setColor(b3Color);
                    if (Ill == 4) g2.setColor(b4Color);
                }
                RrB = vR + vr * Math.cos(WinkelB);

                double x0 = x, y0 = y, z0 = z;
                x = RrB * Math.cos(WinkelA);
                y = RrB * Math.sin(WinkelA);
                z = vr * Math.sin(WinkelB);
                if (I == 1) {
                    tx = x - x0;
                    ty = y - y0;
                    tz = z - z0;
                }
                g2.drawLine(screenU(x0, y0), screenV(x0, y0, z0), screenU(x, y), screenV(x, y, z));
                Laenge = Laenge + Math.sqrt((x - x0) * (x - x0) + (y - y0) * (y - y0) + (z - z0) * (z - z0));
            }
            g2.setColor(sColor);
            double LaengeB = Laenge, Len = Math.round(Laenge * nc) / nc;
            // LaengeA stays 0 when curve A is hidden, so curve B's length takes the top text line
            // instead.
            if (LaengeA == 0) {
                String LaengeStr = new StringBuffer().
                        append("Länge").append("B= ").
                        append(Double.toString(Len)).append(" ").toString();
                g2.drawString(LaengeStr, 5, 30);
            }
            double SN = Math.round((LaengeB / kreisteile) * nc) / nc;
            String KreischenB = new StringBuffer().
                    append("").append(Integer.toString(is)).append(" mittl.Schritte ").
                    append("zu ").append(Double.toString(SN)).append("").toString();
            if (!cbA.getState())
                g2.drawString(KreischenB, 5, 415);
            // Both length ratios are printed to six decimals when curve A was drawn with positive
            // length.
            if (LaengeA > 0) {
                double Len2 = Math.round((LaengeA / LaengeB) * nc) / nc;
                String TatB = new StringBuffer().
                        append("LA/LB= ").append(Double.toString(Len2)).append(" ").toString();
                g2.drawString(TatB, 5, 45);
                Len2 = Math.round((LaengeB / LaengeA) * nc) / nc;
                TatB = new StringBuffer().
                        append("LB/LA= ").append(Double.toString(Len2)).append(" ").toString();
                g2.drawString(TatB, 5, 60);

                // angle between the first steps of both curves
                double Bcos = Math.acos((sx * tx + sy * ty + sz * tz)
                        / Math.sqrt((sx * sx + sy * sy + sz * sz) * (tx * tx + ty * ty + tz * tz)));
                // Converts the angle to degrees to three decimals. If a first step has zero
                // length, or rounding pushes the cosine beyond ±1, acos gives NaN and Math.round
                // prints it as 0.0.
                double Anti = Math.round(180 / Math.PI * Bcos * 1000.0) / 1000.0;
                String KreuzTatB = new StringBuffer().
                        append("Kreuz").append("(R+r,0,0)= ").append(Double.toString(Anti)).append(" ").append("Grad").toString();
                g2.drawString(KreuzTatB, 5, 430);


            }
        }
        g2.setColor(sColor);
        // The caption is redrawn at the top of every frame.
        g2.drawString("schrittweise addiert:", 5, 15);

    }



    /**
     * With the offscreen graphics, draws a full frame: the view angle from t, new coefficients,
     * the background, the axes, then the curves. Any other Graphics, such as the one AWT passes on
     * repaint, only receives the last buffered frame.
     */
    public void paint(Graphics g) {
        // Only the animation thread renders into the buffer; other callers get the last frame.
        if (g != g2) {
            g.drawImage(offscreen, 0, 0, this);
            return;
        }
        g.setFont(fSS);

        // At t = 5 s, phi = -π/2, a quarter turn.
        phi = omega * t;
        calcCoeff();

        g.setColor(bgColor);
        g.fillRect(0, 0, width, height);
        drawCoordSystem();
        drawTorus();
    }


    /**
     * Parses the field and writes the parsed number back, so "2,5" is shown as "2.5" and "abc" as
     * "0.0".
     */
    double inputTF(TextField tf, double minValue, double maxValue) {
        double x = stringToDouble(tf.getText());
        tf.setText("" + x);
        return x;
    }

    /**
     * Loads all six fields into the drawing state, turning the tilt from degrees to radians (30
     * gives π/6), and recomputes the projection. start and actionPerformed call it.
     */
    void newValue() {
        vR = inputTF(tfR, -max, max);
        vr = inputTF(tfr, -max, max);
        wA = inputTF(tfwA, -max, max);
        wB = inputTF(tfwB, -max, max);
        kreisteile = inputTF(tfS, -max, max);
        theta = Math.PI / 180 * inputTF(tfTheta, -90, 90);
        calcCoeff();
    }


    /**
     * Every event, from any field or from the button, rereads all values and flips on. Pressing
     * Enter in a field while the animation runs therefore also pauses it, and the next event
     * resumes it.
     */
    public void actionPerformed(ActionEvent evt) {
        newValue();
        on = !on;
    }

}
