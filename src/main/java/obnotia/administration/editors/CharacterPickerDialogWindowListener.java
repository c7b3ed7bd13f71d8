/*
 * Relays the window-closing event, with its CharacterPickerDialog, to
 * CharacterPickerDialog.dispatchWindowClosing; other window events keep WindowAdapter's empty
 * handlers.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CharacterPickerDialogWindowListener extends WindowAdapter {
   private final CharacterPickerDialog outer;

   CharacterPickerDialogWindowListener(CharacterPickerDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      CharacterPickerDialog.dispatchWindowClosing(this.outer, event);
   }
}
