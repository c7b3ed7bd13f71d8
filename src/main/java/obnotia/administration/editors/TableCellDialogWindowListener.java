/*
 * Forwards a window-closing event to TableCellDialog.dispatchWindowClosing for the dialog given at
 * construction; other window events keep WindowAdapter's empty handlers.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TableCellDialogWindowListener extends WindowAdapter {
   private final TableCellDialog outer;

   TableCellDialogWindowListener(TableCellDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      TableCellDialog.dispatchWindowClosing(this.outer, event);
   }
}
