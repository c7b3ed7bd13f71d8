package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseRelay12 extends WindowAdapter {
   private final ListPropertiesDialog outer;

   WindowCloseRelay12(ListPropertiesDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      ListPropertiesDialog.dispatchWindowClose(this.outer, event);
   }
}
