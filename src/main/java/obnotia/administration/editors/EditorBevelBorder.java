/*
 * Draws a one-pixel bevel ring around a component while reserving two-pixel insets, painting
 * raised or lowered according to the bevel type set at construction. paintBorder picks at most one
 * of the two paint methods, and each of those asks the per-component color getters for its colors.
 * Each getter returns a color given to a constructor when there is one; otherwise it derives the
 * color from the component's background, so a border built with only a bevel type follows the
 * component it is painted on.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.BevelBorder;

public class EditorBevelBorder
        extends BevelBorder {

    //----------------------------------------------------------------------------
    public EditorBevelBorder(int bevelType) {
        super(bevelType);
    }

    //----------------------------------------------------------------------------
    public EditorBevelBorder(int bevelType, Color highlight, Color shadow) {
        // Derives four colors from two: the outer highlight is one step brighter than the given
        // highlight and the inner shadow one step brighter than the given shadow, while the inner
        // highlight and outer shadow are used as given.
        super(bevelType, highlight.brighter(), highlight, shadow, shadow.brighter());
    }

    //----------------------------------------------------------------------------
    public EditorBevelBorder(int bevelType, Color highlightOuter, Color highlightInner, Color shadowOuter, Color shadowInner) {
        super(bevelType, highlightOuter, highlightInner, shadowOuter, shadowInner);
    }

    //----------------------------------------------------------------------------
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // When HTMLEditor.controlFlag is 0, a raised border paints the raised bevel; a lowered
        // border paints the lowered bevel; any other bevel type paints nothing.
        if (HTMLEditor.controlFlag == 0) {
            if (bevelType == RAISED) {
                paintRaisedBevel(c, g, x, y, width, height);
                return;
            }
        }
        if (bevelType == LOWERED) {
            paintLoweredBevel(c, g, x, y, width, height);
        }
    }

    //----------------------------------------------------------------------------
    public Insets getBorderInsets(Component c) {
        return new Insets(2, 2, 2, 2);
    }

    //----------------------------------------------------------------------------
    public Insets getBorderInsets(Component c, Insets insets) {
        // Fills and returns the caller's Insets instead of allocating one, so the passed object is
        // changed; the values match the two-pixel insets of the one-argument form.
        insets.left = 2;
        insets.top = 2;
        insets.right = 2;
        insets.bottom = 2;
        return insets;
    }

    //----------------------------------------------------------------------------
    public Color getHighlightOuterColor(Component c) {

        Color highlight = getHighlightOuterColor();

        // With flag 0 and no stored color, the background is brightened here and again on return,
        // so the outer highlight ends two steps above the background; the other three getters
        // follow the same pattern, giving an inner highlight one step brighter and shadows one and
        // two steps darker.
        if (HTMLEditor.controlFlag == 0) {
            if (highlight != null) {
                return highlight;
            }
            highlight = c.getBackground().brighter();
        }
        return highlight.brighter();


    }

    //----------------------------------------------------------------------------
    public Color getHighlightInnerColor(Component c) {

        Color highlight = getHighlightInnerColor();

        if (HTMLEditor.controlFlag == 0) {
            if (highlight != null) {
                return highlight;
            }
            highlight = c.getBackground();
        }
        return highlight.brighter();

    }

    //----------------------------------------------------------------------------
    public Color getShadowInnerColor(Component c) {

        Color shadow = getShadowInnerColor();

        if (HTMLEditor.controlFlag == 0) {
            if (shadow != null) {
                return shadow;
            }
            shadow = c.getBackground();
        }
        return shadow.darker();

    }

    //----------------------------------------------------------------------------
    public Color getShadowOuterColor(Component c) {

        Color shadow = getShadowOuterColor();

        if (HTMLEditor.controlFlag == 0) {
            if (shadow != null) {
                return shadow;
            }
            shadow = c.getBackground().darker();
        }
        return shadow.darker();

    }

    //----------------------------------------------------------------------------
    public Color getHighlightOuterColor() {
        return this.highlightOuter;
    }

    //----------------------------------------------------------------------------
    public Color getHighlightInnerColor() {
        return this.highlightInner;
    }

    //----------------------------------------------------------------------------
    public Color getShadowInnerColor() {
        return this.shadowInner;
    }

    //----------------------------------------------------------------------------
    public Color getShadowOuterColor() {
        return this.shadowOuter;
    }

    //----------------------------------------------------------------------------
    public int getBevelType() {
        return this.bevelType;
    }

    //----------------------------------------------------------------------------
    public boolean isBorderOpaque() {
        return true;
    }

    //----------------------------------------------------------------------------
    protected void paintRaisedBevel(Component c, Graphics g, int x, int y, int width, int height) {

        Color oldColor = g.getColor();
        int h = height;
        int w = width;

        // Translating puts the origin at the border's corner so the lines can use relative
        // coordinates; the translation and the saved color are both restored at the end, leaving
        // the caller's Graphics as it was.
        g.translate(x, y);

        g.setColor(getHighlightOuterColor(c));
        // Left and top stop one pixel short so the shadow lines own the far corners; for width 10
        // and height 5 the left line runs (0,0)-(0,3), top (1,0)-(8,0), bottom (0,4)-(9,4) and
        // right (9,0)-(9,3).
        g.drawLine(0, 0, 0, h - 2);
        g.drawLine(1, 0, w - 2, 0);

        g.setColor(getShadowOuterColor(c));
        g.drawLine(0, h - 1, w - 1, h - 1);
        g.drawLine(w - 1, 0, w - 1, h - 2);

        g.translate(-x, -y);
        g.setColor(oldColor);

    }

    //----------------------------------------------------------------------------
    protected void paintLoweredBevel(Component c, Graphics g, int x, int y, int width, int height) {

        Color oldColor = g.getColor();
        int h = height;
        int w = width;

        g.translate(x, y);
        // A lowered bevel swaps the light sides, with top and left in the inner shadow and bottom
        // and right in the outer highlight, and again only a single-pixel ring is drawn.
        g.setColor(getShadowInnerColor(c));
        g.drawLine(0, 0, 0, h - 1);
        g.drawLine(1, 0, w - 1, 0);

        g.setColor(getHighlightOuterColor(c));
        g.drawLine(1, h - 1, w - 1, h - 1);
        g.drawLine(w - 1, 1, w - 1, h - 2);

        g.translate(-x, -y);
        g.setColor(oldColor);
    }
}
