import java.applet.Applet;
import java.awt.Component;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The six applets whose run() once left t, and with it the turning, at 0. */
class TurningTest {

   @ParameterizedTest
   @ValueSource(strings = {"MoSchnecke1", "MoSchnecke2", "MoSchnecke3", "Schnecke2", "TorkadoAtom0", "TorkadoAtom1"})
   void turnsAndStopWeiterPausesAndResumesIt(String name) throws Exception {
      Applet applet = Applets.open(name);
      try {
         Component stopWeiter = (Component) Applets.field(applet, "bPause");
         Applets.assertPausesAndResumes(applet, stopWeiter, stopWeiter);
      } finally {
         AppletViewer.close(applet);
      }
   }
}
