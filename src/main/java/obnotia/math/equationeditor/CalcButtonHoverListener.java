/*
 * Forwards the mouse entering and leaving the calc button to static EquationEditorPane handlers,
 * with the owning pane and the unchanged event.
 */
package obnotia.math.equationeditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CalcButtonHoverListener extends MouseAdapter {

   private final EquationEditorPane owner;
   
   CalcButtonHoverListener(EquationEditorPane newOwner) {
      owner = newOwner;
   }
   
   public void mouseEntered(MouseEvent me) {
      EquationEditorPane.calcButtonMouseEntered(owner, me);
   }
   
   public void mouseExited(MouseEvent me) {
      EquationEditorPane.calcButtonMouseExited(owner, me);
   }
   
}
