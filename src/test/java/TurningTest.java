import java.applet.Applet;
import java.awt.Component;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The applets whose turning once never started. */
class TurningTest {

   // The six whose run() once left t, and with it the turning, at 0.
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

   // These start paused, and their Stop / Weiter button once only reread the fields.
   @ParameterizedTest
   @ValueSource(strings = {"Achtertorus", "Hoernchen", "InverseAcht", "Planet1", "Planet2", "SchneckeAQ",
         "SchneckeArchimedes", "SchneckeFermat", "SchneckeLogarithmisch", "SchneckeQuadratisch", "TorkadoPI",
         "TorkadoPIa"})
   void stopWeiterStartsAndPausesTheTurning(String name) throws Exception {
      Applet applet = Applets.open(name);
      try {
         Component stopWeiter = (Component) Applets.field(applet, "bPause");
         Applets.action(stopWeiter);
         Applets.assertPausesAndResumes(applet, stopWeiter, stopWeiter);
      } finally {
         AppletViewer.close(applet);
      }
   }
}
