/*
 * Relays the window-closing event, with its AttributeTableDialog, to
 * AttributeTableDialog.relayWindowClosing; other window events keep WindowAdapter's empty
 * handlers.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AttributeTableDialogWindowListener extends WindowAdapter {
   private final AttributeTableDialog outer;

   AttributeTableDialogWindowListener(AttributeTableDialog outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      AttributeTableDialog.relayWindowClosing(this.outer, event);
   }
}
