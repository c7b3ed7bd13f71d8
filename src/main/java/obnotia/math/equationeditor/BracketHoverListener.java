package obnotia.math.equationeditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BracketHoverListener extends MouseAdapter {

   private final EquationEditorPane owner;
   
   BracketHoverListener(EquationEditorPane newOwner) {
      owner = newOwner;
   }
   
   /**
    * Entry and exit are both forwarded, with the owner pane given at construction.
    */
   public void mouseEntered(MouseEvent me) {
      EquationEditorPane.bracketMouseEntered(owner, me);
   }
   
   public void mouseExited(MouseEvent me) {
      EquationEditorPane.bracketMouseExited(owner, me);
   }
   
}
