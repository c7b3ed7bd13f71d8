package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseRelay1 extends WindowAdapter {
   private final InputElementDialog outer;

   WindowCloseRelay1(InputElementDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      InputElementDialog.relayWindowClosing(this.outer, event);
   }
}
