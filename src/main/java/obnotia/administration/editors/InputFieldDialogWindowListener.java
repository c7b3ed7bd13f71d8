/*
 * Passes window-closing requests of an InputFieldDialog, with their event, to the dialog's static
 * relayWindowClosing, which handles the close.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class InputFieldDialogWindowListener extends WindowAdapter {
   private final InputFieldDialog outer;

   /**
    * The owning dialog is the only target of the forwarded events.
    */
   InputFieldDialogWindowListener(InputFieldDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      InputFieldDialog.relayWindowClosing(this.outer, event);
   }
}
