/*
 * Forwards the mouse entering the arrows button to a static EquationEditorPane handler; exits keep
 * MouseAdapter's empty default.
 */
package obnotia.math.equationeditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ArrowsButtonHoverListener extends MouseAdapter {

   private final EquationEditorPane owner;
   
   ArrowsButtonHoverListener(EquationEditorPane newOwner) {
      owner = newOwner;
   }
   
   public void mouseEntered(MouseEvent me) {
      EquationEditorPane.arrowsButtonMouseEntered(owner, me);
   }
   
}
