/*
 * Forwards the mouse entering the Greek symbols button to a static EquationEditorPane handler;
 * exits keep MouseAdapter's empty default.
 */
package obnotia.math.equationeditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class GreekSymbolsButtonHoverListener extends MouseAdapter {

   private final EquationEditorPane owner;
   
   GreekSymbolsButtonHoverListener(EquationEditorPane newOwner) {
      owner = newOwner;
   }
   
   public void mouseEntered(MouseEvent me) {
      EquationEditorPane.greekSymbolsButtonMouseEntered(owner, me);
   }
   
}
