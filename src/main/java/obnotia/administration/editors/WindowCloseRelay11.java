package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseRelay11 extends WindowAdapter {
   private final ImagePropertiesDialog2 outer;

   WindowCloseRelay11(ImagePropertiesDialog2 outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      ImagePropertiesDialog2.dispatchWindowClosing(this.outer, event);
   }
}
