/*
Krestruktur K entsteht durch Schraubung oder Verspiralung.
Damit stellt er das geometrische Fundament fuer Torsion T
und Konstruktion K dar.
*/

public class TorkadoSpiralKOS extends java.applet.Applet
                              implements java.awt.event.ActionListener, Runnable {
 // Parameter
 int width=600, totalWidth;
 int height;
 java.awt.Graphics g1, g2;
 java.awt.Image offscreen;
 java.awt.Color bgColor=java.awt.Color.white; // Farbe Hintergrund Bild
 java.awt.Color pColor=new java.awt.Color(200,200,200); // Farbe Zusatzfenster
 java.awt.Color sColor=java.awt.Color.black;
 java.awt.Color xColor=java.awt.Color.red, yColor=new java.awt.Color(0,128,0),
           zColor=java.awt.Color.blue;
 // Kreiselemente
 java.awt.Color a1Color=java.awt.Color.black, a2Color=java.awt.Color.black,
                     a3Color=java.awt.Color.red, a4Color=java.awt.Color.red;
 java.awt.Color b1Color=java.awt.Color.magenta, b2Color=java.awt.Color.magenta,
                     b3Color=java.awt.Color.blue, b4Color=java.awt.Color.blue;

 java.awt.Font fSS;
 java.awt.Panel p; //Kontrollfenster
 java.awt.Checkbox cbA, cbB; // Felder zum Anwaehlen oder Nichtanzeigen der Kurven
 java.awt.Button bPause; //Anzeige stoppen
 java.awt.Label lR, lr, lexc1, lexc2,lWA,lWB,lS; // Erlaeuterungen zu den Eingabefeldern
 java.awt.TextField tfR, tfr, tfexc1, tfexc2, tfwA, tfwB, tfS, tfTheta; //Eingabefelder
 Thread thr;
 double t; // Zeit oder Winkel
 boolean on; //true = laeuft
 final double omega=-0.3141592653589793; //Winkelgeschwindigkeit [rad/s] (-pi/10)
 final double PI=3.141592653589793; // Pi zum Mitschreiben
 int u0, v0; // 2D- Koordinaten (Pixel, integer) der 3d-Koord. x=0,y=0,z=0
 double theta; // Hoehenwinkel Beobachter
 double phi; // azimutw. Drehwinkel Grundriss
 double a1,a2, b1,b2,b3, c1,c2,c3;
 double vR, vr; //R = gross , r = klein
 double wA, wB; // Windungen
 double kreisteile; // Kreisteile
 double exc1=0.2, exc2=-0.1; // Exzentrizitaeten, Einfluss
 final int max=1000; // Grenze der Eingabewerte, im Lauf ohne Wirkung
 String KA, KB;
 String lang;
 String text[],
        german[] ={   "Ma\u00dfe und Windungszahlen",
                      "Kreisteile",
                      "Kipp-Winkel",
                      "Stop / Weiter",
                      "LB / LA = R / r * WB / WA",
                      "Daten speichern im HTM-Code",
                      "Download www.spiral-applet.example",
                      "\u00a9 A.Beispiel 2003, \u00a9 B.Muster 1998"

                   };

 // =======2D==Zeigt===3D-Koord-Werte===auf Bild============
 int screenU(double x, double y) {
  // Orthographic projection to the screen column. Model units are scaled by 20 px, and z does not
  // enter the result, so the z axis is always drawn vertical. Example: with phi=0, a1=0 and a2=-1,
  // so (1,0) lands on u0 and (0,1) lands on u0-20.
  return (int)Math.round(u0 + 20*(a1*x + a2*y));
 }
 int screenV(double x,double y, double z) {
  // Projection to the screen row, using the b coefficients from calcCoeff. Example: with
  // theta=210° (sin=-0.5, cos≈-0.866) and phi=0, b1=0.5, b2=0 and b3≈0.866, so (0,0,1) maps to
  // v0+17 after rounding.
  return (int)Math.round(v0 + 20*(b1*x + b2*y + b3*z));
 }
 //Koeffizienten
 void calcCoeff (){
  // The a row is the screen's horizontal direction in the ground plane and turns with phi. The b
  // row tilts by theta. Rerun this after phi or theta changes: paint() does so every frame and
  // newValue() does so after reading the fields.
  double sinTheta = Math.sin(theta), cosTheta = Math.cos(theta);
  a1=Math.sin(phi); a2=-Math.cos(phi);
  b1=sinTheta*a2; b2=-sinTheta*a1; b3=-cosTheta;
  c1=-cosTheta*a2; c2=cosTheta*a1; c3=-sinTheta;
 }
//"--------Wandelt String in Zahl um----------"
 double stringToDouble(String s) {
  double ergebnis;
  // Commas are turned into dots so that "0,2" parses as 0.2. Text that still fails to parse,
  // including an empty field, yields 0.0 instead of an exception.
  java.lang.StringBuffer nr=new java.lang.StringBuffer(s);
  for (int i=0; i<nr.length(); i++) { //Punkt als Dezimaltrenner
   if (nr.charAt(i)==',') nr.setCharAt(i,'.');
  }
  try { ergebnis=new Double( nr.toString() ).doubleValue(); }
  catch(NumberFormatException nfe){ ergebnis=0.0; }
  return ergebnis;
 }
 // Pfeil mit Spitze
 void drawArrow(int x1,int y1,int x2,int y2){
  double arrowHalfAngle=0.2;
  double arrowSkew=10; // Laenge der Pfeilspitze
  // dy is negated because screen rows grow downward. atan2 then gives the usual math angle, and
  // the two head strokes reach back arrowSkew pixels at ±0.2 rad from the shaft. Example: for a
  // rightward arrow, alpha=0 and the head points are (x2-10, y2+2) and (x2-10, y2-2) after
  // rounding.
  double dx=x2-x1, dy=y1-y2;
  // With both ends equal there is no direction, so nothing is drawn.
  if (dx==0 && dy==0) return;
  g2.drawLine(x1,y1,x2,y2);
  double alpha=Math.atan2(dy,dx); // Vorzeichen von dy umgekehrt wg.Bildschirmkoord. v=-y
  int pfeil1=(int) Math.round(x2-arrowSkew*Math.cos(alpha+arrowHalfAngle));
  int pfeil2=(int) Math.round(y2+arrowSkew*Math.sin(alpha+arrowHalfAngle));
  g2.drawLine(pfeil1,pfeil2,x2,y2); // 1.Pfeilspitzenhaelfte
  pfeil1=(int) Math.round(x2-arrowSkew*Math.cos(alpha-arrowHalfAngle));
  pfeil2=(int) Math.round(y2+arrowSkew*Math.sin(alpha-arrowHalfAngle));
  g2.drawLine(pfeil1,pfeil2,x2,y2); // 2.Pfeilspitzenhaelfte
 }
 void thickLine(int ax1, int ay1, int ax2, int ay2){
  g2.drawLine(ax1, ay1, ax2, ay2);
  // A third of the thickness is added on each side of the centre line. Mostly horizontal lines are
  // shifted up and down by 1 px and steeper lines left and right, giving a stroke 3 px wide.
  if (Math.abs(ax2-ax1)>Math.abs(ay2-ay1)) { // Achsenrichtung ablesen
   g2.drawLine(ax1, ay1-1, ax2, ay2-1);
   g2.drawLine(ax1, ay1+1, ax2, ay2+1);
  }
  else {
   g2.drawLine(ax1-1, ay1, ax2-1, ay2);
   g2.drawLine(ax1+1, ay1, ax2+1, ay2);
  }
 }
 /**
  * Same head geometry as drawArrow, but with an 8 px head and every stroke drawn through
  * thickLine.
  */
 void thickArrow(int ax1, int ay1, int ax2, int ay2){
  double arrowHalfAngle=0.2;
  double arrowSkew=8; // Laenge der Pfeilspitze
  double dx=ax2-ax1, dy=ay1-ay2;
  if (dx==0 && dy==0) return;
  thickLine(ax1,ay1,ax2,ay2); // Schaftlinie, dazuspitzen
  double alpha=Math.atan2(dy,dx); // Vorzeichen von dy umgekehrt wg.Bildschirmkoord. v=-y
  int pfeil1=(int) Math.round(ax2-arrowSkew*Math.cos(alpha+arrowHalfAngle));
  int pfeil2=(int) Math.round(ay2+arrowSkew*Math.sin(alpha+arrowHalfAngle));
  thickLine(pfeil1,pfeil2,ax2,ay2); // 1.Pfeilspitzenhaelfte
  pfeil1=(int) Math.round(ax2-arrowSkew*Math.cos(alpha-arrowHalfAngle));
  pfeil2=(int) Math.round(ay2+arrowSkew*Math.sin(alpha-arrowHalfAngle));
  thickLine(pfeil1,pfeil2,ax2,ay2); // 2.Pfeilspitzenhaelfte
 }
 void drawAxis(int x1, int y1, int x2, int y2){     //  (x1,y1) bis (x2,y2)
  double intervall=12;
  // The segment is split into 12 equal intervals. distE and distV are the per-interval steps in
  // screen columns and rows.
  double distE=(x2-x1)/intervall, distV=(y2-y1)/intervall;
  // Teilstriche
  double nx=-distV, ny=distE; // Normalenvektor um eine Teilung
  // The perpendicular (nx,ny) is normalized and scaled to 3 px. If both ends coincide, nnx is 0,
  // the quotient is NaN, and Math.round turns it into 0.
  double nnx=Math.sqrt(nx*nx+ny*ny); // Laenge des Normalenvektors
  int intervallKennBreite=3; // Profile an jedem Abschnitt
  int dx=(int)Math.round(intervallKennBreite*nx/nnx),
      dy=(int)Math.round(intervallKennBreite*ny/nnx); // Linienverlaengerung
  drawArrow(x1,y1,x2,y2);  //Pfeil dahin
  //Teilstriche
  for (int i=1; i<=intervall-1; i++) {
   int px=(int)Math.round(x1+i*distE), py=(int)Math.round(y1+i*distV);
  }
 }
 void drawCoordSystem() { //**************************************************Zeichne Koordinaten Achsen mit Pfeilspitze
  // Each axis runs from -10 to +10 model units, which is 200 px long at the scale of 20 before
  // tilting. The same three calls (project, colour, drawAxis) repeat for x, y and z.
  int pfeilAbstand=10; // Laenge halbe Achse in 3D-Koordinaten
  int x1=screenU(-pfeilAbstand, 0), y1=screenV(-pfeilAbstand, 0,0);
  int x2=screenU(pfeilAbstand, 0), y2=screenV(pfeilAbstand, 0,0);
  g2.setColor(xColor);
  drawAxis(x1,y1,x2,y2);
  g2.drawString("x", x2-4,y2+12);
  x1=screenU(0,-pfeilAbstand); y1=screenV(0,-pfeilAbstand,0);
  x2=screenU(0,pfeilAbstand); y2=screenV(0,pfeilAbstand,0);
  g2.setColor(yColor);
  drawAxis(x1,y1,x2,y2);
  g2.drawString("y", x2-4,y2+12);
  // Both ends of the z axis share one column because screenU ignores z.
  x1=screenU(0,0); y1=screenV(0,0,-pfeilAbstand);
  x2=screenU(0,0); y2=screenV(0,0,pfeilAbstand);
  g2.setColor(zColor);
  drawAxis(x1,y1,x2,y2);
  g2.drawString("z", x2-12,y2+4);
 }
 /**
  * Traces the wire curves on a torus of major radius R whose tube radius rK varies with the tube
  * angle. Curve A winds round the tube wA times while circling the z axis once. Curve B circles
  * the z axis wB times while turning once round the tube in the negative direction. Curve C is B
  * started half a turn further round. Each curve is drawn as straight segments from the previous
  * point, and the segment lengths of A and B are summed for the printed lengths, ratios and
  * crossing angle.
  */
 void drawTorus() {
  double x,y,z, x11,y11,z11, xC,yC,zC;
  double dx1,dy1,dz1,dx2,dy2,dz2;
  dx1=dy1=dz1=0; dx2=dy2=dz2=0;
  xC=yC=zC=0;
  double uSkew=1000000; // Rechenergebnis Genauigkeit
  x=y=z=0;
  double R=vR, r=vr, r1=r*exc1, r2=r*exc2; //R = gross , r = klein, r1, r2 = Einfl. der Exzentrizitaeten
  double u1; // Abstand von der z-Achse
  double k1,k2,rK; // cos, sin, Radius KleinKreis
  double gesamtLaengenA=0;
  double gesamtLaengenB=0;
  if (cbA.getState()) { // KurveA
   int farbe=0, farbeAlt; // Farbbereich 1..4 nach Winkelhaelften
   double wA=this.wA;
   // Over all wA passes, uWinkel grows by 2π/wA/kreisteile per step and so totals one full turn.
   // vWinkel restarts at 0 each pass and sweeps the tube once.
   double hilfsUWinkel=2*PI/wA; // Winkelteile Abwicklung
   double stepB=2*PI/kreisteile;
   double stepV=hilfsUWinkel/kreisteile;
   double uWinkel=0, vWinkel;
   // The loops run while the counter is at most wA, so a fractional count such as 2.5 gives 2
   // passes, and a value below 1 draws nothing and leaves the length at 0.
   for (int iV=1; iV<=wA; iV++) {
    vWinkel=0;
    for (int iB=1; iB<=kreisteile; iB++) {
     vWinkel=vWinkel+stepB;
     uWinkel=uWinkel+stepV;
     farbeAlt=farbe; // alte Richtung
     // Colour 1..4 marks which half each angle is in. When an angle sits exactly at π, no test
     // matches and the previous colour is kept.
     if ((vWinkel<PI)&&(uWinkel<PI)) {farbe=1;}
     if ((vWinkel>PI)&&(uWinkel<PI)) {farbe=3;}
     if ((vWinkel<PI)&&(uWinkel>PI)) {farbe=2;}
     if ((vWinkel>PI)&&(uWinkel>PI)) {farbe=4;}
     if (farbe!=farbeAlt) { //Richtungswechsel, Farbe anpassen
      if (farbe==1) {g2.setColor(a1Color);}
      if (farbe==2) {g2.setColor(a2Color);}
      if (farbe==3) {g2.setColor(a3Color);}
      if (farbe==4) {g2.setColor(a4Color);}
     }
     k1=Math.cos(vWinkel); k2=Math.sin(vWinkel);
     // Tube radius deformed by the two eccentricities. Example with the defaults r=4, r1=0.8,
     // r2=-0.4: at angle 0 rK=4+0.8·2=5.6, and at π/2 rK=4-0.4·2=3.2.
     rK=r+r1*(k1*k1+k1)+r2*(k2*k2+k2);
     // Seeds the previous point on the x axis at R+rK, using this first step's rK, so the first
     // segment runs from there to the first computed point.
     if ((iB==1)&&(iV==1)) { // Startpunkt
      x=R+rK;
      y=0;
      z=0;
     }
     u1=R+rK*k1; // Hilfsobjekt GroKreis
     x11=x;y11=y;z11=z; // aktuelle Position sichern
     x=u1*Math.cos(uWinkel);
     y=u1*Math.sin(uWinkel);
     z=rK*k2;
     // The first step vector is kept for the crossing-angle calculation after curve B.
     if ((iV==1) && (iB==1)) { // erste Richtung merken
      dx1=x-x11;dy1=y-y11;dz1=z-z11;
     }
     g2.drawLine(screenU(x11,y11), screenV(x11,y11,z11), screenU(x,y), screenV(x,y,z)); // Drahtmodell
     gesamtLaengenA = gesamtLaengenA + Math.sqrt((x-x11)*(x-x11)+(y-y11)*(y-y11)+(z-z11)*(z-z11));
    }
   }
   g2.setColor(sColor);
   double multi=uSkew; double skalarA=0;
   // Rounds to 6 decimals. Example: 123.4567891 becomes 123.456789.
   skalarA=Math.round(gesamtLaengenA*multi)/multi; //Nachkomma
   String lKerz ="L\u00e4ngeA= ";
   lKerz=lKerz+Double.toString(skalarA)+" ";
   g2.drawString(lKerz,5,30);
  } //if objeckt


  if (cbB.getState()) { // KurveB+C
   double wB=this.wB;
   // Here the roles swap: the angle around z advances a full turn each pass, and the tube angle
   // falls by 2π/wB/kreisteile per step, totalling -2π over all passes.
   double hilfsUWinkel=2*PI/kreisteile;
   double stepArchi=2*PI/wB/kreisteile;
   double hilfsUEnde=0;
   double uWinkelB=0, vWinkelB;
   int farbeB=0, farbeAltB;
   for (int iV=1; iV<=wB; iV++) {
    vWinkelB=0;
    // Kontur nach oben gehend
    for (int iB=1; iB<=kreisteile; iB++) {
     uWinkelB=uWinkelB-stepArchi;
     vWinkelB=vWinkelB+hilfsUWinkel;
     farbeAltB=farbeB;
     // Only two colours for B: b1 until the tube angle passes -π, then b3. Exactly -π keeps the
     // previous colour.
     if (uWinkelB<(-PI)) {farbeB=3;}
     if (uWinkelB>(-PI)) {farbeB=1;}
     if (farbeB!=farbeAltB) {
      if (farbeB==1) {g2.setColor(b1Color);}
      if (farbeB==3) {g2.setColor(b3Color);}
     }
     k1=Math.cos(uWinkelB); k2=Math.sin(uWinkelB);
     rK=r+r1*(k1*k1+k1)+r2*(k2*k2+k2);
     // Same seeding as curve A, so A and B share the start point (R+rK,0,0) whenever their first
     // rK values agree.
     if ((iB==1)&&(iV==1)) { // Startpunkt
      x=R+rK;
      y=0; z=0;
     }
     u1=R+rK*k1; //GroKreis
     x11=x;y11=y; z11=z; //Hilfsposition sichern
     x=u1*Math.cos(vWinkelB);
     y=u1*Math.sin(vWinkelB);
     z=rK*k2;
     if ((iV==1) && (iB==1)) { // erste Richtung merken
      dx2=x-x11;dy2=y-y11;dz2=z-z11; }
     g2.drawLine(screenU(x11,y11), screenV(x11,y11,z11), screenU(x,y), screenV(x,y,z)); // Drahtmodell
     gesamtLaengenB = gesamtLaengenB + Math.sqrt((x-x11)*(x-x11)+(y-y11)*(y-y11)+(z-z11)*(z-z11));
    }
   }
   // C -gemeint ist die Spiegelkurve mit Startpunkt x=-(R+r), y=0
   double uWinkelC=0, vWinkelC;
   int farbeC=0, farbeAltC;
   for (int iV=1; iV<=wB; iV++) {
    // Starting each pass at -π puts C on the opposite side of the z axis from B.
    vWinkelC=-PI;
    // Kontur nach unten gehend: SpiegelC
    for (int iB=1; iB<=kreisteile; iB++) {
     uWinkelC=uWinkelC-stepArchi;
     vWinkelC=vWinkelC+hilfsUWinkel;
     farbeAltC=farbeC;
     if (uWinkelC<(-PI)) {farbeC=4;}
     if (uWinkelC>(-PI)) {farbeC=2;}
     if (farbeC!=farbeAltC) {
      if (farbeC==2) {g2.setColor(b2Color);}
      if (farbeC==4) {g2.setColor(b4Color);}
     }
     k1=Math.cos(uWinkelC); k2=Math.sin(uWinkelC);
     rK=r+r1*(k1*k1+k1)+r2*(k2*k2+k2);
     if ((iB==1)&&(iV==1)) { // Startpunkt
      // The seed is on the negative x axis, at the mirror of B's start. C's length is not added to
      // any total.
      xC=-R-rK;
      yC=0;zC=0;
     }
     u1=R+rK*k1; //GroKreis
     x11=xC;y11=yC; z11=zC; //aktuelle Position sichern
     xC=u1*Math.cos(vWinkelC);
     yC=u1*Math.sin(vWinkelC);
     zC=rK*k2;
     g2.drawLine(screenU(x11,y11), screenV(x11,y11,z11), screenU(xC,yC), screenV(xC,yC,zC)); // Drahtmodell
    }
   }

   g2.setColor(sColor);
   double multi2=uSkew;
   double skalarB=Math.round(gesamtLaengenB*multi2)/multi2; //Nachkomma
   // When curve A is off, its sum stays 0 and B's length is shown in A's slot. When A is drawn,
   // only the two ratios appear.
   if (gesamtLaengenA==0) {
    String lKerz ="L\u00e4ngeB= ";
    lKerz=lKerz+Double.toString(skalarB)+" ";
    g2.drawString(lKerz,5,30);
   }
   if (gesamtLaengenA>0) {
    double skalarD=Math.round(gesamtLaengenA/gesamtLaengenB*multi2)/multi2; //Nachkomma
    String lKerz1 ="LA/LB= ";         lKerz1=lKerz1+Double.toString(skalarD)+" ";
    g2.drawString(lKerz1,5,45);
    double skalarC=Math.round(gesamtLaengenB/gesamtLaengenA*multi2)/multi2; //Nachkomma
    String lKerz2 ="LB/LA= ";         lKerz2=lKerz2+Double.toString(skalarC)+" ";
    g2.drawString(lKerz2,5,60);
    // Winkel zwischen den Startrichtungen von KurveA und KurveB
    u1=(dx1*dx2 + dy1*dy2 + dz1*dz2);
    u1=u1/Math.sqrt((dx1*dx1+dy1*dy1+dz1*dz1)*(dx2*dx2+dy2*dy2+dz2*dz2));
    u1=Math.acos(u1);
    int nachkomma=1000;//  Faktor
    u1=Math.round(180/PI*u1*nachkomma)/(1.0*nachkomma); //Nachkomma
    String lKerz9="";
    lKerz9 ="Kreuz(R+r,0,0)= ";lKerz9=lKerz9+Double.toString(u1)+" Grad";
    g2.drawString(lKerz9,5,430);
   }
  }
  g2.setColor(sColor);
  g2.drawString("schrittweise addiert:",5,15);
 } //Koerper
 /**
  * Builds the control panel, fills the fields from defaults or applet parameters, and starts the
  * animation thread. Each numeric value is parsed from its field after any parameter has replaced
  * the default text. The thread is started last so that every field paint() reads is already set.
  */
 public void start(){
  double angle=30;// Hoehe
  text=german;
  lang=getParameter("language");
  if (lang == null) { lang="German"; }
  p=new java.awt.Panel();
  p.setLayout(new java.awt.GridBagLayout());
  p.setBackground(pColor);
  addComponent(new java.awt.Label(text[0]),pColor ,0,0,3,30, 10,0,10);
 // Eingabefelder Masse
  lR=new java.awt.Label("R ="); lR.setForeground(java.awt.Color.black);
  addComponent(lR, pColor, 0,1, 1, 0, 60, 0, 0);
  tfR=new java.awt.TextField(8);   tfR.setText("4");
  addComponent(tfR,java.awt.Color.white, 1,1, 1, 0, 0, 0,20);
  lr=new java.awt.Label("r ="); lr.setForeground(java.awt.Color.black);
  addComponent(lr, pColor, 0,2, 1, 0, 60, 0, 0);
  // Eingabefelder
  tfr=new java.awt.TextField(8);   tfr.setText("4");
  addComponent(tfr,java.awt.Color.white, 1,2, 1, 0, 0, 0, 20);

  lexc1=new java.awt.Label("exc1 ="); lexc1.setForeground(java.awt.Color.black);
  addComponent(lexc1, pColor, 0,3, 1, 0, 60, 0, 0);
  // Eingabefelder
  tfexc1=new java.awt.TextField(8);   tfexc1.setText("0.2");
  addComponent(tfexc1,java.awt.Color.white, 1,3, 1, 0, 0, 0, 20);

  lexc2=new java.awt.Label("exc2 ="); lexc2.setForeground(java.awt.Color.black);
  addComponent(lexc2, pColor, 0,4, 1, 0, 60, 0, 0);
  // Eingabefelder
  tfexc2=new java.awt.TextField(8);   tfexc2.setText("-0.1");
  addComponent(tfexc2,java.awt.Color.white, 1,4, 1, 0, 0, 0, 20);

  lWA=new java.awt.Label("WA ="); lWA.setForeground(java.awt.Color.black);
  addComponent(lWA, pColor, 0,5, 1, 0, 60, 0, 0);
  // Eingabefelder
  tfwA=new java.awt.TextField(8);   tfwA.setText("32");
  addComponent(tfwA,java.awt.Color.white, 1,5, 1, 0, 0, 0, 20);

  lWB=new java.awt.Label("WB ="); lWB.setForeground(java.awt.Color.black);
  addComponent(lWB, pColor, 0,6, 1, 0, 60, 0, 0);
  // Eingabefelder
  tfwB=new java.awt.TextField(8);   tfwB.setText("32");
  addComponent(tfwB,java.awt.Color.white, 1,6, 1, 0, 0, 0, 20);

  lS=new java.awt.Label(text[1]); lS.setForeground(java.awt.Color.black);
  addComponent(lS, pColor, 0,7, 1, 0, 10, 0, 0);
  // Eingabefelder
  tfS=new java.awt.TextField(4);   tfS.setText("360");
  addComponent(tfS,java.awt.Color.white, 1,7, 1, 0, 0, 0, 20);

 // Texteingabe fuer Winkel
  addComponent(new java.awt.Label(text[2]),pColor ,0,8, 1, 0, 10, 0, 0);
  tfTheta=new java.awt.TextField(4);   tfTheta.setText("30");
  addComponent(tfTheta,java.awt.Color.white, 1,8, 1, 10, 0, 0, 20);

 // Checkbox fuer Kurven Anzeigen
  String s;
  // Only the exact value "false" unchecks the box; a missing or any other value leaves it checked.
  s=getParameter("anzeigenKurveA");
  if (s == null) cbA=new java.awt.Checkbox("KurveA",true);
  if ("false".equals(s))
   cbA=new java.awt.Checkbox("KurveA",false);
  else cbA=new java.awt.Checkbox("KurveA",true);
  s=getParameter("anzeigenKurveB");
  if (s == null) cbB=new java.awt.Checkbox("KurveB+C",true);
  if ("false".equals(s))
   cbB=new java.awt.Checkbox("KurveB+C",false);
  else cbB=new java.awt.Checkbox("KurveB+C",true);
  addComponent(cbA,pColor,0,9, 1, 0,40, 0, 0);
  addComponent(cbB,pColor,1,9, 1, 0, 0, 0, 0);
  // Stoppknopf
  bPause=new java.awt.Button(text[3]);
  addComponent(bPause, java.awt.Color.white, 0,10,4, 10,10, 0,10);
  // Legende
  addComponent(new java.awt.Label(text[4]), pColor,0,11,4, 0,10, 0,0);
  addComponent(new java.awt.Label(text[5]), pColor,0,12,4, 0,10, 0,0);
  addComponent(new java.awt.Label(text[6]), pColor,0,13,4, 0,10, 0,0);
  addComponent(new java.awt.Label(text[7]), pColor,0,14,4, 0,10, 0,0);
  add("East",p);
  tfR.addActionListener(this);
  tfr.addActionListener(this);
  tfexc1.addActionListener(this);
  tfexc2.addActionListener(this);
  tfwA.addActionListener(this);
  tfwB.addActionListener(this);
  tfS.addActionListener(this);
  tfTheta.addActionListener(this);
  bPause.addActionListener(this);
  s=getParameter("Radius_gross");
  if (s!=null) {tfR.setText(s); }
  vR=stringToDouble(tfR.getText());
  s=getParameter("Radius_klein");
  if (s!=null) {tfr.setText(s); }
  vr=stringToDouble(tfr.getText());
  s=getParameter("Exzentr1");
  if (s!=null) {tfexc1.setText(s); exc1=stringToDouble(s); }
  s=getParameter("Exzentr2");
  if (s!=null) {tfexc2.setText(s); exc2=stringToDouble(s); }
  s=getParameter("Kreisteile");
  // Parsed like the other fields, so a value like "360.0" or "360,0" is accepted here.
  if (s!=null) {tfS.setText(s); }
  kreisteile=stringToDouble(tfS.getText());
  s=getParameter("WindungenA");
  if (s!=null) {tfwA.setText(s); }
  wA=stringToDouble(tfwA.getText());
  s=getParameter("WindungenB");
  if (s!=null) {tfwB.setText(s); }
  wB=stringToDouble(tfwB.getText());
  s=getParameter("Winkel");
  // The tilt angle is taken from the parameter directly; without one it stays at the local default
  // of 30, which matches the field's text.
  if (s!=null) {tfTheta.setText(s); angle=stringToDouble(s); }
  s=getParameter("ColorBackground");
  // Colour parameters are hexadecimal RGB, so "ff0000" is red. Text that is not hexadecimal makes
  // Integer.parseInt throw NumberFormatException out of start().
  if (s!=null) bgColor=new java.awt.Color(Integer.parseInt(s,16));
  s=getParameter("ColorPanel");
  if (s!=null) pColor=new java.awt.Color(Integer.parseInt(s,16));
  s=getParameter("ColorSchrift");
  if (s!=null) sColor=new java.awt.Color(Integer.parseInt(s,16));
  s=getParameter("ColorX_Achse");
  if (s!=null) xColor=new java.awt.Color(Integer.parseInt(s,16));
  s=getParameter("ColorY_Achse");
  if (s!=null) yColor=new java.awt.Color(Integer.parseInt(s,16));
  s=getParameter("ColorZ_Achse");
  if (s!=null) zColor=new java.awt.Color(Integer.parseInt(s,16));
  s=getParameter("ColorA1");
  if (s!=null) a1Color=new java.awt.Color(Integer.parseInt(s,16));
  s=getParameter("ColorA2");
  if (s!=null) a2Color=new java.awt.Color(Integer.parseInt(s,16));
  s=getParameter("ColorA3");
  if (s!=null) a3Color=new java.awt.Color(Integer.parseInt(s,16));
  s=getParameter("ColorA4");
  if (s!=null) a4Color=new java.awt.Color(Integer.parseInt(s,16));
  s=getParameter("ColorB1");
  if (s!=null) b1Color=new java.awt.Color(Integer.parseInt(s,16));
  s=getParameter("ColorB2");
  if (s!=null) b2Color=new java.awt.Color(Integer.parseInt(s,16));
  s=getParameter("ColorB3");
  if (s!=null) b3Color=new java.awt.Color(Integer.parseInt(s,16));
  s=getParameter("ColorB4");
  if (s!=null) b4Color=new java.awt.Color(Integer.parseInt(s,16));
  // Degrees to radians with a 180° offset. Example: the default 30 gives 210°, about 3.665 rad.
  theta=(2*PI/360)*(180+angle); // Grad in rad umrechnen
  on=true;
  thr=new Thread(this);
  thr.start();
 }
 void addComponent(java.awt.Component c, java.awt.Color fg,
                   int x, int y, int w, int above, int left, int below, int right) {
  // The colour passed as fg becomes the component's background. The insets are given in top, left,
  // bottom, right order, and equal weights let every cell share the spare space.
  java.awt.GridBagConstraints gbc=new java.awt.GridBagConstraints();
  gbc.gridx=x; gbc.gridy=y; gbc.gridwidth=w; gbc.gridheight=1;
  gbc.fill=java.awt.GridBagConstraints.HORIZONTAL;
  gbc.anchor=java.awt.GridBagConstraints.CENTER;
  gbc.weightx=1.0; gbc.weighty=1.0;
  gbc.insets=new java.awt.Insets(above, left, below, right);
  ((java.awt.GridBagLayout)p.getLayout()).setConstraints(c, gbc);
  c.setFont(fSS);
  c.setBackground(fg); p.add(c);
 }
 public void init() {
  // Runs before start(), which needs the font and offscreen image created here. The image is width
  // (600 px) wide, and its centre becomes the projection origin, e.g. u0=300.
  totalWidth=getSize().width; height=getSize().height;
  g1=getGraphics();
  offscreen=createImage(width, height);
  g2=offscreen.getGraphics();    // zeichnet offscreen
  fSS=new java.awt.Font("SansSerif", java.awt.Font.BOLD, 12);
  setLayout(new java.awt.BorderLayout()); // Hauptfenster
  u0=width/2; v0=height/2; // 2D- Koord. von x=y=z=0
 }
 public void stop() {
  // Clearing thr ends the loop in run() after its current frame, and removeAll() empties the
  // applet so that the next start() can build the panel again.
  removeAll(); thr = null;
 }
 public void destroy() {
  // Unregisters from every control that start() registered with, then drops the graphics and image
  // references.
  bPause.removeActionListener(this);
  tfR.removeActionListener(this);
  tfr.removeActionListener(this);
  tfexc1.removeActionListener(this);
  tfexc2.removeActionListener(this);
  tfwA.removeActionListener(this);
  tfwB.removeActionListener(this);
  tfS.removeActionListener(this);
  tfTheta.removeActionListener(this);
  g1=g2=null; offscreen=null; System.gc();
 }
 /**
  * About every 50 ms, paints a frame offscreen and copies it to the screen. t advances by the real
  * elapsed time only while on is true. The clock is reset every pass, even when paused, so
  * resuming continues smoothly without a jump. Example: one 50 ms pass adds 0.05 s, turning phi by
  * about -0.0157 rad.
  */
 public void run() { // paint() regelmaessig aktualisieren
  long zeit1, zeit2;
  Thread aktuellerThread=Thread.currentThread();
  zeit1=System.currentTimeMillis();
  while (thr==aktuellerThread) {  synchronized (this) { paint(g2);
   g1.drawImage(offscreen,0,0,this); }
   try    {Thread.sleep(50); }
   catch (InterruptedException ie)  { }
   zeit2=System.currentTimeMillis();
   if (on) { t=t+(zeit2-zeit1)/1000.0; }
   zeit1=zeit2;
 }  }
 public synchronized void paint(java.awt.Graphics g) {
  g.setFont(fSS);
  // The rotation angle follows t. Example: after 10 s of running, phi=-π, which is a half turn.
  phi=omega*t;   calcCoeff(); // Spiraldrehung
  g.setColor(bgColor);
  g.fillRect(0, 0, width, height);
  drawCoordSystem();
  drawTorus();
 }
 double inputTF(java.awt.TextField tf, double min, double max) {
  double x = stringToDouble(tf.getText());
  // Writes the parsed number back, so "0,5" becomes "0.5" and unreadable text becomes "0.0".
  tf.setText(x + "");
  return x;
 }
 void newValue() {
  // Rereads all eight fields at once, so an edit in any field takes effect together with the
  // others.
  vR=inputTF(tfR, -1*max, max);
  vr=inputTF(tfr, -1*max, max);
  exc1=inputTF(tfexc1, -1*max, max);
  exc2=inputTF(tfexc2, -1*max, max);  
  wA=inputTF(tfwA, -1*max, max);
  wB=inputTF(tfwB, -1*max, max);
  kreisteile=inputTF(tfS, -1*max, max);
  theta =(2*PI/360)*(180+inputTF(tfTheta, -360,360)); // Grad
  calcCoeff();
 }
 public void actionPerformed(java.awt.event.ActionEvent e) {
  // Every Enter in a field and every button press both applies the values and flips the running
  // state, so confirming an edit while the curves turn also pauses them.
  newValue(); on=!on; // toggeln
 }

}
