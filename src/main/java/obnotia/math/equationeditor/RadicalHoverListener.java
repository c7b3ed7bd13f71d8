package obnotia.math.equationeditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RadicalHoverListener extends MouseAdapter {

   private final EquationEditorPane owner;
   
   RadicalHoverListener(EquationEditorPane newOwner) {
      owner = newOwner;
   }
   
   /**
    * Entry and exit are both forwarded, with the owner pane given at construction.
    */
   public void mouseEntered(MouseEvent me) {
      EquationEditorPane.radicalMouseEntered(owner, me);
   }
   
   public void mouseExited(MouseEvent me) {
      EquationEditorPane.radicalMouseExited(owner, me);
   }
   
}
