package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseRelay8 extends WindowAdapter {
   private final ImageEditorDialog outer;

   WindowCloseRelay8(ImageEditorDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      ImageEditorDialog.dispatchWindowClosing(this.outer, event);
   }
}
