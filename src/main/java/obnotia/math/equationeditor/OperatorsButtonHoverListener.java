/*
 * Forwards the mouse entering the operators button to a static EquationEditorPane handler; exits
 * keep MouseAdapter's empty default.
 */
package obnotia.math.equationeditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class OperatorsButtonHoverListener extends MouseAdapter {

   private final EquationEditorPane owner;
   
   OperatorsButtonHoverListener(EquationEditorPane newOwner) {
      owner = newOwner;
   }
   
   public void mouseEntered(MouseEvent me) {
      EquationEditorPane.operatorsButtonMouseEntered(owner, me);
   }
   
}
