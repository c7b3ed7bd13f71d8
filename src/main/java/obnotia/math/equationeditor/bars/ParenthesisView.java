/*
 * Approximates parentheses around a box view with two straight, antialiased 1.5-pixel strokes per
 * side that meet at mid-height, and then lets the parent box paint the content. The left pair
 * forms an angle opening to the right, and the right pair mirrors it 2 pixels inside the right
 * edge. Insets of 6 on the left and 8 on the right keep the content clear of the strokes.
 */
package obnotia.math.equationeditor.bars;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;

import javax.swing.text.Element;

import obnotia.math.equationeditor.views.EditorBoxView;

public class ParenthesisView extends EditorBoxView
{
  public ParenthesisView(Element owner, int axis){
    super(owner, axis);
  }

  public short getLeftInset(){
    return 6;
  }

  public short getRightInset(){
    return 8;
  }

  public void paint(Graphics g, Shape allocation){
try{
    Rectangle alloc;
    if(EquationTextPane.guard == 0){
      if(!(allocation instanceof Rectangle)) alloc=allocation.getBounds(); else
      alloc = (Rectangle) allocation;
    }
    else{
      alloc = allocation.getBounds();
    }
    g.setColor(Color.black);
    Graphics2D g2 = (Graphics2D)g;
    Stroke savedStroke = g2.getStroke();
    Stroke wideStroke = new BasicStroke(1.5f);
    g2.setStroke(wideStroke);
    // d is the horizontal depth of each angle, the distance the strokes move between their ends
    // and the middle point.
    int d = 5;
//Curve 0
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    // For an allocation at 0,0 with height 30, the left strokes run from (5,0) to (0,15) and from
    // there to (5,30).
    g.drawLine(alloc.x + d, alloc.y, alloc.x, alloc.y + alloc.height/2);
    g.drawLine(alloc.x, alloc.y + alloc.height/2, alloc.x + d, alloc.y + alloc.height);
//Curve 1
    g.drawLine(alloc.x + alloc.width -d -2, alloc.y, alloc.x + alloc.width - 2, alloc.y + alloc.height/2);
    g.drawLine(alloc.x + alloc.width -2, alloc.y + alloc.height/2, alloc.x + alloc.width - d -2, alloc.y + alloc.height);
    // The stroke is restored and antialiasing is reset to its default before the parent box paints
    // the content.
    g2.setStroke(savedStroke);
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
    super.paint(g, allocation);
}
catch(Throwable t){}
  }

}
