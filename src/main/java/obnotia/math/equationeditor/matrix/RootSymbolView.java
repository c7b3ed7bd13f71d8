/*
 * Box view that draws a root sign around its content and reserves inset room for it: 10 pixels on
 * the left, and 5 on the top and right.
 */
package obnotia.math.equationeditor.matrix;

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

public class RootSymbolView extends EditorBoxView {

    public RootSymbolView(Element elem, int axis) {
        super(elem, axis);

    }

    public short getLeftInset() {

        return 10;
    }


    public short getRightInset() {
        return 5;
    }


    public short getTopInset() {
        return 5;
    }

    // draws the root sign around the content, then the content itself
    public void paint(Graphics g, Shape allocation) {
    	try {
          Rectangle a = allocation instanceof Rectangle ? (Rectangle) allocation : allocation.getBounds();

        // The strokes are a thin bar at y+3 from x+12 to the right edge, ending in a short tick
        // down, a 3-pixel vertical at x+2 from one third of the height to the bottom, a diagonal
        // joining its foot to the bar, and a short serif; e.g. a 100x60 box at the origin gets its
        // vertical from (2,20) to (2,60).
        g.setColor(Color.black);
        g.drawLine(a.x + 12, a.y + 3, a.x + a.width, a.y + 3);

        // Antialiasing is turned on for these strokes and later reset to the default value, not to
        // any earlier hint.
        Stroke oldStroke = ((Graphics2D) g).getStroke();
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        BasicStroke bs = new BasicStroke(3.0f);
        ((Graphics2D) g).setStroke(bs);
        g.drawLine(a.x + 2, a.y + a.height / 3, a.x + 2, a.y
                + a.height);
        ((Graphics2D) g).setStroke(oldStroke);
        g.drawLine(a.x + 3, a.y + a.height, a.x + 12, a.y  + 3);
        g.drawLine(a.x + a.width - 1, a.y + 3, a.x + a.width - 1, a.y
                + 5);
        g.drawLine(a.x, a.y + a.height / 3, a.x + 2, a.y
                + a.height / 3);
        
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        // Content is painted last, over the sign; any Throwable in this block is caught and
        // dropped, so painting stops where it failed.
        super.paint(g, allocation);
    	} catch(Throwable t){
    	}
    }
}
