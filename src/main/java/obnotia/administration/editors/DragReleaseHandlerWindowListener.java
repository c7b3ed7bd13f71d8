/*
 * Relays the window-closing event, with its DragReleaseHandler, to
 * DragReleaseHandler.dispatchWindowClosing; other window events keep WindowAdapter's empty
 * handlers.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DragReleaseHandlerWindowListener extends WindowAdapter {
   private final DragReleaseHandler outer;

   DragReleaseHandlerWindowListener(DragReleaseHandler outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      DragReleaseHandler.dispatchWindowClosing(this.outer, event);
   }
}
