/*
 * Relays the window-closing event, with its CheckboxElementDialog, to
 * CheckboxElementDialog.relayWindowClosing; other window events keep WindowAdapter's empty
 * handlers.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CheckboxElementDialogWindowListener extends WindowAdapter {
   private final CheckboxElementDialog outer;

   CheckboxElementDialogWindowListener(CheckboxElementDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      CheckboxElementDialog.relayWindowClosing(this.outer, event);
   }
}
