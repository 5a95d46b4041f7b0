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

   // With its figure shrunk to a point an applet shows little more than its texts and axes; from
   // its page it draws its curves: thousands of pixels more.
   @ParameterizedTest
   @MethodSource("pages")
   void drawsItsFigureFromItsPage(String name) throws Exception {
      int shrunk = Applets.drawnPixels(name, false);
      int drawn = Applets.drawnPixels(name, true);
      assertTrue(drawn >= shrunk + 1000, name + ": " + drawn + " pixels drawn, " + shrunk + " with its figure shrunk");
   }
}
