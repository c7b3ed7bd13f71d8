/*
 * Forwards each window-closing event, together with the HyperlinkDialog given at construction, to
 * the static HyperlinkDialog.dispatchWindowClosing; other window events do nothing.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class HyperlinkDialogWindowListener extends WindowAdapter {
   private final HyperlinkDialog outer;

   HyperlinkDialogWindowListener(HyperlinkDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      HyperlinkDialog.dispatchWindowClosing(this.outer, event);
   }
}
