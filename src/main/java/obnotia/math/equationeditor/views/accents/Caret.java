/*
 * Draws an anti-aliased inverted-V caret across the full width of its box, then the content
 * through EditorBoxView. The top inset of 5 matches the 5-pixel drop of each stroke.
 */
package obnotia.math.equationeditor.views.accents;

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

public class Caret extends EditorBoxView {

    char openBrace= '{',closeBrace='}';
    double offset=-1;

    public Caret(Element element,int axis) {
        super(element,axis);
    }
    public short getTopInset() {
        return 5;
    }
    public short getLeftInset() {
        return 0;
    }
    public short getRightInset() {
        return 0;
    }
    public void paint(Graphics g,Shape alloc) {


        Rectangle r;
        // Any Throwable, such as a cast failure on a non-Graphics2D g, ends painting silently and
        // skips super.paint.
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

            // The stroke is saved here and restored before super.paint, so the 1.5-pixel pen does
            // not carry into the content.
            Stroke previousStroke=((Graphics2D) g).getStroke();
            BasicStroke pen;
            pen=new BasicStroke(1.5f);

            ((Graphics2D) g).setStroke(pen);
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
            // For r.x=0 and width 20 the apex sits at x=11, y=r.y, and each stroke falls to r.y+5
            // at the box's left and right edges.
            g.drawLine(r.x,r.y+5,r.x+(r.width/2)+1,r.y);
            g.drawLine(r.x+(r.width/2)+1,r.y,r.x+r.width,r.y+5);
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_DEFAULT);



            ((Graphics2D) g).setStroke(previousStroke);

            super.paint(g,alloc);
        } catch (Throwable e) {
        }
    }
}
