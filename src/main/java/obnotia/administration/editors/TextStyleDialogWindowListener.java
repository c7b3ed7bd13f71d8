/*
 * Relays window-closing events to the static TextStyleDialog.dispatchWindowClosing, while other
 * window events fall to WindowAdapter's empty defaults.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TextStyleDialogWindowListener extends WindowAdapter {
   private final TextStyleDialog outer;

   TextStyleDialogWindowListener(TextStyleDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      TextStyleDialog.dispatchWindowClosing(this.outer, event);
   }
}
