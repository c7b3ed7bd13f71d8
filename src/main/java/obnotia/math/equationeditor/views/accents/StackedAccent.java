/*
 * A TopBar accent that asks for a six-pixel top inset and draws two full-width horizontal lines in
 * it.
 */
package obnotia.math.equationeditor.views.accents;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.text.Element;

/**
 * Two stacked bars above the content.
 */
public class StackedAccent extends TopBar {

    public StackedAccent(Element element, int axis) {
        super(element, axis);
    }

    public short getTopInset() {
        // room for both bars
        return 6;
    }

    protected void drawAccent(Graphics g, Rectangle r) {
        // The lines sit at r.y + 1 and r.y + 4, three pixels apart, so both fall below r.y + 6.
        g.drawLine(r.x, r.y + 1, r.x + r.width, r.y + 1);
        g.drawLine(r.x, r.y + 4, r.x + r.width, r.y + 4);
    }
}
