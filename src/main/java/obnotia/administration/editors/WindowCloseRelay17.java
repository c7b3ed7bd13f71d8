package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseRelay17 extends WindowAdapter {
   private final InputFieldDialog outer;

   WindowCloseRelay17(InputFieldDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      InputFieldDialog.relayWindowClosing(this.outer, event);
   }
}
