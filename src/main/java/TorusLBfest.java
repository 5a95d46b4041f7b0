/*
 * Animates a torus carrying two closed curves A and B, and adjusts its radii frame by frame so
 * that the length of curve B moves toward the entered value LB. start builds the control panel,
 * applies applet parameters, copies the fields into the model through newValue and launches a
 * thread whose run loop repaints an offscreen image about every 50 ms and advances the time t
 * while not paused. Each paint turns t into the rotation angle phi, recomputes the projection in
 * calcCoeff, draws the axes and then drawTorus, which derives R and r from the state left by the
 * previous frame, traces and measures both curves and nudges Faktor by 0.01. Field entries and the
 * button all go through actionPerformed, which rereads every field and toggles the pause flag
 * under the same lock as paint.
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

//-----------------------------------------------------------------------------------------
// Torus mit zwei Kurven A und B; die Radien werden schrittweise auf die Laenge LB geregelt
//-----------------------------------------------------------------------------------------
public class TorusLBfest extends Applet implements ActionListener, 
                                                Runnable
{
  // darstellungs-relevante Daten 
  int width = 600;
  /**
   * totalWidth and height come from the applet size in init; all drawing goes to the
   * width-pixel-wide offscreen image, which run copies to the screen in one drawImage per frame.
   */
  int totalWidth,height; Graphics appletGraphics,offscreenGraphics;
  /**
   * pColor is the panel background, sColor the text color, x/y/zColor the axes, and a1..a4Color
   * and b1..b4Color color the four quadrant pieces of curves A and B; start can replace each with
   * a hexadecimal parameter.
   */
  Image offscreen; Color bgColor = Color.white,pColor = new Color(200,200,200),
               sColor = Color.black,xColor=Color.red,yColor=new Color(0,128,0),
               zColor=Color.blue,a1Color=Color.black,a2Color=Color.black,
               a3Color=Color.red,a4Color=Color.red,b1Color=Color.magenta,
               b2Color=Color.magenta,b3Color=Color.blue,
               b4Color=Color.blue; //---------------------------------------
  Font fSS; Panel p; Checkbox cbA,cbB; Button bPause;
  /**
   * The text fields hold, in this order, LA, LB, wA, wB, kreisteile, Faktor and the tilt angle in
   * degrees; newValue parses them into the fields below.
   */
  Label lLA,lLB,lwA,lwB,lS,lRI; TextField tfLA,tfLB,tfwA,tfwB,tfS,tfRI,tfTheta;
  /**
   * t is running time in seconds, on the pause flag, phi=omega*t the rotation about z, theta the
   * tilt, a1..b3 the projection coefficients, vR and vr the torus radii R and r, Faktor the
   * control input, LA and LB the lengths, wA and wB the winding counts, and kreisteile the
   * segments per turn.
   */
  Thread thr; double t; boolean on; final double omega=-Math.PI/10.0,
                   PI=Math.PI; int u0,v0; double theta,phi,a1,a2,
                   b1,b2,b3,c1,c2,c3,
                   Faktor=0.25,
                   vR,vr,
                   LA=1.0,LB=1.0,wA,wB, // wA,wB...waere gut auch Keiner Null
                   kreisteile,zPI=2*PI,
                   LAdzPI; //---------------------------------------
  final int max=1000; String KA,KB,lang; String [] text; 

  // deutsche Version
  String [] german = {"L\u00e4ngen und Windungszahlen","Kreisteile","Kipp-Winkel",
  "Regel-Input(0)","Stop / Weiter","","Daten speichern im HTM-Code",
  "Download www.torus-applet.example","\u00a9 A.Autor 2003, \u00a9 B.Autor 1998"
};
  //---------------------------------------------------------------------------------------
  // platziere das Objekt c mit Hintergrund bg in die Zeile y und die Spalten 
  // x ... x+gw-1, mit den Raendern top,left,bottom,right (in Pixel) 
  void addComponent(Component c,Color bg,int x,int y,
  						  int gw,int top,int left,
                     int bottom,int right)
  { GridBagConstraints gbc=new GridBagConstraints(); 
    // Each component takes one grid row and gw columns starting at column x; weights of 1.0 share
    // extra space and HORIZONTAL fill stretches a field to its cell.
    gbc.gridx=x; gbc.gridy=y; gbc.gridwidth=gw; gbc.gridheight=1; 
    gbc.fill=GridBagConstraints.HORIZONTAL; 
    gbc.anchor=GridBagConstraints.CENTER;
    gbc.weightx=1.0; gbc.weighty=1.0; 
    gbc.insets = new Insets(top,left,bottom,right); 
    ((GridBagLayout)p.getLayout()).setConstraints(c,gbc); 
    c.setFont(fSS);
    // Components go into p, not the applet, so p must already have a GridBagLayout; start creates
    // it first and places the finished panel East.
    c.setBackground(bg); p.add(c); 
  } //---------------------------------------------------------------------------------------
  /**
   * Sets up the double buffer used by run and every draw method: the drawing area is fixed at 600
   * pixels wide while its height follows the applet.
   */
  public void init() 
  { totalWidth=getSize().width; 
    height=getSize().height; 
    appletGraphics=getGraphics();
    offscreen=createImage(width,height); 
    offscreenGraphics=offscreen.getGraphics();
    fSS = new Font("SansSerif",Font.BOLD,12); setLayout(new BorderLayout()); 
    // The world origin sits at the center of the drawing area, e.g. a 400-pixel-high applet gives
    // (300,200).
    u0=width/2; v0=height/2;
  } //---------------------------------------------------------------------------------------
  public void start() 
  { double winkel=30.0; // Kipp-Winkel in Grad
    text = german; lang = getParameter("language");
    if (lang==null) { lang = "German"; }

    //------------------------------------in Panel schreiben ----------------------------------------------------------
    p=new Panel(); p.setLayout(new GridBagLayout()); p.setBackground(pColor); 
    Label nL = new Label(text[0]);//---------------------------------------
    // Grid rows 0 to 13: heading, label/field pairs for LA(0), LB, WA, WB, Kreisteile and tilt,
    // the two checkboxes, Regel-Input, the pause button across four columns and four text rows.
    addComponent(nL,pColor,0,0,3,30,10,0,10);
    lLA=new Label("LA(0)"); lLA.setForeground(Color.black);//---------------------------------------
    addComponent(lLA,pColor,0,1,1,0,60,0,0);
    // These defaults take effect through newValue at the end of start unless a parameter replaces
    // the text first.
    tfLA=new TextField(8); tfLA.setText("4"); //---------------------------------------
    addComponent(tfLA,Color.white,1,1,1,0,0,0,20);
    lLB=new Label("LB"); lLB.setForeground(Color.black);//---------------------------------------
    addComponent(lLB,pColor,0,2,1,0,60,0,0);
    tfLB=new TextField(8); tfLB.setText("4"); //---------------------------------------
    addComponent(tfLB,Color.white,1,2,1,0,0,0,20);
    lwA=new Label("WA"); lwA.setForeground(Color.black);//---------------------------------------
    addComponent(lwA,pColor,0,3,1,0,60,0,0);
    tfwA=new TextField(8); tfwA.setText("32"); //---------------------------------------
    addComponent(tfwA,Color.white,1,3,1,0,0,0,20);
    lwB=new Label("WB"); lwB.setForeground(Color.black);//---------------------------------------
    addComponent(lwB,pColor,0,4,1,0,60,0,0);
    tfwB=new TextField(8); tfwB.setText("32"); //---------------------------------------
    addComponent(tfwB,Color.white,1,4,1,0,0,0,20);
    lS=new Label(text[1]); lS.setForeground(Color.black);//---------------------------------------
    addComponent(lS,pColor,0,5,1,0,60,0,0);
    tfS=new TextField(4); tfS.setText("360"); //---------------------------------------
    addComponent(tfS,Color.white,1,5,1,0,0,0,20);
    Label thetaL = new Label(text[2]);//---------------------------------------
    addComponent(thetaL,pColor,0,6,1,10,60,0,0);
    tfTheta=new TextField(4); tfTheta.setText("30"); //---------------------------------------
    addComponent(tfTheta,Color.white,1,6,1,10,0,0,20);
    //---------------------------------------------------------------------------------------------- 
    String klammeraufA = getParameter("anzeigenKurveA"); //---------------------------------------
    // Any value other than the exact string "false", including a missing one, leaves the checkbox
    // checked; the following if/else always replaces the Checkbox made by the null test.
    if (klammeraufA==null) { cbA=new Checkbox("KurveA",true); }
    if ("false".equals(klammeraufA)){cbA=new Checkbox("KurveA",false); } 
    else { cbA=new Checkbox("KurveA",true); } String klammeraufB =
    getParameter("anzeigenKurveB");//--------------------------------------- 
    if (klammeraufB == null){ cbB=new Checkbox("KurveB",true); } 
    if ("false".equals(klammeraufB)){ cbB=new Checkbox("KurveB",false);} 
    else { cbB=new Checkbox("KurveB",true); }//---------------------------------------  
    addComponent(cbA,pColor,0,7,1,0,40,0,0);
    addComponent(cbB,pColor,1,7,1,0,0,0,0);
    lRI=new Label(text[3]); lRI.setForeground(Color.black);//--------------------------------------- 
    addComponent(lRI,pColor,0,8,1,0,60,0,0);  
    tfRI=new TextField(8); tfRI.setText("0.25"); //--------------------------------------- 
    addComponent(tfRI,Color.white,1,8,1,0,0,0,20);
    bPause=new Button(text[4]);//--------------------------------------- 
    addComponent(bPause,Color.white,0,9,4,10,10,0,10);
    Label  niktonL=new Label(text[5]);//--------------------------------------- 
    addComponent(niktonL,pColor,0,10,4,0,10,0,0);   
    Label  dSL=new Label(text[6]);//--------------------------------------- 
    addComponent(dSL,pColor,0,11,4,0,10,0,0);
    Label  dLL=new Label(text[7]);//--------------------------------------- 
    addComponent(dLL,pColor,0,12,4,0,10,0,0);
    Label  copyL=new Label(text[8]);//--------------------------------------- 
    addComponent(copyL,pColor,0,13,4,0,10,0,0);
    add("East",p);  
    //--------------------------------------- 
    
    tfLA.addActionListener(this);
    // Enter in any field and a press of the button all reach actionPerformed, so confirming a
    // value also toggles the pause state.
    tfLB.addActionListener(this);
    tfwA.addActionListener(this);
    tfwB.addActionListener(this);
    tfS.addActionListener(this);
    tfRI.addActionListener(this);
    tfTheta.addActionListener(this);
    bPause.addActionListener(this);
    //--------------------------------------- 
    // Konfiguration als PARAM im HTM-Code
    String reginput = getParameter("Regel-Input");
    // Parameters override the field defaults. newValue() at the end of start copies the fields
    // into LA, LB, wA, wB, kreisteile and Faktor.
    if ( reginput != null ) { tfRI.setText(reginput); 
                              // Numbers pass through stringToDouble, so "0,3" gives 0.3 and
                              // unparsable text gives 0.0.
                              Faktor = stringToDouble(reginput); }

    String kurvenLA = getParameter("LaengeA");
    if ( kurvenLA != null ) { tfLA.setText(kurvenLA); 
                              LA = stringToDouble(kurvenLA); }

    String kurvenLB = getParameter("LaengeB");
    if ( kurvenLB != null ) { tfLB.setText(kurvenLB); 
                              LB = stringToDouble(kurvenLB); }

    String kreis_Teile = getParameter("Kreisteile");
    if ( kreis_Teile != null ) { tfS.setText(kreis_Teile); 
                        kreisteile = stringToDouble(kreis_Teile); }

    String winkenA = getParameter("WindungenA");
    if ( winkenA != null ) { tfwA.setText(winkenA); 
                              wA = stringToDouble(winkenA); }

    String winkenB = getParameter("WindungenB");
    if ( winkenB != null ) { tfwB.setText(winkenB); 
                              wB = stringToDouble(winkenB); }

    String startwinkel = getParameter("Winkel");
    if ( startwinkel != null ) { tfTheta.setText(startwinkel); 
                        // theta is set again from winkel after newValue, giving the same angle the
                        // field holds, e.g. 30 becomes about 0.5236 rad.
                        winkel = stringToDouble(startwinkel); }

    //---------------------------------------Farbenvoreinstellungen (Hex-Farbcode)

    String BG = getParameter("ColorBackground");
    // Colors are hexadecimal RGB, e.g. "FF0000" parses to 16711680, which is red; text that is not
    // hex makes Integer.parseInt throw a NumberFormatException that start does not catch.
    if ( BG != null ) { bgColor = new Color(Integer.parseInt(BG,16)); }
    String PG = getParameter("ColorPanel"); if ( PG != null )
                  { pColor = new Color(Integer.parseInt(PG,16)); }
    String SC = getParameter("ColorSchrift"); if ( SC != null )
                  { sColor = new Color(Integer.parseInt(SC,16)); }
    String X_A = getParameter("ColorX_Achse"); if ( X_A != null )
                  { xColor = new Color(Integer.parseInt(X_A,16)); }
    String Y_A = getParameter("ColorY_Achse"); if ( Y_A != null )
                  { yColor = new Color(Integer.parseInt(Y_A,16)); }
    String Z_A = getParameter("ColorZ_Achse");  if ( Z_A  != null )
                  { zColor = new Color(Integer.parseInt(Z_A,16)); }

    String A1C = getParameter("ColorA1"); if ( A1C  != null )
                  { a1Color = new Color(Integer.parseInt(A1C,16)); }
    String A2C = getParameter("ColorA2"); if ( A2C  != null )
                  { a2Color = new Color(Integer.parseInt(A2C,16)); }
    String A3C = getParameter("ColorA3"); if ( A3C != null )
                  { a3Color = new Color(Integer.parseInt(A3C,16)); }
    String A4C = getParameter("ColorA4"); if ( A4C != null )
                  { a4Color = new Color(Integer.parseInt(A4C,16)); }

    String B1C = getParameter("ColorB1"); if ( B1C != null )
                  { b1Color = new Color(Integer.parseInt(B1C,16)); }
    String B2C = getParameter("ColorB2"); if ( B2C != null )
                  { b2Color = new Color(Integer.parseInt(B2C,16)); }
    String B3C = getParameter("ColorB3"); if ( B3C != null )
                  { b3Color = new Color(Integer.parseInt(B3C,16)); }
    String B4C = getParameter("ColorB4"); if ( B4C != null )
                  { b4Color = new Color(Integer.parseInt(B4C,16)); }

    newValue();
    //---------------------------------------
    vR = LB /zPI/wB;
    theta = (winkel * PI)/(180.0);
    // The new thread is stored in thr, which run compares against itself to know when to end.
    on = true; thr = new Thread(this); thr.start(); 
  } //---------------------------------------------------------------------------------------
  /**
   * Clearing thr lets the run loop exit after its current pass; removeAll drops the panel, which
   * the next start rebuilds.
   */
  public void stop() { removeAll(); thr=null; } 
  //---------------------------------------------------------------------------------------
  public void destroy() { bPause.removeActionListener(this);
  									 tfLA.removeActionListener(this);
                             tfLB.removeActionListener(this);
                             tfwA.removeActionListener(this);
                             tfwB.removeActionListener(this);
                             tfS.removeActionListener(this);
                             tfRI.removeActionListener(this);
                             tfTheta.removeActionListener(this); 
                             // Drops the references to the double buffer so it can be reclaimed;
                             // System.gc only requests a collection.
                             appletGraphics=null; 
                             offscreenGraphics=null; 
                             offscreen=null; System.gc(); } 
  //---------------------------------------------------------------------------------------
  public void run() {long alt,neu; alt=System.currentTimeMillis();
    // The loop continues only while thr still refers to this thread, so stop, or a later start
    // with a new thread, ends it.
    Thread gvt=Thread.currentThread();
    while(thr==gvt) { synchronized(this) { paint(offscreenGraphics); 
      appletGraphics.drawImage(offscreen,0,0,this); }
      // The 50 ms sleep caps the animation at about 20 frames per second; an interruption only
      // shortens one pause.
      try {Thread.sleep(50);} catch(InterruptedException e){}

      neu=System.currentTimeMillis();
      // t advances by elapsed real seconds only while on, but alt is updated regardless, so paused
      // time is never added on resume; with omega=-π/10, phi turns once every 20 s of running
      // time.
      if (on==true) t+=(neu-alt)/1000.0; alt=neu;
  }}                    //---------------------------------------------------------------------------------------
  /**
   * Orthographic projection at 20 pixels per model unit around (u0,v0); the horizontal position
   * depends only on phi, so z never shifts u, e.g. phi=0 gives a1=0, a2=-1 and (0,1,0) lands 20
   * pixels left of u0.
   */
  int screenU(double x,double y) 
     {return (int)Math.round(u0+20.0*(a1*x+a2*y));} 
  /**
   * With theta=30° and phi=0, (0,0,1) gives v0-20·cos30° ≈ v0-17, above center because screen v
   * grows downward.
   */
  int screenV(double x,double y,double z) 
     {return (int)Math.round(v0+20.0*(b1*x+b2*y+b3*z));} 
  //---------------------------------------------------------------------------------------
  void calcCoeff()
  { double sintheta=Math.sin(theta),costheta=Math.cos(theta); 
    // (a1,a2) is the horizontal screen direction in the x-y plane rotated by phi; this must rerun
    // whenever phi or theta change, which paint does each frame and newValue after input.
    a1=Math.sin(phi); a2=-Math.cos(phi);  
    // theta=0 gives a side view where only z moves points vertically; theta=90° gives a view from
    // above where z has no effect.
    b3=-costheta; b1=sintheta*a2; b2=-sintheta*a1; 
    c1=-costheta*a2; c2=costheta*a1; c3=-sintheta; 
  } //---------------------------------------------------------------------------------------
  // string to double, Komma wird als Dezimalpunkt akzeptiert 
  double stringToDouble(String str) 
  { StringBuffer sb=new StringBuffer(str); double result=0.0; 
    // Each comma becomes a dot, so input like "3,5" parses as 3.5.
    for (int i=0; i<sb.length(); i++) if (sb.charAt(i)==',') 
          sb.setCharAt(i,'.'); 
    // Text Double.valueOf rejects, such as "abc", yields 0.0; for wA, wB or kreisteile that makes
    // the loops in drawTorus run zero times.
    try {result=Double.valueOf(sb.toString()).doubleValue();} 
       catch (NumberFormatException e) {result=0.0;} 
    return result; 
} //---------------------------------------------------------------------------------------
  void drawArrow(int u1,int v1,int u2,int v2)
  { final double alpha=0.2; final double llaenge=10.0; double du,dv,theta; 
    // dv is v1-v2 because screen v grows downward, so atan2 yields the usual counterclockwise
    // angle.
    int u3,v3; du=((double)u2)-u1; dv=((double)v1)-v2;
    // A zero-length arrow has no direction, so nothing is drawn.
    if (du==0.0 && dv==0.0) return; 
    offscreenGraphics.drawLine(u1,v1,u2,v2); theta=Math.atan2(dv,du);
    // Head strokes start 10 pixels back from the tip at ±0.2 rad around the shaft; for a rightward
    // arrow (theta=0) they start at (u2-10, v2+2) and (u2-10, v2-2).
    u3=(int)Math.round(u2-llaenge*Math.cos(theta+alpha)); 
    v3=(int)Math.round(v2+llaenge*Math.sin(theta+alpha));
    offscreenGraphics.drawLine(u3,v3,u2,v2); 
    u3=(int)Math.round(u2-llaenge*Math.cos(theta-alpha)); 
    v3=(int)Math.round(v2+llaenge*Math.sin(theta-alpha));
    offscreenGraphics.drawLine(u3,v3,u2,v2); 
 } //---------------------------------------------------------------------------------------
  // ... for longer, thicker arrows
  void thickLine(int x1,int y1,int x2,int y2)
  { offscreenGraphics.drawLine(x1,y1,x2,y2); 
    // Two copies offset by one pixel across the main direction make the line three pixels wide:
    // shifted vertically for mostly horizontal lines, horizontally otherwise, so the offset never
    // runs along the line.
    if (Math.abs(x2-x1)>Math.abs(y2-y1)) 
    { offscreenGraphics.drawLine(x1,y1-1,x2,y2-1); 
      offscreenGraphics.drawLine(x1,y1+1,x2,y2+1);
    } else 
    { offscreenGraphics.drawLine(x1-1,y1,x2-1,y2); 
      offscreenGraphics.drawLine(x1+1,y1,x2+1,y2);
  } }
  //---------------------------------------------------------------------------------------
  void thickArrow(int u1,int v1,int u2,int v2)
  { final double alpha=0.2; final double llaenge=8.0; double du,dv,theta; 
    int u3,v3; du=((double)u2)-u1; dv=((double)v1)-v2; 
    if (du==0.0 && dv==0.0) return; 
    thickLine(u1,v1,u2,v2); theta=Math.atan2(dv,du);
    u3=(int)Math.round(u2-llaenge*Math.cos(theta+alpha)); 
    v3=(int)Math.round(v2+llaenge*Math.sin(theta+alpha));

    thickLine(u3,v3,u2,v2); 
    u3=(int)Math.round(u2-llaenge*Math.cos(theta-alpha)); 
    v3=(int)Math.round(v2+llaenge*Math.sin(theta-alpha));

    thickLine(u3,v3,u2,v2); 
  }  //--------------------------------------------------------------------------------------- 
  /**
   * The axis itself appears as one arrow from (u1,v1) to (u2,v2) through drawArrow.
   */
  void drawAxis(int u1,int v1,int u2,int v2) 
  { final int llaenge=3; final int lanzahl=12; int i,u3,v3,u4,v4; double du,
                  dv; du=(u2-u1)/((double)lanzahl); dv=(v2-v1)/((double)lanzahl); 
    double nu,nv,alpha;
    nu=-dv; nv=du; alpha=Math.sqrt(nu*nu+nv*nv);
    u3=(int)Math.round(llaenge*nu/alpha); 
    v3=(int)Math.round(llaenge*nv/alpha); drawArrow(u1,v1,u2,v2);
    for (i=1; i<=lanzahl-1; i++) { u4=(int)Math.round(u1+i*du);
                                   v4=(int)Math.round(v1+i*dv); } 
  }   //--------------------------------------------------------------------------------------- 
  /**
   * Each axis runs from -10 to +10 model units, 200 pixels each way at the 20-pixel scale, with
   * its letter beside the positive end.
   */
  void drawCoordSystem()  
  { final int xlaenge=10, ylaenge=10, zlaenge=10; int u1,v1,u2,
               v2; u1=screenU(-xlaenge,0); v1=screenV(-xlaenge,0,0); 
    u2=screenU(xlaenge,0); v2=screenV(xlaenge,0,0); 
    // The color is set before each drawAxis because drawArrow draws with the current color of
    // offscreenGraphics.
    offscreenGraphics.setColor(xColor); drawAxis(u1,v1,u2,v2); 
    offscreenGraphics.drawString("x",u2-4,v2+12); u1=screenU(0,-ylaenge); 
    v1=screenV(0,-zlaenge,0); u2=screenU(0,ylaenge); v2=screenV(0,ylaenge,0); 
    offscreenGraphics.setColor(yColor); drawAxis(u1,v1,u2,v2); 
    offscreenGraphics.drawString("y",u2-4,v2+12); u1=screenU(0,0); 
    v1=screenV(0,0,-zlaenge); u2=screenU(0,0); 
    v2=screenV(0,0,zlaenge); offscreenGraphics.setColor(zColor); 
    drawAxis(u1,v1,u2,v2); offscreenGraphics.drawString("z",u2-12,v2+4);
  } //---------------------------------------------------------------------------------------
  /**
   * Derives the radii from the control state, traces curve A and then curve B as polylines, prints
   * lengths, ratios and the crossing angle, and steps Faktor toward making B's length equal LB.
   */
  void drawTorus()
  { double xA1,yA1,zA1,xB1,yB1,zB1,u,v;
    // limitator rounds displayed values to six decimals, e.g. 0.2692731 shows as 0.269273.
    double limitator=1000000.0;
    // coloroff starts at 0, so the first segment of A always sets a color.
    int u2,v2,u3,v3,coloroff=0; LAdzPI=LA/zPI;
    // Anfangsrichtungen der beiden Kurven fuer den Kreuzungswinkel
    double stAx=0.0,stBx=0.0,stAy=0.0,stBy=0.0,stAz=0.0,stBz=0.0;
    // With LA=4, LB=4, wA=wB=32 and Faktor=0.25, the first frame gives vr=(4/2π-0.0199)/32+0.25 ≈
    // 0.2693 and vR ≈ 0.2693; vR carries into the next frame, and each 0.01 step of Faktor shifts
    // r by 0.01.
    vr=(LAdzPI-vR)/wA+Faktor; vR=vr*wA/wB*LB/LA; // Regelung der Radien
    //    Zwei Kreise r,R verbindende Drehungen 
    u=vR; v=vr; double laengeA=0.0;
    
    //------------------------------------------------------------------------------------------------Torus
    // die A-Kurve
    
    if (cbA.getState())
    { double wA=this.wA;
      double deltaphi=2*PI/wA; 
      // The tube angle summtheta grows by 2π/kreisteile and restarts each outer pass, while theta
      // grows by 2π/(wA·kreisteile); with wA=32 and kreisteile=360, A takes 11520 segments and
      // winds 32 times around the tube during one trip around the z axis.
      double deltaalpha=((2*PI)/kreisteile);
      double deltatheta=deltaphi/kreisteile; double laenge=0.0,
                      theta=0.0,x=u+v,y=0.0,z=0.0;
      // The bounds are doubles, so wA=32.5 runs 32 passes while the step sizes still use 32.5.
      for (int i=1;i<=wA;i++){double summtheta=0.0; for (int j=1;j<=kreisteile;j++)
        { summtheta+=deltaalpha; theta+=deltatheta; int oldColor=coloroff;
          // The tube angle below or above π (upper or lower half) combined with the first or
          // second half-turn about z picks a1..a4Color; a value exactly equal to π matches no test
          // and keeps the previous color.
          if (summtheta<PI && theta<PI) coloroff =1;
          if (summtheta>PI && theta<PI) coloroff =3;
          if (summtheta<PI && theta>PI) coloroff =2;
          if (summtheta>PI && theta>PI) coloroff =4;
          // setColor runs only when the quadrant changes.
          if (coloroff!=oldColor)
          { if(coloroff==1)offscreenGraphics.setColor(a1Color);
            if(coloroff==2)offscreenGraphics.setColor(a2Color);
            if(coloroff==3)offscreenGraphics.setColor(a3Color);
            if(coloroff==4)offscreenGraphics.setColor(a4Color); }
          double abstand=u+v*Math.cos(summtheta); // Abstand von der z-Achse
          xA1=abstand*Math.cos(theta);
          yA1=abstand*Math.sin(theta);
          zA1=v*Math.sin(summtheta);
          // The first step's displacement is kept as A's starting direction for the crossing
          // angle.
          if (j==1 && i==1) { stAx=xA1-x; stAy=yA1-y; stAz=zA1-z; }
          u2=screenU(x,y); v2=screenV(x,y,z);
          u3=screenU(xA1,yA1); v3=screenV(xA1,yA1,zA1); 
          offscreenGraphics.drawLine(u2,v2,u3,v3); 
          // laenge sums 3D chord lengths, so it slightly underestimates the curve length and
          // approaches it as kreisteile grows.
          laenge+=Math.sqrt(((xA1-x)*(xA1-x))+((yA1-y)*(yA1-y))+((zA1-z)*(zA1-z)));
          x=xA1; y=yA1; z=zA1;
    }}
    
    offscreenGraphics.setColor(sColor);
    double roundtrip=Math.round(laenge*limitator)/limitator;
    // laengeA keeps the unrounded sum for the ratios, crossing angle and LA update; it stays 0
    // when A is switched off.
    laengeA=laenge;
    String numberAsString=new StringBuffer().append("L\u00e4ngeA= ").append(
      Double.toString(roundtrip)).append(" ").toString(); offscreenGraphics.drawString( 
        numberAsString,5,30); }
    
    //------------------------------------------------------------------------------------------------Torus
    // die B-Kurve
    
    if (cbB.getState()) 
    { double wB=this.wB;
      double deltaalpha=((2*PI)/kreisteile);
      // The roles swap: theta advances 2π/kreisteile about z and restarts each pass, while summphi
      // falls by 2π/(wB·kreisteile), in total by 2π; so B circles the z axis wB times during one
      // negative turn around the tube.
      double deltatheta=2*PI/wB/kreisteile; double phi=0.0,summphi=0.0,
                      x=u+v,y=0.0,z=0.0,laenge=0.0;
      for (int i=1;i<=wB;i++){double theta=0.0; for (int j=1;j<=kreisteile;j++)
        { summphi-=deltatheta; theta+=deltaalpha; int oldColor=coloroff;
          // A value exactly equal to -π or π matches no test and keeps the previous color.
          if (summphi<-PI && theta<PI)coloroff=3;
          if (summphi<-PI && theta>PI)coloroff=4;
          if (summphi>-PI && theta<PI)coloroff=1;
          if (summphi>-PI && theta>PI)coloroff=2;
          if (coloroff!=oldColor)
          { if(coloroff==1)offscreenGraphics.setColor(b1Color);
            if(coloroff==2)offscreenGraphics.setColor(b2Color);
            if(coloroff==3)offscreenGraphics.setColor(b3Color);
            if(coloroff==4)offscreenGraphics.setColor(b4Color); }
          double abstand=u+v*Math.cos(summphi); // Abstand von der z-Achse
          xB1=abstand*Math.cos(theta);
          yB1=abstand*Math.sin(theta);
          zB1=v*Math.sin(summphi);
          if (j==1 && i==1) {stBx=xB1-x; stBy=yB1-y; stBz=zB1-z;}
          u2=screenU(x,y); v2=screenV(x,y,z);
          u3=screenU(xB1,yB1); v3=screenV(xB1,yB1,zB1); 
          offscreenGraphics.drawLine(u2,v2,u3,v3); 
          laenge+=Math.sqrt(((xB1-x)*(xB1-x))+((yB1-y)*(yB1-y))+((zB1-z)*(zB1-z)));
          x=xB1; y=yB1; z=zB1;
    }}
  
    offscreenGraphics.setColor(sColor); double roundtrip=Math.round(laenge*limitator)/limitator;
    String numberAsString=new StringBuffer().append("L\u00e4ngeB= ").append(
    Double.toString(roundtrip)).append(" ").toString(); offscreenGraphics.drawString( 
     numberAsString,130,30); 
       // This block sits inside the B branch and needs laengeA>0, so ratios and crossing angle
       // appear only when both curves were drawn this frame.
       if (laengeA>0) { double Lsquot=Math.round((laengeA/laenge)*limitator)/limitator;
                        String LsquotD=new StringBuffer().append("LA/LB= ").append(
                           Double.toString(Lsquot)).append(" ").toString(); 
     offscreenGraphics.drawString(LsquotD,5,45);
    double Lsquot_=Math.round((laenge/laengeA)*limitator)/limitator;
    LsquotD=new StringBuffer().append("LB/LA= ").append(Double.toString(Lsquot_)).
       append(" ").toString(); offscreenGraphics.drawString(LsquotD,5,60 ); 
    // The crossing angle at (R+r,0,0) is the arccos of the normalized dot product of both first
    // steps, in degrees to three decimals; A starts toward increasing tube angle, B toward
    // decreasing.
    double theta_=Math.acos(((stAx*stBx)+(stAy*stBy)+(stAz*stBz))/
      (Math.sqrt(((stAx*stAx)+(stAy*stAy)+(stAz*stAz))*((stBx*stBx)+
      (stBy*stBy)+(stBz*stBz)))));
      theta_=Math.round((theta_*(180/Math.PI))*1000)/1000.0;
      LsquotD=new StringBuffer().append("Kreuz(R+r,0,0)= ").append(Double.toString(theta_)).
      append(" Grad").toString(); offscreenGraphics.drawString(LsquotD,5,430);
    }

    // Regel-Input schrittweise auf die Laenge LB nachfuehren
    if (laenge<LB) { Faktor+=0.01; } if (laenge>LB) { Faktor-=0.01; } 
    // Faktor has just moved by a fixed 0.01, or stayed if the lengths are equal, so B's length
    // settles into a band around LB rather than converging exactly; LA takes the measured A length
    // for the next frame's radius formula.
    if (laengeA>0) { LA=laengeA; }; double faktor=Math.round(Faktor*limitator)/limitator;
    String numberAsStringb=new StringBuffer().append("Regel-Input= ").append(
                               Double.toString(faktor)).append("").toString(); 
    offscreenGraphics.drawString(numberAsStringb,5,105);
    }//die B-Kurve
    // R and r are printed even with both curves off, showing the radii computed at the start of
    // this frame.
    offscreenGraphics.setColor(sColor); double R=Math.round(u*limitator)/limitator;
    String a=new StringBuffer().append("R= ").append(Double.toString(R)).append("").toString(); 
    offscreenGraphics.drawString(a,5,75); double r=Math.round(v*limitator)/limitator;
    String b=new StringBuffer().append("r= ").append(Double.toString(r)).append("").toString(); 
    offscreenGraphics.drawString(b,5,90);
    offscreenGraphics.drawString("schrittweise addiert:",5,15); 
  } //---------------------------------------------------------------------------------------
  /**
   * Each frame is rebuilt from scratch, with calcCoeff run before any point goes through
   * screenU/screenV; g receives the font and background fill, while axes and torus always go to
   * offscreenGraphics.
   */
  public synchronized void paint(Graphics g) 
  { g.setFont(fSS); phi=omega*t; calcCoeff(); g.setColor(bgColor); 
    g.fillRect(0,0,width,height); drawCoordSystem(); drawTorus();
  }  //---------------------------------------------------------------------------------------
  // Value was entered into Textfield
  double inputTF(TextField tf,double min,double max)
  { double d=stringToDouble(tf.getText()); 
    tf.setText(d+""); return d; 
  } //---------------------------------------------------------------------------------------
  void newValue()
  { Faktor=inputTF(tfRI,-1000.0,1000.0); LA=inputTF(tfLA,-1000.0,1000.0);
    LB=inputTF(tfLB,-1000.0,1000.0); wA=inputTF(tfwA,-1000.0,1000.0); 
    wB=inputTF(tfwB,-1000.0,1000.0); vR = LB /zPI/wB;
    kreisteile=inputTF(tfS,-1000.0,1000.0);
    // The tilt is entered in degrees, e.g. 30 gives about 0.5236 rad.
    theta=(PI/180.0)*inputTF(tfTheta,-90.0,90.0); 
    calcCoeff(); 
  } //---------------------------------------------------------------------------------------
  /**
   * Every event rereads all fields and flips on, so pressing Enter in a field while running
   * applies the value and also pauses.
   */
  public synchronized void actionPerformed(ActionEvent e) 
    {newValue(); on=!on;}    
}
