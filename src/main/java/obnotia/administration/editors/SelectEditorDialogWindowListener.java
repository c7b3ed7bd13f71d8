/*
 * Turns a request to close a SelectEditorDialog window into a call to the dialog's static
 * dispatchWindowClosing, with the dialog and the event.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SelectEditorDialogWindowListener extends WindowAdapter {
   private final SelectEditorDialog outer;

   SelectEditorDialogWindowListener(SelectEditorDialog outer) {
      this.outer = outer;
   }

   /**
    * Only the closing request is handled here.
    */
   @Override
   public void windowClosing(WindowEvent event) {
      SelectEditorDialog.dispatchWindowClosing(this.outer, event);
   }
}
