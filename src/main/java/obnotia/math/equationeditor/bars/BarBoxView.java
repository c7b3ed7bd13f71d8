/*
 * Paints a box view with two vertical lines, one near each side, and then lets the parent box
 * paint the content between them. The lines are drawn 3 pixels in from each edge. The 5-pixel
 * insets on both sides keep the content clear of the lines.
 */
package obnotia.math.equationeditor.bars;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;

import javax.swing.text.Element;

import obnotia.math.equationeditor.views.EditorBoxView;

public class BarBoxView extends EditorBoxView
{
  public BarBoxView(Element owner, int axis){
    super(owner, axis);
  }

  public short getLeftInset(){
    return 5;
  }

  public short getRightInset(){
    return 5;
  }

  public void paint(Graphics g, Shape allocation){
try{
    Rectangle alloc;
    // A Rectangle allocation is used as is only while the shared guard is zero. Otherwise its
    // bounds are taken.
    if( (EquationTextPane.guard == 0) && allocation instanceof Rectangle){
      alloc = (Rectangle) allocation;
    }
    else{
      alloc = allocation.getBounds();
    }
    g.setColor(Color.black);
    Graphics2D g2 = (Graphics2D)g;
    // The caller's stroke is saved here and restored after the bars, so the 1.5-pixel width does
    // not carry into the child content that super.paint draws.
    Stroke savedStroke = g2.getStroke();
    Stroke wideStroke = new BasicStroke(1.5f);
    g2.setStroke(wideStroke);
    drawBars(g, alloc);
    g2.setStroke(savedStroke);
    super.paint(g, allocation);
}
catch(Throwable t){}
  }

  /**
   * Each line runs from one pixel below the top down to the bottom edge. For an allocation at x=10
   * with width 40, the lines fall at x=13 and x=47.
   */
  protected void drawBars(Graphics g, Rectangle alloc){
//Lines
    g.drawLine(alloc.x + 3, alloc.y + 1, alloc.x + 3, alloc.y + alloc.height);
    g.drawLine(alloc.x + alloc.width - 3, alloc.y + 1, alloc.x + alloc.width - 3, alloc.y + alloc.height);
  }

}
