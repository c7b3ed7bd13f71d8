/*
 * Forwards the mouse entering and leaving the fences button to static EquationEditorPane handlers,
 * with the owning pane and the unchanged event.
 */
package obnotia.math.equationeditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FencesButtonHoverListener extends MouseAdapter {

   private final EquationEditorPane owner;
   
   FencesButtonHoverListener(EquationEditorPane newOwner) {
      owner = newOwner;
   }
   
   public void mouseEntered(MouseEvent me) {
      EquationEditorPane.fencesButtonMouseEntered(owner, me);
   }
   
   public void mouseExited(MouseEvent me) {
      EquationEditorPane.fencesButtonMouseExited(owner, me);
   }
   
}
