/*
 * Passes window-closing events to the static TextAreaDialog.forwardWindowClose; all other window
 * events fall to WindowAdapter's empty defaults.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TextAreaDialogWindowListener extends WindowAdapter {
   private final TextAreaDialog outer;

   TextAreaDialogWindowListener(TextAreaDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      TextAreaDialog.forwardWindowClose(this.outer, event);
   }
}
