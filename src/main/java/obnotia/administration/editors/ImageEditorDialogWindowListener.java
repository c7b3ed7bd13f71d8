/*
 * Forwards each window-closing event, together with the ImageEditorDialog given at construction,
 * to the static ImageEditorDialog.dispatchWindowClosing; other window events do nothing.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ImageEditorDialogWindowListener extends WindowAdapter {
   private final ImageEditorDialog outer;

   ImageEditorDialogWindowListener(ImageEditorDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      ImageEditorDialog.dispatchWindowClosing(this.outer, event);
   }
}
