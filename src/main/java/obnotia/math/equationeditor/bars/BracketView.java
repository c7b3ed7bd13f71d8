/*
 * Draws an angle bracket on each side of the content, and the 7-pixel insets on both sides leave
 * room for strokes that span from 2 to 6 pixels in from each edge.
 */
package obnotia.math.equationeditor.bars;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.text.Element;

/**
 * Content between angle brackets.
 */
public class BracketView extends BarBoxView
{
  public BracketView(Element owner, int axis){
    super(owner, axis);
  }

  public short getLeftInset(){
    return 7;
  }

  public short getRightInset(){
    return 7;
  }

  protected void drawBars(Graphics g, Rectangle alloc){
    int top = alloc.y + 1;
    int bottom = alloc.y + alloc.height - 1;
    // Both strokes of a bracket meet at this midpoint; for alloc.y 10 and height 40, top is 11,
    // bottom is 49 and mid is 30.
    int mid = (top + bottom) / 2;
    int right = alloc.x + alloc.width;
    g.drawLine(alloc.x + 6, top, alloc.x + 2, mid);
    g.drawLine(alloc.x + 2, mid, alloc.x + 6, bottom);
    g.drawLine(right - 6, top, right - 2, mid);
    g.drawLine(right - 2, mid, right - 6, bottom);
  }
}
