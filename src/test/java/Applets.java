import java.applet.Applet;
import java.io.File;

/** What the tests do to a running applet, as a user would, and what they read off its picture. */
final class Applets {

   private Applets() {
   }

   // Starts the applet from its page, as the README's start command does.
   static Applet open(String name) throws Exception {
      return AppletViewer.open(new File("src/main/html/" + name + ".html"));
   }
}
