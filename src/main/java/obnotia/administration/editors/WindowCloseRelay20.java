package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseRelay20 extends WindowAdapter {
   private final DragReleaseHandler outer;

   WindowCloseRelay20(DragReleaseHandler outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      DragReleaseHandler.dispatchWindowClosing(this.outer, event);
   }
}
