/*
 * Forwards the mouse entering and leaving the trig button to static EquationEditorPane handlers,
 * with the owning pane and the unchanged event.
 */
package obnotia.math.equationeditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TrigButtonHoverListener extends MouseAdapter {

   private final EquationEditorPane owner;
   
   TrigButtonHoverListener(EquationEditorPane newOwner) {
      owner = newOwner;
   }
   
   public void mouseEntered(MouseEvent me) {
      EquationEditorPane.trigButtonMouseEntered(owner, me);
   }
   
   public void mouseExited(MouseEvent me) {
      EquationEditorPane.trigButtonMouseExited(owner, me);
   }
   
}
