import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.Applet;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Label;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Set;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

/** Slips that once drew a wrong picture, each started from its page. */
class SlipsTest {

   interface Check<A extends Applet> {
      void on(A applet) throws Exception;
   }

   @SuppressWarnings("unchecked")
   static <A extends Applet> void with(Applet started, Check<A> check) throws Exception {
      try {
         Thread.sleep(200);
         check.on((A) started);
      } finally {
         AppletViewer.close(started);
      }
   }

   // With equal windings, curves A and B are equally long.
   @Test
   void torusAlphaAStepsCurveALikeCurveB() throws Exception {
      with(Applets.open("TorusAlphaA"), (TorusAlphaA applet) -> {
         applet.tfwA.setText("0.3");
         applet.tfwB.setText("0.3");
         Applets.action(applet.tfwB);
         Set<String> texts = Applets.drawnStrings(applet);
         assertTrue(texts.contains("LA/LB= 1.0"), texts.toString());
      });
   }

   // Seen from the side, spiral B's second section rises as high as its first sinks.
   @Test
   void spirale2dSecondSectionMirrorsTheFirst() throws Exception {
      with(Applets.open("Spirale2d"), (Spirale2d applet) -> {
         applet.cbA.setState(false);
         applet.tfTheta.setText("0");
         applet.tfbvk.setText("0.1");
         Applets.action(applet.tfTheta);
         Thread.sleep(200);
         int top = applet.v0, bottom = applet.v0;
         for (long end = System.currentTimeMillis() + 400; System.currentTimeMillis() < end; Thread.sleep(10)) {
            BufferedImage picture = (BufferedImage) applet.offscreen;
            // Below the texts, only the spiral is black.
            for (int y = 100; y < picture.getHeight(); y++) {
               for (int x = 0; x < picture.getWidth(); x++) {
                  if (picture.getRGB(x, y) == Color.black.getRGB()) {
                     top = Math.min(top, y);
                     bottom = Math.max(bottom, y);
                  }
               }
            }
         }
         assertEquals(applet.v0 - top, bottom - applet.v0, 3, "sinks to " + top + ", rises to " + bottom);
      });
   }

   @Test
   void spirale2DaMo1ShowsWhereItsSecondSpiralEnds() throws Exception {
      with(Applets.open("Spirale2Da_Mo1"), applet -> {
         Set<String> texts = Applets.drawnStrings(applet);
         assertTrue(texts.stream().anyMatch(s -> s.startsWith("Abbruch2 bei R/Ro = ")), texts.toString());
      });
   }

   @Test
   void torusLBfestShowsItsCopyright() throws Exception {
      with(Applets.open("TorusLBfest"), (TorusLBfest applet) -> {
         assertTrue(Arrays.stream(applet.p.getComponents())
               .anyMatch(c -> c instanceof Label && ((Label) c).getText().equals(applet.text[8])));
      });
   }

   // Curve B comes back out of the centre as the mirror of curve A, in the same black.
   @ParameterizedTest
   @ValueSource(strings = {"SchneckeArchimedes", "SchneckeQuadratisch"})
   void snailCurveBMirrorsCurveA(String name) throws Exception {
      with(Applets.open(name), applet -> {
         Checkbox a = (Checkbox) Applets.field(applet, "cbA"), b = (Checkbox) Applets.field(applet, "cbB");
         ((Checkbox) Applets.field(applet, "cbC")).setState(false);
         b.setState(false);
         Thread.sleep(200);
         int curveA = Applets.mostPixels(applet, 400, rgb -> rgb == Color.black.getRGB());
         a.setState(false);
         b.setState(true);
         Thread.sleep(200);
         int curveB = Applets.mostPixels(applet, 400, rgb -> rgb == Color.black.getRGB());
         assertEquals(curveA, curveB, curveA / 5, "pixels of A and of B");
      });
   }

   // Without an Exzentr2 PARAM the picture uses the value its field shows.
   @Test
   void torkado3DAUsesTheEccentricityItsFieldShows() throws Exception {
      with(Applets.openWithout("Torkado3D_A", "Exzentr2"), (Torkado3D_A applet) -> {
         assertEquals(Double.parseDouble(applet.tfexc2.getText()), applet.exc2);
      });
   }

   // Without its PARAMs an applet draws with the values that its fields show.
   @Test
   void torus3DWithoutItsParamsUsesItsFields() throws Exception {
      with(Applets.openWithout("Torus3D", "[^\"]*"), (Torus3D applet) -> {
         assertEquals(4.0, applet.vX);
         assertEquals(4.0, applet.vY);
         assertEquals(32.0, applet.vZ);
      });
   }

   // Without its PARAMs an applet steps as its code says: Schrittzahl, which has no field, takes
   // the default of the code's comments, and a field's value is read at start.
   @ParameterizedTest
   @CsvSource({"Hoernchen, 256", "InverseAcht, 360", "Planet1, 100", "Planet2, 256", "SchneckeArchimedes, 500",
         "TorusLBfest, 360"})
   void withoutItsParamsAnAppletTakesItsStepCount(String name, double steps) throws Exception {
      with(Applets.openWithout(name, "[^\"]*"), applet -> assertEquals(steps, Applets.field(applet, "kreisteile")));
   }

   // A reduction of 0 falls back to 1 at once, and the next entry is read again.
   @Test
   void hoernchenTakesNoZeroReduction() throws Exception {
      with(Applets.open("Hoernchen"), (Hoernchen applet) -> {
         applet.tfbvk.setText("0");
         Applets.action(applet.tfbvk);
         assertEquals(1.0, applet.bvk);
         applet.tfbvk.setText("2");
         Applets.action(applet.tfbvk);
         assertEquals(2.0, applet.bvk);
      });
   }

   // A page with no number for the reciprocal of the radius difference winds the tube at no
   // distance from the spiral.
   @ParameterizedTest
   @ValueSource(strings = {"MoSchnecke2", "MoSchnecke3", "MoSchnecke4", "MoSchnecke41", "MoSchnecke5", "MoSchnecke6",
         "Schnecke1", "Schnecke2", "Schnecke3", "SchneckeAQ"})
   void snailWithoutTheRadiusDifferenceTakesNoGap(String name) throws Exception {
      with(Applets.openChanged(name, page -> page.replace("RadiusunterschiedInvers\" value=\"4", "RadiusunterschiedInvers\" value=\"-")),
            applet -> assertEquals(0.0, Applets.field(applet, "delta")));
   }

   // A negative step ratio draws no windings, and the turning goes on.
   @Test
   void moSchnecke41GoesOnTurningAfterANegativeStepRatio() throws Exception {
      with(Applets.open("MoSchnecke41"), (MoSchnecke41 applet) -> {
         applet.tfsvh.setText("-63");
         Applets.action(applet.tfsvh);
         Applets.action(applet.tfsvh);
         Applets.assertPausesAndResumes(applet, applet.bPause, applet.bPause);
      });
   }

   @Test
   void torus3DReadsADecimalCommaInItsParams() throws Exception {
      with(Applets.openChanged("Torus3D", page -> page.replace("Radius_gross\" value=\"4", "Radius_gross\" value=\"4,5")),
            (Torus3D applet) -> assertEquals(4.5, applet.vX));
   }
}
