import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.TextField;
import java.awt.event.ActionEvent;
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

   // What pressing Enter in a field does: the field fires its ActionEvent.
   static void enter(TextField field) {
      field.dispatchEvent(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, field.getText()));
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
      enter(applet.tfTheta);
      assertEquals(2.0, applet.vX);
      assertEquals(1.0, applet.vY);
      assertEquals(8.0, applet.vZ);
      assertEquals(Math.PI / 3, applet.theta, 1e-12);
      Thread.sleep(200);
      int after = drawnPixels();
      assertTrue(after < before / 2, before + " pixels before, " + after + " after");
   }

   @Test
   void theActionPausesAndResumes() throws Exception {
      double t0 = applet.t;
      Thread.sleep(300);
      assertTrue(applet.t > t0, "turns");
      applet.bPause.dispatchEvent(new ActionEvent(applet.bPause, ActionEvent.ACTION_PERFORMED, ""));
      Thread.sleep(200);
      double paused = applet.t;
      Thread.sleep(300);
      assertEquals(paused, applet.t, "paused");
      enter(applet.tfX);
      Thread.sleep(300);
      assertTrue(applet.t > paused, "turns again");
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
      enter(applet.tfX);
      assertEquals(2.5, applet.vX);
      assertEquals(0.0, applet.vY);
      assertEquals("0.0", applet.tfY.getText());
      assertFalse(applet.on, "the action ran to its end");
   }
}
