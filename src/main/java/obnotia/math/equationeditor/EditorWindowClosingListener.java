/*
 * Hands the window-closing event to a static EquationEditorFrame method with the owning frame;
 * other window events keep WindowAdapter's empty defaults.
 */
package obnotia.math.equationeditor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class EditorWindowClosingListener extends WindowAdapter {

   private final EquationEditorFrame owner;

   EditorWindowClosingListener(EquationEditorFrame newOwner) {
      owner = newOwner;
   }

   public void windowClosing(WindowEvent we) {
      EquationEditorFrame.dispatchWindowClosing(owner, we);
   }
   
}
