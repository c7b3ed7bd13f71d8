/*
 * Forwards the mouse entering and leaving the save-file button to static EquationEditorPane
 * handlers, with the owning pane and the unchanged event.
 */
package obnotia.math.equationeditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SaveFileButtonHoverListener extends MouseAdapter {
  
   private final EquationEditorPane owner;
  
   SaveFileButtonHoverListener(EquationEditorPane newOwner) {
      owner = newOwner;
   }
  
   public void mouseEntered(MouseEvent me) {
      EquationEditorPane.saveFileButtonMouseEntered(owner, me);
   }
  
   public void mouseExited(MouseEvent me) {
      EquationEditorPane.saveFileButtonMouseExited(owner, me);
   }
  
}
