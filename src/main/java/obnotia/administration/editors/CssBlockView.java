/*
 * Implements an HTML block view whose own layout lets left-floated children, right-floated
 * children and nested-image paragraphs share rows with normal-flow children. The minor pass,
 * layoutMinorAxis, places children across the width by keeping a left run and a right run of used
 * space. It stores the results in childSpans, xOffsets and minorAxisSpan. The major pass,
 * layoutMajorAxis, reads those fields to detect row ends, stacks children vertically, and pushes
 * each child below earlier children it overlaps; it stores childHeights and yOffsets, which span
 * queries and hit testing then read, so the width pass has to run before the height pass. Margins,
 * paddings and heights come from CSS values, or else from element attributes as percentages of the
 * font size.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

public class CssBlockView extends BlockView {

    /**
     * Set true when a margin, padding or height getter takes its value from a font-size
     * percentage; the margin and padding getters clear their flag before resolving.
     */
    boolean percentRightInset = false;
    boolean percentLeftInset = false;
    int minimumSlack = 0;
    int maximumSlack = 0;
    int preferredSlack = 0;
    /**
     * Index of the child that last started a new row in the minor pass; computeRowOffset scans
     * from here, and -1 means start from the first child.
     */
    int lastLaidOutIndex = -1;
    /**
     * Hold the same array objects passed to the most recent layout pass: xOffsets and childSpans
     * come from the minor pass, yOffsets and childHeights from the major pass.
     */
    int xOffsets[] = new int[0];
    int yOffsets[] = new int[0];
    int childSpans[] = new int[0];
    int childHeights[] = new int[0];
    /**
     * Width used by the last minor pass, including the left and right border widths; the major
     * pass compares running row widths against it.
     */
    int minorAxisSpan = 0;
    int lastRowSpan = 0;
    int majorSpanStart = 0;
    int majorSpanEnd = 0;
    /**
     * Running vertical position of the next row; layoutMajorAxis zeroes it before use, so the
     * margin sums the minor pass adds to it do not carry into the stacking.
     */
    int majorRunningTotal = 0;
    /**
     * Scratch rectangle that paintBoxes refills for each child; paint replaces it with each
     * child's allocation.
     */
    Rectangle childBounds = new Rectangle();
    /**
     * When true, paint overlays element names and coloured outlines that show each block's float
     * state.
     */
    boolean debugOutlines = false;
    /**
     * Created on the first paint that reaches the visible area, then reused for every later paint
     * of this view.
     */
    BackgroundPainter borderPainter;
    static Font debugFont = new Font(decodeString(""), Font.BOLD, 11);
    /**
     * Last size given to setSize, recorded after the superclass has processed it.
     */
    float allocatedWidth = 0;
    float allocatedHeight = 0;

    public CssBlockView(Element elem, int axis) {
        super(elem, axis);
    }

    public StyleSheet getStyleSheet() {
        return super.getStyleSheet();
    }

     /**
      * A negative index gives null here instead of being passed to the superclass.
      */
     public View getView(int n) {
        if (n < 0) return null;
        return super.getView(n);
    }

     public int getOffset(int axis, int index) {
        return super.getOffset(axis, index);
    }

    /**
     * Returns the width or height stored by this view's own layout passes. If the index lies
     * beyond the stored arrays, the value comes from the superclass span. For example, after
     * layout with childSpans {100, 50}, asking for X_AXIS at index 1 gives 50.
     */
    public int getStoredChildSpan(int axis, int index) {
        if (axis == X_AXIS) {
            if (childSpans != null && index < childSpans.length) {
                return childSpans[index];
            }
        }
        // other axes, and a missing width entry, fall back to the stored heights
        if (childHeights != null && index < childHeights.length) {
            return childHeights[index];
        }
        return super.getSpan(axis, index);
    }

    /**
     * Resolves the left margin in two stages. First it tries a CSS margin-left defined on this
     * view's attribute set and parsed as a length. If that value is missing or fails to parse, it
     * tries the element's editor attribute as a percentage of the current font size. It returns 0
     * when neither stage gives a value.
     */
    public int getMarginLeft() {
        // Clear the flag first, so that a value taken from CSS, or no value at all, leaves it
        // false.
        percentLeftInset = false;
        Object l = getAttributes().getAttribute(CSS.Attribute.MARGIN_LEFT);
        String mleft;
        // isDefined limits the match to a value set on this attribute set itself, not one found
        // only through the resolving parent.
        if (l != null && getAttributes().isDefined(CSS.Attribute.MARGIN_LEFT) &&
                getAttributes().containsAttribute(CSS.Attribute.MARGIN_LEFT, l)) {
            int margin = (int)HtmlEditorUtils.parseLength(l.toString());
            // -1 is the parse-failure result, so the code falls through to the percentage
            // attribute.
            if (margin != -1) return margin;
        }
        // The fallback reads the model element's attributes rather than the view's CSS attributes.
        mleft = (String)getElement().getAttributes().getAttribute(EditorAttributes.MARGIN_LEFT);
        if (mleft != null) {
            boolean percent = getElement().getAttributes().isDefined(EditorAttributes.MARGIN_LEFT);
            if (percent) {
                if (mleft == null) return 0;
                float f = HtmlEditorUtils.parsePercent(mleft);
                if (f != -1) {
                    // The factor is multiplied by the font size and truncated; for example, a
                    // factor of 0.5 with a 12-point font gives 6.
                    int padding = (int)(getStyleSheet().getFont(getAttributes()).getSize() * f);
                    percentLeftInset = true;
                    return padding;
                }
            }
        }
        return 0;
    }

    /**
     * Mirrors getMarginLeft for the right side: a CSS length first, then a font-size percentage
     * taken from the element's editor attribute, and otherwise 0.
     */
    public int getMarginRight() {
        percentRightInset = false;
        Object l = getAttributes().getAttribute(CSS.Attribute.MARGIN_RIGHT);
        String mright;
        if (l != null && getAttributes().isDefined(CSS.Attribute.MARGIN_RIGHT) &&
                getAttributes().containsAttribute(CSS.Attribute.MARGIN_RIGHT, l)) {
            int margin = (int)HtmlEditorUtils.parseLength(l.toString());
            if (margin != -1) return margin;
        }
        mright = (String)getElement().getAttributes().getAttribute(EditorAttributes.MARGIN_RIGHT);
        if (mright != null) {
            boolean percent = getElement().getAttributes().isDefined(EditorAttributes.MARGIN_RIGHT);
            if (percent) {
                if (mright == null) return 0;
                float f = HtmlEditorUtils.parsePercent(mright);
                if (f != -1) {
                    int padding = (int)(getStyleSheet().getFont(getAttributes()).getSize() * f);
                    percentRightInset = true;
                    return padding;
                }
            }
        }
        return 0;
    }

    /**
     * Resolves the right padding: a CSS padding-right length, then a font-size percentage from the
     * element attribute, and otherwise 0.
     */
    public int getPaddingRight() {
        percentRightInset = false;
        Object l = getAttributes().getAttribute(CSS.Attribute.PADDING_RIGHT);
        String mright;
        if (l != null && getAttributes().isDefined(CSS.Attribute.PADDING_RIGHT) &&
         getAttributes().containsAttribute(CSS.Attribute.PADDING_RIGHT, l)) {
            // A value that cannot be parsed yields -1 and falls through to the element attribute.
            int padding = (int)HtmlEditorUtils.parseLength(l.toString());
            if (padding != -1) return padding;
        }
        mright = (String)getElement().getAttributes().getAttribute(EditorAttributes.PADDING_RIGHT);
        if (mright != null) {
            boolean percent = getElement().getAttributes().isDefined(EditorAttributes.PADDING_RIGHT);
            if (percent) {
                if (mright == null) return 0;
                float f = HtmlEditorUtils.parsePercent(mright);
                if (f != -1) {
                    int padding = (int)(getStyleSheet().getFont(getAttributes()).getSize() * f);
                    percentRightInset = true;
                    return padding;
                }
            }
        }
        return 0;
    }

    /**
     * Resolves the left padding in the same two stages as the other side getters, and returns 0
     * when neither stage gives a value.
     */
    public int getPaddingLeft() {
        percentRightInset = false;
        Object l = getAttributes().getAttribute(CSS.Attribute.PADDING_LEFT);
        String mright;
        if (l != null && getAttributes().isDefined(CSS.Attribute.PADDING_LEFT) &&
         getAttributes().containsAttribute(CSS.Attribute.PADDING_LEFT, l)) {
            int padding = (int)HtmlEditorUtils.parseLength(l.toString());
            if (padding != -1) return padding;
        }
        mright = (String)getElement().getAttributes().getAttribute(EditorAttributes.PADDING_LEFT);
        if (mright != null) {
            boolean percent = getElement().getAttributes().isDefined(EditorAttributes.PADDING_LEFT);
            if (percent) {
                if (mright == null) return 0;
                float f = HtmlEditorUtils.parsePercent(mright);
                if (f != -1) {
                    int padding = (int)(getStyleSheet().getFont(getAttributes()).getSize() * f);
                    percentRightInset = true;
                    return padding;
                }
            }
        }
        return 0;
    }

    /**
     * Uses only the CSS attribute, with no percentage fallback; a missing or non-local value gives
     * 0.
     */
    public int getMarginTop() {
        return getAttributes().getAttribute(CSS.Attribute.MARGIN_TOP) != null &&
         getAttributes().isDefined(CSS.Attribute.MARGIN_TOP) ? (int)HtmlEditorUtils.parseLength(getAttributes().getAttribute(CSS.Attribute.MARGIN_TOP).toString()) :
         0;
    }

    public int getPaddingTop() {
        return getAttributes().getAttribute(CSS.Attribute.PADDING_TOP) != null &&
         getAttributes().isDefined(CSS.Attribute.PADDING_TOP) ? (int)HtmlEditorUtils.parseLength(getAttributes().getAttribute(CSS.Attribute.PADDING_TOP).toString()) :
         0;
    }

    public int getPaddingBottom() {
        return getAttributes().getAttribute(CSS.Attribute.PADDING_BOTTOM) != null &&
         getAttributes().isDefined(CSS.Attribute.PADDING_BOTTOM) ? (int)HtmlEditorUtils.parseLength(getAttributes().getAttribute(CSS.Attribute.PADDING_BOTTOM).toString()) :
         0;
    }

    public int getMarginBottom() {
        return getAttributes().getAttribute(CSS.Attribute.MARGIN_BOTTOM) != null &&
         getAttributes().isDefined(CSS.Attribute.MARGIN_BOTTOM) ? (int)HtmlEditorUtils.parseLength(getAttributes().getAttribute(CSS.Attribute.MARGIN_BOTTOM).toString()) :
         0;
    }

    /**
     * Sum of the left and right border widths; layoutMinorAxis adds it to the width it lays out
     * against.
     */
    public int getHorizontalExtras() {
        return HtmlEditorUtils.getLeftBorderWidth(getAttributes(), getElement()) + HtmlEditorUtils.getRightBorderWidth(getAttributes(), getElement());
    }

    /**
     * Sum of the top and bottom border widths.
     */
    public int getVerticalExtras() {
        return HtmlEditorUtils.getTopBorderWidth(getAttributes(), getElement()) + HtmlEditorUtils.getBottomBorderWidth(getAttributes(), getElement());
    }

    /**
     * Padding plus border on each side, narrowed to short; paintBoxes and computeSpanTotal use
     * these insets.
     */
    public short getLeftInset() {
        return (short)(getPaddingLeft() + HtmlEditorUtils.getLeftBorderWidth(getAttributes(), getElement()));
    }

    public short getRightInset() {
        return (short)(getPaddingRight() + HtmlEditorUtils.getRightBorderWidth(getAttributes(), getElement()));
    }

    public short getTopInset() {
        return (short)(getPaddingTop() + HtmlEditorUtils.getTopBorderWidth(getAttributes(), getElement()));
    }

    public short getBottomInset() {
        return (short)(getPaddingBottom() + HtmlEditorUtils.getBottomBorderWidth(getAttributes(), getElement()));
    }

    public void setInsets(short top, short left, short bottom, short right) {
        super.setInsets(top, left, bottom, right);
    }

    /**
     * Finds this view among its parent's children by identity and returns -1 when it is not there;
     * a parent is required.
     */
    public int getChildIndex() {
        View parent = getParent();
        int count = parent.getViewCount();
        for (int i = 0; i < count; i++) {
            View v = parent.getView(i);
            if (v == this) return i;
        }
        return -1;
    }

    /**
     * Lets the superclass fill spans and offsets, then rewrites every offset and trims some spans.
     * A left run, spanL, grows from the left edge and a right run, spanR, grows from the right
     * edge; a row ends when the two runs meet. For example, with totalSpan 300, a left float of
     * width 100 gets offset 0 and spanL becomes 100. A following normal child of width 250 is
     * clamped to 200, ends at 300, and so closes the row.
     */
    protected void layoutMinorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
        // spanL runs from the left edge, spanR from the right edge
        int spanL = 0, spanR = 0;
        // A body element always subtracts both margins. Other elements take the reduced width only
        // when it is smaller, so negative margins never widen them.
        boolean isBody = HtmlEditorUtils.attributesHaveTag(getElement().getAttributes(), HTML.Tag.BODY);
        if(isBody) {
            targetSpan = targetSpan - getMarginLeft() - getMarginRight();
        } else {
            int pw = targetSpan - getMarginLeft() - getMarginRight();
            if (pw < targetSpan) targetSpan = pw;
        }
        int totalSpan = targetSpan + getHorizontalExtras();
        // The superclass computes widths against the border-inclusive total. The loop below keeps
        // those widths except where it trims them.
        super.layoutMinorAxis(totalSpan, axis, offsets, spans);
        // If anything in the loop throws, the stack trace is printed and the stored fields keep
        // their values from the previous pass.
        try {
            for(int x = 0; x < offsets.length; x++) {
                View v = getView(x);
                // By default a child starts where the left run ends.
                offsets[x] = spanL;
                // A non-floated display:none child is pinned at 0 and does not advance either run.
                if (HtmlEditorUtils.isDisplayNone(getView(x).getAttributes(), getStyleSheet())
                        && !HtmlEditorUtils.isFloatedLeft(v.getAttributes(), getStyleSheet())
                        && !HtmlEditorUtils.isFloatedRight(v.getAttributes(), getStyleSheet())) {
                    offsets[x] = 0;
                    continue;
                }
                // Left-float branch, which also covers nested images aligned as floats.
                if (HtmlEditorUtils.isFloatedLeft(v.getAttributes(), getStyleSheet()) || HtmlEditorUtils.isFloatedLeft(v.getElement().getAttributes(), getStyleSheet()) || HtmlEditorUtils.isNestedImageAligned(v)) {
                    // If the previous child is too wide to share the row, it is narrowed by this
                    // child's width, but only while it keeps its minimum width. For example,
                    // previous 250 and this 100 in a width of 300 leaves previous 150.
                    if (x > 0 && spans[x - 1] > totalSpan - spans[x]) {
                        if (spans[x - 1] - spans[x] >= getView(x - 1).getMinimumSpan(X_AXIS))
                            spans[x - 1] = spans[x - 1] - spans[x];
                    }
                    // Clamps this child to the space left between the two runs, but not below its
                    // minimum width.
                    if (spans[x] > totalSpan - (spanR + spanL)) {
                        if (totalSpan - (spanR + spanL) >= v.getMinimumSpan(X_AXIS))
                            spans[x] = totalSpan - (spanR + spanL);
                    }
                    // A nested aligned image advances the run by the preferred width of the inner
                    // image view, not by its allocated span.
                    if (HtmlEditorUtils.isNestedImageAligned(v))
                        spanL = (int)(spanL + v.getView(0).getView(0).getPreferredSpan(X_AXIS));
                    else
                        spanL += spans[x];
                    // An exactly filled row puts the float at the end of its run and starts a new
                    // row. While the float still fits, its offset keeps the run start assigned
                    // above.
                    if (spanL == totalSpan) {
                        offsets[x] = spanL - spans[x];
                        spanL = 0;
                    } else if (spanL > totalSpan) {
                        try {
                            spanL = computeRowOffset(lastLaidOutIndex, x, spans, offsets, spans[x], totalSpan);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        offsets[x] = spanL;
                        lastLaidOutIndex = x;
                        spanL += spans[x];
                    }
                } else if (HtmlEditorUtils.isFloatedRight(v.getAttributes(), getStyleSheet()) || HtmlEditorUtils.isFloatedRight(v.getElement().getAttributes(), getStyleSheet()) || HtmlEditorUtils.isNestedImage(v)) {
                    if (x > 0 && spans[x - 1] > totalSpan - spans[x]) {
                        if (spans[x - 1] - spans[x] >= getView(x - 1).getMinimumSpan(X_AXIS))
                            spans[x - 1] = spans[x - 1] - spans[x];
                    }
                    v.getPreferredSpan(X_AXIS);
                    if (HtmlEditorUtils.isNestedImage(v)) {
                        // A nested image only widens the right run by its inner view's preferred
                        // width; its offset stays at the left run.
                        spanR = (int)(spanR + v.getView(0).getView(1).getPreferredSpan(X_AXIS));
                    } else if (x > 0) {
                        // Without a clear on the previous child, this float sits left of the
                        // floats already on the right. For example, in a width of 300, floats of
                        // 80 then 60 land at 220 and 160. After a clear, it restarts at the right
                        // edge.
                        if (!HtmlEditorUtils.hasClearProperty(getView(x - 1).getAttributes(), getStyleSheet())) {
                            offsets[x] = totalSpan - spans[x] - spanR;
                            spanR += spans[x];
                        } else {
                            offsets[x] = totalSpan - spans[x];
                            spanR = spans[x];
                        }
                    } else {
                        offsets[x] = totalSpan - spans[x];
                        spanR = spans[x];
                    }
                    // Once the runs meet, the right run starts over for the next row.
                    if (spanR + spanL >= totalSpan)
                        spanR = 0;
                } else {
                    // A normal child that would run under the right floats is narrowed and moved
                    // left by the right run's width.
                    if (spans[x] > totalSpan - spanR) {
                        spans[x] -= spanR;
                        offsets[x] -= spanR;
                    }
                    // After a left float, the child is clamped so that it ends at the container
                    // edge, as long as its minimum width allows.
                    if (x > 0 && (HtmlEditorUtils.isFloatedLeft(getView(x - 1).getAttributes(), getStyleSheet()) || HtmlEditorUtils.isFloatedLeft(getView(x - 1).getElement().getAttributes(), getStyleSheet()) || HtmlEditorUtils.isNestedImageAligned(getView(x - 1)))) {
                        if (offsets[x] + spans[x] > totalSpan) {
                            if (totalSpan - offsets[x] >= v.getMinimumSpan(X_AXIS))
                                spans[x] = totalSpan - offsets[x];
                        }
                    }
                    // Advances the left run. A child that overflows goes to x 0, marks a new row,
                    // and restarts the run at its own width.
                    spanL += spans[x];
                    if (spanL < totalSpan) {
                        offsets[x] = spanL - spans[x];
                    } else if (spanL == totalSpan) {
                        offsets[x] = spanL - spans[x];
                        spanL = 0;
                    } else {
                        offsets[x] = 0;
                        lastLaidOutIndex = x;
                        spanL = spans[x];
                    }
                    // When the runs meet, both reset, so the next child starts a fresh row at the
                    // left.
                    if (spanR + spanL >= totalSpan) {
                        spanR = 0;
                        spanL = 0;
                    }
                }
                // Centering on the child or its parent overrides the float placement with half the
                // leftover width; for example, width 300 and span 100 give an offset of 100.
                if (HtmlEditorUtils.isCentered(v.getElement().getAttributes(), getStyleSheet())
                        || HtmlEditorUtils.isCentered(v.getAttributes(), getStyleSheet())
                        || HtmlEditorUtils.isCentered(v.getParent().getElement().getAttributes(), getStyleSheet())
                        || HtmlEditorUtils.isCentered(v.getParent().getAttributes(), getStyleSheet())) {
                    offsets[x] = (int)((totalSpan - spans[x]) * 0.5);
                }
                // The child's own left margin, and below it the previous sibling's right margin,
                // push this child to the right.
                if (v instanceof CssBlockView) {
                    offsets[x] += ((CssBlockView)v).getMarginLeft();
                    majorRunningTotal += ((CssBlockView)v).getMarginLeft();
                }
                if (x > 0 && getView(x - 1) instanceof CssBlockView) {
                    offsets[x] += ((CssBlockView)getView(x - 1)).getMarginRight();
                    majorRunningTotal += ((CssBlockView)getView(x - 1)).getMarginRight();
                }
                // The left-float clamp is repeated because the margins just added may push the
                // child past the edge.
                boolean prevInline = x > 0 ? HtmlEditorUtils.isFloatedLeft(getView(x - 1).getAttributes(), getStyleSheet()) || HtmlEditorUtils.isFloatedLeft(getView(x - 1).getElement().getAttributes(), getStyleSheet()) : false;
                if (prevInline) {
                    if (offsets[x] + spans[x] > totalSpan) {
                        if (totalSpan - offsets[x] >= v.getMinimumSpan(X_AXIS))
                            spans[x] = totalSpan - offsets[x];
                    }
                }
            }
            // Published for the major pass, hit testing and the overlap helpers.
            childSpans = spans;
            xOffsets = offsets;
            minorAxisSpan = totalSpan;
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Chooses an x for a float that overflowed its row. Over children row..row2-1 it finds the
     * tallest one by the superclass height span, then sums the widths of the children before it.
     * For example, heights {20, 50, 30} and widths {100, 80, 60} pick index 1 and give 100. If
     * that offset plus this child's width exceeds the container, the float goes to 0.
     */
    int computeRowOffset(int row, int row2, int[] spans, int[] offsets, int span, int tContainerSpan) {
        // A start index at or beyond the array gives 0; -1 stands for the first child.
        if (row >= spans.length) return 0;
        if (row == -1) row = 0;
        int rowOffsetMax = 0;
        int rowSpanMax = 0;
        int m = 0;
        for (int o = row; o < row2; o++) {
            if (o > spans.length || o > offsets.length) break;
            int rowSpan = getSpan(Y_AXIS, o);
            if (rowSpan > rowSpanMax) {
                rowSpanMax = getSpan(Y_AXIS, o);
                m = o;
            }
        }
        for (int o = row; o < m; o++) {
            if (o > spans.length || o > offsets.length) break;
            rowOffsetMax += spans[o];
        }
        // When the first child scanned is the tallest, the float is placed just after it, at that
        // child's width.
        if (row == m) rowOffsetMax = spans[row];
        if (rowOffsetMax + span > tContainerSpan) return 0;
        else return rowOffsetMax;
    }

    /**
     * Content height: the farthest end (span plus offset) among the given children, plus the top
     * and bottom insets. A specified height wins only when it is larger. For example, heights {40,
     * 30} at {0, 40} end at 70, and insets of 5 and 5 make 80. A specified height of 100 gives
     * 100, and one of 60 still gives 80.
     */
    int computeSpanTotal(int row, int row2, int[] spans, int[] offsets) {
        // Before the first major pass the stored arrays are empty, so this returns 0, insets
        // included.
        if (row >= spans.length || row2 > spans.length) return 0;
        if (row == -1) row = 0;
        int rowOffsetMax = 0;
        for (int o = row; o < row2 && o <= spans.length; o++) {
            if (o > offsets.length) break;
            if (spans[o] + offsets[o] > rowOffsetMax) {
                rowOffsetMax = spans[o] + offsets[o];
            }
        }
        rowOffsetMax += getBottomInset();
        rowOffsetMax += getTopInset();
        float specifiedHeight = getSpecifiedHeight();
        if (specifiedHeight != -1) {
            if (specifiedHeight > rowOffsetMax) return (int)specifiedHeight;
        }
        return rowOffsetMax;
    }

    /**
     * Returns the largest entry of indexes from row to row2-1, or 0 when none is positive; -1
     * stands for the first child.
     */
    int findMaxSpan(int row, int row2, int indexes[]) {
        row = row == -1 ? 0 : row;
       int max = 0;
       System.out.println(decodeString("")+row+decodeString("")+row2);
       for (int i=row; i < row2; i++) {
          System.out.println(decodeString("")+indexes[i]+decodeString("")+i);
          if (indexes[i] > max) {
             max = indexes[i];
          }
       }
       System.out.println(decodeString("")+max);
       return max;
    }

    /**
     * Returns the largest span plus offset among children row..row2-1, or the max passed in when
     * none exceeds it.
     */
    int findMaxSum(int row, int row2, int spans[], int offsetsv[], int max) {
        row = row == -1 ? 0 : row;
        int temp = 0;
       for (int i=row; i < row2; i++) {
          temp = spans[i] + offsetsv[i];
          if (temp > max) {
              max = spans[i] + offsetsv[i];
          }
       }
       return max;
    }

    /**
     * Returns where child row2-1 ends (its span plus offset); for row2 of 0 or less, the passed
     * value comes back unchanged. For example, span 30 at offset 40 gives 70.
     */
    int findStartOffset(int row, int row2, int offsets[], int spans[], int offsetsv) {
        if (row2 > 0) offsetsv = spans[row2 - 1] + offsets[row2 - 1];
        return offsetsv;
    }

    /**
     * Shifts child row2 right, and narrows it, past each earlier child whose stored rectangle it
     * intersects; nested images use the inner image's preferred size. It edits xOffsets and
     * childSpans in place, which are the layout arrays themselves. It returns row2's y when a
     * shift would go below v's minimum width or past minorAxisSpan, and 0 otherwise.
     */
    int shrinkIntersectingChildren(int row, int row2) {
        Rectangle child2 = new Rectangle(xOffsets[row2], yOffsets[row2], childSpans[row2], childHeights[row2]);
        for(int i = row; i < row2; i++) {
            View v = getView(i);
            int[] bounds = { xOffsets[i], yOffsets[i], childSpans[i], childHeights[i] };
            if(HtmlEditorUtils.isNestedImageAligned(v)) {
                bounds[2] = (int)getView(i).getView(0).getView(0).getPreferredSpan(X_AXIS);
                bounds[3] = (int)getView(i).getView(0).getView(0).getPreferredSpan(Y_AXIS);
            } else {
                if (HtmlEditorUtils.isNestedImage(v)) {
                    bounds[2] = (int)getView(i).getView(0).getView(1).getPreferredSpan(X_AXIS);
                    bounds[3] = (int)getView(i).getView(0).getView(1).getPreferredSpan(Y_AXIS);
                }
            }
            Rectangle child = new Rectangle(bounds[0], bounds[1], bounds[2], bounds[3]);
            if(child.intersects(child2)) {
                float ps = childSpans[row2] - bounds[2];
                if(ps < v.getMinimumSpan(X_AXIS))
                    return yOffsets[row2];
                // The expression reduces to row2's x plus its width before narrowing, compared
                // with the laid-out width.
                if (xOffsets[row2] + bounds[2] + childSpans[row2] - bounds[2] > minorAxisSpan) return yOffsets[row2];
                xOffsets[row2] += bounds[2];
                childSpans[row2] = childSpans[row2] - bounds[2];
            }
        }
        return 0;
    }

    /**
     * Returns the y at which child row2 clears every earlier child it overlaps. It tests a
     * rectangle at row2's stored x and the given startOffset, using the inner image's preferred
     * size for nested images. Each overlapping child whose bottom lies lower moves startOffset to
     * that bottom, plus that child's top margin and its predecessor's bottom margin. For example,
     * an earlier child at y 0 with height 40 moves a start of 0 to 40.
     */
    int findLastVisibleEnd(int row, int row2, int spans[], int offsets[], int startOffset) {
        if (row == -1) row = 0;
        Rectangle startRect = new Rectangle(xOffsets[row2], startOffset, childSpans[row2], childHeights[row2]);
        boolean cviParagraph = HtmlEditorUtils.isNestedImage(getView(row2));
        if (cviParagraph) {
            startRect.height = (int)getView(row2).getView(0).getView(1).getPreferredSpan(Y_AXIS);
            startRect.width = (int)getView(row2).getView(0).getView(1).getPreferredSpan(X_AXIS);
        } else {
            cviParagraph = HtmlEditorUtils.isNestedImageAligned(getView(row2));
            if (cviParagraph) {
                startRect.height = (int)getView(row2).getView(0).getView(0).getPreferredSpan(Y_AXIS);
                startRect.width = (int)getView(row2).getView(0).getView(0).getPreferredSpan(X_AXIS);
            }
        }
        for (int o = row; o < row2; o++) {
            Rectangle rect = new Rectangle(xOffsets[o], yOffsets[o], childSpans[o], childHeights[o]);
            cviParagraph = HtmlEditorUtils.isNestedImage(getView(o));
            if (cviParagraph) {
                rect.height = (int)getView(o).getView(0).getView(1).getPreferredSpan(Y_AXIS);
                rect.width = (int)getView(o).getView(0).getView(1).getPreferredSpan(X_AXIS);
                cviParagraph = rect.contains(startRect);
            } else {
                cviParagraph = HtmlEditorUtils.isNestedImageAligned(getView(o));
                if (cviParagraph) {
                    rect.height = (int)getView(o).getView(0).getView(0).getPreferredSpan(Y_AXIS);
                    rect.width = (int)getView(o).getView(0).getView(0).getPreferredSpan(X_AXIS);
                }
                cviParagraph = rect.contains(startRect);
            }
            // Earlier children that neither contain nor intersect the test rectangle are skipped.
            if (!cviParagraph && !rect.intersects(startRect)) continue;
            if (rect.y + rect.height > startOffset) {
                startOffset = rect.y + rect.height;
                startOffset += getView(o) instanceof CssBlockView ? ((CssBlockView)getView(o)).getMarginTop() : 0;
                if(o <= 0) continue;
                startOffset += getView(o - 1) instanceof CssBlockView ? ((CssBlockView)getView(o - 1)).getMarginBottom() : 0;
            }
        }
        return startOffset;
    }

    /**
     * Works like findLastVisibleEnd, but takes y positions and heights from the arrays passed in
     * and x positions from the stored fields. The overlap test depends on which child starts
     * further left. Each overlap sets the start to that child's bottom plus the margins.
     */
    int findNextBoundary(int row, int row2, int maxContHeight[], int offsets[], int startOffset) {
        if (row == -1) row = 0;
        for (int o = row; o < row2; o++) {
            // The child just before row2 that starts right of row2's right edge ends the scan at
            // once.
            if (xOffsets[o] > xOffsets[row2] + childSpans[row2] && o == row2 - 1)
                return startOffset;
            boolean overlaps;
            if (xOffsets[o] <= xOffsets[row2]) {
                overlaps = offsets[o] <= offsets[row2] && offsets[o] + maxContHeight[o] > offsets[row2]
                        && xOffsets[o] + childSpans[o] > xOffsets[row2];
            } else {
                overlaps = offsets[o] > offsets[row2] && offsets[o] < offsets[row2] + maxContHeight[row2]
                        && xOffsets[o] < xOffsets[row2] + childSpans[row2];
            }
            if (overlaps) {
                startOffset = offsets[o] + maxContHeight[o];
                View v = getView(o);
                startOffset += v instanceof CssBlockView ? ((CssBlockView)v).getMarginTop() : 0;
                startOffset += o > 0 ? getView(o - 1) instanceof CssBlockView ? ((CssBlockView)getView(o - 1)).getMarginBottom() : 0 : 0;
            }
        }
        return startOffset;
    }

    /**
     * Starts from the superclass result, then restacks the children. Left and right floats share a
     * y until their total width from the minor pass reaches minorAxisSpan, while a block child
     * takes a new row at the running total. Each child is then pushed below earlier overlapping
     * children and moved down by margins. For example, two block children of heights 40 and 30 get
     * y 0 and y 40.
     */
    protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
        majorSpanStart = 0;
        majorSpanEnd = 0;
        majorRunningTotal = 0;
        int spanT = 0, offsetY = 0;
        super.layoutMajorAxis(targetSpan, axis, offsets, spans);
        for(int x = 0; x < offsets.length; x++) {
            View v = getView(x);
            // Children that are not boxes keep the superclass offset and do not advance the
            // running total.
            if(!(v instanceof BlockView || v instanceof BoxView)) continue;
            if(v instanceof CssBlockView) {
                CssBlockView cbv = (CssBlockView)v;
                // A nested block's height is recomputed from its own stored layout and replaces
                // the superclass span.
                spans[x] = cbv.computeSpanTotal(0, cbv.getViewCount(), cbv.childHeights, cbv.yOffsets);
            }
            boolean cviParagraph = HtmlEditorUtils.isFloatedLeft(getView(x).getAttributes(), getStyleSheet());
            if (cviParagraph || HtmlEditorUtils.isFloatedLeft(v.getElement().getAttributes(), getStyleSheet()) || HtmlEditorUtils.isNestedImageAligned(v)) {
                // Adds up the widths from the minor pass to detect where a row of floats ends.
                spanT += childSpans[x];
                // While the row still has room, the float shares its predecessor's y and the total
                // does not advance.
                if (spanT < minorAxisSpan) {
                    if (x > 0)
                        offsets[x] = offsets[x - 1];
                    else
                        offsets[x] = majorRunningTotal;
                } else if (spanT == minorAxisSpan) {
                    if (x > 0)
                        offsets[x] = offsets[x - 1];
                    else
                        offsets[x] = majorRunningTotal;
                    spanT = 0;
                    majorRunningTotal += spans[x];
                } else {
                    offsets[x] = majorRunningTotal;
                    spanT = 0;
                    majorRunningTotal += spans[x];
                }
            } else {
                cviParagraph = HtmlEditorUtils.isFloatedRight(getView(x).getAttributes(), getStyleSheet());
                if (cviParagraph || HtmlEditorUtils.isFloatedRight(v.getElement().getAttributes(), getStyleSheet()) || HtmlEditorUtils.isNestedImage(v)) {
                    spanT += childSpans[x];
                    if (spanT < minorAxisSpan) {
                        if (x > 0)
                            offsets[x] = offsets[x - 1];
                        else
                            offsets[x] = majorRunningTotal;
                        // Unlike a left float, a fitting right float advances the total by its own
                        // height.
                        majorRunningTotal += spans[x];
                    } else if (spanT == minorAxisSpan) {
                        if (x > 0)
                            offsets[x] = offsets[x - 1];
                        else
                            offsets[x] = majorRunningTotal;
                        spanT = 0;
                        majorRunningTotal += spans[x];
                    } else {
                        offsets[x] = majorRunningTotal;
                        spanT = 0;
                        majorRunningTotal += spans[x];
                    }
                } else {
                    // Inline-block children share the previous y and do not advance the running
                    // total.
                    if (HtmlEditorUtils.isInlineBlock(v.getAttributes(), getStyleSheet())) {
                        if (x > 0)
                            offsets[x] = offsets[x - 1];
                        else
                            offsets[x] = majorRunningTotal;
                    } else {
                        // A block child takes its own row; its width resets the row counter once
                        // it exceeds the laid-out width.
                        offsets[x] = majorRunningTotal;
                        spanT += childSpans[x];
                        majorRunningTotal += spans[x];
                        if (spanT > minorAxisSpan) spanT = 0;
                    }
                }
            }
            if(x > 0) {
                View pv = getView(x - 1);
                // a floated predecessor keeps this child on the same row
                boolean render = HtmlEditorUtils.isFloatedRight(pv.getAttributes(), getStyleSheet()) || HtmlEditorUtils.isFloatedRight(pv.getElement().getAttributes(), getStyleSheet()) || HtmlEditorUtils.isNestedImage(pv);
                if (!render) {
                    render = HtmlEditorUtils.isFloatedLeft(pv.getAttributes(), getStyleSheet());
                    if (!render) render = HtmlEditorUtils.isFloatedLeft(pv.getElement().getAttributes(), getStyleSheet());
                    if (!render) render = HtmlEditorUtils.isNestedImageAligned(pv);
                }
                if(render) {
                    // It also removes the predecessor's height from the running total.
                    offsets[x] = offsets[x - 1];
                    majorRunningTotal -= spans[x - 1];
                }
            }
            // The fields are refreshed on each step so that findLastVisibleEnd sees the positions
            // already settled for earlier children.
            childHeights = spans;
            yOffsets = offsets;
            // Pushes the child below any earlier child it overlaps, and lifts the running total to
            // match.
            offsetY = findLastVisibleEnd(0, x, spans, offsets, offsets[x]);
            if(offsetY > offsets[x])
                offsets[x] = offsetY;
            if(offsetY > majorRunningTotal)
                majorRunningTotal = offsetY;
            // Margins are added after the overlap push, so they sit on top of the cleared
            // position.
            if(v instanceof CssBlockView) {
                offsets[x] += ((CssBlockView)v).getMarginTop();
                majorRunningTotal += ((CssBlockView)v).getMarginTop();
            }
            if(x > 0 && getView(x - 1) instanceof CssBlockView) {
                offsets[x] += ((CssBlockView)getView(x - 1)).getMarginBottom();
                majorRunningTotal = majorRunningTotal + ((CssBlockView)getView(x - 1)).getMarginBottom();
            }
        }
        // Stores the final arrays, including the case where there are no children and the loop
        // never ran.
        childHeights = spans;
        yOffsets = offsets;
    }

    /**
     * Returns the CSS height when it parses. Otherwise it uses an element attribute read as a
     * percentage of the font size, which also sets percentLeftInset. It returns -1 when neither
     * gives a value.
     */
    public float getSpecifiedHeight() {
        Object oh = HtmlEditorUtils.resolveStyle(getStyleSheet(), getAttributes(), CSS.Attribute.HEIGHT);
        String shheight = null;
        if (oh != null) {
            shheight = HtmlEditorUtils.resolveStyle(getStyleSheet(), getAttributes(), CSS.Attribute.HEIGHT).toString();
            float height = HtmlEditorUtils.parseLength(shheight);
            if (height != -1) return height;
            else shheight = (String)getElement().getAttributes().getAttribute(decodeString(""));
        } else {
            shheight = (String)getElement().getAttributes().getAttribute(decodeString(""));
        }
        if (shheight != null) {
            boolean percent = getElement().getAttributes().isDefined(decodeString(""));
            if (percent) {
                if (shheight == null) return -1;
                float f = HtmlEditorUtils.parsePercent(shheight);
                if (f != -1) {
                    int padding = (int)(getStyleSheet().getFont(getAttributes()).getSize() * f);
                    percentLeftInset = true;
                    return padding;
                }
            }
        }
        return -1;
    }

    /**
     * Along X, a floated view's maximum is its CSS width, or its preferred width when that is
     * absent or does not parse. A non-floated view uses its CSS width or the superclass maximum.
     * Along Y, the result is the CSS height when it exceeds the minimum, otherwise the stored
     * content height when the height does not parse. Other axes defer to the superclass.
     */
    public float getMaximumSpan(int axis) {
        if(axis == X_AXIS) {
            boolean width = HtmlEditorUtils.isFloatedLeft(getAttributes(), getStyleSheet()) || HtmlEditorUtils.isFloatedRight(getAttributes(), getStyleSheet());
            if (width) {
                float oAxis = super.getPreferredSpan(axis);
                if (HtmlEditorUtils.resolveStyle(getStyleSheet(), getAttributes(), CSS.Attribute.WIDTH) == null)
                    return oAxis;
                oAxis = HtmlEditorUtils.parseLength(HtmlEditorUtils.resolveStyle(getStyleSheet(), getAttributes(), CSS.Attribute.WIDTH).toString());
                return oAxis == -1 ? super.getPreferredSpan(axis) : oAxis;
            }
            float oAxis = super.getMaximumSpan(axis);
            if (HtmlEditorUtils.resolveStyle(getStyleSheet(), getAttributes(), CSS.Attribute.WIDTH) != null)
                oAxis = HtmlEditorUtils.parseLength(HtmlEditorUtils.resolveStyle(getStyleSheet(), getAttributes(), CSS.Attribute.WIDTH).toString());
            oAxis = oAxis == -1 ? super.getMaximumSpan(axis) : oAxis;
            super.getMinimumSpan(axis);
            return oAxis;
        } else if(axis != Y_AXIS) return super.getMaximumSpan(axis);
        int testSize = computeSpanTotal(0, getViewCount(), childHeights, yOffsets);
        float oAxis = getMinimumSpan(axis);
        if (HtmlEditorUtils.resolveStyle(getStyleSheet(), getAttributes(), CSS.Attribute.HEIGHT) == null)
            return testSize;
        float spanAxis = HtmlEditorUtils.parseLength(HtmlEditorUtils.resolveStyle(getStyleSheet(), getAttributes(), CSS.Attribute.HEIGHT).toString());
        // For example, a CSS height of 200 over a minimum of 80 gives 200; an unparsable height
        // gives the content height.
        if (spanAxis > oAxis) return spanAxis;
        return spanAxis == -1 ? testSize : spanAxis;
    }

    /**
     * Along Y the preferred height is the parsed CSS height, or else the content height from the
     * last major pass. Along X it is the parsed CSS width, or else the superclass preference.
     */
    public float getPreferredSpan(int axis) {
        if(axis == Y_AXIS) {
            int testSize = computeSpanTotal(0, getViewCount(), childHeights, yOffsets);
            float oAxis = -1;
            if (HtmlEditorUtils.resolveStyle(getStyleSheet(), getAttributes(), CSS.Attribute.HEIGHT) == null) {
                oAxis = -1;
                return testSize;
            }
            oAxis = HtmlEditorUtils.parseLength(HtmlEditorUtils.resolveStyle(getStyleSheet(), getAttributes(), CSS.Attribute.HEIGHT).toString());
            return oAxis != -1 ? oAxis : testSize;
        }
        if (axis == X_AXIS) {
            Object cssWidth = HtmlEditorUtils.resolveStyle(getStyleSheet(), getAttributes(), CSS.Attribute.WIDTH);
            float width = cssWidth == null ? -1 : HtmlEditorUtils.parseLength(cssWidth.toString());
            if (width != -1) return width;
        }
        return super.getPreferredSpan(axis);
    }

    /**
     * Along X the minimum is the larger of the superclass minimum and the CSS width, so an
     * unparsable width of -1 loses to the superclass value. Along Y it is the CSS height, or the
     * stored content height, which is also used if anything throws.
     */
    public float getMinimumSpan(int axis) {
        if(axis != Y_AXIS) {
            float minimum = super.getMinimumSpan(axis);
            if (axis != X_AXIS) return super.getMinimumSpan(axis);
            float oAxis = super.getMinimumSpan(axis);
            if (HtmlEditorUtils.resolveStyle(getStyleSheet(), getAttributes(), CSS.Attribute.WIDTH) != null)
                oAxis = HtmlEditorUtils.parseLength(HtmlEditorUtils.resolveStyle(getStyleSheet(), getAttributes(), CSS.Attribute.WIDTH).toString());
            return oAxis > minimum ? oAxis : minimum;
        }
        int testSize = computeSpanTotal(0, getViewCount(), childHeights, yOffsets);
        try {
            super.getMinimumSpan(axis);
            if (HtmlEditorUtils.resolveStyle(getStyleSheet(), getAttributes(), CSS.Attribute.HEIGHT) == null)
                return testSize;
            float spanAxis = HtmlEditorUtils.parseLength(HtmlEditorUtils.resolveStyle(getStyleSheet(), getAttributes(), CSS.Attribute.HEIGHT).toString());
            return spanAxis != -1 ? spanAxis : testSize;
        }
        catch(Throwable t) { return testSize; }
    }

    /**
     * Hit-tests against the stored layout rather than the superclass offsets, and expects a
     * completed layout, since it indexes the stored arrays for every child. It tests twice: first
     * with offsets relative to bounds.x, then with the x offset taken as absolute. The first match
     * narrows bounds to that child and returns the child. Edges are excluded, and a miss falls
     * back to the superclass.
     */
    protected View getViewAtPoint(int x, int y, Rectangle bounds) {
        for (int i = 0; i < getViewCount(); i++) {
            int childSpanL = childSpans[i];
            int childHeightL = childHeights[i];
            int childXl = xOffsets[i];
            int childYl = yOffsets[i];
            int indes = -1;
            if (x > bounds.x + childXl && x < bounds.x + childXl + childSpanL
                    && y > bounds.y + childYl && y < bounds.y + childYl + childHeightL) {
                indes = i;
            }
            if (indes != -1) {
                childAllocation(indes, bounds);
                return getView(indes);
            }
            if (x > childXl && x < childXl + childSpanL
                    && y > bounds.y + childYl && y < bounds.y + childYl + childHeightL) {
                indes = i;
            }
            if (indes != -1) {
                childAllocation(indes, bounds);
                return getView(indes);
            }
        }
        return super.getViewAtPoint(x, y, bounds);
    }

    /**
     * Inside a MarginParagraphView or a CssBlockView parent, returns the parent's Y offset for
     * this child. Otherwise it adds up the preferred heights of the siblings before this view,
     * starting from -1; if this view is not found, every child's height is summed.
     */
    public int getPositionInParent() {
        View view = getParent();
        int x = -1;
        if (view instanceof MarginParagraphView) {
            x = ((MarginParagraphView)view).getOffset(1, getChildIndex());
            return x;
        }
        if (view instanceof CssBlockView) {
            x = ((CssBlockView)view).getOffset(1, getChildIndex());
            return x;
        }
        int viewCount = view.getViewCount();
        for (int count = 0; count < viewCount; count++) {
            View v = view.getView(count);
            if (v == this) break;
            x = (int)(x + v.getPreferredSpan(Y_AXIS));
        }
        return x;
    }

    /**
     * True only when a particular element attribute is present and equal to a fixed value.
     */
    boolean isPositioned() {
        Object po = getElement().getAttributes().getAttribute(decodeString(""));
        if (po == null) return false;
        return getElement().getAttributes().getAttribute(decodeString("")).equals(decodeString(""));
    }

    /**
     * Parses an element attribute as an integer; a missing or malformed value gives 0.
     */
    int getOffsetX() {
        try {
            return Integer.parseInt((String)getElement().getAttributes().getAttribute(decodeString("")));
        } catch(Throwable t) { }
        return 0;
    }
    int getOffsetY() {
        try {
            return Integer.parseInt((String)getElement().getAttributes().getAttribute(decodeString("")));
        } catch(Throwable t) { }
        return 0;
    }

    /**
     * Paints this view's CSS box shifted right by the left inset. It then walks the children at
     * the inset origin plus their layout offsets, or at attribute-given offsets for a positioned
     * view. In a particular editor mode, it paints the box and table rows of each child of a
     * particular class.
     */
    public void paintBoxes(Graphics g, Shape a) {
        Rectangle alloc = a instanceof Rectangle ? (Rectangle)a : a.getBounds();
        getStyleSheet().getBoxPainter(getAttributes()).paint(g, alloc.x + getLeftInset(), alloc.y, alloc.width - getLeftInset(), alloc.height, this);
        boolean posi = isPositioned();
        int count = getViewCount();
        int myoffX = alloc.x + getLeftInset();
        int myoffY = alloc.y + getTopInset();
        Rectangle clipRect = g.getClipBounds();
        for (int i = 0; i < count; i++) {
            childBounds.x = myoffX + getOffset(X_AXIS, i);
            childBounds.y = myoffY + getOffset(Y_AXIS, i);
            if(posi) {
                childBounds.x = getOffsetX() + getOffset(X_AXIS, i);
                childBounds.y = getOffsetX() + getOffset(Y_AXIS, i);
            }
            childBounds.width = getSpan(X_AXIS, i);
            childBounds.height = getSpan(Y_AXIS, i);
            Rectangle cbounds = new Rectangle(childBounds);
            // The test rectangle is 600 pixels taller, so children just below the clip still get
            // painted.
            cbounds.height += 600;
            if(cbounds.intersects(clipRect)) {
               if (HTMLEditor.editorMode.startsWith(decodeString(""))) {
                   if (getView(i).getClass().getName().equals(decodeString(""))) {
                       getStyleSheet().getBoxPainter(getView(i).getAttributes()).paint(g, childBounds.x, childBounds.y, childBounds.width, childBounds.height, this);
                       paintTableRows(getView(i), childBounds, g);
                   }
               }
            }
        }
    }

    /**
     * Paints in three layers: the background, then the children, then the borders on top. A child
     * is painted when it intersects the clip, or when it is a MarginParagraphView whose
     * pendingFlag is set. A throwable from one child is swallowed so the remaining children still
     * paint, and antialiasing is switched on for each child, then reset to the default.
     */
    public void paint(Graphics paramGraphics, Shape paramShape)
  {
      Rectangle localRectangle = paramShape instanceof Rectangle ? (Rectangle)paramShape : paramShape.getBounds();
      Rectangle clip = paramGraphics.getClipBounds();
      isPositioned();
      if(localRectangle.intersects(clip)) {
          if(borderPainter == null) borderPainter = new BackgroundPainter(getAttributes(), getStyleSheet(), this);
          borderPainter.paint(paramGraphics, localRectangle.x, localRectangle.y, localRectangle.width, localRectangle.height, this);
      }
      int i = getViewCount();
      for (int j = 0; j < i; j++)
      {
          // Replaces the shared childBounds field with this child's allocation, which may be null.
          childBounds = (Rectangle)getChildAllocation(j, localRectangle);
          ((Graphics2D)paramGraphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
          if ((childBounds != null))
        {
                if((childBounds.intersects(clip)) || (getView(j) instanceof MarginParagraphView && ((MarginParagraphView)getView(j)).pendingFlag)) {
                    try { paintChild(paramGraphics, childBounds, j); } catch (Throwable t) { }
                }
          }
    ((Graphics2D)paramGraphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
      }
      if (localRectangle.intersects(clip)) {
          Rectangle borderRect = new Rectangle();
          borderRect.x = localRectangle.x;
          // The border rectangle is shifted down by the top border width and shortened by the top
          // and bottom border widths before the borders are painted.
          borderRect.y = localRectangle.y + HtmlEditorUtils.getTopBorderWidth(getAttributes(), getElement());
          borderRect.width = localRectangle.width + HtmlEditorUtils.getLeftBorderWidth(getAttributes(), getElement());
          borderRect.height = localRectangle.height - HtmlEditorUtils.getTopBorderWidth(getAttributes(), getElement()) - HtmlEditorUtils.getBottomBorderWidth(getAttributes(), getElement());
          HtmlEditorUtils.paintBorders(this, borderRect, paramGraphics);
      }
      // Debug overlay: the element name at the top-left and again at the bottom-right, with a
      // green outline for a left float, red for a right float, and yellow otherwise.
      if(debugOutlines) {
          paramGraphics.setFont(debugFont);
          paramGraphics.setColor(Color.yellow);
          paramGraphics.fill3DRect(localRectangle.x, localRectangle.y, paramGraphics.getFontMetrics().stringWidth(""+getElement().getName()+""), paramGraphics.getFontMetrics().getHeight(), true);
          paramGraphics.setColor(Color.blue);
          paramGraphics.drawString(""+getElement().getName()+"", localRectangle.x, localRectangle.y + paramGraphics.getFontMetrics().getHeight() - paramGraphics.getFontMetrics().getAscent() / 2);
          if(HtmlEditorUtils.isFloatedLeft(getAttributes(), getStyleSheet())) {
              paramGraphics.setColor(Color.green);
              paramGraphics.drawRect(localRectangle.x + 2, localRectangle.y + 2, localRectangle.width - 4, localRectangle.height - 4);
          } else if(HtmlEditorUtils.isFloatedRight(getAttributes(), getStyleSheet())) {
              paramGraphics.setColor(Color.red);
              paramGraphics.drawRect(localRectangle.x + 2, localRectangle.y + 2, localRectangle.width - 4, localRectangle.height - 4);
          } else {
              paramGraphics.setColor(Color.yellow);
              paramGraphics.drawRect(localRectangle.x + 2, localRectangle.y + 2, localRectangle.width - 4, localRectangle.height - 4);
          }
          if(HtmlEditorUtils.isDisplayNone(getAttributes(), getStyleSheet())) {
              paramGraphics.setColor(new Color(255, 0, 0, 128));
          }
          paramGraphics.setFont(debugFont);
          paramGraphics.setColor(Color.yellow);
          paramGraphics.fill3DRect(localRectangle.x + localRectangle.width - paramGraphics.getFontMetrics().stringWidth(decodeString("")+getElement().getName()+""), localRectangle.y + localRectangle.height - paramGraphics.getFontMetrics().getHeight(), paramGraphics.getFontMetrics().stringWidth(decodeString("")+getElement().getName()+""), paramGraphics.getFontMetrics().getHeight(), true);
          paramGraphics.setColor(Color.blue);
          paramGraphics.drawString(decodeString("")+getElement().getName()+"", localRectangle.x + localRectangle.width - paramGraphics.getFontMetrics().stringWidth(decodeString("")+getElement().getName()+""), localRectangle.y + localRectangle.height - paramGraphics.getFontMetrics().getAscent() / 2);
      }
  }


    /**
     * For each child of v whose element name is TR, paints every cell through paintCells. Each
     * element has to be an AbstractElement. Any throwable stops the rest of the table without a
     * report.
     */
    void paintTableRows(View v, Shape a, Graphics g) {
        try {
            for (int i=0; i<v.getViewCount(); i++ ) {
                    View v1 = v.getView(i);
                    AbstractDocument.AbstractElement el1 = (AbstractDocument.AbstractElement)v1.getElement();
                    Shape a1 = v.getChildAllocation(i,a);
                    if (el1.getAttribute(StyleConstants.NameAttribute).equals(HTML.Tag.TR)) {
                    for (int j=0; j<v1.getViewCount(); j++ ) {
                        paintCells(v1.getView(j), g, v1.getChildAllocation(j, a1));
                    }
                }
            }
        }
        catch (Throwable t) { }
    }

    /**
     * Paints the box of each matching child inside a cell and recurses into paintTableRows, so
     * nested tables are painted as well.
     */
    void paintCells(View v, Graphics g, Shape a) {
        for (int i=0; i<v.getViewCount(); i++ ) {
                View v1 = v.getView(i);
            Rectangle r = (Rectangle)v.getChildAllocation(i, a);
            if (HTMLEditor.editorMode.startsWith(decodeString(""))
                    && v1.getClass().getName().equals(decodeString(""))) {
                ((HTMLDocument)getDocument()).getStyleSheet().getBoxPainter(v1.getAttributes()).paint(g, r.x, r.y, r.width, r.height, this);
                paintTableRows(v1, r, g);
            }
        }
    }

    public int getNextVisualPositionFrom(int pos, Position.Bias bias, Shape a, int direction,
                                         Position.Bias[] biasRet) throws BadLocationException {
        // The cast sits outside the try, so a shape that is not a Rectangle throws; any failure
        // inside the superclass call returns pos unchanged.
        Rectangle me = (Rectangle)a;
        try {
            return super.getNextVisualPositionFrom(pos, bias, me, direction, biasRet);
        } catch(Throwable t) {return pos;}
    }

    /**
     * Maps a point to a model offset. Points before the content go to the first visual position
     * moving east, or to the start offset. Points after it go to the first moving west, or to the
     * end offset minus one. Otherwise the child found by getViewAtPoint resolves the point, and -1
     * means no child was hit.
     */
    public int viewToModel(float x, float y, Shape a, Position.Bias[] bias) {
        Rectangle alloc = getInsideAllocation(a);
        boolean isPosi = isPositioned();
        // A positioned view measures the point from its attribute-given origin instead of its
        // allocation.
        if (isPosi) { alloc.x = getOffsetX(); alloc.y = getOffsetY(); }
        if (isBefore((int) x, (int) y, alloc)) {
            int dir = -1;
            try {
                dir = getNextVisualPositionFrom(-1, Position.Bias.Forward, a, EAST, bias);
            } catch (BadLocationException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (dir == -1) {
                dir = getStartOffset();
                bias[0] = Position.Bias.Forward;
            }
            return dir;
        }
        if (isAfter((int) x, (int) y, alloc)) {
            int dir = -1;
            try {
                dir = getNextVisualPositionFrom(-1, Position.Bias.Forward, a, WEST, bias);
            } catch (BadLocationException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (dir == -1) {
                dir = getEndOffset() - 1;
                bias[0] = Position.Bias.Forward;
            }
            return dir;
        }
        // getViewAtPoint narrows alloc to the child's area before the child resolves the point.
        View v = getViewAtPoint((int) x, (int) y, alloc);
        if(v != null && alloc != null)
            return v.viewToModel(x, y, alloc, bias);
        return -1;
    }

    /**
     * A failure during layout is swallowed, so the fields keep their values from the previous
     * pass.
     */
    protected void layout(int width, int height) {
        try {
            super.layout(width, height);
        } catch(Throwable t) {  }
    }

    public void setSize(float width, float height) {
        super.setSize(width, height);
        this.allocatedWidth = width;
        this.allocatedHeight = height;
    }

    /**
     * XORs each character with a key that cycles through five values by position, and returns the
     * result as a new string.
     */
    private static String decodeString(String encoded) {
        // The do-while runs its body before testing, so an empty array would fail at index 0; this
        // early return prevents that.
        if (encoded.isEmpty()) return encoded;
        char[] chars = encoded.toCharArray();
        int limit = chars.length;
        int i = 0;
        do {
            int k;
            switch (i % 5) {
                case 0:
                    k = 80;
                    break;
                case 1:
                    k = 22;
                    break;
                case 2:
                    k = 21;
                    break;
                case 3:
                    k = 40;
                    break;
                default:
                    k = 94;
                    break;
            }
            chars[i] = (char)(chars[i] ^ k);
            i++;
        } while (i < limit);
        return new String(chars);
    }
}
