package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseRelay4 extends WindowAdapter {
   private final TextStyleDialog outer;

   WindowCloseRelay4(TextStyleDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      TextStyleDialog.dispatchWindowClosing(this.outer, event);
   }
}
