/*
 * Paints two filled 4-pixel dots side by side, centred above its box, then the content through
 * EditorBoxView. The top inset of 6 leaves room for the dots.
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

public class DotPair extends EditorBoxView {

    char openBrace= '{',closeBrace='}';
    double offset=-1;

    public DotPair(Element element,int axis) {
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
            pen=new BasicStroke(2);

            ((Graphics2D) g).setStroke(pen);
            // With r.x=0 and width 20 the centre is 10: the left dot spans x 5 to 9 and the right
            // dot x 11 to 15, a 2-pixel gap, both from r.y+2 to r.y+6.
            g.fillOval(r.x+(r.width/2)-5,r.y+2,4,4);

            g.fillOval(r.x+(r.width/2)+1,r.y+2,4,4);



            ((Graphics2D) g).setStroke(previousStroke);

            super.paint(g,alloc);
        } catch (Throwable e) {
        }
    }
}
