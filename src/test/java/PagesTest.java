import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.stream.Stream;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

class PagesTest {

   static Stream<String> pages() {
      return Arrays.stream(new File("src/main/html").list()).sorted().map(f -> f.replace(".html", ""));
   }

   // Without its PARAMs an applet shows little more than its texts; from its page it draws its
   // curves: thousands of pixels more.
   @ParameterizedTest
   @MethodSource("pages")
   void drawsItsFigureFromItsPage(String name) throws Exception {
      int bare = Applets.drawnPixels(name, false);
      int drawn = Applets.drawnPixels(name, true);
      assertTrue(drawn >= bare + 1500, name + ": " + drawn + " pixels drawn, " + bare + " without its PARAMs");
   }
}
