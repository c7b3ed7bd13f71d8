/*
 * Passes window-closing requests of a ListPropertiesDialog, with their event, to the dialog's
 * static dispatchWindowClose, which does the closing work.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ListPropertiesDialogWindowListener extends WindowAdapter {
   private final ListPropertiesDialog outer;

   /**
    * The owning dialog is fixed at construction and never replaced.
    */
   ListPropertiesDialogWindowListener(ListPropertiesDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      ListPropertiesDialog.dispatchWindowClose(this.outer, event);
   }
}
