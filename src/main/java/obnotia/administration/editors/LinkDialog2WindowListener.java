/*
 * Turns a request to close a LinkDialog2 window into a call to the dialog's static
 * forwardWindowClose, with the dialog and the event.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LinkDialog2WindowListener extends WindowAdapter {
   private final LinkDialog2 outer;

   LinkDialog2WindowListener(LinkDialog2 outer) {
      this.outer = outer;
   }

   /**
    * Only the closing request is handled here.
    */
   @Override
   public void windowClosing(WindowEvent event) {
      LinkDialog2.forwardWindowClose(this.outer, event);
   }
}
