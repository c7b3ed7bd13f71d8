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
 * The Class Slash.
 */
public class Slash extends EditorBoxView {

    /** The open brace. */
    char openBrace= '{',closeBrace='}';
    
    /** The offset. */
    double offset=-1;

    /**
     * Instantiates a new slash.
     *
     * @param element the element
     * @param axis the axis
     */
    public Slash(Element element,int axis) {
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
        // The 5-pixel right inset leaves room for the slash, which is drawn at the right edge.
        return 5;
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
                // With Hat.boundsOnly set, the allocation is always reduced to its bounds. The
                // first else pairs with the inner if.
                if (!Hat.boundsOnly) if (alloc instanceof Rectangle) {
                    r=(Rectangle)alloc;
                } else {
                    r=alloc.getBounds();
                } else {
                    r=alloc.getBounds();
                }
            }

            g.setColor(Color.black);

            // The stroke is restored before super.paint, so the 2-pixel pen does not carry into
            // the content.
            Stroke previousStroke=((Graphics2D) g).getStroke();
            
          BasicStroke pen;
            pen=new BasicStroke(2);
          
            
            ((Graphics2D) g).setStroke(pen);
            // Runs from (r.x+r.width, r.y) to (r.x+r.width-3, r.y+6): 3 pixels across and 6 down.
            g.drawLine(r.x+r.width,r.y,r.x+r.width-3,r.y+6);
            
            ((Graphics2D) g).setStroke(previousStroke);

            super.paint(g,alloc);
        } catch (Throwable e) {
        }
    }
}
