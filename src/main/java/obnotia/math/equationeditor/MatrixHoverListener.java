package obnotia.math.equationeditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MatrixHoverListener extends MouseAdapter {

   private final EquationEditorPane owner;
   
   MatrixHoverListener(EquationEditorPane newOwner) {
      owner = newOwner;
   }
   
   /**
    * Entry and exit both go to static handlers on the owner pane fixed at construction.
    */
   public void mouseEntered(MouseEvent me) {
      EquationEditorPane.matrixMouseEntered(owner, me);
   }
   
   public void mouseExited(MouseEvent me) {
      EquationEditorPane.matrixMouseExited(owner, me);
   }
   
}
