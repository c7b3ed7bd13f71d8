package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseRelay6 extends WindowAdapter {
   private final HyperlinkDialog outer;

   WindowCloseRelay6(HyperlinkDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      HyperlinkDialog.dispatchWindowClosing(this.outer, event);
   }
}
