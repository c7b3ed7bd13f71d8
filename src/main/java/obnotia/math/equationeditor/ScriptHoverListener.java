package obnotia.math.equationeditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ScriptHoverListener extends MouseAdapter {

   private final EquationEditorPane owner;
   
   ScriptHoverListener(EquationEditorPane newOwner) {
      owner = newOwner;
   }
   
   /**
    * Entry and exit are both forwarded, with the owner pane given at construction.
    */
   public void mouseEntered(MouseEvent me) {
      EquationEditorPane.scriptMouseEntered(owner, me);
   }
   
   public void mouseExited(MouseEvent me) {
      EquationEditorPane.scriptMouseExited(owner, me);
   }
   
}
