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
 * A line struck through the middle of the content.
 */
public class OverlayAccent extends EditorBoxView {

    public OverlayAccent(Element element, int axis) {
        super(element, axis);
    }

    public void paint(Graphics g, Shape alloc) {
        Rectangle r;
        try {
            // With Hat.boundsOnly set, the allocation is always reduced to its bounds.
            if (!Hat.boundsOnly && alloc instanceof Rectangle) {
                r = (Rectangle) alloc;
            } else {
                r = alloc.getBounds();
            }
            g.setColor(Color.black);
            Stroke previousStroke = ((Graphics2D) g).getStroke();
            ((Graphics2D) g).setStroke(new BasicStroke(1.5f));
            int y = r.y + r.height / 2;
            g.drawLine(r.x, y, r.x + r.width, y);
            ((Graphics2D) g).setStroke(previousStroke);
            super.paint(g, alloc);
        } catch (Throwable e) {
        }
    }
}
