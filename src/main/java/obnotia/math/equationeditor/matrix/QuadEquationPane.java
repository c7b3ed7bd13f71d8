/*
 * Builds an editor with mainPane on the left and a right-hand column holding middlePane above
 * lowerPane, and derives its size and baseline from those panes. It owns the static instanceCount,
 * which LabeledEquationPane, ReadOnlyEquationPane and StackedEquationPane also read as a mode
 * switch. At zero, focus listeners go to all four sub-panes and apply/attachPane step through
 * mainPane, middlePane and lowerPane. Otherwise, listeners go only to mainPane and apply keeps
 * middlePane active. Construction bumps instanceCount only when EquationTextPane.bindingCount is
 * nonzero, and LabeledEquationPane bumps bindingCount only when instanceCount is nonzero, so
 * neither constructor raises them while both are zero.
 */
package obnotia.math.equationeditor.matrix;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.FocusListener;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import obnotia.math.equationeditor.EquationEditorPane;
import obnotia.math.equationeditor.LockableHighlighter;
import obnotia.math.equationeditor.editing.EquationTextPane;
import obnotia.math.equationeditor.editing.TextPaneEditor;
import obnotia.math.equationeditor.views.EditorBoxView;

/**
 * ReadOnlyEquationPane extends this class and reuses its layout, sub-panes and size logic.
 */
public class QuadEquationPane extends TextPaneEditor
 implements ElementHandler {
    public JTextPane middlePane;

    public JTextPane lowerPane;

    /**
     * Shared by every instance and by the other editor classes here; its zero or nonzero state
     * selects the routing in addFocusListener, apply and attachPane.
     */
    public static int instanceCount = 0;

    public QuadEquationPane() {
        super();

        // Snapshot taken at the start; the bump below writes back this snapshot plus one rather
        // than re-reading the field.
        int count = instanceCount;

        mainPane = new SpacingPane(this);
        sidePane = new GapPane(this);
        middlePane = new SpacePane(this);
        lowerPane = new PaddingPane(this);

        setLayout(new BorderLayout(0, 0));

        JPanel upper = new JPanel();

        upper.setOpaque(false);
        // The default FlowLayout leaves its standard 5-pixel gaps around mainPane, unlike the
        // gapless column beside it.
        upper.setLayout(new FlowLayout());
        upper.add(mainPane);
        add(upper, BorderLayout.WEST);

        JPanel lower = new JPanel();
        lower.setOpaque(false);
        lower.setLayout(new BorderLayout(0, 0));

        // With nothing in CENTER, middlePane sits at the column's top and lowerPane at its bottom.
        lower.add(lowerPane, BorderLayout.SOUTH);
        lower.add(middlePane, BorderLayout.NORTH);

        add(lower, BorderLayout.CENTER);

        mainPane.setOpaque(false);
        sidePane.setOpaque(false);
        LockableHighlighter mainPaneHighlighter = new LockableHighlighter();
        mainPaneHighlighter.setDrawsLayeredHighlights(false);
        LockableHighlighter sidePaneHighlighter = new LockableHighlighter();
        sidePaneHighlighter.setDrawsLayeredHighlights(false);
        mainPane.setHighlighter(mainPaneHighlighter);
        sidePane.setHighlighter(sidePaneHighlighter);

        middlePane.setOpaque(false);
        lowerPane.setOpaque(false);
        LockableHighlighter topPaneHighlighter = new LockableHighlighter();
        topPaneHighlighter.setDrawsLayeredHighlights(false);
        LockableHighlighter lowerPaneHighlighter = new LockableHighlighter();
        lowerPaneHighlighter.setDrawsLayeredHighlights(false);
        middlePane.setHighlighter(topPaneHighlighter);
        lowerPane.setHighlighter(lowerPaneHighlighter);
        // Bumps only when bindingCount is already nonzero, the mirror of LabeledEquationPane's
        // condition on instanceCount.
        if (EquationTextPane.bindingCount != 0) {
            count++;
            instanceCount = count;
        }
    }

    /**
     * Registers on the sub-panes, not on this container. At instanceCount zero, mainPane, sidePane
     * and middlePane each get the listener unless the pane checked before it is null, and
     * lowerPane gets it unless null. When the count is nonzero, only mainPane gets it, through the
     * last call.
     */
    @Override
    public void addFocusListener(FocusListener listener) {
        boolean hasInstances = instanceCount != 0;

        JTextPane tp = mainPane;
        if (!hasInstances) {
            if (tp != null) {
                mainPane.addFocusListener(listener);
            }
            tp = sidePane;
        }
        if (!hasInstances) {
            if (tp != null) {
                sidePane.addFocusListener(listener);
            }
            tp = middlePane;
        }
        if (!hasInstances) {
            if (tp != null) {
                middlePane.addFocusListener(listener);
            }
            tp = lowerPane;
        }

        if (!hasInstances) {
            if (tp == null) {
                return;
            }
            tp = lowerPane;
        }

        tp.addFocusListener(listener);
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
    }

    /**
     * Joins mainPane, middlePane and lowerPane formula text between a decoded prefix and suffix,
     * leaving sidePane out; each cast needs an EquationTextPane.
     */
    @Override
    public String getPlaceholder() {
        String prefix = decodeString("");
        String withMain = prefix + ((EquationTextPane) mainPane).getFormulaText();
        String withMiddle = withMain + ((EquationTextPane) middlePane).getFormulaText();
        String withLower = withMiddle + ((EquationTextPane) lowerPane).getFormulaText();
        String result = withLower + decodeString("");
        return result;
    }

    @Override
    public boolean accepts(EquationEditorPane pane) {
        return true;
    }

    /**
     * At instanceCount zero: middlePane goes to lowerPane, lowerPane hands off through
     * selectEditorFor(this), and anything else goes to middlePane. When the count is nonzero,
     * middlePane always ends active, with selectEditorFor called first if it already was.
     */
    @Override
    public void apply(EquationEditorPane paneProvider) {
        boolean hasInstances = instanceCount != 0;
        JTextPane q = paneProvider.editorPane;
        JTextPane target = middlePane;
        if (!hasInstances) {
            if (q == target) {
                paneProvider.editorPane = lowerPane;
                return;
            }
            q = paneProvider.editorPane;
            target = lowerPane;
        }
        if (q == target) {
            paneProvider.selectEditorFor(this);
            if (!hasInstances) {
                return;
            }
        }

        paneProvider.editorPane = middlePane;

    }

    /**
     * Ignores both arguments; a replace request changes nothing here.
     */
    @Override
    public void replace(EquationEditorPane paneProvider, String code) {

    }


    /**
     * middlePane and lowerPane take mainPane's font less four points, e.g. 14 becomes 10.
     */
    @Override
    public void afterAddNotify() {

        Font f = mainPane.getFont();
        Font f1 = f.deriveFont((float) f.getSize() - 4);
        middlePane.setFont(f1);

        lowerPane.setFont(f1);
    }

    /**
     * mainPane sits beside the column, so widths add and heights take the maximum. For example,
     * main 30×20, middle 25×14 and lower 18×14 with no insets give 30 + 25 = 55 wide and max(20,
     * 28) = 28 high.
     */
    @Override
    public Dimension getPreferredSize() {

        int w1 = mainPane.getPreferredSize().width;
        int w2 = middlePane.getPreferredSize().width;
        int w3 = lowerPane.getPreferredSize().width;

        int width = w1 + Math.max(w2, w3) + getInsets().left + getInsets().right;

        int h1 = mainPane.getPreferredSize().height;
        int h2 = middlePane.getPreferredSize().height;
        int h3 = lowerPane.getPreferredSize().height;

        int height = Math.max(h1, h3 + h2) + getInsets().top + getInsets().bottom;

        return new Dimension(width, height);
    }

    /**
     * A fixed value that ignores the sub-panes, unlike getAlignmentY.
     */
    public float getCenterAlignment() {
        return 0.5f;
    }

    /**
     * Takes mainPane's top in this component's coordinates, adds the root view's baseline offset,
     * the font ascent and one pixel, and divides by the preferred height; the 1.0f term keeps the
     * division in float. For example, y 4, offset 2, ascent 12 and height 28 give 19 / 28 ≈ 0.68.
     * The y value comes from current component positions, so it depends on layout having run.
     */
    @Override
    public float getAlignmentY() {

        int h1 = mainPane.getPreferredSize().height;
        int h2 = middlePane.getPreferredSize().height;
        int h3 = lowerPane.getPreferredSize().height;

        float res = 0;

        final Point beginPoint = SwingUtilities.convertPoint(mainPane,
                0, 0, this);

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        FontMetrics currFontMetrics = toolkit.getFontMetrics(mainPane.getFont());

        EditorBoxView view = (EditorBoxView) mainPane.getUI().getRootView(mainPane).getView(0);
        res = (
                1 * beginPoint.y +
                        view.getBaselineOffset()
                        + 1 * currFontMetrics.getAscent()
                        + 1.0f
        ) / getPreferredSize().height;


        return res;
    }

    /**
     * At instanceCount zero, entry from mainPane puts the caret at the start of middlePane, entry
     * from middlePane puts it at the start of lowerPane, and anything else calls
     * requestEditorFocus. When the count is nonzero, only entry from mainPane moves to lowerPane,
     * then requestEditorFocus runs too.
     */
    @Override
    public void attachPane(JTextPane paneProvider) {
        boolean hasInstances = instanceCount != 0;
        JTextPane tp = paneProvider;
        JTextPane tp1 = mainPane;
        if (!hasInstances) {
            if (tp == tp1) {
                ((EquationTextPane) middlePane).setCaretPosition(0);

                ((EquationTextPane) middlePane).getCaret().setVisible(true);
                ((EquationTextPane) middlePane).grabFocus();
                return;
            }
            tp1 = middlePane;
        }
        if (tp != tp1) {
            requestEditorFocus();
            return;
        }
        ((EquationTextPane) lowerPane).setCaretPosition(0);

        ((EquationTextPane) lowerPane).getCaret().setVisible(true);
        tp = lowerPane;
        ((EquationTextPane) tp).grabFocus();
        if (!hasInstances) return;
        requestEditorFocus();
    }

    // XOR with a repeating five-value key
    private static String decodeString(String str) {
        // Without this guard the do-while would read chars[0] of an empty array and throw.
        if (str.isEmpty()) return str;
        char[] chars = str.toCharArray();
        final int len = chars.length;
        int i = 0;
        do {
            int key;
            // Index i takes key i % 5; for example, index 6 uses the second key.
            switch (i % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 23;
                    break;
            }
            // XOR is its own inverse, so applying the method twice restores the input.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < len);
        return new String(chars);
    }

}
