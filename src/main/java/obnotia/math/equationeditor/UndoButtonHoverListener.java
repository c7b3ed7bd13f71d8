/*
 * Forwards the mouse entering and leaving the undo button to static EquationEditorPane handlers,
 * with the owning pane and the unchanged event.
 */
package obnotia.math.equationeditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class UndoButtonHoverListener extends MouseAdapter {

   private final EquationEditorPane owner;
   
   UndoButtonHoverListener(EquationEditorPane newOwner) {
      owner = newOwner;
   }
   
   public void mouseEntered(MouseEvent me) {
      EquationEditorPane.undoButtonMouseEntered(owner, me);
   }
   
   public void mouseExited(MouseEvent me) {
      EquationEditorPane.undoButtonMouseExited(owner, me);
   }
   
}
