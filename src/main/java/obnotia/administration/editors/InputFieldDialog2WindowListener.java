/*
 * Turns a request to close an InputFieldDialog2 window into a call to the dialog's static
 * forwardWindowClose, passing the dialog and the event.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class InputFieldDialog2WindowListener extends WindowAdapter {
   private final InputFieldDialog2 outer;

   InputFieldDialog2WindowListener(InputFieldDialog2 outer) {
      this.outer = outer;
   }

   /**
    * Only closing is overridden; opened, closed and other window events are ignored.
    */
   @Override
   public void windowClosing(WindowEvent event) {
      InputFieldDialog2.forwardWindowClose(this.outer, event);
   }
}
