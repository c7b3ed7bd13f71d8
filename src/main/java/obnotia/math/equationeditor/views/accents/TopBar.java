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

/**
 * The Class TopBar.
 */
public class TopBar extends EditorBoxView {

    /** The open brace. */
    char openBrace= '{',closeBrace='}';
    
    /** The offset. */
    double offset=-1;

    /**
     * Instantiates a new top bar.
     *
     * @param element the element
     * @param axis the axis
     */
    public TopBar(Element element,int axis) {
        super(element,axis);
    }
    
    /**
     * Gets the left inset.
     *
     * @return the left inset
     */
    public short getLeftInset() {
        return 0;
    }
    
    /**
     * Gets the right inset.
     *
     * @return the right inset
     */
    public short getRightInset() {
        return 0;
    }
    
    /**
     * Paint.
     *
     * @param g the g
     * @param alloc the alloc
     */
    public void paint(Graphics g,Shape alloc) {
        Rectangle r;


        try {
            {
                // With Hat.boundsOnly set, the allocation is always reduced to its bounds;
                // otherwise a Rectangle is used directly. The first else pairs with the inner if.
                if (!Hat.boundsOnly) if (alloc instanceof Rectangle) {
                    r=(Rectangle)alloc;
                } else {
                    r=alloc.getBounds();
                } else {
                    r=alloc.getBounds();
                }
            }

            g.setColor(Color.black);

            // The previous stroke is restored before super.paint, so the accent pen does not carry
            // into the content.
            Stroke previousStroke=((Graphics2D) g).getStroke();
            BasicStroke pen;
            pen=new BasicStroke(1.5f);

            ((Graphics2D) g).setStroke(pen);
            drawAccent(g,r);

            ((Graphics2D) g).setStroke(previousStroke);

            super.paint(g,alloc);
        } catch (Throwable e) {
        }
    }

    protected void drawAccent(Graphics g,Rectangle r) {
        // A single 1.5-pixel line at r.y. This class keeps EditorBoxView's top inset, so the
        // bar's room comes from that value.
        g.drawLine(r.x,r.y,r.x+r.width,r.y);
    }
}
