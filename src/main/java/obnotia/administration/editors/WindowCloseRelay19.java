package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseRelay19 extends WindowAdapter {
   private final SelectEditorDialog outer;

   WindowCloseRelay19(SelectEditorDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      SelectEditorDialog.dispatchWindowClosing(this.outer, event);
   }
}
