/*
 * Forwards the mouse entering and leaving the redo button to static EquationEditorPane handlers,
 * with the owning pane and the unchanged event.
 */
package obnotia.math.equationeditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RedoButtonHoverListener extends MouseAdapter {

   private final EquationEditorPane owner;
   
   RedoButtonHoverListener(EquationEditorPane newOwner) {
      owner = newOwner;
   }
   
   public void mouseEntered(MouseEvent me) {
      EquationEditorPane.redoButtonMouseEntered(owner, me);
   }
   
   public void mouseExited(MouseEvent me) {
      EquationEditorPane.redoButtonMouseExited(owner, me);
   }
   
}
