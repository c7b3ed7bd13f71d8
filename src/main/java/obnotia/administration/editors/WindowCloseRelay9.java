package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseRelay9 extends WindowAdapter {
   private final ImageSourceDialog outer;

   WindowCloseRelay9(ImageSourceDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      ImageSourceDialog.dispatchWindowClosing(this.outer, event);
   }
}
