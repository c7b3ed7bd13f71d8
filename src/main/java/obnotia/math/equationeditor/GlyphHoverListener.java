package obnotia.math.equationeditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class GlyphHoverListener extends MouseAdapter {
  
   private final EquationEditorPane owner;
  
   GlyphHoverListener(EquationEditorPane newOwner) {
      owner = newOwner;
   }
  
   /**
    * Entry and exit are both forwarded, with the owner pane given at construction.
    */
   public void mouseEntered(MouseEvent me) {
      EquationEditorPane.glyphMouseEntered(owner, me);
   }
  
   public void mouseExited(MouseEvent me) {
      EquationEditorPane.glyphMouseExited(owner, me);
   }
  
}
