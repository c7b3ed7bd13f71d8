package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseRelay2 extends WindowAdapter {
   private final CheckboxElementDialog outer;

   WindowCloseRelay2(CheckboxElementDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      CheckboxElementDialog.relayWindowClosing(this.outer, event);
   }
}
