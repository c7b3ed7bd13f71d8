/*
 * Relays the window-closing event, with its FormDialog, to FormDialog.handleWindowClosing; other
 * window events keep WindowAdapter's empty handlers.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FormDialogWindowListener extends WindowAdapter {
   private final FormDialog outer;

   FormDialogWindowListener(FormDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      FormDialog.handleWindowClosing(this.outer, event);
   }
}
