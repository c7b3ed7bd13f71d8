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

/**
 * Content between angle brackets.
 */
public class BracketView extends EditorBoxView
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

  public void paint(Graphics g, Shape allocation){
try{
    Rectangle alloc;
    if( (EquationTextPane.guard == 0) && allocation instanceof Rectangle){
      alloc = (Rectangle) allocation;
    }
    else{
      alloc = allocation.getBounds();
    }
    g.setColor(Color.black);
    Graphics2D g2 = (Graphics2D)g;
    Stroke savedStroke = g2.getStroke();
    g2.setStroke(new BasicStroke(1.5f));
    int top = alloc.y + 1;
    int bottom = alloc.y + alloc.height - 1;
    int mid = (top + bottom) / 2;
    int right = alloc.x + alloc.width;
    g.drawLine(alloc.x + 6, top, alloc.x + 2, mid);
    g.drawLine(alloc.x + 2, mid, alloc.x + 6, bottom);
    g.drawLine(right - 6, top, right - 2, mid);
    g.drawLine(right - 2, mid, right - 6, bottom);
    g2.setStroke(savedStroke);
    super.paint(g, allocation);
}
catch(Throwable t){}
  }
}
