/*
 * Forwards the mouse entering the copy button to a static EquationEditorPane handler; exits keep
 * MouseAdapter's empty default.
 */
package obnotia.math.equationeditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CopyButtonHoverListener extends MouseAdapter {

   private final EquationEditorPane owner;
   
   CopyButtonHoverListener(EquationEditorPane newOwner) {
      owner = newOwner;
   }
   
   public void mouseEntered(MouseEvent me) {
      EquationEditorPane.copyButtonMouseEntered(owner, me);
   }
   
}
