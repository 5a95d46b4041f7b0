/*
 * Starts Torus3D through the page-reading host and checks that the tag's size and PARAMs reach it,
 * that its frame and panel show, and that over 400 ms its picture holds at least 1000 pixels in
 * colours other than the background, axes and texts. After closing, stop() and destroy() must have
 * cleared thr and offscreen.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Set;
import org.junit.jupiter.api.Test;

class AppletViewerTest {

   @Test
   void startsTorus3DFromItsPageAndShowsItsCurves() throws Exception {
      Torus3D applet = (Torus3D) Applets.open("Torus3D");
      try {
         assertEquals(new Dimension(880, 650), applet.getSize());
         assertEquals("32", applet.getParameter("Windungen"));
         // A name the page has no PARAM for gives null.
         assertNull(applet.getParameter("language"));
         assertEquals(32.0, applet.vZ);
         assertTrue(applet.getParent().isShowing());
         assertTrue(applet.p.isShowing(), "the panel");
         // Curve A's lower half is magenta: neither the background, the axes nor the texts are.
         Set<Integer> notCurves = Set.of(applet.bgColor.getRGB(), applet.col1.getRGB(),
               applet.col2.getRGB(), applet.col3.getRGB(), Color.black.getRGB());
         Thread.sleep(200);
         int curves = Applets.mostPixels(applet, 400, rgb -> !notCurves.contains(rgb));
         assertTrue(curves >= 1000, curves + " curve pixels");
      } finally {
         AppletViewer.close(applet);
      }
      assertNull(applet.thr, "stop() ran");
      assertNull(applet.offscreen, "destroy() ran");
   }
}
