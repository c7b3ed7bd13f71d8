package obnotia.math.equationeditor.views.accents;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.text.Element;

/**
 * A line struck through the middle of the content.
 */
public class OverlayAccent extends TopBar {

    public OverlayAccent(Element element, int axis) {
        super(element, axis);
    }

    protected void drawAccent(Graphics g, Rectangle r) {
        int y = r.y + r.height / 2;
        g.drawLine(r.x, y, r.x + r.width, y);
    }
}
