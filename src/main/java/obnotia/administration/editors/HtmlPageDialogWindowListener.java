/*
 * Forwards each window-closing event, together with the HtmlPageDialog given at construction, to
 * the static HtmlPageDialog.dispatchWindowClose; the other window events do nothing.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class HtmlPageDialogWindowListener extends WindowAdapter {
   private final HtmlPageDialog outer;

   HtmlPageDialogWindowListener(HtmlPageDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      HtmlPageDialog.dispatchWindowClose(this.outer, event);
   }
}
