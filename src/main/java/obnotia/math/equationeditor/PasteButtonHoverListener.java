/*
 * Forwards the mouse entering the paste button to a static EquationEditorPane handler; exits keep
 * MouseAdapter's empty default.
 */
package obnotia.math.equationeditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PasteButtonHoverListener extends MouseAdapter {

   private final EquationEditorPane owner;
   
   PasteButtonHoverListener(EquationEditorPane newOwner) {
      owner = newOwner;
   }
   
   public void mouseEntered(MouseEvent me) {
      EquationEditorPane.pasteButtonMouseEntered(owner, me);
   }
   
}
