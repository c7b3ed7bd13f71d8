/*
 * Relays the window-closing event, with its CssStyleDialog, to
 * CssStyleDialog.dispatchWindowClosing; other window events keep WindowAdapter's empty handlers.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CssStyleDialogWindowListener extends WindowAdapter {
   private final CssStyleDialog outer;

   CssStyleDialogWindowListener(CssStyleDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      CssStyleDialog.dispatchWindowClosing(this.outer, event);
   }
}
