package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseRelay16 extends WindowAdapter {
   private final AttributeTableDialog outer;

   WindowCloseRelay16(AttributeTableDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      AttributeTableDialog.relayWindowClosing(this.outer, event);
   }
}
