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
 * Two stacked bars above the content.
 */
public class StackedAccent extends EditorBoxView {

    public StackedAccent(Element element, int axis) {
        super(element, axis);
    }

    public short getTopInset() {
        // room for both bars
        return 6;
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
            g.drawLine(r.x, r.y + 1, r.x + r.width, r.y + 1);
            g.drawLine(r.x, r.y + 4, r.x + r.width, r.y + 4);
            ((Graphics2D) g).setStroke(previousStroke);
            super.paint(g, alloc);
        } catch (Throwable e) {
        }
    }
}
