/*
 * Turns a request to close a PageAttributesDialog window into a call to the dialog's static
 * dispatchWindowClosing, passing the dialog and the event.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PageAttributesDialogWindowListener extends WindowAdapter {
   private final PageAttributesDialog outer;

   PageAttributesDialogWindowListener(PageAttributesDialog outer) {
      this.outer = outer;
   }

   /**
    * Other window events keep WindowAdapter's empty defaults.
    */
   @Override
   public void windowClosing(WindowEvent event) {
      PageAttributesDialog.dispatchWindowClosing(this.outer, event);
   }
}
