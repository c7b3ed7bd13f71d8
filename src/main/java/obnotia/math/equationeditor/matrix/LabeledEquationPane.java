/*
 * Builds a three-row equation editor and derives its size and baseline from the preferred sizes of
 * the three visible sub-panes, which are all transparent text panes. bottomPane sits on top,
 * mainPane in the middle and topPane underneath. The static QuadEquationPane.instanceCount works
 * as a mode switch for focus, apply and attachPane. At zero, focus listeners reach all four
 * sub-panes and the caret steps from mainPane to topPane to bottomPane. Otherwise, listeners reach
 * only mainPane and apply keeps topPane active. Construction bumps EquationTextPane.bindingCount
 * only when instanceCount is nonzero, so the order in which editors are built affects both shared
 * counters.
 */
package obnotia.math.equationeditor.matrix;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import obnotia.math.equationeditor.EquationEditorPane;
import obnotia.math.equationeditor.LockableHighlighter;
import obnotia.math.equationeditor.editing.EquationTextPane;
import obnotia.math.equationeditor.editing.TextPaneEditor;
import obnotia.math.equationeditor.views.EditorBoxView;

/**
 * As an ElementHandler it accepts any EquationEditorPane and takes apply and replace steps from
 * it.
 */
public class LabeledEquationPane extends TextPaneEditor implements ElementHandler {

    JLabel leftLabel;
    JLabel rightLabel;

    public JTextPane topPane;

    public JTextPane bottomPane;

    public LabeledEquationPane() {
        super();

        // Read before any sub-pane exists; only this snapshot decides whether bindingCount is
        // bumped at the end.
        boolean hasInstances = QuadEquationPane.instanceCount != 0;

        setAlignmentY(0.6f);

        // Each sub-pane is handed this editor on creation; mainPane and sidePane are inherited
        // fields, topPane and bottomPane are declared here.
        mainPane = new TableEditorHost(this);

        sidePane = new ParagraphPane(this);
        topPane = new FractionPane(this);
        bottomPane = new MatrixPane(this);

        setLayout(new BorderLayout(0, 0));

        JPanel upperBox = new JPanel();
        upperBox.setOpaque(false);

        JPanel lowerBox = new JPanel();
        lowerBox.setOpaque(false);

        JPanel centralBox = new JPanel();
        centralBox.setOpaque(false);
        centralBox.setLayout(new BorderLayout(0, 0));

        // Zero-gap FlowLayouts centre each row's single pane without padding, so row widths follow
        // the panes' own preferred widths.
        upperBox.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        lowerBox.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        // Despite its name, bottomPane goes in the NORTH row above mainPane, while topPane goes in
        // the SOUTH row below it.
        upperBox.add(bottomPane);
        centralBox.add(upperBox, BorderLayout.NORTH);

        JPanel middleBox = new JPanel();
        middleBox.setOpaque(false);
        middleBox.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        middleBox.add(mainPane);

        centralBox.add(middleBox, BorderLayout.CENTER);

        lowerBox.add(topPane);
        centralBox.add(lowerBox, BorderLayout.SOUTH);

        add(centralBox, BorderLayout.CENTER);

        // Transparent sub-panes let this editor's background show through behind every row.
        mainPane.setOpaque(false);
        sidePane.setOpaque(false);
        LockableHighlighter mainPaneHighlighter = new LockableHighlighter();
        mainPaneHighlighter.setDrawsLayeredHighlights(false);
        LockableHighlighter sidePaneHighlighter = new LockableHighlighter();
        sidePaneHighlighter.setDrawsLayeredHighlights(false);
        mainPane.setHighlighter(mainPaneHighlighter);
        sidePane.setHighlighter(sidePaneHighlighter);

        topPane.setOpaque(false);
        bottomPane.setOpaque(false);
        LockableHighlighter topPaneHighlighter = new LockableHighlighter();
        mainPaneHighlighter.setDrawsLayeredHighlights(false);
        LockableHighlighter lowerPaneHighlighter = new LockableHighlighter();
        sidePaneHighlighter.setDrawsLayeredHighlights(false);
        topPane.setHighlighter(topPaneHighlighter);
        bottomPane.setHighlighter(lowerPaneHighlighter);
        // Bumps the shared bindingCount only when some QuadEquationPane has raised instanceCount;
        // QuadEquationPane's constructor bumps instanceCount only when bindingCount is nonzero.
        if (hasInstances) {
            int count = EquationTextPane.bindingCount;
            count++;
            EquationTextPane.bindingCount = count;
        }

    }

    /**
     * Registers the listener on the sub-panes, not on this container. With instanceCount at zero,
     * mainPane, sidePane and topPane each get it unless the pane checked just before is null, and
     * bottomPane gets it unless it is null. With instanceCount nonzero, every guarded block is
     * skipped, so only mainPane gets the listener, through the last call.
     */
    @Override
    public void addFocusListener(FocusListener L) {
        boolean hasInstances = QuadEquationPane.instanceCount != 0;
        JTextPane pane = mainPane;
        if (!hasInstances) {
            if (pane != null) {
                mainPane.addFocusListener(L);
            }
            pane = sidePane;
        }
        if (!hasInstances) {
            if (pane != null) {
                sidePane.addFocusListener(L);
            }
            pane = topPane;
        }
        if (!hasInstances) {
            if (pane != null) {
                topPane.addFocusListener(L);
            }
            pane = bottomPane;
        }
        if (!hasInstances) {
            if (pane == null) {
                return;
            }
            pane = bottomPane;
        }
        pane.addFocusListener(L);
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
    }

    /**
     * Joins the formula text of mainPane, topPane and bottomPane, in that order, between a decoded
     * prefix and suffix; sidePane adds nothing. Each cast needs the pane to be an
     * EquationTextPane.
     */
    @Override
    public String getPlaceholder() {
        String prefix = decodeString("");
        String withMain = prefix + ((EquationTextPane) mainPane).getFormulaText();
        String withTop = withMain + ((EquationTextPane) topPane).getFormulaText();
        String withBottom = withTop + ((EquationTextPane) bottomPane).getFormulaText();
        String result = withBottom + decodeString("");
        return result;
    }

    /**
     * Width may grow without limit, but height is capped at the three stacked preferred heights,
     * e.g. 20 + 14 + 14 = 48, with no insets added.
     */
    @Override
    public Dimension getMaximumSize() {
        int totalHeight = mainPane.getPreferredSize().height + bottomPane.getPreferredSize().height + topPane.getPreferredSize().height;
        return new Dimension(Integer.MAX_VALUE, totalHeight);
    }

    @Override
    public boolean accepts(EquationEditorPane pane) {
        return true;
    }

    /**
     * Moves the editor's active pane one step. At instanceCount zero: from topPane it goes to
     * bottomPane, from bottomPane it hands off through selectEditorFor(this), and from anything
     * else it goes to topPane. When the count is nonzero, the active pane always ends as topPane,
     * and selectEditorFor runs first if topPane was already active.
     */
    @Override
    public void apply(EquationEditorPane paneProvider) {
        boolean hasInstances = QuadEquationPane.instanceCount != 0;
        JTextPane q = paneProvider.editorPane;
        JTextPane target = topPane;
        if (!hasInstances) {
            if (q == target) {
                paneProvider.editorPane = bottomPane;
                return;
            }
            q = paneProvider.editorPane;
            target = bottomPane;
        }
        if (q == target) {
            paneProvider.selectEditorFor(this);
            if (!hasInstances) {
                return;
            }
        }

        paneProvider.editorPane = topPane;
    }

    /**
     * Ignores both the editor and the code, so a replace request changes nothing here.
     */
    @Override
    public void replace(EquationEditorPane paneProvider, String code) {

    }


    /**
     * Gives topPane and bottomPane mainPane's current font four points smaller, e.g. 16 becomes
     * 12; a later change to mainPane's font is not passed on unless this runs again.
     */
    public void afterAddNotify() {
        Font f = mainPane.getFont();
        Font f1 = f.deriveFont((float) f.getSize() - 4);

        topPane.setFont(f1);
        bottomPane.setFont(f1);
    }

    /**
     * Puts the baseline on the middle row's text. The numerator is bottomPane's height (the row
     * above mainPane) plus the first view's baseline offset and the font ascent. The denominator
     * is all three preferred heights, without insets. The root view's first child must be an
     * EditorBoxView, or the cast fails.
     */
    @Override
    public float getAlignmentY() {

        int h1 = mainPane.getPreferredSize().height;
        int h2 = topPane.getPreferredSize().height;
        int h3 = bottomPane.getPreferredSize().height;

        float res = 0;

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        FontMetrics currFontMetrics = toolkit.getFontMetrics(mainPane.getFont());

        EditorBoxView view = (EditorBoxView) mainPane.getUI().getRootView(mainPane).getView(0);
        float fullAlign = (h3 + view.getBaselineOffset() + currFontMetrics.getAscent()) / (h2 + h1 + h3);
        return fullAlign;
    }


    /**
     * Width is the widest row plus left and right insets, e.g. widths 40, 25 and 30 with insets of
     * 2 each give 44. Height stacks all three rows plus top and bottom insets; sidePane is not
     * counted.
     */
    @Override
    public Dimension getPreferredSize() {

        int w1 = mainPane.getPreferredSize().width;
        int w2 = topPane.getPreferredSize().width;
        int w3 = bottomPane.getPreferredSize().width;

        int width = Math.max(w3, Math.max(w1, w2));
        int fullWidth = width + getInsets().left + getInsets().right;

        int h1 = mainPane.getPreferredSize().height;
        int h2 = topPane.getPreferredSize().height;
        int h3 = bottomPane.getPreferredSize().height;

        int fullHeight = getInsets().top + getInsets().bottom + h1 + h2 + h3;

        return new Dimension(fullWidth, fullHeight);
    }

    /**
     * Moves the caret on when entry arrives from a sub-pane. At instanceCount zero, entry from
     * mainPane puts the caret at the start of topPane, and entry from topPane puts it at the start
     * of bottomPane. Any other pane calls requestEditorFocus. When the count is nonzero, only
     * entry from mainPane is handled: bottomPane gets the caret and focus, and requestEditorFocus
     * runs after it.
     */
    public void attachPane(JTextPane paneProvider) {
        boolean hasInstances = QuadEquationPane.instanceCount != 0;
        JTextPane tp = paneProvider;
        JTextPane tp1 = mainPane;
        if (!hasInstances) {
            if (tp == tp1) {
                ((EquationTextPane) topPane).setCaretPosition(0);
                ((EquationTextPane) topPane).getCaret().setVisible(true);
                ((EquationTextPane) topPane).grabFocus();
                return;
            }
            tp1 = topPane;
        }
        if (tp != tp1) {
            requestEditorFocus();
            return;
        }
        ((EquationTextPane) bottomPane).setCaretPosition(0);

        ((EquationTextPane) bottomPane).getCaret().setVisible(true);
        tp = bottomPane;
        ((EquationTextPane) tp).grabFocus();
        if (!hasInstances) return;
        requestEditorFocus();
    }

    // XOR with a repeating five-value key
    private static String decodeString(String str) {
        // The do-while runs its body before testing the length, so without this guard an empty
        // string would index chars[0] and throw.
        if (str.isEmpty()) return str;
        char[] chars = str.toCharArray();
        final int len = chars.length;
        int i = 0;
        do {
            int key;
            // The key cycles every five characters: index 7 gives 7 % 5 = 2 and takes the third
            // key.
            switch (i % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 75;
                    break;
            }
            // XOR is its own inverse, so running this method on its own output restores the input.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < len);
        return new String(chars);
    }

}
