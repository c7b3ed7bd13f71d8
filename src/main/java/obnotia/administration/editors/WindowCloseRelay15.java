package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseRelay15 extends WindowAdapter {
   private final CssStyleDialog outer;

   WindowCloseRelay15(CssStyleDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      CssStyleDialog.dispatchWindowClosing(this.outer, event);
   }
}
