/*
 * Forwards the mouse entering and leaving the accents button to static EquationEditorPane
 * handlers, with the owning pane and the unchanged event.
 */
package obnotia.math.equationeditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AccentsButtonHoverListener extends MouseAdapter {

   private final EquationEditorPane owner;
   
   AccentsButtonHoverListener(EquationEditorPane newOwner) {
      owner = newOwner;
   }
   
   public void mouseEntered(MouseEvent me) {
      EquationEditorPane.accentsButtonMouseEntered(owner, me);
   }
   
   public void mouseExited(MouseEvent me) {
      EquationEditorPane.accentsButtonMouseExited(owner, me);
   }
   
}
