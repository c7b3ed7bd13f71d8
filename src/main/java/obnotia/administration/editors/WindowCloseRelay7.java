package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseRelay7 extends WindowAdapter {
   private final ImagePropertiesDialog outer;

   WindowCloseRelay7(ImagePropertiesDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      ImagePropertiesDialog.dispatchWindowEvent(this.outer, event);
   }
}
