/*
 * Turns a request to close an ImagePropertiesDialog window into a call to that dialog's static
 * dispatchWindowEvent, with the dialog and the event.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ImagePropertiesDialogWindowListener extends WindowAdapter {
   private final ImagePropertiesDialog outer;

   ImagePropertiesDialogWindowListener(ImagePropertiesDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      // WindowAdapter calls this only for closing requests; the other window events reach empty
      // default methods.
      ImagePropertiesDialog.dispatchWindowEvent(this.outer, event);
   }
}
