/*
 * Passes window-closing requests of an InputElementDialog, with their event, to the dialog's
 * static relayWindowClosing, which does the real work.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class InputElementDialogWindowListener extends WindowAdapter {
   private final InputElementDialog outer;

   /**
    * The dialog given here is the only one this listener ever forwards to.
    */
   InputElementDialogWindowListener(InputElementDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      InputElementDialog.relayWindowClosing(this.outer, event);
   }
}
