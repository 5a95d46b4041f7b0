/*
 * Each test gets a fresh Torus3D from its page, opened and given 200 ms to draw before the test
 * and closed after it, so no state carries over between tests. The tests act as a user does,
 * setting texts, firing Enter and ticking checkboxes, and then read the applet's fields or count
 * its picture's pixels. pixels and drawnPixels keep the highest count seen over 400 ms.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The panel's rules, which every applet shares, tried once each in Torus3D. */
class PanelRulesTest {

   Torus3D applet;

   @BeforeEach
   void open() throws Exception {
      applet = (Torus3D) Applets.open("Torus3D");
      Thread.sleep(200);
   }

   @AfterEach
   void close() {
      AppletViewer.close(applet);
   }

   int pixels(Color colour) throws Exception {
      return Applets.mostPixels(applet, 400, rgb -> rgb == colour.getRGB());
   }

   int drawnPixels() throws Exception {
      return Applets.mostPixels(applet, 400, rgb -> rgb != Applets.BACKGROUND);
   }

   @Test
   void enterInOneFieldRereadsEveryFieldAndThePictureFollows() throws Exception {
      int before = drawnPixels();
      applet.tfX.setText("2");
      applet.tfY.setText("1");
      applet.tfZ.setText("8");
      applet.tfTheta.setText("60");
      // Enter fires only on tfTheta, yet all four values change: one action rereads every field.
      Applets.action(applet.tfTheta);
      assertEquals(2.0, applet.vX);
      assertEquals(1.0, applet.vY);
      assertEquals(8.0, applet.vZ);
      // 60 degrees is read as π/3 radians.
      assertEquals(Math.PI / 3, applet.theta, 1e-12);
      Thread.sleep(200);
      int after = drawnPixels();
      // Fewer than half the pixels must remain: with 9000 before, at most 4499 after.
      assertTrue(after < before / 2, before + " pixels before, " + after + " after");
   }

   @Test
   void theActionPausesAndResumes() throws Exception {
      // Enter in tfX is the resume action here.
      Applets.assertPausesAndResumes(applet, applet.bPause, applet.tfX);
   }

   // Curve A is black and magenta, curve B red and blue; of the axes, x is red too.
   @Test
   void untickingACurveTakesItOffThePicture() throws Exception {
      assertTrue(pixels(Color.magenta) > 1000);
      assertTrue(pixels(Color.red) > 1000);
      applet.cbA.setState(false);
      Thread.sleep(200);
      assertEquals(0, pixels(Color.magenta));
      assertTrue(pixels(Color.red) > 1000);
      applet.cbA.setState(true);
      applet.cbB.setState(false);
      Thread.sleep(200);
      assertTrue(pixels(Color.magenta) > 1000);
      assertTrue(pixels(Color.red) < 400, "only the x axis is red");
   }

   @Test
   void aDecimalCommaIsReadAndNoNumberBecomesZero() {
      applet.tfX.setText("2,5");
      applet.tfY.setText("abc");
      // Enter in tfX alone also rereads tfY, whose text holds no number.
      Applets.action(applet.tfX);
      assertEquals(2.5, applet.vX);
      assertEquals(0.0, applet.vY);
      assertEquals("0.0", applet.tfY.getText());
      assertFalse(applet.on, "the action ran to its end");
   }
}
