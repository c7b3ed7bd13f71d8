/*
 * Turns a request to close an ImagePropertiesDialog2 window into a call to that dialog's static
 * dispatchWindowClosing, passing the dialog and the event.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ImagePropertiesDialog2WindowListener extends WindowAdapter {
   /**
    * The dialog that receives every forwarded close request; it is fixed when the listener is
    * built.
    */
   private final ImagePropertiesDialog2 outer;

   ImagePropertiesDialog2WindowListener(ImagePropertiesDialog2 outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      ImagePropertiesDialog2.dispatchWindowClosing(this.outer, event);
   }
}
