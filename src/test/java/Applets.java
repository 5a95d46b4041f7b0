import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.IntPredicate;
import java.util.function.UnaryOperator;
import java.util.stream.IntStream;
import javax.swing.DebugGraphics;

/** What the tests do to a running applet, as a user would, and what they read off its picture. */
final class Applets {

   // The pages leave every applet's background white.
   static final int BACKGROUND = Color.white.getRGB();

   private Applets() {
   }

   static Object field(Applet applet, String name) throws ReflectiveOperationException {
      return applet.getClass().getDeclaredField(name).get(applet);
   }

   // Starts the applet from its page, as the README's start command does.
   static Applet open(String name) throws Exception {
      return AppletViewer.open(page(name).toFile());
   }

   static Path page(String name) {
      return Path.of("src/main/html/" + name + ".html");
   }

   // Starts the applet from a copy of its page without the PARAMs whose names match the pattern.
   static Applet openWithout(String name, String params) throws Exception {
      return openChanged(name, page -> page.replaceAll("<param name=\"(" + params + ")\"[^>]*>", ""));
   }

   // Starts the applet from a changed copy of its page.
   static Applet openChanged(String name, UnaryOperator<String> change) throws Exception {
      Path copy = Files.createTempFile(name, ".html");
      copy.toFile().deleteOnExit();
      Files.writeString(copy, change.apply(Files.readString(page(name))));
      return AppletViewer.open(copy.toFile());
   }

   // The most pixels, other than the background, that the picture of the applet from its page, or
   // from a copy of its page whose figure shrinks to a point, shows over 400 ms, once its first
   // frame is done. The figure shrinks where its radii and lengths are 0, or where the picture is
   // reduced a millionfold.
   static int drawnPixels(String name, boolean withFigure) throws Exception {
      Applet applet = withFigure ? open(name) : openChanged(name, page -> page
            .replaceAll("(<param name=\"(Radius_[^\"]*|Laenge.)\" value=)\"[^\"]*\"", "$1\"0\"")
            .replaceAll("(<param name=\"Bildverkleinerung\" value=)\"[^\"]*\"", "$1\"1000000\""));
      try {
         Thread.sleep(200);
         // Until the first frame clears it white, the picture is the window's grey.
         BufferedImage picture = (BufferedImage) field(applet, "offscreen");
         for (int i = 0; i < 300 && picture.getRGB(picture.getWidth() - 1, picture.getHeight() - 1) != BACKGROUND; i++) {
            Thread.sleep(10);
         }
         return mostPixels(applet, 400, rgb -> rgb != BACKGROUND);
      } finally {
         AppletViewer.close(applet);
      }
   }

   // The applet draws into its picture while the test reads it, so the most seen over a few frames
   // is a whole frame.
   static int mostPixels(Applet applet, long millis, IntPredicate counted) throws Exception {
      int most = 0;
      for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
         BufferedImage picture = (BufferedImage) field(applet, "offscreen");
         int w = picture.getWidth();
         most = Math.max(most, (int) IntStream.of(picture.getRGB(0, 0, w, picture.getHeight(), null, 0, w))
               .filter(counted).count());
         Thread.sleep(10);
      }
      return most;
   }

   // What a click on a button or Enter in a text field does: the component fires its ActionEvent.
   static void action(Component component) {
      component.dispatchEvent(new ActionEvent(component, ActionEvent.ACTION_PERFORMED, ""));
   }

   // t, the applet's running time, grows while it turns; the first action stops it, the second lets
   // it grow again.
   static void assertPausesAndResumes(Applet applet, Component pause, Component resume) throws Exception {
      Field t = applet.getClass().getDeclaredField("t");
      double start = t.getDouble(applet);
      Thread.sleep(300);
      assertTrue(t.getDouble(applet) > start, "turns");
      action(pause);
      Thread.sleep(200);
      double paused = t.getDouble(applet);
      Thread.sleep(300);
      assertEquals(paused, t.getDouble(applet), "paused");
      action(resume);
      Thread.sleep(300);
      assertTrue(t.getDouble(applet) > paused, "turns again");
   }

   // The texts that the applet draws into its picture over a few frames, read off its Graphics g2.
   static Set<String> drawnStrings(Applet applet) throws Exception {
      Field g2 = applet.getClass().getDeclaredField("g2");
      Set<String> strings = ConcurrentHashMap.newKeySet();
      g2.set(applet, new DebugGraphics((Graphics) g2.get(applet)) {
         @Override
         public void drawString(String text, int x, int y) {
            strings.add(text.trim());
            super.drawString(text, x, y);
         }
      });
      Thread.sleep(300);
      return strings;
   }
}
