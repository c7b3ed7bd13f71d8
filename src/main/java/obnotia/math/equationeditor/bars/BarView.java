/*
 * Draws one vertical line near the right edge of the allocation and asks for no left inset.
 */
package obnotia.math.equationeditor.bars;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.text.Element;

/**
 * Content with a single vertical bar on its right.
 */
public class BarView extends BarBoxView
{
  public BarView(Element owner, int axis){
    super(owner, axis);
  }

  public short getLeftInset(){
    return 0;
  }

  protected void drawBars(Graphics g, Rectangle alloc){
    // The line sits three pixels in from the right edge; for alloc.x 10 and width 40 it is drawn
    // at x 47.
    g.drawLine(alloc.x + alloc.width - 3, alloc.y + 1, alloc.x + alloc.width - 3, alloc.y + alloc.height - 1);
  }
}
