/*
 * Sends each closing request from an ImageSourceDialog window to
 * ImageSourceDialog.dispatchWindowClosing, so the dialog itself decides what happens on close.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ImageSourceDialogWindowListener extends WindowAdapter {
   private final ImageSourceDialog outer;

   /**
    * Ties the listener to one dialog for its whole life.
    */
   ImageSourceDialogWindowListener(ImageSourceDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      ImageSourceDialog.dispatchWindowClosing(this.outer, event);
   }
}
