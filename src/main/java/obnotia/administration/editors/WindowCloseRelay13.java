package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseRelay13 extends WindowAdapter {
   private final LinkDialog2 outer;

   WindowCloseRelay13(LinkDialog2 outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      LinkDialog2.forwardWindowClose(this.outer, event);
   }
}
