/*
 * Animates two helical curves wound around a torus while the view slowly rotates, with a side
 * panel of text fields that set their lengths, turn counts and tilt. init sets up an offscreen
 * image and the screen origin; start reads applet parameters into both the numeric fields and the
 * text fields, builds the panel through addComponent, and starts the animation thread. run calls
 * paint with the offscreen graphics about every 50 ms and copies the image to the screen. paint
 * turns the elapsed time into a rotation angle, rebuilds the projection in calcCoeff and draws the
 * axes and curves. While curve B is shown, drawTorus also nudges RIadd each frame to move curve
 * B's length toward LB; newValue shares paint's lock so the fields never change mid-frame.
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

public class TorkadoDyn1 extends Applet 
 implements ActionListener, Runnable {
String lang;
Panel p;

Image offscreen;
Graphics g1, g2;
/**
 * Width of the offscreen drawing area in pixels; the image is this wide and the horizontal origin
 * u0 is half of it.
 */
int width = 600;
int height, totalWidth;

Color bgColor= Color.white;
Color pColor = new Color(200,200,200); 
Color sColor = Color.black;
Color xColor = Color.red;
Color yColor = new Color(0,128,0);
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
Checkbox cbA;
Checkbox cbB;
Button bPause;

Label lLA, lLB, lexc, lwA, lwB, lS, lTH, lRI, 
      ldRI; 
/**
 * Screen origin of the projection, the centre of the offscreen image, set once in init.
 */
int u0,v0;
TextField tfLA, tfLB, tfexc, tfwA, tfwB, tfS,
      tfTheta, tfRI, tfdRI;   
Thread thr;
/**
 * Animation time in seconds, advanced in run only while on is true; omega of -0.1π rad/s makes
 * paint's view angle complete a full turn every 20 s.
 */
double t;
boolean on;
final double omega = -Math.PI*0.1, PI=Math.PI;

/**
 * Projection coefficients filled by calcCoeff: a1, a2 give the horizontal screen axis, b1 to b3
 * the vertical one, and c1 to c3 a direction orthogonal to both.
 */
double a1,a2,b1,b2,b3,c1,c2,c3;

/**
 * RIadd is added to the tube radius in drawTorus and changed by dRIadd each frame; vR and vr are
 * the major and tube radii rebuilt there from LA, LB, wA and wB.
 */
double theta, phi, RIadd=0.5, dRIadd=0.01,
      LB_alt=0.0, vR, vr, LA=1.0, LB=1.0,
      wA, wB, kreisteile, zPI = 2.*PI,
      exc = 0.333;  
final int max=1000;
String KA,KB;
String[] text;
/**
 * start reads entries 0 to 5 and 7 to 9 by position, so the order of this table matters.
 */
String[] german = {
"Längen und Windungszahlen", "Kreisteile", "Kipp-Winkel",
"Regel-Input (0)", "d (Regel-Input)", "Stop / Weiter",
"", "Daten speichern im HTM-Code",
"Download www.torus-applet.example", "© A.Beispiel 2003, © B.Muster 1998"};


/* config für jede Komponente */
void addComponent(Component c, Color col, int x,int y,int w,
    int t,int l,int b,int r)
    {
   // Every component is one grid row high and stretched horizontally; the insets are top, left,
   // bottom, right. The panel p must already exist, which start ensures before its first call.
   GridBagConstraints g = new GridBagConstraints();
   g.gridx = x;
   g.gridy = y;
   g.gridwidth = w;
   g.gridheight = 1;
   g.fill = GridBagConstraints.HORIZONTAL;
   g.anchor = GridBagConstraints.CENTER;
   g.weightx = 1.0;
   g.weighty = 1.0;
   g.insets = new Insets(t,l,b,r);
   ((GridBagLayout)p.getLayout()).
       setConstraints(c,g);
   c.setFont(fSS);
   c.setBackground(col);
   p.add(c);
   }

/**
 * Must run before start: run needs g1 and offscreen, and addComponent needs fSS. The offscreen
 * image is width by the applet's height, so the panel placed East overlaps part of it on screen.
 */
public void init() {
   totalWidth = getSize().width;
   height = getSize().height;
   g1 = getGraphics();
   offscreen = createImage(width,height);
   g2 = offscreen.getGraphics();
   fSS = new Font("SansSerif",Font.BOLD,12);
   setLayout(new BorderLayout());
   u0 = width / 2;
   v0 = height / 2;
    }

public void start() {
   // Default tilt in degrees, replaced only by the "Winkel" parameter; the tilt field's text is
   // not read here. 30 becomes theta = π/6.
   double winkel = 30.;
   text = german;
   
   lang = getParameter("language");
   if (lang == null) lang = "German"; 
  
   // Colour parameters are hexadecimal RGB, so "C8C8C8" gives (200,200,200); text that is not hex
   // makes Integer.parseInt throw out of start. This one is read before the panel is built so the
   // panel background can use it.
   String ausgabeText = getParameter("ColorPanel");
   if(ausgabeText!=null) {
   pColor = new Color(Integer.parseInt(ausgabeText,16));
   }
   p = new Panel();
   p.setLayout(new GridBagLayout());
   p.setBackground(pColor);

   // Row 0 is a heading across three columns; each later row holds a label in column 0 and its
   // field in column 1.
   addComponent(new Label(text[0]),pColor, 0,0,3,30,10,0,10);

   lLA = new Label("LA(0)");
   lLA.setForeground(Color.black);
   addComponent(lLA,pColor, 0,1,1,0,60,0,0);
   tfLA = new TextField(8); 
   tfLA.setText("4");
   addComponent(tfLA,Color.white, 1,1,1,0,0,0,20);
   
   lLB = new Label("LB");
   lLB.setForeground(Color.black);
   addComponent(lLB,pColor, 0,2,1,0,60,0,0);
   tfLB = new TextField(8); 
   tfLB.setText("4");
   addComponent(tfLB,Color.white, 1,2,1,0,0,0,20);

   lexc = new Label("exc =");
   lexc.setForeground(Color.black);
   addComponent(lexc,pColor, 0,3,1,0,60,0,0);
   tfexc = new TextField(8); 
   tfexc.setText("0.25");
   addComponent(tfexc,Color.white, 1,3,1,0,0,0,20);

   lwA = new Label("WA");
   lwA.setForeground(Color.black);
   addComponent(lwA,pColor, 0,4,1,0,60,0,0);
   tfwA = new TextField(8); 
   tfwA.setText("32");
   addComponent(tfwA,Color.white, 1,4,1,0,0,0,20);
   
   lwB = new Label("WB");
   lwB.setForeground(Color.black);
   addComponent(lwB,pColor, 0,5,1,0,60,0,0);
   tfwB = new TextField(8); 
   tfwB.setText("32");
   addComponent(tfwB,Color.white, 1,5,1,0,0,0,20);

   lS = new Label(text[1]);
   lS.setForeground(Color.black);
   addComponent(lS,pColor, 0,6,1,0,10,0,0);
   tfS = new TextField(4); 
   tfS.setText("360");
   addComponent(tfS,Color.white, 1,6,1,10,0,0,20);
   
   lRI = new Label(text[3]);
   lRI.setForeground(Color.black);
   addComponent(lRI,pColor, 0,7,1,0,10,0,0);
   tfRI = new TextField(8); 
   tfRI.setText("0.25");
   addComponent(tfRI,Color.white, 1,7,1,0,0,0,20);
   
   ldRI = new Label(text[4]);
   ldRI.setForeground(Color.black);
   addComponent(ldRI,pColor, 0,8,1,0,10,0,0);
   tfdRI = new TextField(8); 
   tfdRI.setText("0.25");
   addComponent(tfdRI,Color.white, 1,8,1,0,0,0,20);
   
   lTH = new Label(text[2]);
   lTH.setForeground(Color.black);
   addComponent(lTH,pColor, 0,9,1,0,10,0,0);
   tfTheta = new TextField(4); 
   tfTheta.setText("30");
   addComponent(tfTheta,Color.white, 1,9,1,10,0,0,20);
  
   String anzeigenKurveA = getParameter("anzeigenKurveA");
   // The if/else below always replaces this checkbox: only the exact text "false" hides curve A,
   // while a missing or any other value shows it.
   if(anzeigenKurveA==null) {
	   cbA = new Checkbox("KurveA",true);
   }
   if("false".equals(anzeigenKurveA)){
       cbA = new Checkbox("KurveA",false);
   }else{
	   cbA = new Checkbox("KurveA",true);
   }
   
   String anzeigenKurveB = getParameter("anzeigenKurveB");
   if(anzeigenKurveB==null) {
	   cbB = new Checkbox("KurveB",true);
   }
   if("false".equals(anzeigenKurveB)){
	   cbB = new Checkbox("KurveB",false);
   }else{
	   cbB = new Checkbox("KurveB",true);
   }
   
   addComponent(cbA, pColor, 0,10,1,0,40,0,0);
   addComponent(cbB, pColor, 1,10,1,0,0,0,0);

   bPause = new Button(text[5]);
   addComponent(bPause, Color.white, 0,11,4,10,10,0,10);
   
   addComponent(new Label(text[7]),pColor, 0,12,4,0,10,0,0);
   addComponent(new Label(text[8]),pColor, 0,13,4,0,10,0,0);
   addComponent(new Label(text[9]),pColor, 0,14,4,0,10,0,0);
   
   // Only the panel is a child component; the curves are drawn straight onto the applet through
   // g1.
   add("East", p);
   
   // Enter in any field, like the button, goes to actionPerformed.
   tfLA.addActionListener(this);
   tfLB.addActionListener(this);
   tfwA.addActionListener(this);
   tfwB.addActionListener(this);
   tfexc.addActionListener(this);
   tfS.addActionListener(this);
   tfTheta.addActionListener(this);
   tfRI.addActionListener(this);
   tfdRI.addActionListener(this);
   bPause.addActionListener(this);

    // Each parameter sets both the field's text and its numeric value; without it the numeric
    // value keeps its initializer until newValue reads the fields.
    ausgabeText = getParameter("Exzentrizitaet");
   if (ausgabeText != null) { 
    tfexc.setText(ausgabeText);
    exc=stringToDouble(ausgabeText);
   }

   ausgabeText = getParameter("RegelInput0");
  if (ausgabeText != null) { 
   tfRI.setText(ausgabeText);
   RIadd=stringToDouble(ausgabeText);
  }
  
  ausgabeText = getParameter("dRegelInput");
  if (ausgabeText != null) { 
   tfdRI.setText(ausgabeText);
   dRIadd=stringToDouble(ausgabeText);
  } 
    
  ausgabeText = getParameter("LaengeA");
  if (ausgabeText != null) { 
   tfLA.setText(ausgabeText);
   LA=stringToDouble(ausgabeText);
  }
  
  ausgabeText = getParameter("LaengeB");
  if (ausgabeText != null) { 
   tfLB.setText(ausgabeText);
   LB=stringToDouble(ausgabeText);
  }
  
  ausgabeText = getParameter("Kreisteile");
  if (ausgabeText != null) { 
   tfS.setText(ausgabeText);
   // stringToDouble also accepts text such as "360.0" or "360,0".
   kreisteile=stringToDouble(ausgabeText);
  }
  
  ausgabeText = getParameter("WindungenA");
  if (ausgabeText != null) { 
   tfwA.setText(ausgabeText);
   wA=stringToDouble(ausgabeText);
  }
  
  ausgabeText = getParameter("WindungenB");
  if (ausgabeText != null) { 
  tfwB.setText(ausgabeText);
  wB=stringToDouble(ausgabeText);
  }
  
  ausgabeText = getParameter("Winkel");
  if (ausgabeText != null) { 
   tfTheta.setText(ausgabeText);
   winkel=stringToDouble(ausgabeText);
  }
  
  ausgabeText = getParameter("ColorBackground");
  if(ausgabeText!=null) {
  bgColor = new Color(Integer.parseInt(ausgabeText,16));
  }
  
  ausgabeText = getParameter("ColorPanel");
  if(ausgabeText!=null) {
  pColor = new Color(Integer.parseInt(ausgabeText,16));
  }
  
  ausgabeText = getParameter("ColorSchrift");
  if(ausgabeText!=null) {
  sColor = new Color(Integer.parseInt(ausgabeText,16));
  }
  
  ausgabeText = getParameter("ColorX_Achse");
  if(ausgabeText!=null) {
  xColor = new Color(Integer.parseInt(ausgabeText,16));
  }
  
  ausgabeText = getParameter("ColorY_Achse");
  if(ausgabeText!=null) {
  yColor = new Color(Integer.parseInt(ausgabeText,16));
  }
  
  ausgabeText = getParameter("ColorZ_Achse");
  if(ausgabeText!=null) {
  zColor = new Color(Integer.parseInt(ausgabeText,16));
  }
  
  ausgabeText = getParameter("ColorA1");
  if(ausgabeText!=null) {
  a1Color = new Color(Integer.parseInt(ausgabeText,16));
  }
  
  ausgabeText = getParameter("ColorA2");
  if(ausgabeText!=null) {
  a2Color = new Color(Integer.parseInt(ausgabeText,16));
  }
  
  ausgabeText = getParameter("ColorA3");
  if(ausgabeText!=null) {
  a3Color = new Color(Integer.parseInt(ausgabeText,16));
  }
  
  ausgabeText = getParameter("ColorA4");
  if(ausgabeText!=null) {
  a4Color = new Color(Integer.parseInt(ausgabeText,16));
  }
  
  ausgabeText = getParameter("ColorB1");
  if(ausgabeText!=null) {
  b1Color = new Color(Integer.parseInt(ausgabeText,16));
  }
  
  ausgabeText = getParameter("ColorB2");
  if(ausgabeText!=null) {
  b2Color = new Color(Integer.parseInt(ausgabeText,16));
  }
  
  ausgabeText = getParameter("ColorB3");
  if(ausgabeText!=null) {
  b3Color = new Color(Integer.parseInt(ausgabeText,16));
  }
  
  ausgabeText = getParameter("ColorB4");
  if(ausgabeText!=null) {
  b4Color = new Color(Integer.parseInt(ausgabeText,16));
  }
 
  // These three are always re-read from the field text, so they hold either the parameter or the
  // defaults 32, 32 and 360. vR = LB/(2π·wB): LB = 1, wB = 32 gives about 0.004974.
  wA = stringToDouble(tfwA.getText());
  wB = stringToDouble(tfwB.getText());
  kreisteile = stringToDouble(tfS.getText());
  vR = LB/zPI/wB;
  theta = winkel * PI / 180.; 
  on = true;
  // thr is assigned before the thread starts, so run's loop test thr == current thread holds from
  // its first pass.
  thr = new Thread(this);
  thr.start();
   }
   
/* bei Verlassen der Seite, Java-Thread stoppen */
public void stop() {
	// Clearing thr ends run's loop after its current pass; removeAll drops the panel, which the
	// next start rebuilds along with a new thread.
	removeAll();
    thr = null;
    }
    
public void destroy() {
  bPause.removeActionListener(this);
  tfLA.removeActionListener(this);
  tfLB.removeActionListener(this);
  tfwA.removeActionListener(this);
  tfwB.removeActionListener(this);
  tfexc.removeActionListener(this);
  tfS.removeActionListener(this);
  tfTheta.removeActionListener(this);
  tfRI.removeActionListener(this);
  tfdRI.removeActionListener(this);
  g1 = null;
  g2 = null;
  offscreen = null;
  System.gc();
  }

public void run() {
  // dt holds the previous timestamp, not a delta. It is updated even while paused, so resuming
  // does not jump t forward by the paused time.
  long t1, dt = System.currentTimeMillis();
  Thread thr2 = Thread.currentThread();
  while (thr == thr2) {
    // Passing the offscreen graphics makes paint take its drawing branch instead of the copy
    // branch.
    paint(g2);
    g1.drawImage(offscreen, 0, 0, this);
    try {
        Thread.sleep(50);
    } 
    catch (InterruptedException ex) { }
      t1 = System.currentTimeMillis();
    if (on)
       t += (double)(t1-dt)/1000.;
    dt =  t1;
    }
  }
  
int screenU(double x, double y) {
  // 20 pixels per unit. With phi = 0, a1 = 0 and a2 = -1, so point (0,1) lands at u0 - 20 and
  // point (1,0) at u0.
  return (int)Math.round(u0+20*(a1*x+a2*y));
  }
  
int screenV(double x, double y, double z) {
  // Screen v grows downward; with theta = 30°, b3 = -0.866, so z = 1 maps to v0 - 17.
  return (int)Math.round(v0+20*(b1*x+b2*y+b3*z));
  }

/**
 * The horizontal axis (sinφ, -cosφ, 0) spins with phi; theta tilts the vertical axis, so theta = 0
 * gives b = (0,0,-1) and the z axis points straight up on screen.
 */
void calcCoeff() {
  double sinTH = Math.sin(theta);
  double cosTH = Math.cos(theta);
  a1 = Math.sin(phi);
  a2 = -Math.cos(phi);
  b1 = sinTH*a2;
  b2 = -sinTH*a1;
  b3 = -cosTH;
  c1 = -cosTH*a2;
  c2 = cosTH*a1;
  c3 = -sinTH;
  }

double stringToDouble(String s) {
  double d;
  StringBuffer sbuf = new StringBuffer(s);
  for (int i=0; i<sbuf.length(); i++) {
    // Commas become dots, so "0,25" parses as 0.25; text that still fails to parse yields 0.
    if (sbuf.charAt(i) == ',') sbuf.setCharAt(i,'.');
    }
  try { d = Double.valueOf(sbuf.toString()).
				  doubleValue(); 
       } 
       catch (NumberFormatException e) {
         d = 0;
         }
  return d;
  }

void drawArrow(int x1,int y1,int x2,int y2) {
  double a=0.2, d = 10;
  // dy is flipped because screen y grows downward, so atan2 yields the ordinary math angle; the
  // two barbs run 10 px back from the tip at ±0.2 rad.
  double dx = x2-x1, dy = y1-y2;
  if (dx==0 && dy==0) return;
  g2.drawLine(x1,y1,x2,y2);
  double phi = Math.atan2(dy,dx);
  int i1 = (int)Math.round(x2-d*Math.cos(phi+a));
  int i2 = (int)Math.round(y2+d*Math.sin(phi+a));
  g2.drawLine(i1,i2,x2,y2);
  i1 = (int)Math.round(x2-d*Math.cos(phi-a));
  i2 = (int)Math.round(y2+d*Math.sin(phi-a));
  g2.drawLine(i1,i2,x2,y2);
  }

void thickLine(int x1,int y1,int x2,int y2) {
  g2.drawLine(x1,y1,x2,y2);
  // Flatter lines get copies one pixel above and below, steeper ones one pixel left and right,
  // giving a line three pixels wide.
  if (Math.abs(x2-x1) > Math.abs(y2-y1)) {
    g2.drawLine(x1,y1-1,x2,y2-1);
    g2.drawLine(x1,y1+1,x2,y2+1);
    }
  else {
    g2.drawLine(x1-1,y1,x2-1,y2);
    g2.drawLine(x1+1,y1,x2+1,y2);
    }
  }

void thickArrow(int x1,int y1,int x2,int y2) {
  // Same as drawArrow but with 8 px barbs built from thickLine.
  double a=0.2, d=8;
  double dx = x2-x1, dy = y1-y2;
  if (dx==0 && dy==0) return;
  thickLine(x1,y1,x2,y2);
  double phi = Math.atan2(dy,dx);
  int i1 = (int)Math.round(x2-d*Math.cos(phi+a));
  int i2 = (int)Math.round(y2+d*Math.sin(phi+a));
  thickLine(i1,i2,x2,y2);
  i1 = (int)Math.round(x2-d*Math.cos(phi-a));
  i2 = (int)Math.round(y2+d*Math.sin(phi-a));
  thickLine(i1,i2,x2,y2);
  }
  
void drawAxis(int x0,int y0,int x1,int y1) {
  double dx = (x1-x0)/12.0, dy = (y1-y0)/12.0;
  double nx = -dy, ny = dx;
  // If the axis projects to one point, as z does at a 90° tilt, h is 0, px and py round from NaN
  // to 0, and drawArrow draws nothing.
  double h = Math.sqrt(nx*nx+ny*ny);
  int px = (int)Math.round(3*nx/h);
  int py = (int)Math.round(3*ny/h);
  drawArrow(x0,y0,x1,y1);
  /* Teilstrich-Positionen werden berechnet, aber nicht gezeichnet */
  for (int i=1; i<=11; i++) {
    int s1 = (int)Math.round(x0+i*dx);
    int s2 = (int)Math.round(y0+i*dy);
    }
  }

void drawCoordSystem() {
  // Axes run from -10 to 10 units, 200 px when an axis lies in the screen plane; labels sit near
  // the positive end.
  int l = 10;
  int x0 = screenU(-l,0);
  int y0 = screenV(-l,0,0);
  int x1 = screenU(l,0);
  int y1 = screenV(l,0,0);
  g2.setColor (xColor);
  drawAxis(x0,y0,x1,y1);
  g2.drawString("x",x1-4,y1+12);
  x0 = screenU(0,-l);
  y0 = screenV(0,-l,0);
  x1 = screenU(0,l);
  y1 = screenV(0,l,0);
  g2.setColor (yColor);
  drawAxis(x0,y0,x1,y1);
  g2.drawString("y",x1-4,y1+12);
  x0 = screenU(0,0);
  y0 = screenV(0,0,-l);
  x1 = screenU(0,0);
  y1 = screenV(0,0,l);
  g2.setColor (zColor);
  drawAxis(x0,y0,x1,y1);
  g2.drawString("z",x0-12,y1+4);
  }

void drawTorus() {
  int setA;
  int circlepart = 0;
  double x1A = 0.;
  double x1B = 0.;
  double y1A = 0.;
  double y1B = 0.;
  double z1A = 0.;
  double z1B = 0.;
  double n = 1000000.;
  double s = 0.; /* Länge der Kurve A */
   
  // With LA = LB = 1, wA = wB = 32, vR ≈ 0.004974 and RIadd = 0.5: vr = (0.159155 - 0.004974)/32 +
  // 0.5 ≈ 0.504818, then vR = vr·1·1 ≈ 0.504818. vR persists, so each frame feeds the next.
  vr = ((LA/zPI)-vR)/wA + RIadd; 
  vR=vr*wA/wB*LB/LA;
  // Kext = sin²θ + sinθ ranges from -0.25 to 2, so rCur runs from vr(1 - 0.25·exc) to vr(1 +
  // 2·exc); exc = 0.25 gives 0.9375·vr to 1.5·vr.
  double vReext = vr*exc;
  double rCur = vr; /* aktueller (exzentrischer) Rohrradius */
   
  if (cbA.getState()) { 
   // Curve A goes once round the tube per turn (theta resets to 0) while phi advances 2π/wA, so
   // after wA whole turns it has circled the torus once; the loop counter compares with a double,
   // so 32.5 runs 32 turns.
   double WABEND= wA;
   double phi0 = zPI/WABEND; 
   double theta0 = zPI/kreisteile;
   double theta1 = phi0/kreisteile;
   double circle = 0.0;
   double phi = 0.0;
   // Start point at angle 0 on the outside of the tube; the first segment is drawn from here.
   double x1 = vR + rCur;
   double y1 = 0.0;
   double z1 = 0.0; 
   for (int wendel = 1; wendel <= WABEND; wendel++) {
     double theta,sPhi,Kext,w,x0,y0,z0;
     theta = 0.0;
     for (int i = 1; i <= kreisteile; i++) {
	  theta += theta0;
	  phi += theta1;
	  setA=circlepart;
	  // The quadrant of (theta, phi) against π picks one of four colours, set only when it
	  // changes; a value exactly at π keeps the previous quadrant. circlepart carries over into
	  // curve B's loop.
	  if (theta < PI && phi < PI) circlepart = 1;
	  if (theta > PI && phi < PI) circlepart = 3;
	  if (theta < PI && phi > PI) circlepart = 2;
	  if (theta > PI && phi > PI) circlepart = 4;
	  if (circlepart != setA) {
		 if (circlepart == 1) g2.setColor (a1Color);
		 if (circlepart == 2) g2.setColor (a2Color);
		 if (circlepart == 3) g2.setColor (a3Color);
		 if (circlepart == 4) g2.setColor (a4Color);
		 }
	   sPhi = Math.cos(theta);
	   Kext=(Math.sin(theta)*Math.sin(theta))+Math.sin(theta);
	   rCur = vr + (vReext*Kext); 
	   w = vR + rCur*sPhi;
	   x0 = x1;
	   y0 = y1;
	   z0 = z1;
	   x1 = w*Math.cos(phi);
	   y1 = w*Math.sin(phi);
	   z1 = rCur*Math.sin(theta);
	   // The first segment's vector is kept for the crossing angle shown below.
	   if (wendel == 1 && i == 1) {
		 x1A = x1 - x0;
		 y1A = y1 - y0;
		 z1A = z1 - z0;
		 }
   int i1 = screenU(x0,y0);
   int i2 = screenV(x0,y0,z0);
   int i3 = screenU(x1,y1);
   int i4 = screenV(x1,y1,z1);
   g2.drawLine(i1,i2,i3,i4);
   // Length is the sum of 3D chord lengths, so more steps per turn approach the true curve length
   // more closely.
   circle = circle + Math.sqrt((x1-x0)*(x1-x0)+(y1-y0)*(y1-y0)+(z1-z0)*(z1-z0));
    }
  }
  
   s = circle;
   g2.setColor (sColor);
   // n = 10⁶ rounds to six decimals: 1.23456789 shows as 1.234568.
   double zw = Math.round(s*n)/n;
   String Ausgabe= "LängeA= "+Double.toString(zw)+" ";
   g2.drawString(Ausgabe,5,30);
   }
   
   if (cbB.getState()) {
    // Curve B swaps the roles: phi resets and makes a full circle per turn, while theta falls by
    // 2π/(wB·kreisteile) per step, so over all wB turns it goes once round the tube backwards.
    double theta1 = zPI/kreisteile;
    double theta0 = zPI/wB/kreisteile;
    double theta=0.0;
    double phi;
    double x0,y0,z0,w,Kext;
    double x1 = vR + rCur;
    double y1 = 0.0;
    double z1 = 0.0; 
    double circle = 0.0;
    double sPhi = 0.0;
    for (int wendel = 1; wendel <= wB; wendel++) {
	phi = 0.0;
	for (int i = 1; i <= kreisteile; i++) {
	    theta -= theta0;
	    phi += theta1;
	    setA=circlepart;
	    // theta is negative here, so the quadrants are split at -π instead of π.
	    if (theta < -PI && phi < PI) circlepart = 3;
	    if (theta < -PI && phi > PI) circlepart = 4;
	    if (theta > -PI && phi < PI) circlepart = 1;
	    if (theta > -PI && phi > PI) circlepart = 2;
	    if (circlepart != setA) {
		if (circlepart == 1) g2.setColor (b1Color);
		if (circlepart == 2) g2.setColor (b2Color);
		if (circlepart == 3) g2.setColor (b3Color);
		if (circlepart == 4) g2.setColor (b4Color);
		 }
	
	     sPhi = Math.cos(theta);
	     Kext=(Math.sin(theta)*Math.sin(theta))+Math.sin(theta);
	     rCur = vr + (vReext*Kext); 
	     w = vR + rCur*sPhi;
	     x0 = x1;
	     y0 = y1;
	     z0 = z1;
	     x1 = w*Math.cos(phi);
	     y1 = w*Math.sin(phi);
	     z1 = rCur*Math.sin(theta);
	     if (wendel == 1 && i == 1) {
		 x1B = x1 - x0;
		 y1B = y1 - y0;
		 z1B = z1 - z0;
		}
   int i1 = screenU(x0,y0);
   int i2 = screenV(x0,y0,z0);
   int i3 = screenU(x1,y1);
   int i4 = screenV(x1,y1,z1);
   g2.drawLine(i1,i2,i3,i4);
   circle = circle + Math.sqrt((x1-x0)*(x1-x0)+(y1-y0)*(y1-y0)+(z1-z0)*(z1-z0));
		}
	 }

   g2.setColor (sColor);
   double zw = Math.round(circle*n)/n;
   String Ausgabe= "LängeB= "+Double.toString(zw)+" ";
   g2.drawString(Ausgabe,130,30);  
    // s is 0 when curve A is hidden, so the ratios and crossing angle are shown only when curve A
    // is drawn.
    if (s>0) {
    zw = Math.round((s/circle)*n)/n;
    Ausgabe= "LA/LB= "+Double.toString(zw)+" ";
    g2.drawString(Ausgabe,5,45);   
    double zw1 = Math.round((circle/s)*n)/n;
    String Ausgabe1= "LB/LA= "+Double.toString(zw1)+" "; 
    g2.drawString(Ausgabe1,5,60); 
    /* Winkel zwischen den Anfangsstücken der Kurven A und B */
    double cosK = (x1A*x1B+y1A*y1B+z1A*z1B)
    	/Math.sqrt((x1A*x1A+y1A*y1A+z1A*z1A)*(x1B*x1B+y1B*y1B+z1B*z1B));
    double Kreuzxyz= Math.round
    (180./PI*Math.acos(cosK)*1000.)/1000.;
    String aKreuzxyz= "Kreuz(R+r,0,0)= "+Double.toString(Kreuzxyz)+
    				  " Grad";
    g2.drawString(aKreuzxyz,5,430);
 }
   // B shorter than LB with positive vr raises RIadd, which raises vr in the next frame; with
   // negative vr the direction is reversed. An exact match leaves RIadd unchanged, and each change
   // is exactly dRIadd.
   if (vr > 0) {
    if (circle < LB) RIadd = RIadd + dRIadd;
   if (circle > LB) RIadd = RIadd - dRIadd;
   }
   else {
   if (circle < LB) RIadd = RIadd - dRIadd;
   if (circle > LB) RIadd = RIadd + dRIadd;
   }
   
  if (s> 0) {
   // The measured length of A becomes the LA used by the vr formula in the next frame.
   LA = s;
   }
   
  double Zahl1 = Math.round(RIadd*n)/n;
  Ausgabe= "Regel-Input= "+Double.toString(Zahl1)+"";   
  g2.drawString(Ausgabe,5,105);
   }
   
   g2.setColor (sColor);
   double RRahmen1 = Math.round(vR*n)/n;
   String RextAusgabe= "R= "+Double.toString(RRahmen1)+"";
   g2.drawString(RextAusgabe,5,75);
   // Shows rCur from the last step drawn, which with exc not 0 can differ from vr.
   double rrahmen1 = Math.round(rCur*n)/n;
   String rAusgabe= "r= "+Double.toString(rrahmen1)+"";
   g2.drawString(rAusgabe,5,90);
   g2.drawString("schrittweise addiert:",5,15);
  }

public synchronized void paint(Graphics g2) {
  // System repaints only copy the last frame; the animation thread draws new ones.
  if (g2 != this.g2) {
    if (offscreen != null) g2.drawImage(offscreen, 0, 0, this);
    return;
  }
  // paint is synchronized with newValue, so a frame never sees half-updated parameters.
  g2.setFont(fSS);
  // Example: t = 5 s gives phi = -π/2.
  phi = omega*t;
  calcCoeff();
  g2.setColor(bgColor);
  g2.fillRect(0,0,width,height);
  drawCoordSystem();
  drawTorus();
 }


/* Wert aus dem Textfeld lesen und normalisiert zurückschreiben */
double inputTF(TextField t, double min, 
			   double max) {
  // The number is written back, so "0,5" becomes "0.5" and unparseable text becomes "0.0".
  double d = stringToDouble(t.getText());
  t.setText(""+d);
  return d;
  }

synchronized void newValue() {
  RIadd = inputTF(tfRI,-1000.0,1000.0);
  dRIadd = inputTF(tfdRI,-1000.0,1000.0);
  LA = inputTF(tfLA,-1000.0,1000.0);
  LB = inputTF(tfLB,-1000.0,1000.0);
  wA = inputTF(tfwA,-1000.0,1000.0);
  wB = inputTF(tfwB,-1000.0,1000.0);
  exc = inputTF(tfexc,-1000.0,1000.0);
  // Resets vR from LB and wB, restarting the radius feedback that drawTorus keeps adjusting.
  vR = LB/zPI/wB;
  kreisteile = inputTF(tfS,-1000.0,1000.0);
  // The field holds degrees; theta is stored in radians.
  theta = PI/180. * inputTF(tfTheta,-90.,90.);
  calcCoeff();
  }

public void actionPerformed(ActionEvent evt){ 
 	// Each Enter in a field and each button press both re-read all fields and toggle the pause, so
 	// confirming a value while running also pauses the animation.
 	newValue();
 	on = !on; /* Pause / Weiter */
}
}
