/*
 * Forwards the mouse entering and leaving the layouts button to static EquationEditorPane
 * handlers, with the owning pane and the unchanged event.
 */
package obnotia.math.equationeditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LayoutsButtonHoverListener extends MouseAdapter {

   private final EquationEditorPane owner;
   
   LayoutsButtonHoverListener(EquationEditorPane newOwner) {
      owner = newOwner;
   }
   
   public void mouseEntered(MouseEvent me) {
      EquationEditorPane.layoutsButtonMouseEntered(owner, me);
   }
   
   public void mouseExited(MouseEvent me) {
      EquationEditorPane.layoutsButtonMouseExited(owner, me);
   }
   
}
