package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseRelay21 extends WindowAdapter {
   private final TableCellDialog outer;

   WindowCloseRelay21(TableCellDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      TableCellDialog.dispatchWindowClosing(this.outer, event);
   }
}
