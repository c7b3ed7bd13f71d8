/*
 * Sizes and paints a box of editor content. Preferred width comes from measuring child text
 * through getTextWidth and getMaxWidth, preferred height is at least the container font's line
 * height, and paint draws dashed outlines for focus and for blank content. Many branches read the
 * static NestedTextPane.instanceCount, and while it is nonzero the loops stop after the first
 * child and the other checks take shortened paths.
 */
package obnotia.math.equationeditor.views;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.text.BoxView;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.GlyphView;
import javax.swing.text.ParagraphView;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;
import javax.swing.text.View;

import obnotia.math.equationeditor.editing.EquationTextPane;

/**
 * Box view that sizes itself from its text content and outlines focused or
 * blank content.
 */
public class EditorBoxView extends BoxView {
    protected Font boldFont = EquationTextPane.defaultFont.deriveFont(
            Font.BOLD);
    /**
     * Dash and gap length of two pixels for focusStroke, the one-pixel dashed stroke that both
     * outlines in paint share.
     */
    static float dashPattern[] = { 2.0f };
    static BasicStroke focusStroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f, dashPattern, 0f);

    public EditorBoxView(Element element, int axis) {
        super(element, axis);
    }

    /**
     * Sums child widths. Glyph children are measured as tab-expanded text over their own offsets,
     * using the default toolkit's metrics for their font; other children count by their preferred
     * X span. While instanceCount is nonzero, only the first child counts and both measures are
     * added.
     */
    public float getTextWidth(View view) {
        float width = 0.0f;
        for (int i = 0; i < view.getViewCount(); i++) {
            View content = view.getView(i);
            if (NestedTextPane.instanceCount == 0 && !(content instanceof GlyphView))
                width += content.getPreferredSpan(View.X_AXIS);
            else {
                Segment text = ((GlyphView) content).getText(content.getStartOffset(), content.getEndOffset());
                Font font = ((GlyphView) content).getFont();
                FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
                width += Utilities.getTabbedTextWidth(
                        text, metrics, 0, ((GlyphView) content).getTabExpander(), content.getStartOffset());
                if (NestedTextPane.instanceCount != 0)
                    width += content.getPreferredSpan(View.X_AXIS);
            }
            if (NestedTextPane.instanceCount != 0) break;
        }
        return width;
    }

    /**
     * Returns the widest child as measured by getTextWidth, or 0 when there are no children. While
     * instanceCount is nonzero the loop breaks before comparing, so the result is 0.
     */
    public float getMaxWidth(View view) {
        float maxSpan = 0.0f;
        for (int i = 0; i < view.getViewCount(); i++) {
            float span = getTextWidth(view.getView(i));
            if (NestedTextPane.instanceCount != 0) break;
            if (span > maxSpan)
                maxSpan = span;
        }
        return maxSpan;
    }

    /**
     * All four insets are zero, so the inset terms in sizing and in the focus outline add nothing.
     */
    public short getRightInset() {
        return (short) 0;
    }

    public short getLeftInset() {
        return (short) 0;
    }

    public short getTopInset() {
        return (short) 0;
    }

    public short getBottomInset() {
        return (short) 0;
    }

    public float getAlignment(int axis) {
        return super.getAlignment(axis);
    }

    public float getSpan(int axis) {
        return getPreferredSpan(axis);
    }

    /**
     * On the X axis, paragraph children count as their widest row and others as their preferred
     * span, plus 5 pixels, so rows of 40 and 55 give 60. On the Y axis, the larger of the font
     * height and the superclass preference is used.
     */
    public float computePreferredSpan(int axis) {
        if (axis == X_AXIS) {
            float maxSpan = 0;
            for (int i = 0; i < getViewCount(); i++) {
                View view = getView(i);
                if (NestedTextPane.instanceCount == 0 && view instanceof ParagraphView) {
                    float span = getMaxWidth(view);
                    if (span > maxSpan) maxSpan = span;
                } else {
                    float span = view.getPreferredSpan(axis);
                    if (NestedTextPane.instanceCount != 0) {
                        break;
                    }
                    if (span > maxSpan) maxSpan = span;
                }
            }
            return maxSpan + getRightInset() + getLeftInset() + 5;
        }
        Graphics graphics = NestedTextPane.instanceCount == 0 ? getGraphics() : null;
        if (graphics != null) {
            Font font = graphics.getFont();
            // The Graphics is needed only for its font, so it is released before measuring.
            graphics.dispose();
            FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
            float ourPreferredSpan = (float) metrics.getHeight();
            float superPreferredSpan = super.getPreferredSpan(axis);
            return (ourPreferredSpan < superPreferredSpan) ? superPreferredSpan : ourPreferredSpan;
        }
        return super.getPreferredSpan(axis);
    }

    /**
     * Estimates the baseline offset from the allocation of the first leaf view.
     */
    public float getBaselineOffset() {
        // Requires at least three nested levels of first children. A glyph leaf returns its
        // allocation's y plus the insets. A component leaf gives y plus alignmentY times height,
        // for example 2 + 0.5 × 20 = 12, and then subtracts the container font's ascent, say 9,
        // giving 3. Any other leaf returns 0.8.
        Rectangle alloc =
                new Rectangle(0, 0, getWidth(), getHeight());
        View view = getView(0).getView(0).getView(0);
        float baselineOffset = 0.8f;
        boolean not_sure = view instanceof GlyphView;
        if (NestedTextPane.instanceCount != 0) {
            baselineOffset = not_sure ? 1 : 0;
        } else {
            if (not_sure) {
                alloc = (Rectangle) view.getParent().getChildAllocation(0, alloc);
                baselineOffset = alloc.y + getTopInset() + getBottomInset();
            }
            not_sure = view instanceof ComponentView;
            if (!not_sure) {
                return baselineOffset;
            }
            alloc = (Rectangle) view.getParent().getChildAllocation(0, alloc);
            JComponent cmp = (JComponent) ((ComponentView) view).getComponent();

            baselineOffset = alloc.y + (int) (cmp.getAlignmentY() * alloc.height) + getTopInset() + getBottomInset();
        }
        // Any failure while fetching the font or its metrics is ignored, which keeps the
        // unadjusted offset.
        try {
            baselineOffset -= Toolkit.getDefaultToolkit().getFontMetrics(getContainer().getFont()).getAscent();
        } catch (Throwable e) {
        }
        return baselineOffset;
    }

    /**
     * While instanceCount is zero, this draws a blue dashed outline inside the insets when the
     * container has focus, paints the children over it, and then reuses hasFocus to mean blank
     * text. Otherwise the children are skipped and the red outline follows container focus.
     */
    public void paint(Graphics graphics, Shape parentView) {
        boolean hasFocus = getContainer().hasFocus();

        if (NestedTextPane.instanceCount == 0) {
            if (hasFocus) {
                Stroke stroke = ((Graphics2D) graphics).getStroke();
                ((Graphics2D) graphics).setStroke(focusStroke);
                graphics.setColor(Color.blue);
                Rectangle box = (Rectangle) parentView;
                // Subtracting 1 keeps the right and bottom edges inside the allocation.
                graphics.drawRect(box.x + getLeftInset(), box.y + getTopInset(),
                        box.width - getRightInset() - getLeftInset() - 1,
                        box.height - getBottomInset() - getTopInset() - 1);
                ((Graphics2D) graphics).setStroke(stroke);
            }
            super.paint(graphics, parentView);
            hasFocus = isBlankText();
        }
        if (hasFocus) {
            Stroke stroke = ((Graphics2D) graphics).getStroke();
            ((Graphics2D) graphics).setStroke(focusStroke);
            graphics.setColor(Color.red);
            Rectangle box = (Rectangle) parentView;
            graphics.drawRect(box.x + 1, box.y + 1,
                    box.width - 2,
                    box.height - 2);

            ((Graphics2D) graphics).setStroke(stroke);
        }
    }

    /**
     * True only when instanceCount is zero, the container is an editable JTextPane, and the first
     * leaf is a glyph whose text over this view's range is empty after trimming.
     */
    boolean isBlankText() {
        if (NestedTextPane.instanceCount != 0) return false;
        if (!((JTextPane) getContainer()).isEditable()) return false;
        View text = getView(0).getView(0).getView(0);
        boolean blank = text instanceof GlyphView;
        if (blank) {
            String eText = ((GlyphView) text).getText(getStartOffset(), getEndOffset()).toString().trim();
            blank = eText.equals("");
        }
        return (blank);
    }
}
