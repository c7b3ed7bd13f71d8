/*
 * Forwards the mouse entering and leaving the open-file button to static EquationEditorPane
 * handlers, with the owning pane and the unchanged event.
 */
package obnotia.math.equationeditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class OpenFileButtonHoverListener extends MouseAdapter {

   private final EquationEditorPane owner;
   
   OpenFileButtonHoverListener(EquationEditorPane newOwner) {
      owner = newOwner;
   }
   
   public void mouseEntered(MouseEvent me) {
      EquationEditorPane.openFileButtonMouseEntered(owner, me);
   }
   
   public void mouseExited(MouseEvent me) {
      EquationEditorPane.openFileButtonMouseExited(owner, me);
   }
   
}
