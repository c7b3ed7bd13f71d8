/*
 * Relays the window-closing event, with its EquationInsertDialog, to
 * EquationInsertDialog.relayWindowClosing; other window events keep WindowAdapter's empty
 * handlers.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class EquationInsertDialogWindowListener extends WindowAdapter {
   private final EquationInsertDialog outer;

   EquationInsertDialogWindowListener(EquationInsertDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      EquationInsertDialog.relayWindowClosing(this.outer, event);
   }
}
