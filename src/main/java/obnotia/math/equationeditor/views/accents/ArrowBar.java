/*
 * Paints a horizontal bar with an arrowhead at each end across the top of its box, then lets
 * EditorBoxView paint the content beneath. The top inset of 6 reserves the band the arrow uses,
 * and the shared static Hat.boundsOnly flag decides how the drawing rectangle is obtained.
 */
package obnotia.math.equationeditor.views.accents;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;

import javax.swing.text.Element;

import obnotia.math.equationeditor.views.EditorBoxView;

public class ArrowBar extends EditorBoxView {

    char openBrace= '{',closeBrace='}';
    double offset=-1;

    public ArrowBar(Element element,int axis) {
        super(element,axis);
    }
    public short getTopInset() {
        return 6;
    }
    public short getLeftInset() {
        return 0;
    }
    public short getRightInset() {
        return 0;
    }
    public void paint(Graphics g,Shape alloc) {
        Rectangle r;


        try {
            {
                // When Hat.boundsOnly is set, getBounds is used even for a Rectangle allocation;
                // otherwise a Rectangle is drawn into directly.
                if (!Hat.boundsOnly) if (alloc instanceof Rectangle) {
                    r=(Rectangle)alloc;
                } else {
                    r=alloc.getBounds();
                } else {
                    r=alloc.getBounds();
                }
            }

            g.setColor(Color.black);

            Stroke previousStroke=((Graphics2D) g).getStroke();
            BasicStroke pen;
            pen=new BasicStroke(1.5f);

            ((Graphics2D) g).setStroke(pen);
            g.drawLine(r.x,r.y+3,r.x+r.width,r.y+3);

            pen=new BasicStroke(1);
            ((Graphics2D) g).setStroke(pen);
            // Right head: barbs start 7 pixels left of the edge at r.y and r.y+6 and meet at
            // r.y+2; the next two lines mirror this at r.x.
            g.drawLine(r.x+r.width-7,r.y,r.x+r.width,r.y+2);
            g.drawLine(r.x+r.width-7,r.y+6,r.x+r.width,r.y+2);
            g.drawLine(r.x,r.y+2, r.x+7, r.y);
            g.drawLine(r.x,r.y+2, r.x+7, r.y+6);


            ((Graphics2D) g).setStroke(previousStroke);

            super.paint(g,alloc);
        } catch (Throwable e) {
        }
    }
}
