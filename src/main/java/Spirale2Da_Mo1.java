/*
 * Animates a tilted 3D view of curves lying in the x-y plane: three coloured axes, a set of
 * concentric circles, and a spiral that runs inward and then outward, with its length and end
 * radii printed as text. start builds a control panel from applet parameters and starts a thread.
 * That thread's run loop repaints an offscreen image about every 50 ms and advances the time t
 * while on is true. For each frame, paint derives the azimuth phi from t, and calcCoeff turns phi
 * and the tilt theta into coefficients. screenU and screenV use those coefficients to map model
 * points to pixels for drawCoordSystem and drawTorus. actionPerformed rereads the text fields into
 * the shared fields and toggles the animation.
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

public class Spirale2Da_Mo1 extends Applet implements ActionListener,Runnable {

  /**
   * width is the fixed pixel width of the drawing area and offscreen image; the control panel sits
   * to its right, so totalWidth (the whole applet) is larger.
   */
  int width=900, totalWidth, height;
  Graphics g1,g2;
  Image offscreen;
  Color bgColor = Color.white,
        pColor  = new Color(200,200,200),
        sColor  = Color.black,
        xColor  = Color.red,
        yColor  = new Color(0,128,0),
        zColor  = Color.blue,
        a1Color = Color.black, a2Color = Color.black, a3Color = Color.red, a4Color = Color.red,
        b1Color = Color.magenta, b2Color = Color.magenta, b3Color = Color.blue, b4Color = Color.blue;
  Font fSS;
  Panel p;
  Checkbox cbA, cbB;
  Button bPause;
  Label lR, lS;
  TextField tfR, tfS, tfTheta, tfbvk;
  Thread thr;
  double t;
  boolean on;
  /**
   * Azimuth step in radians per second of t, so the view turns once every 256 seconds of running
   * time.
   */
  final double omega = -2*Math.PI/256;
  final double PI=Math.PI, zPI=2*PI, dreiPI=3*PI;
  /**
   * u0,v0 is the pixel position of the model origin, the centre of the drawing area.
   */
  int u0,v0, ish, ishdiff;
  double theta, phi, a1,a2,b1,b2,b3,c1,c2,c3;
  /**
   * vR is the start radius, kreisteile the number of steps per full turn, bvk a divisor applied to
   * every model coordinate before projection, and vN multiplies kreisteile to give the spiral step
   * count.
   */
  double vR, kreisteile, bvk, teile, vN, vZ;
  final int max=1000;
  String KA, KB;

  String lang;
  String [] text;

  /**
   * Indexed by position from start(); entry 4 is an empty spacer label.
   */
  String [] german = {
    "Ma\u00DFe und Winkelschritte",
    "Schrittanzahl",
    "Kipp-Winkel",
    "Stop / Weiter",
    "",
    "Daten speichern im HTM-Code",
    "Download www.downloads.example",
    "\u00A9 A.Beispiel 2003, \u00A9 B.Muster 1998",
    "Bildverkleinerung"
  };


/**
 * Places a component in panel p's grid at column x, row y, spanning width columns and one row. The
 * last four ints become the insets in the order top, left, bottom, right. p must already use a
 * GridBagLayout, or the cast throws ClassCastException.
 */
void addComponent(Component thiscomponent, Color COLOR, int x, int y, int width,int infu, int infl, int infb, int infr)  {
  GridBagConstraints cs = new GridBagConstraints();

  cs.gridx = x; cs.gridy = y;
  cs.gridwidth = width; cs.gridheight=1;
  cs.fill = GridBagConstraints.HORIZONTAL;
  cs.anchor = GridBagConstraints.CENTER;
  cs.weightx = 1.0;  cs.weighty = 1.0;
  cs.insets = new Insets(infu,infl,infb,infr);
  ( (GridBagLayout) p.getLayout()).setConstraints(thiscomponent,cs);
  thiscomponent.setFont(fSS);
  thiscomponent.setBackground(COLOR);
  p.add(thiscomponent);
}




public void init() {
  totalWidth=getSize().width;
  height=getSize().height;

  g1 = getGraphics();
  // The image is width pixels wide rather than totalWidth, so the east panel area is never covered
  // by the drawing.
  offscreen = createImage(width,height) ;
  g2 = offscreen.getGraphics() ;
  fSS = new Font("SansSerif",Font.BOLD, 12);
  setLayout(new BorderLayout());
  u0=width/2; v0=height/2;
}


/**
 * Builds the panel, reads parameters that override the field defaults, and then starts the
 * animation thread. It runs again after each stop(), because stop() removes the panel and ends the
 * thread.
 */
public void start() {
  String parameter;
  String steps360 = "360";
  double kippGrad = 30.0;

  text = german;
  lang = getParameter("language");
  if(lang==null)  lang="German";

  String pFarbe = getParameter("ColorPanel");
  // Colour parameters are hex RGB, e.g. "C8C8C8" gives 200,200,200; a non-hex value makes parseInt
  // throw NumberFormatException.
  if (pFarbe != null) pColor = new Color(Integer.parseInt(pFarbe,16));
  p =  new Panel();
  p.setLayout(new GridBagLayout());
  p.setBackground(pColor);
  addComponent(new Label(text[0]), pColor, 0,0,3, 30, 10,0, 10);
  lR = new Label("R ="); lR.setForeground(Color.black);
  addComponent( lR, pColor, 0, 1,1, 0, 60,0,0);
  tfR = new TextField(8); tfR.setText("4");
  addComponent(tfR, Color.white, 1, 1,1, 0,0, 0,20);
  lS = new Label(text[1]); lS.setForeground(Color.black);
  addComponent( lS, pColor, 0, 8,1, 0, 10,0,0);
  tfS = new TextField(4); tfS.setText(steps360);
  addComponent(tfS, Color.white, 1, 8,1, 10,0, 0,20);

  addComponent(new Label(text[2]), pColor, 0,9,1, 0, 10,0,0);
  tfTheta = new TextField(4); tfTheta.setText("30");
  addComponent(tfTheta, Color.white, 1, 9,1, 10,0, 0,20);

  addComponent(new Label(text[8]), pColor, 0,10,1, 0, 10,0,0);
  tfbvk = new TextField(4); tfbvk.setText("1");
  addComponent(tfbvk, Color.white, 1, 10,1, 10,0, 0,20);



  // Only the exact value "false" leaves the checkbox unchecked; a missing or any other value ends
  // up checked.
  parameter=getParameter("anzeigenKurveA");
  if( parameter==null) cbA = new Checkbox("KurveA",true);
  if((  "false" ).equals( parameter) ) cbA = new Checkbox("KurveA", false);
  else cbA = new Checkbox("KurveA",true);

  parameter=getParameter("anzeigenKurveB");
  if( parameter==null) cbB = new Checkbox("KurveB",true);
  if((  "false" ).equals( parameter) ) cbB = new Checkbox("KurveB", false );
  else cbB = new Checkbox("KurveB",true);

                                         addComponent(cbA, pColor, 0, 11,1, 0,40,0,0);
                                         addComponent(cbB, pColor, 1, 11,1, 0,0,0,0);

  bPause = new Button(text[3]);

  addComponent(bPause, Color.white, 0, 12,4, 10,10, 0,10);

  addComponent(new Label(text[4]), pColor, 0,13,4, 0,10,0,0);

  addComponent(new Label(text[5]), pColor, 0,14,4, 0,10,0,0);
  addComponent(new Label(text[6]), pColor, 0,15,4, 0,10,0,0);
  addComponent(new Label(text[7]), pColor, 0,16,4, 0,10,0,0);


  add("East",p);

  tfR.addActionListener(this);
  tfS.addActionListener(this);
  tfTheta.addActionListener(this);
  tfbvk.addActionListener(this);
  bPause.addActionListener(this);


  // Defaults come from the field texts first, so a parameter below replaces both the field text
  // and the value.
  vR = stringToDouble(tfR.getText());
  kreisteile = stringToDouble(tfS.getText());
  bvk = stringToDouble(tfbvk.getText());
  String radius = getParameter("Radius_gross");
  if (radius != null) {
    tfR.setText(radius);
    vR = stringToDouble(radius);
  }
  String schrittzahl = getParameter("Schrittzahl");
  if (schrittzahl != null) {
    tfS.setText(schrittzahl);
    // Like the other numeric parameters, the step count allows a decimal comma.
    kreisteile = stringToDouble(schrittzahl);
  }
  String kippwinkel = getParameter("Kippwinkel");
  if (kippwinkel != null) {
    tfTheta.setText(kippwinkel);
    kippGrad = stringToDouble(kippwinkel);
  }
  String bildverkleine = getParameter("Bildverkleinerung");
  if (bildverkleine != null) {
    tfbvk.setText(bildverkleine);
    bvk = stringToDouble(bildverkleine);
  }

  String teile_str = getParameter("Teile");
  if (teile_str != null) {
    teile = stringToDouble(teile_str);
  }
  String l_mal_x_str = getParameter("L_mal_X");
  if (l_mal_x_str != null) {
    vN = stringToDouble(l_mal_x_str);
  }
  String zahl_str = getParameter("Zahl");
  if (zahl_str != null) {
    vZ = stringToDouble(zahl_str);
  }
	
	String bgFarbe = getParameter("ColorBackground");
  if (bgFarbe != null) {
    bgColor = new Color(Integer.parseInt(bgFarbe,16));
	}
	pFarbe = getParameter("ColorPanel");
  if (pFarbe != null) {
    pColor = new Color(Integer.parseInt(pFarbe,16));
	}
	String sFarbe = getParameter("ColorSchrift");
  if (sFarbe != null) {
    sColor = new Color(Integer.parseInt(sFarbe,16));
	}
	String xFarbe = getParameter("ColorX_Achse");
  if (xFarbe != null) {
    xColor = new Color(Integer.parseInt(xFarbe,16));
	}
  String yFarbe = getParameter("ColorY_Achse");
  if (yFarbe != null) {
    yColor = new Color(Integer.parseInt(yFarbe,16));
	}
  String zFarbe = getParameter("ColorZ_Achse");
  if (zFarbe != null) {
    zColor = new Color(Integer.parseInt(zFarbe,16));
	}


  // With the default 360 steps, ish is 360 and ishdiff is (int)(2520-360) = 2160.
  ish=(int)kreisteile;  ishdiff=(int)( kreisteile*7-ish );
  // The tilt is offset by 180 degrees: the default 30 gives 210 degrees, so sin(theta) = -0.5 and
  // cos(theta) is about -0.866.
  theta=PI/180*(180+kippGrad);

  on=true;

  thr = new Thread(this);
  thr.start();
}


public void stop() {
  removeAll();
  // Clearing thr makes the run loop's identity check fail, so the thread exits after its current
  // frame.
  thr = null;
}


public void destroy() {
  bPause.removeActionListener(this);
  tfR.removeActionListener(this);
  tfS.removeActionListener(this);
  tfTheta.removeActionListener(this);
  tfbvk.removeActionListener(this);
  g1 = null;   g2 = null;   offscreen = null;
  System.gc();
}


public void run() {
  long startTime = System.currentTimeMillis();
  Thread currentThread = Thread.currentThread();
  // The loop continues only while this thread is still the one stored in thr.
  while (thr== currentThread) {
    paint(g2);
    g1.drawImage(offscreen, 0, 0, this);
      try {  Thread.sleep(50);  }  catch (InterruptedException exception) {}

    long currentTime = System.currentTimeMillis();
    // Time spent paused is dropped, because startTime moves forward even when on is false; t
    // therefore resumes where it stopped.
    if (on) t += (currentTime-startTime)/1000.0;
    startTime=currentTime;
  }
}


int screenU ( double x, double y) {
// Dividing by bvk shrinks the picture, e.g. bvk 2 draws everything at half size; 20 pixels
// correspond to one model unit.
double x2 = x/bvk, y2 = y/bvk;
  return (int)Math.round( u0+20 * (a1*x2 + a2*y2 ) );
}


int screenV ( double x, double y, double z) {
double x2 = x/bvk, y2 = y/bvk, z2 = z/bvk;
  return (int)Math.round( v0+20 * (b1*x2 + b2*y2 + b3*z2 ));
}


void calcCoeff() {
double sinTh, cosTh;
  sinTh=Math.sin(theta); cosTh=Math.cos(theta);
  a1= Math.sin(phi); a2= -Math.cos(phi);
  // For phi 0 and theta 210 degrees this gives a1=0, a2=-1, b1=0.5, b2=0, b3 about 0.866, so the
  // point (10,0,0) lands 100 pixels below the origin.
  b1= sinTh*a2; b2= -sinTh*a1; b3= -cosTh;
  c1= -cosTh*a2; c2= cosTh*a1; c3= -sinTh;
}


// accepts a decimal comma as well as a decimal point
double stringToDouble (String vom_user) {
  StringBuffer buf = new StringBuffer(vom_user);
  String ergebnis;
  int i;
  double ergebnis2;

  for (i=0; i<buf.length(); i++) {
      // Character 44 is the comma, so "3,5" becomes "3.5" and parses to 3.5; text that still fails
      // to parse yields 0.0.
      if ( buf.charAt(i) == 44) buf.setCharAt(i, '.');
  }
  ergebnis=buf.toString() ;
  try  { ergebnis2 = Double.valueOf(ergebnis).doubleValue(); }
  catch (NumberFormatException e) { ergebnis2 = 0.0; }
return ergebnis2;
}

void drawArrow( int xa, int ya, int xb, int yb) {
double alpha = 0.2,
       delta = 10;
// y is negated because screen rows grow downward, so atan2 gets the direction in the usual
// mathematical orientation.
double x = xb-xa, y=ya-yb;

if (x==0d && y==0d) return;
g2.drawLine( xa, ya, xb, yb) ;

double ds, dx, dy ;
int r1x, r1y, r0x, r0y ;

   ds = Math.atan2( y, x) ;
   // Each barb is 10 pixels long and 0.2 rad off the shaft. For a rightward arrow ending at
   // (100,0), the barbs start near (90,2) and (90,-2).
   dx = delta* Math.cos(ds+alpha) ; dy = delta* Math.sin(ds+alpha) ;
   r0x = (int)Math.round( xb-dx) ;   r0y = (int)Math.round( yb+dy) ;
   g2.drawLine( r0x,r0y, xb,yb);
   dx = delta* Math.cos(ds-alpha) ; dy = delta* Math.sin(ds-alpha) ;
   r1x = (int)Math.round( xb-dx) ;   r1y = (int)Math.round( yb+dy) ;
   g2.drawLine( r1x,r1y, xb,yb);
}

void thickLine( int x1, int y1, int x2, int y2) {

  g2.drawLine(x1,y1,x2,y2);


  // The two extra lines are offset by one pixel across the main direction, giving a line three
  // pixels thick: vertically for flat lines, horizontally for steep ones.
  if (Math.abs(x2-x1) > Math.abs(y2-y1)) {

    g2.drawLine(x1,y1-1,x2,y2-1);
    g2.drawLine(x1,y1+1,x2,y2+1);
  }
  else {

      g2.drawLine(x1-1,y1,x2-1,y2);
      g2.drawLine(x1+1,y1,x2+1,y2);
  }
}

/**
 * Same barb geometry as drawArrow, with 8-pixel barbs and every stroke drawn through thickLine.
 */
void thickArrow(int x1, int y1, int x2, int y2) {
int r1x, r1y, r0x, r0y;
double alpha = 0.2;
double ds, dx, dy ;
double delta = 8;
double xa=x1,xb=x2,ya=y1,yb=y2;
double x = xb-xa, y=ya-yb;

if (x==0d && y==0d) return;
thickLine(x1, y1, x2, y2) ;

  ds = Math.atan2(y,x);
  dx = delta*Math.cos(ds+alpha);
  dy = delta*Math.sin(ds+alpha);
  r0x = (int)Math.round(xb -dx);
  r0y = (int)Math.round(yb +dy);
  thickLine(r0x,r0y, x2,y2);
  dx = delta*Math.cos(ds-alpha); dy=delta*Math.sin(ds-alpha);
  r1x = (int)Math.round(xb -dx);  r1y = (int)Math.round(yb +dy);
  thickLine(r1x,r1y, x2,y2);
}

void drawAxis( int xa, int ya, int xb, int yb) {
  double dx, dy;
  double dd, pdx, pdy, tx, ty;
  double c= 3.0;
  int i, mx, my, px, py ;
  dx= (xb-xa)/12.0 ;  dy= (yb-ya)/12.0 ;
  pdx = -dy ;  pdy = dx ;
  dd= Math.sqrt(pdx*pdx + pdy*pdy) ;
  tx = c*pdx/dd ;  ty = c*pdy/dd ;
  px = (int)Math.round(tx) ;  py =(int)Math.round(ty) ;
  drawArrow( xa, ya, xb, yb);
  for (i=1; i<=11; i++) {
    mx=(int)Math.round(xa+i*dx); my=(int)Math.round(ya+i*dy);
  }
}


void drawCoordSystem() {
int ih=10;
int u2,v2,u3,v3;

  // Each axis runs from -10 to +10 model units through the origin. The z axis has a constant
  // screenU and so always appears vertical.
  u2= screenU(-ih,0);  v2= screenV(-ih,0,0);
  u3= screenU(ih,0);   v3= screenV(ih,0,0);
  g2.setColor(xColor);
  drawAxis(u2,v2, u3,v3);
  g2.drawString("x",-4+u3, v3+12);
  u2= screenU(0,-ih);  v2= screenV(0,-ih,0);
  u3= screenU(0,ih);   v3= screenV(0,ih,0);
  g2.setColor(yColor);
  drawAxis(u2,v2, u3,v3);
  g2.drawString("y",-4+u3, v3+12);
  u2= screenU(0,0);    v2= screenV(0,0,-ih);
  u3= screenU(0,0);    v3= screenV(0,0,ih);
  g2.setColor(zColor);
  drawAxis(u2,v2, u3,v3);
  g2.drawString("z",-12+u3, v3+4);
}


void drawTorus() {
int v2,v3,u2,u3;
double v0x,v0y,v0z, alpha, dalpha;
double dct=0d;
// n is the number of steps in each spiral loop; with the default vN of 0 it is 0, so each loop
// takes a single step.
int i, n=(int)(kreisteile*vN);
double r;
double rvN, rdv, gesamte_kurvenlaenge=0d, deltaRdNsubA=0d;
int k;
double rmax, tnmax;
double px, py, pz;
double maxKurve=10.30393, mes=1000000;
String ka;


  rvN=vR*vN;
if (cbA.getState()) {
  v0x=vR; v0y=0; v0z=0;
  r=vR;
  dalpha=zPI/kreisteile;
    g2.setColor(Color.red);

  // concentric circles, each with half the radius of the previous one
  for (i=1; i<=9; i++) {
    alpha=0;
    for (k=1; k<=kreisteile; k++) {
      // alpha is kept within (0, 2pi] by subtracting one full turn when it passes 2pi.
      alpha=alpha+dalpha; if (alpha>zPI) alpha=alpha-zPI;
      px=v0x; py=v0y;  pz=v0z;

      // The previous end point becomes the next start point, so consecutive steps form a closed
      // chain of chords.
      v0x=r*Math.cos(alpha); v0y=r*Math.sin(alpha);  v0z=0;

      u2=screenU(px,py); v2=screenV(px,py,pz);
      u3=screenU(v0x,v0y); v3=screenV(v0x,v0y,v0z);
      g2.drawLine( u2,v2, u3,v3);
    }
    r=r/2;
    // After eight halvings, e.g. 4, 2, 1, ... 0.03125 for vR 4, the ninth pass draws a blue circle
    // of radius 10.304.
    if (i==8) {r=10.304; g2.setColor(Color.blue);}
    // Each new circle starts at angle 0 on its own radius, so no connecting line joins it to the
    // previous circle.
    v0x=r; v0y=0d;  v0z=0d;

  }
}

if (cbB.getState())  {
  v0x=vR; v0y=0; v0z=0;
  r=vR;
  alpha=0; dalpha=zPI/kreisteile;
  gesamte_kurvenlaenge=0d;
    g2.setColor(Color.black);
  // inward spiral: radius shrinks by dalpha*r/9 per step
  for (k=0; k<=n; k++) {



    // Each step scales r by (1 - dalpha/9); with 360 steps dalpha is about 0.01745, so r shrinks
    // by about 0.19 percent per step.
    deltaRdNsubA=dalpha*r/9.0; alpha=alpha+dalpha; if (alpha>zPI) alpha=alpha-zPI;
    px=v0x; py=v0y;  pz=v0z;
    v0x=r*Math.cos(alpha); v0y=r*Math.sin(alpha);  v0z=0;
    r=r-deltaRdNsubA;
    rdv=r/vR;

// Only steps whose new radius is at most maxKurve are drawn and counted in the length.
if (r <=maxKurve) {
    u2=screenU(px,py); v2=screenV(px,py,pz);
    u3=screenU(v0x,v0y); v3=screenV(v0x,v0y,v0z);
    g2.drawLine( u2,v2, u3,v3);

      // The chord length between successive points is summed as the curve length; z is always 0
      // here.
      dct=Math.sqrt( (v0x-px)*(v0x-px) +(v0y-py)*(v0y-py) +(v0z-pz)*(v0z-pz) );
      gesamte_kurvenlaenge=gesamte_kurvenlaenge + dct;

}
  }

      // Reports the radius halfway across the last step, relative to vR, rounded to six decimals.
      // For example, r 2 and step 0.004 with vR 4 give 0.5005.
      rmax=(r+deltaRdNsubA/2d)/vR;
      rmax=Math.round(rmax*mes)/mes;
      ka = "Abbruch1 bei R/Ro = "+Double.toString(rmax)+" ";
      g2.drawString(ka, 5,  45 );


  // outward spiral, continuing from where the inward one ended
  for (k=0; k<=n; k++) {



    // Starts from the r, alpha and point left by the inward loop and grows r by the same relative
    // step, so the two spirals join.
    deltaRdNsubA=dalpha*r/9.0; alpha=alpha+dalpha; if (alpha>zPI) alpha=alpha-zPI;
    px=v0x; py=v0y;  pz=v0z;
    v0x=r*Math.cos(alpha); v0y=r*Math.sin(alpha);  v0z=0;
    r=r+deltaRdNsubA;

if (r <=maxKurve) {
    u2=screenU(px,py); v2=screenV(px,py,pz);
    u3=screenU(v0x,v0y); v3=screenV(v0x,v0y,v0z);
    g2.drawLine( u2,v2, u3,v3);

      dct=Math.sqrt( (v0x-px)*(v0x-px) +(v0y-py)*(v0y-py) +(v0z-pz)*(v0z-pz) );
      gesamte_kurvenlaenge=gesamte_kurvenlaenge + dct;
  }
}

  g2.setColor(sColor);
  // Half of the last counted chord is removed from the total length.
  gesamte_kurvenlaenge=gesamte_kurvenlaenge-dct/2d;
  tnmax=gesamte_kurvenlaenge;
  tnmax=Math.round(tnmax*mes)/mes;
  // dct is reused for the length-to-radius ratio, which is printed as "R * ratio".
  dct=tnmax/vR;
  dct=Math.round(dct*mes)/mes;
  rmax=(r+deltaRdNsubA/2d)/vR;
  rmax=Math.round(rmax*mes)/mes;
ka = "L\u00E4ngeB = "+Double.toString(tnmax)+" = R * "+dct+" ";
  g2.drawString(ka, 5,  30 );
  ka = "Abbruch2 bei R/Ro = "+Double.toString(rmax)+" ";
  g2.drawString(ka, 5,  75 );

}

  g2.setColor(sColor);
  g2.drawString("schrittweise addiert:", 5,  15 );

}


public void paint(Graphics g) {
  // Repaints from AWT only copy the last finished frame; actual drawing happens only when the run
  // loop passes the offscreen graphics g2.
  if (g != g2) { g.drawImage(offscreen, 0, 0, this); return; }
  g.setFont(fSS);
  phi=omega*t;
  calcCoeff();

  g.setColor(bgColor);
  g.fillRect(0,0, width,height);

  drawCoordSystem();
  drawTorus();
}


/**
 * Parses the field and writes the parsed number back, so "4" is shown as "4.0" and unparseable
 * text as "0.0".
 */
double inputTF(TextField text, double lowerlimit, double upperlimit){
double d;

  d=stringToDouble(text.getText());
  text.setText(""+d);
  return d;
}


void newValue() {
String steps360 = "360";

  vR=inputTF(tfR, -1000, 1000);

  kreisteile=inputTF(tfS, -1000, 1000);

  // The tilt gets the same 180-degree offset as in start().
  theta=PI/180*(180+inputTF(tfTheta, -360, 360));
  // The field is read first. If bvk is not positive, it becomes 1.
  bvk=inputTF(tfbvk, -1000, 1000);
  if (!(bvk>0)) { bvk=1; tfbvk.setText("1.0");}

  calcCoeff();
}


/**
 * Any action, whether Enter in a field or the button, rereads all fields and also flips the pause
 * state.
 */
public void actionPerformed(ActionEvent e) {
  newValue();
  on=!on;
 }


}
