package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseRelay24 extends WindowAdapter {
   private final InputFieldDialog2 outer;

   WindowCloseRelay24(InputFieldDialog2 outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      InputFieldDialog2.forwardWindowClose(this.outer, event);
   }
}
