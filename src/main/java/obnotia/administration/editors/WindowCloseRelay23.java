package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseRelay23 extends WindowAdapter {
   private final TextAreaDialog outer;

   WindowCloseRelay23(TextAreaDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      TextAreaDialog.forwardWindowClose(this.outer, event);
   }
}
