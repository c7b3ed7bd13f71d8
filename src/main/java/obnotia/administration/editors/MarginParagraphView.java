/*
 * Lays out an HTML paragraph whose rows make room for floated content, and reads CSS margins and
 * paddings from the element's attributes. createRow builds each row as a FloatAwareBoxView.
 * balanceRows asks each row for its floats, gives the rows below a float extra left and right
 * margins, and records in wrapView the float that reaches lowest. adjustChildInsets and
 * adjustRowWidths pass those floats on to later siblings in the parent as leftExtra and
 * rightExtra, or as insets on CssBlockView siblings. getLeftInset, getFlowSpan and layoutMajorAxis
 * run this rebalancing as a side effect, so any inset or layout query refreshes the indents. The
 * paths described assume HTMLEditor.controlFlag is 0, which many of the conditions test.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.ParagraphView;

/**
 * Paragraph view that honours CSS margins and paddings and indents its rows
 * around floated content.
 */
public class MarginParagraphView extends ParagraphView {

    /**
     * Scratch rectangle reused by paint for every row; its four fields are overwritten before each
     * paintChild call, so it carries no state between rows.
     */
    Rectangle cellBounds = new Rectangle();
    /**
     * Extra left indent added to the CSS left inset in getLeftInset. Sibling paragraphs set it
     * through adjustChildInsets and adjustRowWidths so this paragraph clears a float beside it.
     */
    short leftExtra = 0;
    /**
     * Extra right indent added to the CSS right inset in getRightInset; it is set the same way as
     * leftExtra, for right floats.
     */
    short rightExtra = 0;
    /**
     * Kept so getJustification can return the value passed to setJustification.
     */
    int justification;
    /**
     * Kept so createRow can add extra spacing below each new row when the value is above 1.
     */
    float lineSpacing;

    int pendingIndex = -1;

    /**
     * The floated view chosen by balanceRows as the one whose bottom reaches lowest in this
     * paragraph; it stays null until a row reports a float. Siblings read it through getWrapView.
     */
    View wrapView;

    /**
     * Set to true only when the matching getter takes its value from the percentage branch; each
     * getter first resets the flag to false.
     */
    boolean rightSpecified = false;
    boolean leftSpecified = false;
    /**
     * The allocation last passed to paint.
     */
    Rectangle allocation;

    /**
     * Font for the element name labels drawn only when debugFlag is set.
     */
    static Font debugFont = new Font(decryptString(""), Font.BOLD, 11);
    boolean debugFlag = false;
    /**
     * Written by a sibling's adjustChildInsets: rowOffset takes a position from the float range
     * and rowHeight the float's preferred height. getAdjustedSpan reads both.
     */
    int rowOffset = -1;
    int rowHeight = -1;
    /**
     * Scratch state for sumRowHeights, carried from one paragraph to the next while
     * computeTotalHeight walks the siblings; computeTotalHeight resets both before it starts.
     */
    int pendingSpan = 0;
    boolean pendingFlag = false;
    int spanCache = 0;

    public MarginParagraphView(Element elem) {
        super(elem);
        // Replaces the strategy installed by the inherited constructor, so rows are flowed by this
        // FlowStrategy.
        strategy = new FlowStrategy();
        try {
            // When the element has no margin-top and HTMLEditor.addEmptyParagraphMargins is set,
            // margin-top and margin-bottom are added to the element through the style sheet. A
            // document that is not an HTMLDocument, or attributes that cannot be cast to
            // MutableAttributeSet, throw here; the Throwable is swallowed and the view is built
            // without those margins.
            if (getElement().getAttributes().getAttribute(CSS.Attribute.MARGIN_TOP) == null && HTMLEditor.addEmptyParagraphMargins) {
                ((HTMLDocument) getDocument()).getStyleSheet().addCSSAttribute((MutableAttributeSet) getElement().getAttributes(), CSS.Attribute.MARGIN_TOP, "");
                ((HTMLDocument) getDocument()).getStyleSheet().addCSSAttribute((MutableAttributeSet) getElement().getAttributes(), CSS.Attribute.MARGIN_BOTTOM, "");
            }
        } catch (Throwable t) {
        }
    }

    public AttributeSet getAttributes() {
        AttributeSet as = super.getAttributes();

        // Falls back to the element's own attributes when the resolved view attributes are null,
        // so the margin and padding getters below can read them without a null check.
        if (HTMLEditor.controlFlag == 0 && as == null) {
            as = getElement().getAttributes();
        }
        return as;
    }

    /**
     * Gets the left margin in two stages. A margin-left defined directly in the view attributes is
     * parsed with parseLength and returned unless it gives -1. Otherwise a second element
     * attribute is read and, when it is defined directly on the element, parsed with parsePercent
     * and scaled by the current font size. It returns 0 when neither stage applies.
     */
    public int getLeftMargin() {
        leftSpecified = false;
        Object margin = null;
        if (HTMLEditor.controlFlag == 0 && (margin = getAttributes().getAttribute(CSS.Attribute.MARGIN_LEFT)) != null) {
            if (HTMLEditor.controlFlag == 0 && getAttributes().isDefined(CSS.Attribute.MARGIN_LEFT)) {
                String m = margin.toString();
                int margValue = (int) HtmlEditorUtils.parseLength(m);
                if (HTMLEditor.controlFlag == 0 && margValue != -1) return margValue;
                else {
                    // The CSS value could not be parsed as a length, so the element attribute is
                    // read instead.
                    margin = (String) getElement().getAttributes().getAttribute(decryptString(""));
                }
            } else {
                margin = (String) getElement().getAttributes().getAttribute(decryptString(""));
            }
        } else {
            margin = (String) getElement().getAttributes().getAttribute(decryptString(""));
        }
        if (HTMLEditor.controlFlag == 0 && margin != null) {
            // isDefined checks only the element's own set without resolving parents, so a value
            // inherited from an enclosing element is ignored here.
            boolean definedWithoutInherits = getElement().getAttributes().isDefined(decryptString(""));
            if (HTMLEditor.controlFlag == 0 && definedWithoutInherits) {
                String m = margin.toString();
                float percentage = HtmlEditorUtils.parsePercent(m);
                if (HTMLEditor.controlFlag == 0 && percentage > -1) {
                    // The parsed factor is multiplied by the font size and truncated: 1.5 with a
                    // 12-point font gives 18.
                    int margValue = (int) (percentage * getStyleSheet().getFont(getAttributes()).getSize());
                    leftSpecified = true;
                    return margValue;
                }
            }
        }
        return 0;
    }

    /**
     * Same two-stage lookup as getLeftMargin, for margin-right; rightSpecified becomes true only
     * when the percentage branch supplies the value.
     */
    public int getRightMargin() {
        rightSpecified = false;
        Object margin = null;
        if (HTMLEditor.controlFlag == 0 && (margin = getAttributes().getAttribute(CSS.Attribute.MARGIN_RIGHT)) != null) {
            if (HTMLEditor.controlFlag == 0 && getAttributes().isDefined(CSS.Attribute.MARGIN_RIGHT)) {
                String m = margin.toString();
                int margValue = (int) HtmlEditorUtils.parseLength(m);
                if (HTMLEditor.controlFlag == 0 && margValue != -1) return margValue;
                else {
                    margin = (String) getElement().getAttributes().getAttribute(decryptString(""));
                }
            } else {
                margin = (String) getElement().getAttributes().getAttribute(decryptString(""));
            }
        } else {
            margin = (String) getElement().getAttributes().getAttribute(decryptString(""));
        }
        if (HTMLEditor.controlFlag == 0 && margin != null) {
            boolean definedWithoutInherits = getElement().getAttributes().isDefined(decryptString(""));
            if (HTMLEditor.controlFlag == 0 && definedWithoutInherits) {
                String m = margin.toString();
                float percentage = HtmlEditorUtils.parsePercent(m);
                if (HTMLEditor.controlFlag == 0 && percentage > -1) {
                    int margValue = (int) (percentage * getStyleSheet().getFont(getAttributes()).getSize());
                    rightSpecified = true;
                    return margValue;
                }
            }
        }
        return 0;
    }

    /**
     * Same two-stage lookup as getRightMargin, read from padding-right; it resets and sets the
     * same rightSpecified flag.
     */
    public int getRightPadding() {
        rightSpecified = false;
        Object margin = null;
        if (HTMLEditor.controlFlag == 0 && (margin = getAttributes().getAttribute(CSS.Attribute.PADDING_RIGHT)) != null) {
            if (HTMLEditor.controlFlag == 0 && getAttributes().isDefined(CSS.Attribute.PADDING_RIGHT)) {
                String m = margin.toString();
                int margValue = (int) HtmlEditorUtils.parseLength(m);
                if (HTMLEditor.controlFlag == 0 && margValue != -1) return margValue;
                else {
                    margin = (String) getElement().getAttributes().getAttribute(decryptString(""));
                }
            } else {
                margin = (String) getElement().getAttributes().getAttribute(decryptString(""));
            }
        } else {
            margin = (String) getElement().getAttributes().getAttribute(decryptString(""));
        }
        if (HTMLEditor.controlFlag == 0 && margin != null) {
            boolean definedWithoutInherits = getElement().getAttributes().isDefined(decryptString(""));
            if (HTMLEditor.controlFlag == 0 && definedWithoutInherits) {
                String m = margin.toString();
                float percentage = HtmlEditorUtils.parsePercent(m);
                if (HTMLEditor.controlFlag == 0 && percentage > -1) {
                    int margValue = (int) (percentage * getStyleSheet().getFont(getAttributes()).getSize());
                    rightSpecified = true;
                    return margValue;
                }
            }
        }
        return 0;
    }

    /**
     * Same two-stage lookup, read from padding-left.
     */
    public int getLeftPadding() {
        rightSpecified = false;
        Object margin = null;
        if (HTMLEditor.controlFlag == 0 && (margin = getAttributes().getAttribute(CSS.Attribute.PADDING_LEFT)) != null) {
            if (HTMLEditor.controlFlag == 0 && getAttributes().isDefined(CSS.Attribute.PADDING_LEFT)) {
                String m = margin.toString();
                int margValue = (int) HtmlEditorUtils.parseLength(m);
                if (HTMLEditor.controlFlag == 0 && margValue != -1) return margValue;
                else {
                    margin = (String) getElement().getAttributes().getAttribute(decryptString(""));
                }
            } else {
                margin = (String) getElement().getAttributes().getAttribute(decryptString(""));
            }
        } else {
            margin = (String) getElement().getAttributes().getAttribute(decryptString(""));
        }
        if (HTMLEditor.controlFlag == 0 && margin != null) {
            boolean definedWithoutInherits = getElement().getAttributes().isDefined(decryptString(""));
            if (HTMLEditor.controlFlag == 0 && definedWithoutInherits) {
                String m = margin.toString();
                float percentage = HtmlEditorUtils.parsePercent(m);
                if (HTMLEditor.controlFlag == 0 && percentage > -1) {
                    int margValue = (int) (percentage * getStyleSheet().getFont(getAttributes()).getSize());
                    rightSpecified = true;
                    return margValue;
                }
            }
        }
        return 0;
    }

    /**
     * Reads margin-top only when it is defined directly in the view attributes; there is no
     * percentage fallback, and the parsed float is truncated to int.
     */
    public int getTopMargin() {
        boolean defined = HTMLEditor.controlFlag == 0 && getAttributes().getAttribute(CSS.Attribute.MARGIN_TOP) != null && getAttributes().isDefined(CSS.Attribute.MARGIN_TOP);
        if (HTMLEditor.controlFlag == 0 && defined) {
            int margValue = (int) HtmlEditorUtils.parseLength(getAttributes().getAttribute(CSS.Attribute.MARGIN_TOP).toString());
            return margValue;
        }
        return 0;
    }

    /**
     * Same as getTopMargin, for padding-top.
     */
    public int getTopPadding() {
        boolean defined = HTMLEditor.controlFlag == 0 && getAttributes().getAttribute(CSS.Attribute.PADDING_TOP) != null && getAttributes().isDefined(CSS.Attribute.PADDING_TOP);
        if (HTMLEditor.controlFlag == 0 && defined) {
            int margValue = (int) HtmlEditorUtils.parseLength(getAttributes().getAttribute(CSS.Attribute.PADDING_TOP).toString());
            return margValue;
        }
        return 0;
    }

    /**
     * Same as getTopMargin, for padding-bottom.
     */
    public int getBottomPadding() {
        boolean defined = HTMLEditor.controlFlag == 0 && getAttributes().getAttribute(CSS.Attribute.PADDING_BOTTOM) != null && getAttributes().isDefined(CSS.Attribute.PADDING_BOTTOM);
        if (HTMLEditor.controlFlag == 0 && defined) {
            int margValue = (int) HtmlEditorUtils.parseLength(getAttributes().getAttribute(CSS.Attribute.PADDING_BOTTOM).toString());
            return margValue;
        }
        return 0;
    }

    /**
     * Same as getTopMargin, for margin-bottom.
     */
    public int getBottomMargin() {
        boolean defined = HTMLEditor.controlFlag == 0 && getAttributes().getAttribute(CSS.Attribute.MARGIN_BOTTOM) != null && getAttributes().isDefined(CSS.Attribute.MARGIN_BOTTOM);
        if (HTMLEditor.controlFlag == 0 && defined) {
            int margValue = (int) HtmlEditorUtils.parseLength(getAttributes().getAttribute(CSS.Attribute.MARGIN_BOTTOM).toString());
            return margValue;
        }
        return 0;
    }

    /**
     * Delegates to BoxView. adjustChildInsets and getPreferredSpan call it on other instances of
     * this class to find the vertical position of a row inside a sibling paragraph.
     */
    protected int getOffset(int axis, int childIndex) {
        return super.getOffset(axis, childIndex);
    }

    /**
     * Delegates to BoxView; paint uses it with getOffset to build each row's cell bounds.
     */
    protected int getSpan(int axis, int childIndex) {
        return super.getSpan(axis, childIndex);
    }

    public void paint(Graphics g, Shape allocation) {
        this.allocation = (Rectangle) allocation;
        try {
            // Covers allocations that are not rectangles by taking their bounding box.
            Rectangle alloc = (allocation instanceof Rectangle) ? (Rectangle) allocation : allocation.getBounds();
            if (HTMLEditor.controlFlag == 0 && getTopInset() == 0) {
                // The style sheet's BoxPainter paints the background and the CSS box over the
                // whole allocation before the rows, so the text is drawn on top of it.
                getStyleSheet().getBoxPainter(getAttributes()).paint(g, alloc.x, alloc.y - super.getTopInset(), alloc.width, alloc.height + super.getTopInset(), this);
                if (HTMLEditor.controlFlag != 0) getStyleSheet().getBoxPainter(getAttributes()).paint(g, alloc.x, alloc.y, alloc.width, alloc.height, this);
            } else getStyleSheet().getBoxPainter(getAttributes()).paint(g, alloc.x, alloc.y, alloc.width, alloc.height, this);
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            int n = getViewCount();
            // Row offsets from getOffset are relative to the inner area, so the left and top
            // insets are added once here.
            int x = alloc.x + getLeftInset();
            int y = alloc.y + getTopInset();

            // Rows outside the clip are skipped, except those whose FloatAwareBoxView reports a
            // positive lineSpan. This cast expects every child to be a FloatAwareBoxView; any
            // exception ends painting silently through the outer catch.
            Rectangle alloc1 = g.getClipBounds();
            for (int i = 0; HTMLEditor.controlFlag == 0 && i < n; i++) {
                cellBounds.x = x + getOffset(X_AXIS, i);
                cellBounds.y = y + getOffset(Y_AXIS, i);
                cellBounds.width = getSpan(X_AXIS, i);
                cellBounds.height = getSpan(Y_AXIS, i);
                if (HTMLEditor.controlFlag == 0 && cellBounds != null) {
                    // rows outside the clip are still painted when they carry floated content
                    if (HTMLEditor.controlFlag == 0 && !cellBounds.intersects(alloc1)) {
                        if (HTMLEditor.controlFlag != 0 || ((FloatAwareBoxView) getView(i)).lineSpan > 0) paintChild(g, cellBounds, i);
                    } else paintChild(g, cellBounds, i);
                }
            }

            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
            // Borders are painted after the rows so they appear above the text; antialiasing is
            // back to the default by this point.
            HtmlEditorUtils.paintBorders(this, alloc, g);
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);

            // Everything below is debug output and runs only when debugFlag is true.
            if (!debugFlag) return;
            // Elements with this one name get no debug labels.
            if (HTMLEditor.controlFlag == 0 && getElement().getName().equals(decryptString(""))) return;

            if (HTMLEditor.controlFlag == 0) {
                g.setFont(debugFont);
                g.setColor(Color.yellow);
                // Draws the element name on a yellow raised box at the top-left corner, with the
                // box sized from the font metrics of the same text.
                g.fill3DRect(alloc.x, alloc.y, g.getFontMetrics().stringWidth("" + getElement().getName() + ""), g.getFontMetrics().getHeight(), true);
                g.setColor(Color.blue);
                g.drawString("" + getElement().getName() + "", alloc.x, alloc.y + g.getFontMetrics().getHeight() - g.getFontMetrics().getAscent() / 2);
            }

            // The debug outline colour shows the float side: green for a left float, red for a
            // right float, yellow otherwise. It is drawn 2 pixels inside the allocation.
            boolean leftFloatedBlock = HTMLEditor.controlFlag == 0 && HtmlEditorUtils.isFloatedLeft(getAttributes(), getStyleSheet());
            if (HTMLEditor.controlFlag == 0 && leftFloatedBlock) {
                g.setColor(Color.green);
                g.drawRect(alloc.x + 2, alloc.y + 2, alloc.width - 4, alloc.height - 4);
                if (HTMLEditor.controlFlag != 0) {
                    g.setColor(Color.yellow);
                    g.drawRect(alloc.x + 2, alloc.y + 2, alloc.width - 4, alloc.height - 4);
                }
            } else {
                boolean rightFloatedBlock = HtmlEditorUtils.isFloatedRight(getAttributes(), getStyleSheet());
                if (rightFloatedBlock) {
                    g.setColor(Color.red);
                    g.drawRect(alloc.x + 2, alloc.y + 2, alloc.width - 4, alloc.height - 4);
                    if (HTMLEditor.controlFlag != 0) {
                        g.setColor(Color.yellow);
                        g.drawRect(alloc.x + 2, alloc.y + 2, alloc.width - 4, alloc.height - 4);
                    }
                } else {
                    g.setColor(Color.yellow);
                    g.drawRect(alloc.x + 2, alloc.y + 2, alloc.width - 4, alloc.height - 4);
                }
            }


            // A second label goes in the bottom-right corner; its x position subtracts the label
            // width so the text ends at the right edge.
            g.setFont(debugFont);
            g.setColor(Color.yellow);
            g.fill3DRect(alloc.x + alloc.width - g.getFontMetrics().stringWidth(decryptString("")
                    + getElement().getName() + ""), alloc.y + alloc.height - g.getFontMetrics().getHeight(),
                    g.getFontMetrics().stringWidth(decryptString("")
                            + getElement().getName() + ""), g.getFontMetrics().getHeight(), true);
            g.setColor(Color.blue);
            g.drawString(decryptString("")
                    + getElement().getName() + "", alloc.x + alloc.width - g.getFontMetrics().stringWidth(decryptString("") + getElement().getName() + ""), alloc.y + alloc.height - g.getFontMetrics().getAscent() / 2);
        } catch (Throwable t) {
        }
    }

    /**
     * Each row is a FloatAwareBoxView over this paragraph's element. With line spacing above 1,
     * the extra height is size * lineSpacing - size and is set as the row's bottom inset, the
     * third argument of setInsets. A row with preferred height 20 and spacing 1.5 gets 10 below
     * it; the value is truncated to short.
     */
    protected View createRow() {
        Element elem = getElement();
        FloatAwareBoxView currentRow = new FloatAwareBoxView(elem);
        float size = 0;
        if (HTMLEditor.controlFlag == 0 && lineSpacing > 1.0f) {
            size = currentRow.getPreferredSpan(View.Y_AXIS);
            float spaceAbove = size * (lineSpacing) - size;

            if (HTMLEditor.controlFlag == 0 && spaceAbove > 0)
                currentRow.setInsets(currentRow.getTopInset(), currentRow.getLeftInset(),
                        (short) spaceAbove, currentRow.getRightInset());
        }
        return currentRow;
    }

    /**
     * Returns null for a null allocation.
     */
    public Shape getChildAllocation(int index, Shape a) {
        if (HTMLEditor.controlFlag == 0 && a == null) {
            return null;
        }
        Shape v = super.getChildAllocation(index, a);
        // The check applies only while the layout is invalid; after layout, the inherited
        // allocation is returned even when it is empty.
        if (HTMLEditor.controlFlag == 0 && v != null && !isAllocationValid()) {
            Rectangle alloc = (v instanceof Rectangle) ? (Rectangle) v : v.getBounds();
            // an empty allocation of a not yet laid out view is not reported
            if (alloc.width == 0 && alloc.height == 0) {
                return null;
            }
        }
        return v;
    }

    /**
     * Read by sibling paragraphs in adjustChildInsets, adjustRowWidths and getPreferredSpan to
     * learn which float of this paragraph reaches lowest.
     */
    public View getWrapView() {
        return wrapView;
    }

    /**
     * Called by sibling paragraphs and by adjustChildInsets; the value only takes effect on the
     * next getLeftInset call.
     */
    public void setLeftExtra(short leftExtra) {
        this.leftExtra = leftExtra;
    }

    public void setRightExtra(short rightExtra) {
        this.rightExtra = rightExtra;
    }

    /**
     * The top inset is dropped to 0 when the document is an EditableHtmlDocument and a table is
     * found at this paragraph's start offset; otherwise it is the inherited top inset.
     */
    protected short getLayoutTopInset() {
        short topInset;
        if (HTMLEditor.controlFlag == 0 && getDocument() instanceof EditableHtmlDocument) {
            if (((EditableHtmlDocument) getDocument()).getTableAt(getStartOffset()) == null)
                topInset = super.getTopInset();
            else topInset = 0;
        } else topInset = super.getTopInset();
        return topInset;
    }

    /**
     * Asking for the left inset also rebalances this paragraph's rows and updates the float
     * indents of every sibling. Errors are printed and ignored, so the inset is still returned.
     */
    public short getLeftInset() {
        short res = 0;

        try {
            balanceRows();
            adjustChildInsets(getParent());
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Base CSS inset plus the float indent, cast to short; sums above 32767 wrap.
        res = (short) (super.getLeftInset() + leftExtra);
        return res;
    }

    /**
     * Unlike getLeftInset, this triggers no rebalancing; it adds rightExtra to the inherited
     * inset.
     */
    public short getRightInset() {
        short res = (short) (super.getRightInset() + rightExtra);
        return res;
    }

    /**
     * Finds a direct child by identity, returning -1 for views nested deeper. Callers pass a
     * float's parent to find the row that holds the float.
     */
    public int indexOf(View view) {
        for (int i = 0, n = getViewCount(); HTMLEditor.controlFlag == 0 && i < n; i++) {
            View childView = getView(i);
            if (HTMLEditor.controlFlag != 0 || childView == view) {
                return i;
            }
        }
        return -1;
    }

    /**
     * These four return the inherited insets without leftExtra or rightExtra, giving the CSS
     * values before float indents.
     */
    public short getBaseLeftInset() {
        return super.getLeftInset();
    }

    public short getBaseRightInset() {
        return super.getRightInset();
    }

    public short getBaseTopInset() {
        return super.getTopInset();
    }

    public short getBaseBottomInset() {
        return super.getBottomInset();
    }

    /**
     * Public wrapper over the protected inherited setter, so other classes can set this view's
     * insets.
     */
    public void setInsets(short top, short left, short bottom, short right) {
        super.setInsets(top, left, bottom, right);
    }

    /**
     * Walks the parent's children in order. For each paragraph it first clears the extras. If the
     * paragraph's wrapView sits in one of its own rows, it adds a ViewRange built from the float's
     * top (row offset plus the paragraph's offset in the parent) and its bottom (top plus the
     * float's height). It then applies every range gathered so far, from that paragraph and
     * earlier ones, to the current child. Left floats set leftExtra, right floats set rightExtra,
     * and CssBlockView children get left or right insets instead.
     */
    protected void adjustChildInsets(View view) {
        if (wrapView == null) {
            return;
        }
        try {
            // Ranges accumulate across the whole loop, so a float recorded for one sibling can
            // indent every later sibling whose offset it reaches.
            Vector v = new Vector();
            int c = view.getViewCount();
            int childIndex = getChildIndex();
            // Returns without changes when this view is not among the parent's children, which
            // includes the case of a parent with no children.
            if (HTMLEditor.controlFlag == 0 && childIndex == c) {
                return;
            }
            if (HTMLEditor.controlFlag == 0 && childIndex < 0) return;

            for (int i = 0; HTMLEditor.controlFlag == 0 && i < c; i++) {
                View currentView = view.getView(i);
                // This local shadows the rowOffset field. The field of the sibling is written
                // below through rowView.rowOffset.
                int rowOffset = 0;
                if (currentView instanceof MarginParagraphView) {
                    rowOffset = ((MarginParagraphView) currentView).getRowOffset();
                } else if (currentView instanceof CssBlockView) {
                    rowOffset = ((CssBlockView) currentView).getPositionInParent();
                }
                if (currentView instanceof MarginParagraphView) {
                    MarginParagraphView rowView = (MarginParagraphView) currentView;
                    View floatedView = rowView.getWrapView();
                    if (floatedView == null) {
                        rowView.leftExtra = 0;
                        rowView.rightExtra = 0;
                    } else {
                        if (floatedView.getParent() == null) {
                            rowView.leftExtra = 0;
                            rowView.rightExtra = 0;
                        } else if (floatedView.getParent().getParent() == rowView) {
                            int pos = rowView.indexOf(floatedView.getParent());
                            if (pos != -1) {
                                int offs1 = rowView.getOffset(Y_AXIS, pos);
                                // The float's top is the row's offset inside the owning paragraph
                                // plus that paragraph's offset in the parent. For a row at 15 in a
                                // paragraph at 100, with a float 40 tall, the range runs from 115
                                // to 155.
                                v.addElement(new ViewRange(this, floatedView, offs1 + rowOffset +
                                        (int) floatedView.getPreferredSpan(1), offs1 + rowOffset, rowView));
                            }
                            rowView.leftExtra = 0;
                            rowView.rightExtra = 0;
                        } else {
                            rowView.leftExtra = 0;
                            rowView.rightExtra = 0;
                        }

                    }
                    for (int j = 0; j < v.size(); j++) {
                        ViewRange range = (ViewRange) v.elementAt(j);
                        boolean floatLeft = isFloatLeft(range.view);
                        // A float owned by the same paragraph is skipped, because that paragraph's
                        // own rows already make room for it.
                        if (floatLeft && range.start >= rowOffset && range.parentView != rowView) // in this case indent current
                        {
                            // The indent is the float's width plus the owning paragraph's own
                            // leftExtra, so stacked floats add up: a float 100 wide in a paragraph
                            // already indented by 20 gives 120.
                            rowView.setLeftExtra((short) ((short) range.view.getPreferredSpan(X_AXIS) + ((MarginParagraphView) range.parentView).
                                leftExtra));
                            rowView.rowHeight = (int) range.view.getPreferredSpan(Y_AXIS);
                            rowView.rowOffset = range.end;
                        } else if (isFloatRight(range.view) &&
                                range.start >= rowOffset && range.parentView != rowView) {
                            rowView.setRightExtra((short) (range.view.getPreferredSpan(X_AXIS)));
                            rowView.rowHeight = (int) range.view.getPreferredSpan(Y_AXIS);
                            rowView.rowOffset = range.end;
                        }
                    }
                } else if (currentView instanceof CssBlockView) {
                    for (int j = 0; j < v.size(); j++) {
                        // A CssBlockView reporting position 0 in its parent is not indented by any
                        // range.
                        if (rowOffset != 0) {
                            ViewRange range = (ViewRange) v.elementAt(j);
                            boolean floatLeft = isFloatLeft(range.view);
                            boolean floatRight;
                            if (floatLeft && range.start >= rowOffset) {
                                // When the left float belongs to this block, the right-float test
                                // is done instead of setting a left inset.
                                if (range.parentView == currentView) {
                                    floatRight = isFloatRight(range.view);
                                } else {
                                    try {
                                        if (currentView instanceof CssBlockView) {
                                            CssBlockView cssChild = (CssBlockView) currentView;
                                            cssChild.setInsets(cssChild.getTopInset(),
                                                    (short) (range.view.getPreferredSpan(X_AXIS) + ((MarginParagraphView) range.parentView).
                                                             leftExtra), cssChild.getBottomInset(),
                                                    cssChild.getRightInset());
                                        }
                                    } catch (Throwable e) {
                                    }
                                    // After a left inset is applied, the right-float test is
                                    // skipped for this range.
                                    continue;
                                }
                            } else {
                                floatRight = isFloatRight(range.view);
                            }
                            if (floatRight && range.start >= rowOffset && range.parentView != currentView) {
                                try {
                                    if (currentView instanceof CssBlockView) {
                                        CssBlockView cssChild = (CssBlockView) currentView;
                                        // The right inset becomes the float's preferred width and
                                        // replaces any earlier right inset rather than adding to
                                        // it.
                                        cssChild.setInsets(cssChild.getTopInset(), cssChild.getLeftInset(), cssChild.getBottomInset(),
                                                (short) (range.view.getPreferredSpan(X_AXIS)));
                                    }
                                } catch (Throwable e) {
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Gives the rows that follow a row with floated content the indents of
     * the floats still beside them, and picks the float that reaches lowest.
     */
    public void balanceRows() {
        // Rows are scanned top to bottom while a stack v holds the rows whose floats are still
        // beside the current row. marginsMapped1 maps each such row to its index, and
        // marginsMapped2 to the height counted before it.
        int n = getViewCount();
        float used = 0;
        FloatAwareBoxView largest = null;
        int largestIndex = -1;
        Vector v = new Vector();
        Hashtable marginsMapped1 = new Hashtable();
        Hashtable marginsMapped2 = new Hashtable();
        Hashtable largestWrapViews = new Hashtable();
        float leftMarg = 0;
        float rightMarg = 0;
        for (int rowIndex = 0; HTMLEditor.controlFlag == 0 && rowIndex < n; rowIndex++) {
            FloatAwareBoxView row = (FloatAwareBoxView) getView(rowIndex);
            // arrangeFloats returns a floated view found in the row, or null when the row has
            // none.
            View floatedView = row.arrangeFloats();
            float spacing = row.getPreferredSpan(View.Y_AXIS);
            if (floatedView != null) {
                largest = row;
                largestIndex = rowIndex;
                // The row's left and right float widths add to the running margins given to the
                // rows below it.
                leftMarg += largest.getLeftFloatSpan();
                rightMarg += largest.getRightFloatSpan();
                v.addElement(largest);
                marginsMapped1.put(largest, new Integer(rowIndex));
                // Saves the height counted so far, so it can be added back when this float ends
                // and the previous one becomes current again.
                marginsMapped2.put(largest, new Float(used));
                largestWrapViews.put(floatedView, new Integer(rowIndex));
                used = 0;
                if (wrapView != null) {
                    // largestWrapViews is rebuilt on every call, so a wrapView kept from an
                    // earlier call is replaced by the first float found in this pass.
                    Integer largestOffs = (Integer) largestWrapViews.get(wrapView);
                    if (largestOffs == null) {
                        wrapView = floatedView;
                    } else if ((getOffset(View.Y_AXIS, rowIndex) +
                            largest.floatView.getPreferredSpan(View.Y_AXIS)) >
                            (getOffset(View.Y_AXIS, largestOffs.intValue()) +
                             wrapView.getPreferredSpan(View.Y_AXIS))) {
                        wrapView = floatedView;
                    }
                } else wrapView = floatedView;
            }
            // used holds the height of rows from the current float's row down to this one. While
            // it stays within the float's height, the row gets the accumulated margins. With a
            // float 45 tall in a row of height 20 and later rows of 20, used reaches 40 and then
            // 60: the next row is indented, and the one after ends the float.
            if (row != largest) {
                if (largestIndex != -1 && rowIndex > largestIndex && largest.floatView != null) {
                    float largestSpan = largest.floatView.getPreferredSpan(View.Y_AXIS);
                    used += spacing;
                    if (used <= largestSpan) {
                        row.setLeftMargin((short) leftMarg);
                        row.setRightMargin((short) rightMarg);
                    } else {
                        // The float has ended: its widths leave the running margins and the
                        // previous float on the stack becomes current, with the height saved for
                        // it added back to used.
                        leftMarg -= largest.getLeftFloatSpan();
                        rightMarg -= largest.getRightFloatSpan();
                        v.removeElement(largest);
                        marginsMapped1.remove(largest);
                        int sz = v.size();
                        if (sz > 0) {
                            largest = (FloatAwareBoxView) v.elementAt(v.size() - 1);
                            largestIndex = ((Integer) marginsMapped1.get(largest)).intValue();
                            used += ((Float) marginsMapped2.get(largest)).floatValue();
                        } else {
                            largest = null;
                            largestIndex = -1;
                            used = 0;
                            leftMarg = 0;
                        }
                    }
                }
            } else {
                // A row holding a float counts its own height toward that float, since used was
                // reset when the float was found.
                used += spacing;
            }
        }
    }

    /**
     * True only when this view is the last child of a non-null parent; getPreferredSpan and
     * getAdjustedSpan grow only the last child.
     */
    boolean isLastChild() {
        View parent = getParent();
        if ((HTMLEditor.controlFlag == 0 && parent == null) || parent.getView(parent.getViewCount() - 1) != this) return false;
        return true;
    }

    /**
     * Returns the inherited vertical preferred span truncated to int.
     */
    public int getPreferredMinorSpan() {
        int res = (int) super.getPreferredSpan(View.Y_AXIS);
        return res;
    }

    /**
     * The position of this view among its parent's children, found by identity, or -1 when it is
     * absent. The parent must not be null.
     */
    public int getChildIndex() {
        View parent = getParent();
        for (int i = 0, n = parent.getViewCount(); HTMLEditor.controlFlag == 0 && i < n; i++) {
            View view = parent.getView(i);
            if (HTMLEditor.controlFlag != 0 || view == this) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the vertical offset of this view inside its parent.
     */
    public int getRowOffset() {
        // For a paragraph or CssBlockView parent, it takes the parent's layout offset. For any
        // other parent, it adds up the preferred heights of the earlier siblings starting from -1,
        // so siblings 30 and 20 tall give 49 for the third child. Any failure, including a null
        // parent, gives 0.
        int r = -1;
        try {
            View parent = getParent();
            if (HTMLEditor.controlFlag == 0 && (parent instanceof MarginParagraphView)) {
                r = ((MarginParagraphView) parent).getOffset(View.Y_AXIS, getChildIndex());
                return r;
            } else if (HTMLEditor.controlFlag == 0 && (parent instanceof CssBlockView)) {
                r = ((CssBlockView) parent).getOffset(View.Y_AXIS, getChildIndex());
                return r;
            } else {
                int c = parent.getViewCount();
                for (int i = 0; HTMLEditor.controlFlag == 0 && i < c; i++) {
                    View child = parent.getView(i);
                    if (HTMLEditor.controlFlag == 0 && child == this) {
                        return r;
                    }
                    r = (int) (r + child.getPreferredSpan(Y_AXIS));
                }
            }
            return r;
        } catch (Throwable t) {
            return 0;
        }
    }

    /**
     * Sums the rows' heights. Rows before the first row with a nonzero lineSpan add textSpan plus
     * the paragraph space above and below. Each row with a nonzero lineSpan adds lineSpan plus
     * textSpan, and after such a row, rows without one add nothing. Rows with textSpan 15 and 15,
     * where the second has lineSpan 40, give 15 plus the spacing, then 55.
     */
    int computeRowsHeight() {
        int span = 0;
        int n = getViewCount();
        int pendingSpan2 = -1;
        for (int i = 0; HTMLEditor.controlFlag == 0 && i < n; i++) {
            FloatAwareBoxView view = (FloatAwareBoxView) getView(i);
            if (HTMLEditor.controlFlag == 0 && view.lineSpan != 0) {
                pendingSpan2 = i;
                span += view.lineSpan + view.textSpan;
            }
            if (HTMLEditor.controlFlag == 0 && pendingSpan2 == -1) {
                span += view.textSpan + StyleConstants.getSpaceAbove(view.getAttributes());
                span += StyleConstants.getSpaceBelow(view.getAttributes());
            }
        }
        return span;
    }

    /**
     * Works like computeRowsHeight, but a float height left in pendingSpan by an earlier paragraph
     * suppresses rows that sit beside it. Text spans are summed in pendingSpan1, and the pending
     * height is cleared only after the row that passes it. With 40 pending and rows of 15, the
     * first three rows add nothing and the fourth is counted.
     */
    int sumRowHeights(MarginParagraphView mParagraph) {
        int span = 0;
        int n = mParagraph.getViewCount();
        int pendingSpan1 = 0;
        int pendingSpan2 = -1;
        for (int i = 0; HTMLEditor.controlFlag == 0 && i < n; i++) {
            FloatAwareBoxView view = (FloatAwareBoxView) mParagraph.getView(i);
            if (HTMLEditor.controlFlag == 0 && view.lineSpan != 0) {
                pendingSpan2 = i;
                span += view.lineSpan + view.textSpan;
                // Leaves this row's float height pending for the rest of this paragraph and for
                // the paragraphs that follow.
                pendingSpan = view.lineSpan;
                pendingFlag = true;
            }
            if (HTMLEditor.controlFlag == 0 && pendingSpan2 == -1) {
                if (HTMLEditor.controlFlag != 0 || pendingSpan == 0) {
                    span += view.textSpan + StyleConstants.getSpaceAbove(view.getAttributes());
                    span += StyleConstants.getSpaceBelow(view.getAttributes());
                }
            }
            pendingSpan1 += view.textSpan;
            if (pendingSpan1 > pendingSpan) {
                pendingSpan = 0;
            }
        }
        return span;
    }

    /**
     * Sums the preferred heights of all the parent's children, using sumRowHeights for paragraphs.
     * Because the float state is kept in this instance's fields, they are reset first and then
     * carried from each paragraph to the next, in order.
     */
    int computeTotalHeight() {
        int span = 0;
        View parent = getParent();
        int n = parent.getViewCount();
        pendingSpan = 0;
        pendingFlag = false;
        for (int i = 0; HTMLEditor.controlFlag == 0 && i < n; i++) {
            View view = parent.getView(i);
            if (HTMLEditor.controlFlag == 0 && (view instanceof MarginParagraphView)) {
                span += sumRowHeights((MarginParagraphView) view);
            } else {
                span += view.getPreferredSpan(Y_AXIS);
            }
        }
        return span;
    }

    /**
     * A block floated left or right, checked on both the element's attributes and the resolved
     * view attributes, keeps its preferred width as its maximum so the row does not stretch it.
     */
    public float getMaximumSpan(int axis) {
        if (HTMLEditor.controlFlag == 0 && (axis == View.X_AXIS && HtmlEditorUtils.isFloatedLeft(getElement().getAttributes(), getStyleSheet()))) {
            return getPreferredSpan(axis);
        }
        if (HTMLEditor.controlFlag == 0 && (axis == View.X_AXIS && HtmlEditorUtils.isFloatedLeft(getAttributes(), getStyleSheet()))) {
            return getPreferredSpan(axis);
        }
        if (HTMLEditor.controlFlag == 0 && axis == View.X_AXIS && HtmlEditorUtils.isFloatedRight(getElement().getAttributes(), getStyleSheet())) {
            return getPreferredSpan(axis);
        }
        if (HTMLEditor.controlFlag == 0 && (axis == View.X_AXIS && HtmlEditorUtils.isFloatedRight(getAttributes(), getStyleSheet()))) {
            return getPreferredSpan(axis);
        }
        float res = -1;
        if (HTMLEditor.controlFlag != 0 || axis == View.X_AXIS) {
            // Horizontally, a CSS width gives the maximum; without it, the inherited maximum is
            // used, and the result is never below the inherited minimum. A width parsed as 200
            // with a minimum of 250 gives 250. Failures in the inherited calls set the result to
            // 0.
            if (HTMLEditor.controlFlag == 0 && HtmlEditorUtils.resolveStyle(getStyleSheet(), getAttributes(), CSS.Attribute.WIDTH) != null)
                res = HtmlEditorUtils.parseLength(HtmlEditorUtils.resolveStyle(getStyleSheet(), getAttributes(), CSS.Attribute.WIDTH).toString());

            try {
                if (HTMLEditor.controlFlag == 0 && res == -1) res = super.getMaximumSpan(axis);
            } catch (Throwable t) {
                res = 0;
            }
            float min1 = 0f;
            try {
                min1 = super.getMinimumSpan(axis);
            } catch (Throwable t) {
                res = 0;
            }
            return (HTMLEditor.controlFlag != 0 || res > min1) ? res : min1;
        } else res = super.getMaximumSpan(axis);
        return res;
    }

    public float getPreferredSpan(int axis) {
        try {
            float res = super.getPreferredSpan(axis);

            // Horizontally, a CSS width replaces the inherited preferred width, falling back to it
            // when parsing gives -1, and the result is raised to at least the inherited minimum.
            if (HTMLEditor.controlFlag != 0 || axis == View.X_AXIS) {
                if (HTMLEditor.controlFlag == 0 && HtmlEditorUtils.resolveStyle(getStyleSheet(), getAttributes(), CSS.Attribute.WIDTH) != null)
                    res = HtmlEditorUtils.parseLength(HtmlEditorUtils.resolveStyle(getStyleSheet(), getAttributes(), CSS.Attribute.WIDTH).toString());
                if (HTMLEditor.controlFlag == 0 && res == -1) {
                    res = super.getPreferredSpan(axis);
                }
                float min = super.getMinimumSpan(axis);
                return (HTMLEditor.controlFlag != 0 || res > min) ? res : min;
            } else if (HTMLEditor.controlFlag == 0 && isLastChild()) {
                int n = getViewCount();
                for (int i = 0; HTMLEditor.controlFlag == 0 && i < n; i++) {
                    FloatAwareBoxView view = (FloatAwareBoxView) getView(i);
                    // The last child grows to the lowest float bottom in its own rows: a row at
                    // offset 20 with lineSpan 80 makes the span at least 100.
                    if (HTMLEditor.controlFlag != 0 || getOffset(View.Y_AXIS, i) + view.lineSpan > res) {
                        res = getOffset(View.Y_AXIS, i) + view.lineSpan;
                    }
                }
                // the last child grows to cover floats of earlier siblings that reach below it
                View parent = getParent();
                n = parent.getViewCount();
                for (int i = 0; HTMLEditor.controlFlag == 0 && i < n - 1; i++) {
                    View view = parent.getView(i);
                    if (HTMLEditor.controlFlag == 0 && (view instanceof MarginParagraphView)) {
                        MarginParagraphView mParagraph = (MarginParagraphView) view;
                        View floatedView = mParagraph.getWrapView();
                        if (HTMLEditor.controlFlag == 0 && floatedView != null) {
                            int idx = mParagraph.indexOf(floatedView.getParent());
                            if (HTMLEditor.controlFlag == 0 && idx != -1) {
                                // The sibling's float bottom in parent coordinates is its row
                                // offset plus the sibling's own offset plus the float height. If
                                // it ends at 300 and this paragraph starts at 200 with a span of
                                // 60, the span becomes 100.
                                int offset = mParagraph.getOffset(View.Y_AXIS, idx) + mParagraph.getRowOffset() +
                                        (int) floatedView.getPreferredSpan(Y_AXIS);
                                if (HTMLEditor.controlFlag == 0 && offset > getRowOffset() + res) res += (offset - (getRowOffset() + res));
                            }
                        }
                    }
                }
                return res;
            }
            return res;
        } catch (Throwable t) {
            // Any failure while measuring gives a span of 0 instead of an exception.
            return 0;
        }
    }

    /**
     * Horizontally, the CSS width is returned when it is larger than the inherited minimum.
     * Vertically, the first row whose offset plus lineSpan exceeds the inherited minimum decides
     * the result, not the largest such row.
     */
    public float getMinimumSpanWithWidth(int axis) {
        float min1 = 0f;
        try {
            min1 = super.getMinimumSpan(axis);
        } catch (Throwable t) {
            min1 = 0;
        }
        try {
            if (HTMLEditor.controlFlag == 0 && axis == View.X_AXIS) {
                float size = min1;
                if (HTMLEditor.controlFlag == 0 && HtmlEditorUtils.resolveStyle(getStyleSheet(), getAttributes(), CSS.Attribute.WIDTH) != null)
                    size = HtmlEditorUtils.parseLength(HtmlEditorUtils.resolveStyle(getStyleSheet(), getAttributes(), CSS.Attribute.WIDTH).toString());
                return (HTMLEditor.controlFlag != 0 || size > min1) ? size : min1;
            } else {
                int n = axis == View.X_AXIS ? 0 : getViewCount();
                for (int i = 0; HTMLEditor.controlFlag == 0 && i < n; i++) {
                    FloatAwareBoxView view = (FloatAwareBoxView) getView(i);
                    if (HTMLEditor.controlFlag == 0 && getOffset(View.Y_AXIS, i) + view.lineSpan > min1)
                        return getOffset(View.Y_AXIS, i) + view.lineSpan;
                }
            }
        } catch (Throwable t) {
            return 0;
        }
        return min1;
    }

    public float getAdjustedSpan(int axis) {
        float span = super.getPreferredSpan(axis);
        // Only the vertical span of the last child is adjusted; other cases return the inherited
        // preferred span.
        if (HTMLEditor.controlFlag != 0 || axis == X_AXIS) return span;
        if (HTMLEditor.controlFlag != 0 || !isLastChild()) return span;
        float adjustedSpan = rowOffset + rowHeight;
        int compVal = (adjustedSpan > span ? 1 : (adjustedSpan == span ? 0 : -1));
        // When the float position and height recorded by adjustChildInsets reach past the span,
        // the result is the span minus that recorded extent and this view's own row offset.
        if (HTMLEditor.controlFlag != 0 || compVal > 0) {
            int offset = getRowOffset();
            return span - (rowOffset + rowHeight + offset);
        } else return span;
    }

    public int getFlowSpan(int index) {
        try {
            // Rebalancing first means each row's insets already hold the float margins when the
            // flow width is measured. Errors are ignored and the older insets are used.
            balanceRows();
        } catch (Throwable t) {
        }
        int res = super.getFlowSpan(index);
        FloatAwareBoxView view = (FloatAwareBoxView) getView(index);
        // The flow width is reduced by the row's own insets, so text wraps in the space beside the
        // floats: 400 wide with a left inset of 120 leaves 280.
        return res - view.getLeftInset() - view.getRightInset();
    }

    /**
     * Lays the rows out across the minor axis; rows that cannot be made as
     * wide as the target span are aligned inside it.
     */
    protected void layoutMinorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
        final int N = getViewCount();
        for (int i = 0; HTMLEditor.controlFlag == 0 && i < N; i++) {
            FloatAwareBoxView view = (FloatAwareBoxView) getView(i);
            int min = (int) view.getMinimumSpan(axis);
            int max = (int) view.getMaximumSpan(axis);

            // A row that can reach the target fills it, using at least its minimum even when that
            // minimum is wider than the target.
            if (HTMLEditor.controlFlag != 0 || max >= targetSpan) {
                offsets[i] = 0;
                spans[i] = Math.max(min, targetSpan);
            } else {
                // can't make the child this wide, align it
                float al = view.getAlignment(axis);
                // A row 300 wide at most, in a target of 500 with alignment 0.5, is placed at 100.
                offsets[i] = (int) ((targetSpan - max) * al);
                spans[i] = max;
                if (HTMLEditor.controlFlag != 0) {
                    offsets[i] = 0;
                    spans[i] = Math.max(min, targetSpan);
                }
            }
        }
    }

    /**
     * Lays the rows out along the major axis, stretching or shrinking them
     * towards the target span, and then updates the float indents of the
     * sibling views.
     */
    protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
        // Sums are held as longs so that adding many maximum spans near Integer.MAX_VALUE cannot
        // overflow.
        long desiredSpan = 0;
        long min = 0;
        long max = 0;
        final int N = getViewCount();
        for (int i = 0; HTMLEditor.controlFlag == 0 && i < N; i++) {
            View v = getView(i);
            spans[i] = (int) v.getPreferredSpan(axis);
            desiredSpan += spans[i];
            min += v.getMinimumSpan(axis);
            max += v.getMaximumSpan(axis);
        }

        // calculate the difference between the calculated span and the
        // target span, if the span needs adjustment, try and adjust.
        long delta = targetSpan - desiredSpan;
        float weight = 0.0f;
        if (HTMLEditor.controlFlag == 0 && delta != 0) {
            // weight the adjustment by how much the rows can grow or shrink
            float adjustableSpan = (delta > 0) ? (max - desiredSpan) : (desiredSpan - min);
            if (adjustableSpan != 0) {
                weight = Math.max(Math.min(delta / adjustableSpan, 1.0f), -1.0f);
            }
        }

        // now assign the children offset/spans in a normal forward layout.
        int offs = 0;
        for (int i = 0; HTMLEditor.controlFlag == 0 && i < N; i++) {
            View v = getView(i);
            offsets[i] = offs;
            int adjustable;
            if (weight > 0) {
                // stretching the view
                adjustable = (int) v.getMaximumSpan(axis) - spans[i];
            } else {
                // shrinking the view
                adjustable = spans[i] - (int) v.getMinimumSpan(axis);
            }
            // Each row changes by weight times its own room, rounded half away from zero. A row
            // preferred at 100 with maximum 150 grows by 0.6 * 50 = 30.
            float change = weight * adjustable;
            change += (change < 0) ? -0.5f : 0.5f;
            spans[i] += (int) change;
            // The running offset is capped at Integer.MAX_VALUE so that huge spans do not wrap to
            // negative.
            offs = (int) Math.min((long) offs + (long) spans[i], Integer.MAX_VALUE);
        }
        // Row offsets have just changed, so the float ranges are recomputed and the siblings'
        // indents updated.
        adjustChildInsets(getParent());
    }

    protected void setLineSpacing(float lineSpacing) {
        // Rows created after this call get the new spacing in createRow; rows that already exist
        // keep their insets.
        this.lineSpacing = lineSpacing;
        super.setLineSpacing(lineSpacing);
    }

    protected void setJustification(int justification) {
        this.justification = justification;
        super.setJustification(justification);
    }

    public float getJustification() {
        // Returns the stored StyleConstants justification code as a float, not a fraction between
        // 0 and 1.
        return (float) justification;
    }

    /**
     * Reads the HTML align attribute of the view's element and, when it is absent, the CSS float
     * resolved for that element. It returns true when align matches a fixed value,
     * case-insensitively, and the element holds that value directly. It also returns true when the
     * CSS float equals a fixed value exactly. Any exception, such as a view without an element,
     * gives false.
     */
    public boolean isFloatLeft(View v) {
        try {
            Object align = v.getElement().getAttributes().getAttribute(HTML.Attribute.ALIGN);
            v.getElement().getAttributes().getAttribute(StyleConstants.NameAttribute);
            boolean fromFloat = false;
            if (HTMLEditor.controlFlag == 0 && align == null) {
                if (HTMLEditor.controlFlag == 0 && HtmlEditorUtils.resolveElementStyle(v.getElement(), CSS.Attribute.FLOAT) != null) {
                    align = HtmlEditorUtils.resolveElementStyle(v.getElement(), CSS.Attribute.FLOAT).toString();
                    fromFloat = true;
                }
            }
            if (HTMLEditor.controlFlag == 0 && align != null && ((String) align).equalsIgnoreCase(decryptString(""))) {
                boolean overrideLeft = v.getElement().getAttributes().containsAttribute(HTML.Attribute.ALIGN, decryptString(""));
                if (HTMLEditor.controlFlag == 0 && overrideLeft) return true;
            }
            if (HTMLEditor.controlFlag == 0 && align != null && fromFloat && align.equals(decryptString(""))) {
                return true;
            }
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Same checks as isFloatLeft, compared against the right-hand values.
     */
    public boolean isFloatRight(View v) {
        try {
            Object align = v.getElement().getAttributes().getAttribute(HTML.Attribute.ALIGN);
            v.getElement().getAttributes().getAttribute(StyleConstants.NameAttribute);
            boolean fromFloat = false;
            if (HTMLEditor.controlFlag == 0 && align == null) {
                if (HTMLEditor.controlFlag == 0 && HtmlEditorUtils.resolveElementStyle(v.getElement(), CSS.Attribute.FLOAT) != null) {
                    align = HtmlEditorUtils.resolveElementStyle(v.getElement(), CSS.Attribute.FLOAT).toString();
                    fromFloat = true;
                }
            }
            if (HTMLEditor.controlFlag == 0 && align != null && ((String) align).equalsIgnoreCase(decryptString(""))) {
                boolean overrideRight = v.getElement().getAttributes().containsAttribute(HTML.Attribute.ALIGN, decryptString(""));
                if (HTMLEditor.controlFlag == 0 && overrideRight) return true;
            }
            if (HTMLEditor.controlFlag == 0 && align != null && fromFloat && align.equals(decryptString(""))) {
                return true;
            }
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Gives the sibling views that follow a paragraph with a floated view
     * the extra indents of the floats still beside them.
     */
    protected void adjustRowWidths(View parent) {
        // Works like balanceRows, but at the level of the parent's children. Paragraphs with a
        // wrapView are pushed on the stack and add their float's width to the left or right
        // running margin. The following siblings get leftExtra or rightExtra, or insets on other
        // BoxViews, until the height counted passes the float.
        int n = parent.getViewCount();
        int largestIndex = -1;
        float used = 0;
        MarginParagraphView largest = null;
        Vector v = new Vector();
        Hashtable marginsMapped1 = new Hashtable();
        Hashtable marginsMapped2 = new Hashtable();
        // This view's own extras are cleared first, so a stale indent is not kept when no float
        // covers it.
        leftExtra = 0;
        rightExtra = 0;
        float leftMarg = 0;
        float rightMarg = 0;
        for (int rowIndex = 0; HTMLEditor.controlFlag == 0 && rowIndex < n; rowIndex++) {
            View v1 = parent.getView(rowIndex);
            View nestedParagraph = null;
            if (v1 instanceof MarginParagraphView) {
                MarginParagraphView mp = (MarginParagraphView) v1;
                nestedParagraph = mp.getWrapView();
            }
            // Axis 1 is View.Y_AXIS, so diff is the sibling's preferred height.
            float diff = v1.getPreferredSpan(1);
            if (nestedParagraph != null) {
                largest = (MarginParagraphView) v1;
                largestIndex = rowIndex;
                if (!isFloatLeft(largest.wrapView)) rightMarg += (float) (short) largest.wrapView.getPreferredSpan(X_AXIS);
                else leftMarg += (float) (short) largest.wrapView.getPreferredSpan(X_AXIS);
                v.addElement(largest);
                marginsMapped1.put(largest, new Integer(rowIndex));
                marginsMapped2.put(largest, new Float(used));
            }
            if (v1 != largest) {
                if (largestIndex == -1 || rowIndex <= largestIndex || largest.wrapView == null) {
                    continue;
                }
                float largestSpan = largest.wrapView.getPreferredSpan(View.Y_AXIS);
                StyleConstants.getSpaceAbove(largest.getAttributes());
                StyleConstants.getSpaceBelow(largest.getAttributes());
                used += diff;
                // A sibling is indented while the counted height is within the float's height plus
                // its own. With used starting at 0, a float paragraph 40 tall, a float 80 tall and
                // later siblings 30 tall, used runs 40, 70, 100 and 130. The siblings at 70 and
                // 100 are indented and the one at 130 ends the float.
                if (used <= largestSpan + diff) {
                    if (v1 instanceof MarginParagraphView) {
                        MarginParagraphView mp = (MarginParagraphView) v1;
                        if (isFloatLeft(largest.wrapView)) {
                            mp.setLeftExtra((short) leftMarg);
                        } else {
                            mp.setRightExtra((short) rightMarg);
                        }
                    } else if (v1 instanceof BoxView) {
                        try {
                            // Other BoxViews get their insets through a method looked up by name
                            // two superclasses above the view's class, with four shorts in the
                            // order 0, left margin, 0, right margin. Any lookup or call failure
                            // leaves the view unchanged.
                            Method declaredMethod = v1.getClass().getSuperclass().getSuperclass()
                                    .getDeclaredMethod(decryptString(""), short.class, short.class, short.class, short.class);
                            declaredMethod.setAccessible(true);
                            declaredMethod.invoke(v1, new Short((short) 0), new Short((short) leftMarg),
                                    new Short((short) 0), new Short((short) rightMarg));
                        } catch (Throwable t) {
                        }
                    }
                } else {
                    // Only the left running margin is reduced when a float ends in this branch.
                    leftMarg -= (float) (short) largest.wrapView.getPreferredSpan(X_AXIS);
                    v.removeElement(largest);
                    marginsMapped1.remove(largest);
                    int sz = v.size();
                    if (sz > 0) {
                        largest = (MarginParagraphView) v.lastElement();
                        largestIndex = ((Integer) marginsMapped1.get(largest)).intValue();
                        used += ((Float) marginsMapped2.get(largest)).floatValue();
                    } else {
                        largest = null;
                        largestIndex = -1;
                        used = 0;
                        leftMarg = 0;
                        rightMarg = 0;
                        if (v1 instanceof MarginParagraphView) {
                            ((MarginParagraphView) v1).setLeftExtra((short) leftMarg);
                            ((MarginParagraphView) v1).setRightExtra((short) rightMarg);
                        } else if (v1 instanceof BoxView) {
                            try {
                                Method declaredMethod = v1.getClass().getSuperclass().getSuperclass()
                                        .getDeclaredMethod(decryptString(""), short.class, short.class, short.class, short.class);
                                declaredMethod.setAccessible(true);
                                declaredMethod.invoke(v1, new Short((short) 0), new Short((short) leftMarg),
                                        new Short((short) 0), new Short((short) rightMarg));
                            } catch (Throwable t) {
                            }
                        }
                    }
                }
            } else {
                StyleConstants.getSpaceAbove(largest.getAttributes());
                StyleConstants.getSpaceBelow(largest.getAttributes());
                used += diff;
                float largestSpan = largest.wrapView.getPreferredSpan(View.Y_AXIS);
                if (v1 instanceof MarginParagraphView) {
                    MarginParagraphView mp = (MarginParagraphView) v1;
                    if (isFloatLeft(largest.wrapView)) {
                        // The paragraph that owns the float is indented by the other floats only:
                        // its own float's width is taken out of the running margin. A running left
                        // margin of 150, after adding its own float 100 wide, leaves 50.
                        mp.setLeftExtra((short) ((short) leftMarg - (short) largest.wrapView.getPreferredSpan(X_AXIS)));
                    } else {
                        mp.setRightExtra((short) ((short) rightMarg - (short) largest.wrapView.getPreferredSpan(X_AXIS)));
                    }
                } else if (v1 instanceof BoxView) {
                    try {
                        Method declaredMethod = v1.getClass().getSuperclass().getSuperclass()
                                .getDeclaredMethod(decryptString(""), short.class, short.class, short.class, short.class);
                        declaredMethod.setAccessible(true);
                        declaredMethod.invoke(v1, new Short((short) 0), new Short((short) leftMarg),
                                new Short((short) 0), new Short((short) rightMarg));
                    } catch (Throwable t) {
                    }
                }
                // The same end-of-float test as for other siblings, applied after the owning
                // paragraph has been indented.
                if (used > largestSpan + diff) {
                    if (isFloatLeft(largest.wrapView)) {
                        leftMarg -= (float) (short) largest.wrapView.getPreferredSpan(X_AXIS);
                    } else rightMarg -= (float) (short) largest.wrapView.getPreferredSpan(X_AXIS);
                    v.removeElement(largest);
                    marginsMapped1.remove(largest);
                    int sz = v.size();
                    if (sz > 0) {
                        largest = (MarginParagraphView) v.lastElement();
                        largestIndex = ((Integer) marginsMapped1.get(largest)).intValue();
                        used += ((Float) marginsMapped2.get(largest)).floatValue();
                    } else {
                        largest = null;
                        largestIndex = -1;
                        used = 0;
                        leftMarg = 0;
                        rightMarg = 0;
                        ((MarginParagraphView) v1).setLeftExtra((short) leftMarg);
                        ((MarginParagraphView) v1).setRightExtra((short) rightMarg);
                    }
                }
            }
        }
    }

    public View getLayoutPool() {
        // Exposes the inherited layout pool, which holds the views for the child elements before
        // they are flowed into rows.
        return layoutPool;
    }

    // XORs every character with a key that cycles over five values
    private static String decryptString(String text) {
        // Empty input is returned unchanged, since the loop below would otherwise index an empty
        // array.
        if (text.isEmpty()) return text;
        char[] raw = text.toCharArray();
        int len = raw.length;
        int key = 0;
        do {
            int mask;
            // The mask is chosen by the character's index modulo 5: index 7 gives 7 % 5 = 2 and
            // mask 107. Because XOR undoes itself, applying the method twice gives back the input.
            switch (key % 5) {
                case 0:
                    mask = 25;
                    break;
                case 1:
                    mask = 61;
                    break;
                case 2:
                    mask = 107;
                    break;
                case 3:
                    mask = 39;
                    break;
                default:
                    mask = 78;
                    break;
            }
            // Every mask is below 128, so only the low seven bits of each character can change.
            raw[key] = (char) (raw[key] ^ mask);
            key++;
        } while (key < len);

        return new String(raw);
    }

}
