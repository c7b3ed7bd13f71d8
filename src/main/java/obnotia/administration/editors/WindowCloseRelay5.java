package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseRelay5 extends WindowAdapter {
   private final FormDialog outer;

   WindowCloseRelay5(FormDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      FormDialog.handleWindowClosing(this.outer, event);
   }
}
