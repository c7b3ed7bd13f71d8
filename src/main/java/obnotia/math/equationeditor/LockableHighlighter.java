package obnotia.math.equationeditor;

import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.text.DefaultHighlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.View;

/**
 * extension of <code>DefaultHighlighter</code>,
 * which does not print the selection when locked
 */

public class LockableHighlighter extends DefaultHighlighter {
	
   public boolean locked = false;
   
   public void setLocked(boolean l) {
      locked = l;
   }

   /**
    * Renders the highlights, unless locked.
    *
    * @param g the graphics context
    */
   public void paint(Graphics g) {
      // Locking leaves highlights registered but does not repaint; callers must repaint to show or
      // hide them.
      if(locked) return;
      super.paint(g);
   }

   public void paintLayeredHighlights(Graphics g, int p0, int p1, Shape viewBounds, JTextComponent editor, View view) {
      // Layered highlights are drawn by views through this path rather than paint, so it needs its
      // own check.
      if(locked) return;
      super.paintLayeredHighlights(g, p0, p1, viewBounds, editor, view);
   }

}
