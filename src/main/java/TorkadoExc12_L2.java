/*
 * Animated applet that draws a curve traced step by step on a torus whose tube is deformed by two
 * eccentricities, together with x, y and z axes, and takes its shape from a side panel. start
 * builds the GridBag input panel, copies applet parameters into its fields, reads every field
 * through newValue and launches a thread. run then repaints into an off-screen image about every
 * 50 ms and copies it to the applet, while the view angle phi grows with the running time t so the
 * scene spins. Each frame drawTorus also moves exc1 and exc2 by dexc when their boxes are checked.
 * Shared state is held in fields: projection coefficients from calcCoeff, shape values from
 * newValue, and the two Graphics objects the drawing helpers write to.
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
 * Acts as the listener for every text field and the button, and as the Runnable of the drawing
 * thread.
 */
public class TorkadoExc12_L2 extends Applet implements ActionListener,Runnable {
/**
 * Drawing width is fixed at 600 pixels for the off-screen image and the centre u0; height comes
 * from the applet size in init.
 */
int width=600,totalWidth,height;
/**
 * g1 paints on the applet itself, g2 on the off-screen image; every drawing helper writes to g2.
 */
Graphics g1,g2;
Image offscreen;
Color bgColor=Color.white,pColor=new Color(200,200,200),
sColor=Color.black,
xColor=Color.red,yColor=new Color(0,128,0),zColor=Color.blue,
a1Color=Color.black,a2Color=Color.black,
a3Color=Color.red,a4Color=Color.red,
b1Color=Color.magenta,b2Color=Color.magenta,
b3Color=Color.blue,b4Color=Color.blue;
Font fSS;
Panel p;
Checkbox cbA,cbB;
Button bPause;
Label lR,lr,lWA,lWB,lmasse,lexc1,lexc2,ldexc,lS,lbvk;
TextField tfR,tfr,tfwA,tfwB,tfmasse,tfexc1,tfexc2,tfdexc,
  tfS,tfTheta,tfbvk;
Thread thr;
/**
 * Animation time in seconds; it grows only while on is true, and phi is omega times it.
 */
double t;
boolean on;
/**
 * Rotation rate in radians per second of t: -π/10 turns the view once every 20 seconds, in the
 * negative sense.
 */
final double omega=-Math.PI/10.0;
final double PI=Math.PI,zPI=2.0*Math.PI,vPI=4.0*Math.PI;
/**
 * Screen pixel of the world origin, set in init to the middle of the 600-pixel drawing area.
 */
int u0,v0;
/**
 * theta is the view tilt and phi the turn angle; a1, a2, b1 to b3 and c1 to c3 come from
 * calcCoeff. vR and vr are the major and minor radius, wA and wB the per-step angle increments,
 * kreisteile the step count and bvk the divisor that shrinks the picture.
 */
double theta,phi,a1,a2,b1,b2,b3,c1,c2,c3,
  vR,vr,wA,wB,kreisteile,bvk=1.0,
  exc1=0.2,exc2=0.2,exc1write=0.0,exc2write=0.0,dexc=0.00001,
  masse=1.0;
final int max=1000;
String KA,KB,lang;
String[] text;
/**
 * Panel captions by index: 0 heading, 1 step count, 2 tilt, 3 pause button, 4 blank line, 5 to 7
 * footer lines, 8 image reduction.
 */
String[] german={"Maße und Winkelschritte",
  "Schrittanzahl","Kipp-Winkel","Stop / Weiter","",
  "Daten speichern im HTM-Code",
  "Download www.torus-demo.example",
  "© P.Muster 2003, © K.Beispiel 1998","Bildverkleinerung"
  };
    
/**
 * Places c on panel p in column x, row y, spanning width columns and one row, stretched
 * horizontally with the given insets in pixels. p must already use a GridBagLayout or the cast
 * fails, and fSS must be set, which init does before start.
 */
void addComponent(Component c,
  Color bg,int x,int y,int width,int top,int left,
                               int bottom,int right) {
  GridBagConstraints con = new GridBagConstraints();
  con.gridx = x; con.gridy = y;
  con.gridwidth = width; con.gridheight = 1;
  con.fill = GridBagConstraints.HORIZONTAL;
  con.anchor = GridBagConstraints.CENTER;
  con.weightx = 1; con.weighty = 1;
  con.insets = new Insets(top,left,bottom,right);

  ((GridBagLayout)p.getLayout()).setConstraints(c,con);
  c.setFont(fSS);
  c.setBackground(bg);
  p.add(c);
}//addComponent

public void init() {
  totalWidth=getSize().width; height=getSize().height;
  g1=getGraphics();
  // The off-screen buffer must exist before the thread starts, since paint(g2) draws into it and
  // run copies it out through g1.
  offscreen=createImage(width,height);
  g2=offscreen.getGraphics();
  //Schriftarten
  fSS=new Font("SansSerif",Font.BOLD,12);
  setLayout(new BorderLayout());
  //Mittelpunkte für Darstellung:
  u0=width/2;v0=height/2;
  
}//init
    

/**
 * Runs on every applet start, so the panel and the thread are created anew each time; stop removes
 * them again.
 */
public void start(){
  double kippWinkel=30.0;
  text=german;
  lang=getParameter("language");
  if (lang==null) lang="German";
  //Eingabepanel vorbereiten
  p=new Panel();
  p.setLayout(new GridBagLayout());
  p.setBackground(pColor);
  //Eingabeelemente
  addComponent(new Label(text[0]), pColor,0,0,3,30,10,0,10);
  
  lR=new Label("R =");
  lR.setForeground(Color.black);
  addComponent(lR,pColor,0,1,1,0,60,0,0);
  tfR=new TextField(8); tfR.setText("4");
  addComponent(tfR,Color.white,1,1,1,0,0,0,20);
  
  lr=new Label("r =");
  lr.setForeground(Color.black);
  addComponent(lr,pColor,0,2,1,0,60,0,0);
  tfr=new TextField(8); tfr.setText("4");
  addComponent(tfr,Color.white,1,2,1,0,0,0,20);

  lexc1=new Label("exc1 =");
  lexc1.setForeground(Color.black);
  addComponent(lexc1,pColor,0,3,1,0,60,0,0);
  tfexc1=new TextField(8); tfexc1.setText("0.2");
  addComponent(tfexc1,Color.white,1,3,1,0,0,0,20);
  
  lexc2=new Label("exc2 =");
  lexc2.setForeground(Color.black);
  addComponent(lexc2,pColor,0,4,1,0,60,0,0);
  tfexc2=new TextField(8); tfexc2.setText("0.2");
  addComponent(tfexc2,Color.white,1,4,1,0,0,0,20);

  ldexc=new Label("d exc =");
  ldexc.setForeground(Color.black);
  addComponent(ldexc,pColor,0,5,1,0,60,0,0);
  tfdexc=new TextField(8); tfdexc.setText("0.2");
  addComponent(tfdexc,Color.white,1,5,1,0,0,0,20);

  lWA=new Label("d phi =");
  lWA.setForeground(Color.black);
  addComponent(lWA,pColor,0,6,1,0,60,0,0);
  tfwA=new TextField(8); tfwA.setText("32");
  addComponent(tfwA,Color.white,1,6,1,0,0,0,20);
  lWB=new Label("d theta =");
  lWB.setForeground(Color.black);
  addComponent(lWB,pColor,0,7,1,0,60,0,0);
  tfwB=new TextField(8); tfwB.setText("32");
  addComponent(tfwB,Color.white,1,7,1,0,0,0,20);

  lmasse=new Label("Faktor =");
  lmasse.setForeground(Color.black);
  addComponent(lmasse,pColor,0,8,1,0,60,0,0);
  tfmasse=new TextField(8); tfmasse.setText("1.0");
  addComponent(tfmasse,Color.white,1,8,1,0,0,0,20);
  
  lS=new Label(text[1]);
  lS.setForeground(Color.black);
  addComponent(lS,pColor,0,9,1,0,10,0,0);
  tfS=new TextField(4); tfS.setText("360");
  addComponent(tfS,Color.white,1,9,1,0,0,0,20);
  addComponent(new Label(text[2]), pColor,0,10,1,0,10,0,0);
  tfTheta=new TextField(4); tfTheta.setText("30");
  addComponent(tfTheta,Color.white,1,10,1,10,0,0,20);
  addComponent(new Label(text[8]),pColor,0,11,1,0,10,0,0);
  tfbvk=new TextField(4); tfbvk.setText("1");
  addComponent(tfbvk,Color.white,1,11,1,10,0,0,20);

    
  // Only the exact text false unchecks the box; a missing or any other value leaves it checked.
  String p1=getParameter("VariationExc1");
  if (p1==null) cbA=new Checkbox("Variat.Exc1",true);
  if ("false".equals(p1)) cbA=new Checkbox("Variat.Exc1",false);
  else cbA=new Checkbox("Variat.Exc1",true);
  String p2=getParameter("VariationExc2");
  if (p2==null) cbB=new Checkbox("Variat.Exc2",true);
  if ("false".equals(p2)) cbB=new Checkbox("Variat.Exc2",false);
  else cbB=new Checkbox("Variat.Exc2",true);
 addComponent(cbA,pColor,0,12,1,0,40,0,0);
  addComponent(cbB,pColor,1,12,1,0,0  ,0,0);
    
  bPause=new Button(text[3]);
  addComponent(bPause,Color.white,0,13,4,10,10,0,10);
  addComponent(new Label(text[4]), pColor,0,14,4,0,10,0,0);
  addComponent(new Label(text[5]), pColor,0,15,4,0,10,0,0);
  addComponent(new Label(text[6]), pColor,0,16,4,0,10,0,0);
  addComponent(new Label(text[7]), pColor,0,17,4,0,10,0,0);
  add("East",p);
  //ActionListener anmelden
  tfR.addActionListener(this); tfr.addActionListener(this);
  tfexc1.addActionListener(this); tfexc2.addActionListener(this);
  tfdexc.addActionListener(this); 
  tfwA.addActionListener(this); tfwB.addActionListener(this);
  tfmasse.addActionListener(this); 
  tfS.addActionListener(this); tfTheta.addActionListener(this);
  tfbvk.addActionListener(this); 
  bPause.addActionListener(this);
  //Eingabeparameter übergeben
  String S;
  S=getParameter("Radius_gross");
  if (S!=null) {tfR.setText(S); vR=stringToDouble(S);}
  S=getParameter("Radius_klein");
  if (S!=null) {tfr.setText(S); vr=stringToDouble(S);}
  S=getParameter("exc1");
  if (S!=null) {tfexc1.setText(S); exc1=stringToDouble(S);}
  S=getParameter("exc2");
  if (S!=null) {tfexc2.setText(S); exc2=stringToDouble(S);}
   S=getParameter("d_exc");
  if (S!=null) {tfdexc.setText(S); dexc=stringToDouble(S);}
  // Without parameters, vR, vr, wA, wB and kreisteile are read from the fields by newValue at the
  // end of start.
  S=getParameter("Schrittzahl");
  if (S!=null) {tfS.setText(S); kreisteile=stringToDouble(S);}
  S=getParameter("d_phi");
  if (S!=null) {tfwA.setText(S); wA=stringToDouble(S);}
  S=getParameter("d_theta");
  if (S!=null) {tfwB.setText(S); wB=stringToDouble(S);}
  S=getParameter("Faktor");
  if (S!=null) {tfmasse.setText(S); masse=stringToDouble(S);}
  S=getParameter("Kipp-Winkel");
  if (S!=null) {tfTheta.setText(S); kippWinkel=stringToDouble(S);}
  S=getParameter("Bildverkleinerung");
  if (S!=null) {tfbvk.setText(S); bvk=stringToDouble(S);}
  // Colours are read as hexadecimal RGB, e.g. ff0000 gives red; a malformed value throws
  // NumberFormatException out of start.
  S=getParameter("ColorBackground");
  if (S!=null) bgColor=new Color(Integer.parseInt(S,16));
  S=getParameter("ColorPanel");
  if (S!=null) pColor=new Color(Integer.parseInt(S,16));
  S=getParameter("ColorSchrift");
  if (S!=null) sColor=new Color(Integer.parseInt(S,16));
  S=getParameter("ColorX_Achse");
  if (S!=null) xColor=new Color(Integer.parseInt(S,16));
  S=getParameter("ColorY_Achse");
  if (S!=null) yColor=new Color(Integer.parseInt(S,16));
  S=getParameter("ColorZ_Achse");
  if (S!=null) zColor=new Color(Integer.parseInt(S,16));
  S=getParameter("ColorA1");
  if (S!=null) a1Color=new Color(Integer.parseInt(S,16));
  S=getParameter("ColorA2");
  if (S!=null) a2Color=new Color(Integer.parseInt(S,16));
  S=getParameter("ColorA3");
  if (S!=null) a3Color=new Color(Integer.parseInt(S,16));
  S=getParameter("ColorA4");
  if (S!=null) a4Color=new Color(Integer.parseInt(S,16));
  S=getParameter("ColorB1");
  if (S!=null) b1Color=new Color(Integer.parseInt(S,16));
  S=getParameter("ColorB2");
  if (S!=null) b2Color=new Color(Integer.parseInt(S,16));
  S=getParameter("ColorB3");
  if (S!=null) b3Color=new Color(Integer.parseInt(S,16));
  S=getParameter("ColorB4");
  if (S!=null) b4Color=new Color(Integer.parseInt(S,16));
  newValue();
  //Drehparameter (Kipp-Winkel):
  theta=PI/180.0*(180.0+kippWinkel);exc1write=exc1;  
  exc2write=exc2;
  //Thread für Zeichenorgie...
  on=true;
  thr=new Thread(this);
  thr.start();
  
}//start
    

public void stop(){
  removeAll();
  // Setting thr to null ends the loop in run, which compares thr with its own thread on each pass;
  // removeAll drops the panel that start rebuilds.
  thr=null;
}//stop
    

public void destroy(){
  bPause.removeActionListener(this);
  tfR.removeActionListener(this);
  tfr.removeActionListener(this);
  tfexc1.removeActionListener(this);
  tfexc2.removeActionListener(this); tfdexc.removeActionListener(this);
  tfwA.removeActionListener(this); tfwB.removeActionListener(this);
  tfmasse.removeActionListener(this); tfS.removeActionListener(this);
  tfTheta.removeActionListener(this); tfbvk.removeActionListener(this);
  g1=null; g2=null; offscreen=null;
  System.gc();
}//destroy
    
/**
 * Redraws about every 50 ms plus drawing time. t grows by the real elapsed time only while on, and
 * tim0 is reset even when paused, so resuming does not jump by the paused interval.
 */
public void run(){
  long tim,tim0;
  tim0=System.currentTimeMillis();
  Thread thisThread=Thread.currentThread();
  while (thr==thisThread){
    //Bild zeichnen
    paint(g2); g1.drawImage(offscreen,0,0,this);
    //kurz warten, dann Zeit bestimmen
    try{Thread.sleep(50);} catch (InterruptedException e){}
    tim=System.currentTimeMillis();
    //Wenn On, Zeit weiterdrehen
    if (on) t+=(tim-tim0)/1000.0;
    tim0=tim;
  }//while
}//run
  

/**
 * Divides by bvk, projects with a1 and a2 at 20 pixels per unit and shifts by u0; z needs no input
 * because calcCoeff gives it no horizontal part. Example: phi = 0 gives a1 = 0, a2 = -1, so y = 2
 * with bvk = 1 lands at u0 - 40.
 */
int screenU(double x,double y) {
  x=x/bvk; y=y/bvk;
  return (int)Math.round(u0+20.0*(a1*x+a2*y));
}//screen U

/**
 * Vertical screen coordinate, built the same way from b1 to b3 and v0.
 */
int screenV(double x,double y,double z) {
  x=x/bvk; y=y/bvk; z=z/bvk;
  return (int)Math.round(v0+20.0*(b1*x+b2*y+b3*z));
}//screen V

/**
 * a1, a2 is the screen-horizontal direction after turning by phi; b1 to b3 is the vertical
 * direction tilted by theta. It must run after phi or theta changes, as paint and newValue do.
 */
void calcCoeff() {
  //Umrechnungstabelle für Koordinaten 
  double siT=Math.sin(theta),coT=Math.cos(theta);
  a1=Math.sin(phi); a2=-Math.cos(phi);
  b1=siT*a2; b2=-siT*a1;b3=-coT;
  c1=-coT*a2; c2=coT*a1;c3=-siT;
}//calcCoeff
    
/**
 * Accepts a comma as decimal separator, so 0,5 gives 0.5; text that still fails to parse yields 0.
 * s must not be null, which is why start checks each parameter first.
 */
double stringToDouble(String s) {
  double a=0.0;
  StringBuffer sb=new StringBuffer(s);
  for (int i=0;i<sb.length();i++)
    if (sb.charAt(i)==',') sb.setCharAt(i,'.');
  try {a=(Double.valueOf(sb.toString())).doubleValue();}
  catch (NumberFormatException e) {a=0;}
  return a;
}//stringToDouble
    
/**
 * dy is taken as y1 - y2 so atan2 works with y upward. Each 10-pixel head stroke lies 0.2 rad off
 * the reversed shaft: for a rightward arrow winkel = 0 and the strokes start near (x2-10, y2+2)
 * and (x2-10, y2-2). A zero-length arrow draws nothing, as its angle would be undefined.
 */
void drawArrow(int x1, int y1, int x2, int y2) {
  double phi=0.2, l=10;
  int x, y;
  double dx = x2 - x1, dy = y1 - y2, winkel;
  if (dx == 0 && dy == 0) return;
  g2.drawLine(x1, y1, x2, y2);
  winkel = Math.atan2(dy, dx);
  x = (int)Math.round(x2 - l * Math.cos(winkel + phi));
  y = (int)Math.round(y2 + l * Math.sin(winkel + phi));
  g2.drawLine(x, y, x2, y2);
  x = (int)Math.round(x2 - l * Math.cos(winkel - phi));
  y = (int)Math.round(y2 + l * Math.sin(winkel - phi));
  g2.drawLine(x, y, x2, y2);
}//drawArrow

/**
 * Widens a line to three pixels with copies one pixel above and below for mostly horizontal lines,
 * otherwise left and right, so the width stays visible at any slope.
 */
void thickLine(int x1, int y1, int x2, int y2){
  g2.drawLine(x1, y1, x2, y2);
  if (Math.abs(x2 - x1) > Math.abs(y2 - y1)) {
    g2.drawLine(x1, y1 - 1, x2, y2 - 1);
    g2.drawLine(x1, y1 + 1, x2, y2 + 1);
  }
  else {
    g2.drawLine(x1 - 1, y1, x2 - 1, y2);
    g2.drawLine(x1 + 1, y1, x2 + 1, y2);
  }
}//thickLine

/**
 * Same head geometry as drawArrow, with an 8-pixel head and every stroke drawn through thickLine.
 */
void thickArrow(int x1, int y1, int x2, int y2) {
  double phi=0.2, l=8;
  int x, y;
  double dx = x2 - x1, dy = y1 - y2, winkel;
  if (dx == 0 && dy == 0) return;
  thickLine(x1, y1, x2, y2);
  winkel = Math.atan2(dy,dx);
  x = (int)Math.round(x2 - l * Math.cos(winkel + phi));
  y = (int)Math.round(y2 + l * Math.sin(winkel + phi));
  thickLine(x, y, x2, y2);
  x = (int)Math.round(x2 - l * Math.cos(winkel - phi));
  y = (int)Math.round(y2 + l * Math.sin(winkel - phi));
  thickLine(x, y, x2, y2);
}//thickArrow

void drawAxis(int x1, int y1, int x2, int y2) {
  //Zeichenparameter für Achsen
  int x,y;
  double vx,vy,d,dx,dy;
  dx=(x2-x1)/12.0; dy=(y2-y1)/12.0;
  vx=-dy; vy=dx;
  d=Math.sqrt(vx*vx+vy*vy);
  vx=(int)Math.round(3.0*vx/d);
  vy=(int)Math.round(3.0*vy/d);
  // The arrow uses the colour the caller set just before.
  drawArrow(x1,y1,x2,y2);
  for (int i=1;i<=11;i++) {
    x=(int)Math.round(x1+i*dx); y=(int)Math.round(y1+i*dy);
  }//for
}//drawAxis
    
/**
 * Each axis runs from -10 to +10 world units. Both z-axis ends share x5 because screenU has no z
 * term, so that axis always appears vertical.
 */
void drawCoordSystem() {
  //Koordinatensystem zeichnen
  int x1,x2,y1,y2,x3,y3,x4,y4,x5,z1,z2,zsa=10;
  //x-Achse:
  x1=screenU(-zsa,0.0); y1=screenV(-zsa,0.0,0.0);
  x2=screenU(zsa,0.0); y2=screenV(zsa,0.0,0.0);
  g2.setColor(xColor);
  drawAxis(x1,y1,x2,y2);
  g2.drawString("x",x2-4,y2+12);
  //y-Achse:
  x3=screenU(0.0,-zsa); y3=screenV(0.0,-zsa,0.0);
  x4=screenU(0.0,zsa); y4=screenV(0.0,zsa,0.0);
  g2.setColor(yColor);
  drawAxis(x3,y3,x4,y4);
  g2.drawString("y",x4-4,y4+12);
  //z-Achse:
  x5=screenU(0.0,0.0); z1=screenV(0.0,0.0,-zsa);
  z2=screenV(0.0,0.0,zsa);
  g2.setColor(zColor);
  drawAxis(x5,z1,x5,z2);
  g2.drawString("z",x5-12,z2+4);
}//drawCoordSystem
    
/**
 * Colours each segment by which half of lambda and of phiB it lies in.
 */
void drawTorus() {
  //Parameter für Darstellung des Torus

  double zeX=0,zeY=0,zeZ=0,duX=0,duY=0,duZ=0,
    olX=0,olY=0,olZ=0;
  double S=1000000;
  double r,lambda,lambdastep,phiB;
  double umfang=0.0; int q=0,qalt=0;
  // In each frame a checked box raises exc1 or lowers exc2 by dexc before tracing, so the shape
  // keeps drifting even while paused, because run still paints.
  phiB=0.0;
  //exc1 erhöhen, exc2 verringern:
  if (cbA.getState()==true) exc1+=dexc;
  if (cbB.getState()==true) exc2-=dexc;
  // The starting R is the distance from the z axis at lambda = 0: with vR = vr = 4 and exc1 = exc2
  // = 0.2, r = 4 + 4·0.2·(1+1) = 5.6 and R = 9.6.
  lambda=0.0;
  //Torus-Parameter:
  double R=vR+(vr+vr*exc1*(Math.cos(lambda)*Math.cos(lambda)+Math.cos(lambda))+
  vr*exc2*(Math.sin(lambda)*Math.sin(lambda)+Math.sin(lambda)))*Math.cos(lambda),
  phiBstep=wA;
  //Torus zeichnen
  lambdastep=wB;
  // kreisteile is a double, so a positive fractional count is cut to its whole part; zero or
  // negative draws nothing.
  for (int i=1;i<=kreisteile;i=i+1) {
    //Schrittmodellierung
    double rausch=Math.sqrt(R*R+zeZ*zeZ);
    // Fak scales the step by the previous point's distance from the origin: points beyond vR take
    // larger lambda steps and smaller phiB steps. First step with the numbers above and masse = 1:
    // rausch = 9.6, Fak = 1 + 5.6/(4π) ≈ 1.446.
    double Fak=1.0+masse*(rausch-vR)/vPI;
    // wA and wB are applied as radians per step; lambda falls and phiB rises.
    lambda-=lambdastep*Fak; phiB+=phiBstep/Fak;
    //Winkelbegrenzung
    if (lambda<-zPI) lambda+=zPI;
    if (phiB>zPI) phiB-=zPI;
    //Segmentfarben
    qalt=q;
    // q numbers the four combinations of lambda below or above -π and phiB below or above π; at
    // exactly -π or π no test matches and q keeps its value. Since q starts at 0, the first step
    // sets a colour unless it lands on such a boundary.
    if (lambda<-PI && phiB<PI) q=3;
    if (lambda<-PI && phiB>PI) q=4;
    if (lambda>-PI && phiB<PI) q=1;
    if (lambda>-PI && phiB>PI) q=2;
    if (q!=qalt) {
      if (q==1) g2.setColor(b1Color);
      if (q==2) g2.setColor(b2Color);
      if (q==3) g2.setColor(b3Color);
      if (q==4) g2.setColor(b4Color);
    }

    //Torus-Parameter:
    r=vr+vr*exc1*(Math.cos(lambda)*Math.cos(lambda)+Math.cos(lambda))+
      vr*exc2*(Math.sin(lambda)*Math.sin(lambda)+Math.sin(lambda));
    //Startpunkt des ersten Segments
    if (i==1) {zeX=vR+r;
              zeY=0; zeZ=0;}
    // On the first step the segment starts at (vR + r, 0, 0). R is the new point's distance from
    // the z axis; at lambda = 0 the exc2 term vanishes and r = vr(1 + 2·exc1).
    R=vR+r*Math.cos(lambda);
    olX=zeX; olY=zeY; olZ=zeZ;
    //Abstand to Torus-# Mittelpunkt
    zeX=R*Math.cos(phiB); zeY=R*Math.sin(phiB); zeZ=r*Math.sin(lambda);
    //Länge des Segments berechnen:
    if (i==1) {duX=zeX-olX; duY=zeY-olY; duZ=zeZ-olZ;}
    //Linie zeichnen
    int xalt=screenU(olX,olY),zalt=screenV(olX,olY,olZ),
    xx=screenU(zeX,zeY),zz=screenV(zeX,zeY,zeZ);
    // Each segment joins the previous point (ol) to the new one (ze), both projected with the
    // current view.
    g2.drawLine(xalt,zalt,xx,zz);
    umfang+=Math.sqrt((zeX-olX)*(zeX-olX)+(zeY-olY)*(zeY-olY)+(zeZ-olZ)*(zeZ-olZ));
  }
  g2.setColor(sColor);
  // Labels show exc1write or exc2write rounded to six decimals (S = 10^6), e.g. 0.2000004 becomes
  // 0.2; these change only in start and newValue, not with the drift.
  if (cbA.getState()==true) {
    //Text ausgeben
    exc1write=Math.round(exc1write*S)/S;
    String antr="exc1 = "+Double.toString(exc1write)+" ";
    g2.drawString(antr,5,15);}
  if (cbB.getState()==true) {
    exc2write=Math.round(exc2write*S)/S;
    String antr="exc2 = "+Double.toString(exc2write)+" ";
    g2.drawString(antr,5,30);}
  //Farben ändern
  g2.setColor(sColor);
}//drawTorus
    

/**
 * AWT repaints with another Graphics only copy the last finished frame; a full frame is drawn only
 * when run passes g2.
 */
public void paint(Graphics g){
  if (g!=g2) {g.drawImage(offscreen,0,0,this); return;}
  g.setFont(fSS);
  //Zeitparameter:
  phi=omega*t;
  calcCoeff();
  //Hintergrund
  g.setColor(bgColor);
  g.fillRect(0,0,width,height);
  //Koordinatensystem
  drawCoordSystem();
  //Liniensegmente
  drawTorus();
}//paint

/**
 * Writes the parsed number back, so 4 shows as 4.0 and unreadable text as 0.0.
 */
double inputTF(TextField tf,double min,double max) {
  double f;
  f=stringToDouble(tf.getText());
  tf.setText(""+f);
  return f;
}//inputTF
    
      
void newValue() {
  // Keeps the current, possibly drifted exc1 and exc2 for the labels before the fields overwrite
  // them.
  double exc1a=exc1,exc2a=exc2;
  vR=inputTF(tfR,-1000,1000);
  vr=inputTF(tfr,-1000,1000);
  exc1write=exc1a;exc2write=exc2a;exc1=inputTF(tfexc1,-1000,1000);       
  exc2=inputTF(tfexc2,-1000,1000); 
  dexc=inputTF(tfdexc,-1000,1000);
  wA=inputTF(tfwA,-1000,1000);
  wB=inputTF(tfwB,-1000,1000); masse=inputTF(tfmasse,-1000,1000);
  kreisteile=inputTF(tfS,-1000,1000);  
  // Tilt field in degrees, shifted by 180 and turned into radians as in start.
  theta=PI/180.0*(180.0+(inputTF(tfTheta,-360,360)));
  double bvkNeu=inputTF(tfbvk,-1000,1000);
  // bvk divides every coordinate, so zero or a negative value is replaced by 1.0 in both the value
  // and the field.
  if (bvkNeu>0) bvk=bvkNeu;
  else {
    bvk=1.0;
    tfbvk.setText("1.0");
  }//else 
  // Recomputes the projection at once for the new theta.
  calcCoeff();
}//newValue
    

    

/**
 * Every Enter in a field and every button click rereads all fields and flips on, so applying a
 * value also pauses or resumes the rotation.
 */
public void actionPerformed(ActionEvent e){
  //Eingaben überprüfen
  newValue(); on=!on;
  }//actionPerformed
}//class TorkadoExc12_L2
