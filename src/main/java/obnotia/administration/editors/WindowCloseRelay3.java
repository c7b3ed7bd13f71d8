package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseRelay3 extends WindowAdapter {
   private final EquationInsertDialog outer;

   WindowCloseRelay3(EquationInsertDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      EquationInsertDialog.relayWindowClosing(this.outer, event);
   }
}
