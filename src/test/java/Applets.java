import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.IntPredicate;
import java.util.stream.IntStream;

/** What the tests do to a running applet, as a user would, and what they read off its picture. */
final class Applets {

   // The pages leave every applet's background white.
   static final int BACKGROUND = Color.white.getRGB();

   private Applets() {
   }

   // Starts the applet from its page, as the README's start command does.
   static Applet open(String name) throws Exception {
      return AppletViewer.open(new File("src/main/html/" + name + ".html"));
   }

   // The most pixels, other than the background, that the picture of the applet from its page, or
   // from a copy of its page without the PARAMs, shows over 400 ms, once its first frame is done.
   static int drawnPixels(String name, boolean withParams) throws Exception {
      Path page = Path.of("src/main/html/" + name + ".html");
      if (!withParams) {
         Path bare = Files.createTempFile(name, ".html");
         bare.toFile().deleteOnExit();
         page = Files.writeString(bare, Files.readString(page).replaceAll("(?i)<param[^>]*>", ""));
      }
      Applet applet = AppletViewer.open(page.toFile());
      try {
         Thread.sleep(200);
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
         BufferedImage picture = (BufferedImage) applet.getClass().getDeclaredField("offscreen").get(applet);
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
}
