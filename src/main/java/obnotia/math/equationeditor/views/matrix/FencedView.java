/*
 * Paints a fence at each side of a box view and then lets EditorBoxView paint the contents, so the
 * contents are drawn over the fences. Subclasses only pass two kind codes to the constructor.
 * paint sets up the shared pen for both sides, and side turns one kind code into lines or an arc
 * at the left or right edge.
 */
package obnotia.math.equationeditor.views.matrix;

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

/**
 * Box view with a fence at the left and right edge of its allocation; the matrix views of this
 * package choose the kinds.
 */
abstract class FencedView extends EditorBoxView {

    /**
     * Kind codes read by the switch in side; NONE, and any value outside 0 to 4, falls to the
     * default branch and draws nothing on that side.
     */
    static final int PAREN = 0, SQUARE = 1, BRACE = 2, BAR = 3, DOUBLE_BAR = 4, NONE = 5;

    /** Room the views leave on each side for a fence. */
    static final short INSET = 7;

    private final int leftKind, rightKind;

    FencedView(Element element, int axis, int left, int right) {
        super(element, axis);
        this.leftKind = left;
        this.rightKind = right;
    }

    public short getLeftInset() {
        return INSET;
    }

    public short getRightInset() {
        return INSET;
    }

    public void paint(Graphics g, Shape allocation) {
        // Non-rectangular allocations are reduced to their bounding box so side can work in plain
        // x, y, width and height.
        Rectangle r = allocation instanceof Rectangle ? (Rectangle) allocation : allocation.getBounds();
        Graphics2D g2 = (Graphics2D) g;
        // The caller's stroke is saved and put back before super.paint so the 1.5-pixel pen does
        // not carry over into the painting of the contents.
        Stroke saved = g2.getStroke();
        g.setColor(Color.black);
        g2.setStroke(new BasicStroke(1.5f));
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        side(g, r, leftKind, true);
        side(g, r, rightKind, false);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        g2.setStroke(saved);
        super.paint(g, allocation);
    }

    /**
     * Worked example with r = (10, 20, 100, 50): top = 21, bottom = 68, mid = 44, left x = 12,
     * right x = 107. A left SQUARE is a vertical line at x = 12 from 21 to 68 with serifs out to x
     * = 16; on the right the serifs run back to x = 103, because in is -1.
     */
    private static void side(Graphics g, Rectangle r, int kind, boolean left) {
        int top = r.y + 1;
        int bottom = r.y + r.height - 2;
        int mid = (top + bottom) / 2;
        // x of the fence line and the direction its ends turn towards the content
        int x = left ? r.x + 2 : r.x + r.width - 3;
        int in = left ? 1 : -1;
        switch (kind) {
            case PAREN:
                // Java arc angles run counterclockwise from three o'clock, so 90 with a sweep of
                // 180 draws the left half of an 8-wide oval and 270 with a sweep of 180 draws the
                // right half; the right box starts at x - 8 so its curve ends at x.
                g.drawArc(left ? x : x - 8, top, 8, bottom - top, left ? 90 : 270, 180);
                break;
            case SQUARE:
                g.drawLine(x, top, x, bottom);
                g.drawLine(x, top, x + 4 * in, top);
                g.drawLine(x, bottom, x + 4 * in, bottom);
                break;
            case BRACE:
                // A brace is two vertical strokes set 2 pixels toward the content. They are broken
                // around mid, hooked out to 4 pixels at top and bottom, and joined back to x at
                // mid to form the point.
                g.drawLine(x + 2 * in, top + 2, x + 2 * in, mid - 2);
                g.drawLine(x + 2 * in, mid + 2, x + 2 * in, bottom - 2);
                g.drawLine(x + 2 * in, top + 2, x + 4 * in, top);
                g.drawLine(x + 2 * in, bottom - 2, x + 4 * in, bottom);
                g.drawLine(x + 2 * in, mid - 2, x, mid);
                g.drawLine(x + 2 * in, mid + 2, x, mid);
                break;
            case BAR:
                // A single bar is moved one pixel toward the content, away from the edge.
                g.drawLine(x + in, top, x + in, bottom);
                break;
            case DOUBLE_BAR:
                g.drawLine(x, top, x, bottom);
                // The second bar of a double bar is drawn 3 pixels toward the content.
                g.drawLine(x + 3 * in, top, x + 3 * in, bottom);
                break;
            default:
                break;
        }
    }
}
