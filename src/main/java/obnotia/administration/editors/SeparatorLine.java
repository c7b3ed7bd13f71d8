/*
 * Paints a one-pixel black dashed line through the middle of the component, across it or down it
 * according to the orientation field.
 */
package obnotia.administration.editors;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * A dashed separator line, drawn horizontally or vertically.
 */
public class SeparatorLine
        extends JComponent {

    /**
     * A single-element dash array serves as both dash and gap, giving 3 pixels drawn and then 3
     * skipped; the stroke is static, so every instance shares it.
     */
    static float[] dashPattern = {3};
    static BasicStroke dashStroke = new BasicStroke(
            1,
            BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_MITER,
            1,
            dashPattern,
            0);
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    int orientation = HORIZONTAL;

    public SeparatorLine() {
    }

    public void paint(Graphics g) {
        g.setColor(Color.black);
        ((Graphics2D) g).setStroke(dashStroke);
        if (HTMLEditor.controlFlag == 0) {
            // With controlFlag 0, a horizontal line is drawn at half the height; an orientation
            // value other than the two constants draws nothing.
            if (orientation == HORIZONTAL) {
                g.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2);
                return;
            }
        }
        if (orientation == VERTICAL) {
            g.drawLine(getWidth() / 2, 0, getWidth() / 2, getHeight());
        }
    }

    public void setOrientation(int type) {
        // Does not repaint, so a change shows only on the next paint.
        orientation = type;
    }
}
