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

public class Spirale2b extends Applet implements ActionListener, Runnable {

  // 0. Position, Farben, Button, Thread, Label, Checkbox, TextField

  // 0. Position,  Farben
  int width = 900;            // Bildbreite
  int totalWidth, height ;
  Graphics g1, g2 ;             // 2 Graphics-Objekten
  Image offscreen ;
  Color bgColor = Color.white;             // Hintergrund
  Color pColor = new Color(200,200,200);    // Panel
  Color sColor = Color.black;
  Color xColor = Color.red;
  Color yColor = new Color(0,128,0);        // Achsen
  Color zColor = Color.blue;
  Color a1Color = Color.black;
  Color a2Color = Color.black;
  Color a3Color = Color.red ;
  Color a4Color = Color.red ;
  Color b1Color = Color.magenta;
  Color b2Color = Color.magenta;
  Color b3Color = Color.blue;
  Color b4Color = Color.blue;

  Font fSS ;                       // Steuerung, mit GridBagLayout
  Panel p;
  Checkbox cbA, cbB ;        // Kurven
  Button bPause;             // Stop / Weiter
  Label lR, lr, lWA, lWB, lmasse, lexc1, lexc2, lS;   // Beschriftung
  TextField tfR, tfr, tfwA, tfwB  ;        // Eingabe
  TextField tfexc1, tfexc2, tfS, tfmasse, tfTheta, tfbvk ; 
// Thread, Animation, Zeit
  Thread thr;
  double t;    // Zeit
  boolean on ; // Zeit an-aus

// 1. Koordinaten, Angaben
   final double omega = -Math.PI/10.0 ;     // Winkelgeschwindigkeit der Drehung
   final double PI = Math.PI;
   final double zPI = 2.0*PI;          // zweifach PI
   final double dreiPI = 3.0*PI;       // dreifach PI
   int u0, v0;             // Koordinaten-Ursprung
   double theta, phi;      // zwei Drehwinkel
   double a1, a2, b1, b2, b3, c1, c2, c3;  // Koeffizienten
   double vR, vr, wA, wB, kreisteile ;
   double exc1 = 0.2, exc2 = 0.2, bvk;
   double  masse = 1.0;
   final int max = 1000;         // Maximalzahl
// 2. Sprachabhaengig
  String KA, KB, lang ;
  String[] text ;
  String[] german = {"Maße und Winkelschritte", "Schrittanzahl", "Kipp-Winkel","Stop / Weiter",
   "", "Daten speichern im HTM-Code", "Download www.applet.example",
   "© A.Beispiel 2003, © B.Muster 1998", "Bildverkleinerung"
              };


// Komponenten hinzufügen - Prozedur
   void addComponent (Component component, Color color, 
      int gridx, int gridy, int gridwidth, int top, int left, int bottom, int right) {
   // Parameter: Objekt, Farbe, gridx = i, gridy = j, gridwidth, top, left, bottom, right
   GridBagConstraints gbc = new GridBagConstraints();
   gbc.gridx = gridx ;               // spaltenweise
   gbc.gridy = gridy ;               // zeilenweise
   gbc.gridwidth=gridwidth;        // # Spalten pro Objekt, wenn mehrere
   gbc.gridheight=1;               // # Zeilen pro Objekt
   gbc.fill=GridBagConstraints.HORIZONTAL;        // HORIZONTAL, BOTH, NONE
   gbc.anchor=GridBagConstraints.CENTER;          // Anordnung im Panel
   gbc.weightx=1.0;                 // Abstand in x_Richtung, x_Gewicht
   gbc.weighty=1.0;                // Abstand in y_Richtung, y_Gewicht
   gbc.insets = new Insets(top,left,bottom,right);
   ((GridBagLayout)p.getLayout())
     .setConstraints(component,gbc);
   component.setFont(fSS);        // Panel: Font fSS
   component.setBackground(color);
   p.add(component);
   }                              // Ende addComponent

// 1. Methode init() - Initialisieren
  public void init() {

   totalWidth = getSize().width;       // Breite der Leiste mit Applet
   height = getSize().height;          // Höhe

   g1 = getGraphics();                 // grafischer Kontext
   offscreen = createImage(width,height);  // doublebuffering
   g2 = offscreen.getGraphics();
   fSS = new Font("SansSerif", Font.BOLD, 12);   // Font-Definition

   setLayout(new BorderLayout());       

   u0 = width/2 ;
   v0 = height/2 ;
   }  // Ende init()

// 2. Methode start() - Eingabe - Panel, bekommt u.a.                    
   public void start() {
   // Bildverkleinerung bvk, Schrittzahl kreisteile, Schrägwinkel theta
   double tilt = 30.0 ;                  // Kipp-Winkel
   text = german ;
   lang = getParameter("language");
   if (lang == null) {
       lang = "German";
   }

     p = new Panel();
     p.setLayout(new GridBagLayout());   // Layout_Manager
     p.setBackground(pColor);
   // Einträge mit (Objekt, Farbe,  i, j, abs, top, left, bottom, right)
     addComponent(new Label(text[0]), pColor, 0, 0, 3, 30, 10, 0, 10);  // Maße
     lR = new Label("R =");
     lR.setForeground(Color.black);
     addComponent(lR, pColor, 0, 1, 1, 0, 60, 0, 0); 
     tfR = new TextField(8); tfR.setText("4"); 
     addComponent(tfR, Color.white, 1, 1, 1, 0, 0, 0, 20);
   // Schrittzahl kreisteile
     lS = new Label (text[1]);
     lS.setForeground(Color.black);
     addComponent(lS, pColor, 0, 8, 1, 0, 10, 0, 0);
     tfS = new TextField(4); tfS.setText("360");
     addComponent(tfS, Color.white, 1, 8, 1, 10, 0, 0, 20);
   // Schiefe theta
     addComponent(new Label(text[2]), pColor, 0, 9, 1, 0, 10, 0, 0);
     tfTheta = new TextField(4); tfTheta.setText("30");
     addComponent(tfTheta, Color.white, 1, 9, 1, 10, 0, 0, 20);
   // Bildverkleinerung bvk
     addComponent(new Label(text[8]), pColor, 0, 10, 1, 0, 10, 0, 0);
     tfbvk = new TextField(4); tfbvk.setText("1");
     addComponent(tfbvk, Color.white, 1, 10, 1, 10, 0, 0, 20);
   // Kurven KA, KB
    String anzeigenA = this.getParameter("anzeigenKurveA");
    if (anzeigenA!=null) {
    // Anzeigen : true - false
       if ("false".equals(anzeigenA)) {
            cbA = new Checkbox ("KurveA", false);
        }
        else cbA = new Checkbox ("KurveA", true);

    }
    if (anzeigenA==null) {
        cbA = new Checkbox ("KurveA", true);
    }
    String anzeigenB = this.getParameter("anzeigenKurveB");
    if (anzeigenB!=null) {
        if ("false".equals(anzeigenB)) {
            cbB = new Checkbox ("KurveB", false);
        }
        else cbB = new Checkbox ("KurveB", true);
    }
    if (anzeigenB==null)  {
        cbB = new Checkbox ("KurveB", true);
    }

     addComponent(cbA, pColor, 0, 11, 1, 0, 40, 0, 0);
     addComponent(cbB, pColor, 1, 11, 1, 0, 0, 0, 0);
     bPause = new Button(text[3]);
     addComponent(bPause, Color.white, 0, 12, 4, 10, 10, 0, 10);  // ganze Zeile
   // Textzeilen, i, j, abstand, top, left, bottom, right
     addComponent(new Label(text[4]), pColor, 0, 13, 4, 0, 10, 0, 0);
     addComponent(new Label(text[5]), pColor, 0, 14, 4, 0, 10, 0, 0);
     addComponent(new Label(text[6]), pColor, 0, 15, 4, 0, 10, 0, 0);
     addComponent(new Label(text[7]), pColor, 0, 16, 4, 0, 10, 0, 0);
     add("East",p) ;                  // Panel ganz rechts

   // Aktion mit ActionListener, Parameter
   // ActionListener definieren
     tfR.addActionListener(this);
     tfS.addActionListener(this);
     tfTheta.addActionListener(this);
     tfbvk.addActionListener(this);
     bPause.addActionListener(this);
   // Parameter übernehmen
     String p1 = this.getParameter("Radius_gross");
     if (p1 != null) {
          tfR.setText(p1);
          vR = stringToDouble(p1);
     }
     String p2 = this.getParameter("Schrittzahl");
     if (p2 != null) {
          tfS.setText(p2);
          kreisteile = stringToDouble(p2);
     }

     String p3 = this.getParameter("Kippwinkel");
     if (p3 != null) {
          tfTheta.setText(p3);
          tilt = stringToDouble(p3);
     }
     String p6 = this.getParameter("Bildverkleinerung");
     if (p6 != null) {
          tfbvk.setText(p6);
          bvk = stringToDouble(p6);
     }
     if (bvk <= 0.0) { bvk = 1.0; tfbvk.setText("1.0"); }
   // Farben
     String p9 = this.getParameter("ColorBackground");
     if (p9 != null) bgColor = new Color(Integer.parseInt(p9,16));
     String p10 = this.getParameter("ColorPanel");
     if (p10 != null) pColor = new Color(Integer.parseInt(p10,16));
     String p11 = this.getParameter("ColorSchrift");
     if (p11 != null) sColor = new Color(Integer.parseInt(p11,16));
     String p12 = this.getParameter("ColorX_Achse");
     if (p12 != null) xColor = new Color(Integer.parseInt(p12,16));
     String p13 = this.getParameter("ColorY_Achse");
     if (p13 != null) yColor = new Color(Integer.parseInt(p13,16));
     String p14 = this.getParameter("ColorZ_Achse");
     if (p14 != null) zColor = new Color(Integer.parseInt(p14,16));
     String p15 = this.getParameter("ColorA1");
     if (p15 != null) a1Color = new Color(Integer.parseInt(p15,16));
     String p16 = this.getParameter("ColorA2");
     if (p16 != null) a2Color = new Color(Integer.parseInt(p16,16));
     String p17 = this.getParameter("ColorA3");
     if (p17 != null) a3Color = new Color(Integer.parseInt(p17,16));
     String p18 = this.getParameter("ColorA4");
     if (p18 != null) a4Color = new Color(Integer.parseInt(p18,16));
     String p19 = this.getParameter("ColorB1");
     if (p19 != null) b1Color = new Color(Integer.parseInt(p19,16));
     String p20 = this.getParameter("ColorB2");
     if (p20 != null) b2Color = new Color(Integer.parseInt(p20,16));
     String p21 = this.getParameter("ColorB3");
     if (p21 != null) b3Color = new Color(Integer.parseInt(p21,16));
     String p22 = this.getParameter("ColorB4");
     if (p22 != null) b4Color = new Color(Integer.parseInt(p22,16));
     
     newValue();
   // Kipp-Winkel theta
     
     theta = Math.PI/180.0 * (180.0 + tilt) ;
     on = true;
   // Thread
     thr = new Thread (this);
     thr.start();
   }  // Ende start()

// 3. Methode stop()
   public void stop() {
     removeAll();
     thr=null;
   }

// 4. Methode destroy()
   public void destroy() {
     bPause.removeActionListener(this);
     tfR.removeActionListener(this);
     tfS.removeActionListener(this);
     tfTheta.removeActionListener(this);
     tfbvk.removeActionListener(this);
     g1 = null ;
     g2 = null ;
     offscreen = null ;
     System.gc() ;
   }

// Thread
  public void run() {
    long tStart= System.currentTimeMillis(),tEnd;
    Thread threadLocal = Thread.currentThread();
    while (thr == threadLocal) {
      paint(g2);
      g1.drawImage(offscreen, 0,0, this);
      try { Thread.sleep(50); } catch (InterruptedException e) { }
      tEnd= System.currentTimeMillis();
      if (on) t += (tEnd-tStart)  / 1000.0; // Zeit
      tStart = tEnd ;
    }
  }

// 5. Koordinatentransformationen
   
   int screenU(double x, double y){ // -> u ,   i <=> u
    // Koord.Drehung: u ~ x,   v ~ y-z
    // i ~ x,   j ~ y-z
      x /= bvk ;      
     y /= bvk ;      
     return (int) Math.round(u0 + 20*(a1*x + a2*y) );
   }
   
   int screenV(double x, double y, double z){ // -> v ,   j <=> v
       x/= bvk ;
       y /= bvk ;
       z /= bvk ;
       return (int) Math.round(v0 + 20*(b1*x + b2*y + b3*z ));
   }

   void calcCoeff(){ // 3 Koeffizienten-Sätze a,b,c
    // x-y-z Koord. drehen nach theta und phi
     double sinth = Math.sin(theta);
     double costh = Math.cos(theta); 
     a1 = Math.sin(phi);
     a2 = -Math.cos(phi);
     b1 = sinth*a2;
     b2 = -sinth*a1 ;
     b3 = -costh ;
     c1 = -costh*a2;
     c2 = costh*a1 ;
     c3 = -sinth ;
   }                  

   double stringToDouble(String s) {

	    double m;
	    StringBuffer ws = new StringBuffer(s);

	    for(int i = 0; i < ws.length(); i++)
	      if( ws.charAt(i) == ',')
	        ws.setCharAt(i,'.');

	    try {
	        m = Double.valueOf(ws.toString()).doubleValue();
	    } catch(NumberFormatException e) {
	        m = 0;
	    }

	    return m;
   }

// 6. Pfeile zeichnen, drawArrow() u.thickArrow(), drawAxis()
   void drawArrow(int startX, int startY, int endX, int endY) {
  // Pfeil: Linie von x0,y0 nach x1, y1 mit Pfeilspitze bei x1, y1
     double Phi = 0.2;   // Pfeilwinkel
     double L = 10.0;    // Armlänge der Pfeile
     int x1 = endX;
     int y1 = endY;
     double dX = x1 - startX ;
     double dY = startY - y1 ;
     if (dX==0.0 && dY ==0.0) {
      return;
     }
     else {
        g2.drawLine(startX,startY,x1,y1);;          // Linie
        double T = Math.atan2(dY, dX);    // wahrer Winkel -pi < T < pi
     // Arme
        int x = (int) Math.round(x1 -L*Math.cos(T+Phi));
        int y = (int) Math.round(y1 +L*Math.sin(T+Phi));
        g2.drawLine(x,y,x1,y1);   
        x = (int) Math.round(x1 -L*Math.cos(T-Phi));
        y = (int) Math.round(y1 +L*Math.sin(T-Phi));
        g2.drawLine(x,y,x1,y1);   
        return;
     }
   }  // Ende drawArrow

   void thickLine(int startX, int startY, int endX, int endY) {
      g2.drawLine(startX,startY,endX,endY);
      
   // parallel-Linien
      if (Math.abs(endX-startX) > Math.abs(endY-startY)) {
      // Verstärkung in y-Richtung
           g2.drawLine(startX,startY-1,endX,endY - 1);
           g2.drawLine(startX,startY + 1,endX,endY + 1);
          } 
     else {   // Verstärkung in x-Richtung
           g2.drawLine(startX - 1,startY,endX -1 ,endY );
           g2.drawLine(startX + 1,startY,endX + 1,endY);
     }
   } // Ende thickLine()
   
 // thickArrow - verstärkter Pfeil
   void thickArrow(int startX, int startY, int endX, int endY) {
     // Pfeil: Linie von x0,y0 nach x1, y1 mit Pfeilspitze bei x1, y1
     double Phi = 0.2;   // Pfeilwinkel
     double L = 8.0;    // Armlänge der Pfeile
     int x1 = endX;
     int y1 = endY;
     double dX = x1 - startX ;
     double dY = startY - y1 ;
     if (dX==0.0 && dY ==0.0) {
      return;
     }
     else {
        thickLine(startX,startY,x1,y1);;          // Linie
        double T = Math.atan2(dY, dX);    // wahrer Winkel -pi < T < pi
     // Arme
        int x = (int) Math.round(x1 -L*Math.cos(T+Phi));
        int y = (int) Math.round(y1 +L*Math.sin(T+Phi));
        thickLine(x,y,x1,y1);   
        x = (int) Math.round(x1 -L*Math.cos(T-Phi));
        y = (int) Math.round(y1 +L*Math.sin(T-Phi));
        thickLine(x,y,x1,y1);   
        return;
     }
   } // Ende thickArrow()

   void drawAxis(int x1, int y1, int x2, int y2) {
  // Achse als Pfeil, in 12 Teilstücke geteilt
     double len = 12.0 ;     
     double stepX = (x2 - x1)/len ;
     double stepY = (y2 - y1)/len ;
     double dX = -stepY;  // senkrecht
     double dY = stepX;
     double h = Math.sqrt (dX*dX + dY*dY) ;
     dX = 3.0 * dX / h;
     dY = 3.0 * dY / h;
     int ix, iy ;
     drawArrow(x1,y1,x2,y2);
     for (int i=1; i <= len -1; i++) {
          ix = (int) Math.round(x1 + i*stepX) ;
          iy = (int) Math.round(y1 + i*stepY);
     } 
   } // Ende drawAxis
    
// 7. Koordinatensystem zeichnen
// kleines Koordinatensystem, 3 Achsen mit drawAxis
// x, y, z in getrennten Schritten

  void drawCoordSystem() {
      // Achsenkreuz mit x-y-Koordinaten
          // x-Achse
          int length = 10 ;
          int xA1 = screenU(-length, 0.0); 
          int yA1 = screenV(-length, 0.0, 0.0) ;
          int x = screenU( length, 0.0);
          int y = screenV(length, 0.0, 0.0); 
          g2.setColor(xColor);
          drawAxis(xA1,yA1,x,y);
          g2.drawString("x",x-4,y+12);

          // y-Achse
          xA1 = screenU(0.0, -length); 
          yA1 = screenV(0.0, -length ,0.0) ;
          x = screenU(0.0 ,length);
          y = screenV(0.0 ,length,0.0); 
          g2.setColor(yColor);
          drawAxis(xA1,yA1,x,y);
          g2.drawString("y",x-4,y+12);

          // z-Achse
          xA1 = screenU(0.0 ,0.0) ;
          yA1 = screenV(0.0 ,0.0,-length); 
          x = screenU(0.0, 0.0);
          y = screenV(0.0, 0.0, length); 
          g2.setColor(zColor);
          drawAxis(xA1,yA1,x,y);
          g2.drawString("z",x-12,y+4);
      }  // Ende drawCoordSystem

// 8. drawSpirale
   void drawTorus() {
       double R = vR ;                // Startradius
       double laengeMax = R * 9.0 ;   // Abbruch bei Länge R*9
       double rundung = 1.0E06 ;      // Rundung auf 6 Nachkommastellen
       double dR = 0.0 ;              // Radiusabnahme pro Schritt
       double schritt = 0.0 ;         // Länge des letzten Teilstücks
       double X, Y, Z ;               // neuer Punkt
       double x, y, z ;               // alter Punkt
       double R2 ;                    // aktueller Radius
       double Winkelschritt ;
       double Winkel ;

   // Kurve A: 8 Kreise, Radius jeweils halbiert
       if (cbA.getState()) {
          X = R ;                  // x-Koord. nach rechts 
          Y = 0.0 ;                // y-Koord. 
          Z = 0.0 ;                // z-Koord.
          R2 = R ;
          Winkelschritt = zPI/kreisteile ;
          g2.setColor(Color.red);
          for (int i=1; i <= 8; i++) {
             Winkel = 0.0 ;
             for (int w = 1; w <=kreisteile; w++) {
               Winkel += Winkelschritt ;
               if (Winkel > zPI) {
                      Winkel -= zPI ;
                    }
               x = X ;                  // alter Punkt
               y = Y ;
               z = Z ;
               X = R2 * Math.cos (Winkel) ;  // nach rechts 
               Y = R2 * Math.sin (Winkel) ;  // ist nach unten
               Z = 0.0 ;
               int x1 = screenU(x,y);      // Anfang
               int y1 = screenV(x,y,z);
               int x2 = screenU(X,Y);      // Ende
               int y2 = screenV(X,Y,Z);
               g2.drawLine(x1,y1,x2,y2);
             } // w
             R2 = R2/2.0;
             X = R2 ;
             Y = 0.0 ;
             Z = 0.0 ;
          }   // i
       }

   // Kurve B: Spirale, Radius nimmt schrittweise ab bis Länge R*9
       if (cbB.getState()) {
          X = R ;                  // x-Koord. nach rechts 
          Y = 0.0 ;                // y-Koord. 
          Z = 0.0 ;                // z-Koord.
          R2 = R ;
          Winkelschritt = zPI/kreisteile ;
          Winkel = 0.0 ;
          double laenge = 0.0 ;
          g2.setColor(Color.black);
          for ( ; laenge < laengeMax; laenge += schritt) {
               dR = Winkelschritt * R2 / 9.0 ;
               Winkel += Winkelschritt ;
               if (Winkel > zPI) {
                      Winkel -= zPI ;
               }
               x = X ;                  // alter Punkt
               y = Y ;
               z = Z ;
               X = R2 * Math.cos (Winkel) ;  // nach rechts 
               Y = R2 * Math.sin (Winkel) ;  // ist nach unten
               Z = 0.0 ;
               R2 -= dR ;
               int x1 = screenU(x,y);      // Anfang
               int y1 = screenV(x,y,z);
               int x2 = screenU(X,Y);      // Ende
               int y2 = screenV(X,Y,Z);
               g2.drawLine(x1,y1,x2,y2);
               schritt = Math.sqrt((X-x)*(X-x) + (Y-y)*(Y-y)) ;
          }
          g2.setColor(sColor);
          double L = Math.round((laenge - schritt/2.0)*rundung)/rundung ;
          double rAbbruch = Math.round((R2 + dR/2.0)*rundung)/rundung ;
          String sL = "LängeB = " + Double.toString(L) + " = R*9" ;
          g2.drawString(sL, 5, 30);
          String sR = "Abbruch ist bei R = " + Double.toString(rAbbruch) + " " ;
          g2.drawString(sR, 5, 45);
       }
         g2.setColor(sColor);
         g2.drawString("schrittweise addiert:", 5, 15);
         }  // Ende drawTorus()

// 9. Methode paint() bzw. paintComponent()
   public void paint(Graphics g) {
    if (g != g2) {       // AWT: fertiges Bild anzeigen
       if (offscreen != null) g.drawImage(offscreen, 0, 0, this);
       return;
    }
    g.setFont(fSS);      // Font
    phi = omega * t; // Rotation um z-Achse
    calcCoeff();
    g.setColor(bgColor);
    g.fillRect(0,0,width,height);      // Hintergrund Applet   
    drawCoordSystem();
    drawTorus();
    }
    
    // Eingabe-Prozedur allgemein 
     double inputTF (TextField field, double min, double max) { 
     double value = stringToDouble(field.getText()) ;
     field.setText("" + value) ;    
     return value;  
     } 
    
   // newValue()  Eingabewerte übernehmen
   void newValue() { 
    vR = inputTF (tfR, -max, max);
    kreisteile = inputTF (tfS, -max, max);
    theta = Math.PI/180.0 * (180.0 + inputTF (tfTheta, -360.0, 360.0)) ; 
   
   // Bildverkleinerung muss positiv sein
    double bvkNeu = inputTF (tfbvk, -max, max);
    if (bvkNeu > 0.0) { bvk = bvkNeu; }
    else {bvk = 1.0; tfbvk.setText("1.0"); }
    calcCoeff() ;      
    } 
    
// 10. Methode actionPerformed()
// Ereignis Behandlung Request Event
   public void actionPerformed (ActionEvent evt) {
     newValue();                   // Eingabedaten
     if (evt.getSource() == bPause) on = ! on ;   // Stop / Weiter
     else on = true ;             // nach Eingabe weiter mit aktuellen Werten
   }  // Ende actionPerformed

   
} // Ende Applet
