/*
 * Paints square brackets around a box view and then lets the parent box paint the content. Each
 * side gets a 1.5-pixel vertical stroke 3 pixels in from the edge, with short 3-pixel serifs at
 * the top and bottom that point inward. The 10-pixel insets on each side leave room for the
 * bracket plus a gap before the content.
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

public class BracketFrameView extends EditorBoxView
{
  public BracketFrameView(Element owner, int axis){
    super(owner, axis);
  }

  public short getLeftInset(){
    return 10;
  }

  public short getRightInset(){
    return 10;
  }

  public void paint(Graphics g, Shape allocation){
try{
    Rectangle alloc;
    if(EquationTextPane.guard == 0){
      if(allocation instanceof Rectangle) alloc = (Rectangle) allocation; else
      alloc = allocation.getBounds();
    }
    else{
      alloc = allocation.getBounds();
    }
    g.setColor(Color.black);
    // The serifs are drawn with the caller's stroke before the width changes, so they stay thinner
    // than the uprights. The right serif spans width-6 to width-3, and the left serif spans 3 to
    // 6.
    g.drawLine(alloc.x + alloc.width - 6, alloc.y, alloc.x + alloc.width - 3, alloc.y);
    g.drawLine(alloc.x + 3, alloc.y, alloc.x + 6, alloc.y);

    // The bottom serifs sit at height-1 so they fall inside the allocation. For height 20 at y=0,
    // they land on row 19.
    g.drawLine(alloc.x + alloc.width - 6, alloc.y + alloc.height - 1, alloc.x + alloc.width - 3, alloc.y + alloc.height -1);
    g.drawLine(alloc.x + 3, alloc.y + alloc.height -1, alloc.x + 6, alloc.y + alloc.height -1);
    Graphics2D g2 = (Graphics2D)g;
    Stroke savedStroke = g2.getStroke();
    Stroke wideStroke = new BasicStroke(1.5f);
    g2.setStroke(wideStroke);
//Lines
    g.drawLine(alloc.x + 3, alloc.y + 1, alloc.x + 3, alloc.y + alloc.height);
    g.drawLine(alloc.x + alloc.width -3, alloc.y + 1, alloc.x + alloc.width - 3, alloc.y + alloc.height);
    // The stroke is restored before super.paint, so the content is drawn with the caller's
    // original stroke.
    g2.setStroke(savedStroke);

    super.paint(g, allocation);
}
catch(Throwable t){}
  }

}
