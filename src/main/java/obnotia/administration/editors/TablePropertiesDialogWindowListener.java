/*
 * Sends window-closing events to the static TablePropertiesDialog.dispatchWindowClosing; every
 * other window event falls to WindowAdapter's empty defaults.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TablePropertiesDialogWindowListener extends WindowAdapter {
   private final TablePropertiesDialog outer;

   TablePropertiesDialogWindowListener(TablePropertiesDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      TablePropertiesDialog.dispatchWindowClosing(this.outer, event);
   }
}
