package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseRelay14 extends WindowAdapter {
   private final PageAttributesDialog outer;

   WindowCloseRelay14(PageAttributesDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      PageAttributesDialog.dispatchWindowClosing(this.outer, event);
   }
}
