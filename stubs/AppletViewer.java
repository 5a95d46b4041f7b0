/*
 * AppletViewer: a plain stand-in for the applet host (a browser's Java plug-in or the old
 * appletviewer), none of which runs on JDK 17. It reads an HTML page, takes its first <applet>
 * tag and that tag's <param> tags, creates the class, hands it the params through an AppletStub,
 * puts it in a Frame of the tag's size and calls init() and start(). Closing the window calls
 * stop() and destroy() and ends the program.
 *
 *    java -cp target/classes AppletViewer src/main/html/Torus3D.html
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletViewer implements AppletStub {

   static final Pattern APPLET = Pattern.compile("<applet\\b([^>]*)>(.*?)</applet>",
         Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
   static final Pattern PARAM = Pattern.compile("<param\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
   static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

   final URL page;
   // Names as the page writes them, lower-cased: a host matches param names without regard to case.
   final Map<String, String> params = new HashMap<>();

   AppletViewer(URL page) {
      this.page = page;
   }

   public static void main(String[] args) throws Exception {
      Applet applet = open(new File(args[0]));
      ((Frame) applet.getParent()).addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            close(applet);
            System.exit(0);
         }
      });
   }

   // Starts the page's applet the way a host does and returns it, running and shown.
   static Applet open(File file) throws Exception {
      Matcher tag = APPLET.matcher(Files.readString(file.toPath()));
      if (!tag.find()) {
         throw new IllegalArgumentException("no <applet> tag in " + file);
      }
      Map<String, String> attributes = attributes(tag.group(1));
      AppletViewer stub = new AppletViewer(file.toURI().toURL());
      Matcher param = PARAM.matcher(tag.group(2));
      while (param.find()) {
         Map<String, String> nameValue = attributes(param.group(1));
         stub.params.put(nameValue.get("name").toLowerCase(), nameValue.get("value"));
      }
      String code = attributes.get("code").replaceFirst("\\.class$", "");
      Applet applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
      applet.setStub(stub);
      applet.setPreferredSize(new Dimension(Integer.parseInt(attributes.get("width")),
            Integer.parseInt(attributes.get("height"))));
      Frame frame = new Frame(code);
      frame.add(applet);
      // Displayable before init(): the applets call getGraphics() and createImage() there.
      frame.pack();
      applet.init();
      applet.start();
      frame.setVisible(true);
      return applet;
   }

   // Ends the applet as a host does when its page closes. The window goes first, so that nothing
   // paints after destroy(), and the applet's thread gets a few frames' time to leave its loop.
   static void close(Applet applet) {
      Frame frame = (Frame) applet.getParent();
      frame.setVisible(false);
      applet.stop();
      try {
         Thread.sleep(250);
      } catch (InterruptedException e) {
         Thread.currentThread().interrupt();
      }
      applet.destroy();
      frame.dispose();
   }

   static Map<String, String> attributes(String text) {
      Map<String, String> attributes = new HashMap<>();
      Matcher m = ATTRIBUTE.matcher(text);
      while (m.find()) {
         String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
         attributes.put(m.group(1).toLowerCase(), value);
      }
      return attributes;
   }

   public String getParameter(String name) {
      return params.get(name.toLowerCase());
   }

   public boolean isActive() {
      return true;
   }

   public URL getDocumentBase() {
      return page;
   }

   public URL getCodeBase() {
      try {
         return new URL(page, ".");
      } catch (MalformedURLException e) {
         throw new IllegalStateException(e);
      }
   }

   public AppletContext getAppletContext() {
      return null;
   }

   public void appletResize(int width, int height) {
   }
}
