package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseRelay18 extends WindowAdapter {
   private final HtmlPageDialog outer;

   WindowCloseRelay18(HtmlPageDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      HtmlPageDialog.dispatchWindowClose(this.outer, event);
   }
}
