/*
 * Builds an editor box from four nested panes, three of which are added in BorderLayout rows:
 * upper at north, main at center and lower at south. Each row is a transparent panel that keeps
 * its pane at preferred size. Focus listeners are forwarded to all four panes. getAlignmentY
 * aligns the box on the main pane's text baseline, and afterAddNotify shrinks the upper and lower
 * fonts relative to the main font.
 */
package obnotia.math.equationeditor.components.boxes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.FocusListener;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import obnotia.math.equationeditor.EquationEditorPane;
import obnotia.math.equationeditor.LockableHighlighter;
import obnotia.math.equationeditor.boxlayout.StackBoxMainPane;
import obnotia.math.equationeditor.boxlayout.StackBoxSidePane;
import obnotia.math.equationeditor.boxlayout.StackBoxUpperPane;
import obnotia.math.equationeditor.boxlayout.StackBoxLowerPane;
import obnotia.math.equationeditor.editing.EquationTextPane;
import obnotia.math.equationeditor.editing.TextPaneEditor;
import obnotia.math.equationeditor.matrix.ElementHandler;
import obnotia.math.equationeditor.views.EditorBoxView;

/**
 * Box stacking a smaller upper part, the main part and a smaller lower part; typing starts in
 * the lower part.
 */
public class StackBox extends TextPaneEditor implements ElementHandler {

    public JTextPane upperPane;
    public JTextPane lowerPane;

    public StackBox() {
        mainPane = new StackBoxMainPane(this);
        sidePane = new StackBoxSidePane(this);
        upperPane = new StackBoxUpperPane(this);
        lowerPane = new StackBoxLowerPane(this);

        // BorderLayout stretches its regions, so each pane is wrapped by row to stay centered at
        // its own size.
        setLayout(new BorderLayout(0, 0));
        add(row(upperPane), BorderLayout.NORTH);
        add(row(mainPane), BorderLayout.CENTER);
        add(row(lowerPane), BorderLayout.SOUTH);

        // Each of the four panes gets a separate highlighter, because a Swing highlighter is
        // installed on one text component.
        JTextPane[] panes = { mainPane, sidePane, upperPane, lowerPane };
        for (int i = 0; i < panes.length; i++) {
            panes[i].setOpaque(false);
            LockableHighlighter highlighter = new LockableHighlighter();
            highlighter.setDrawsLayeredHighlights(false);
            panes[i].setHighlighter(highlighter);
        }
    }

    /**
     * A centered FlowLayout with zero gaps gives the pane its preferred size inside the stretched
     * region.
     */
    private static JPanel row(JTextPane pane) {
        JPanel p = new JPanel();
        p.setOpaque(false);
        p.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        p.add(pane);
        return p;
    }

    /**
     * The box itself never registers the listener; only the non-null inner panes do.
     */
    public void addFocusListener(FocusListener l) {
        if (mainPane != null)
            mainPane.addFocusListener(l);
        if (sidePane != null)
            sidePane.addFocusListener(l);
        if (upperPane != null)
            upperPane.addFocusListener(l);
        if (lowerPane != null)
            lowerPane.addFocusListener(l);
    }

    /**
     * The formula text is ordered main, lower, upper.
     */
    public String getPlaceholder() {
        return ((EquationTextPane) mainPane).getFormulaText()
                + ((EquationTextPane) lowerPane).getFormulaText()
                + ((EquationTextPane) upperPane).getFormulaText();
    }

    public boolean accepts(EquationEditorPane editor) {
        return true;
    }

    public void apply(EquationEditorPane editor) {
    }

    /**
     * Any input selects this box's editor, whatever ch holds.
     */
    public void replace(EquationEditorPane editor, String ch) {
        editor.selectEditorFor(this);
    }

    public float getAlignmentY() {
        int cap = Toolkit.getDefaultToolkit().getFontMetrics(mainPane.getFont()).getAscent();
        EditorBoxView ebv = (EditorBoxView) (mainPane.getUI().getRootView(mainPane).getView(0));
        // align on the text baseline of the main part
        float baseline = SwingUtilities.convertPoint(mainPane, 0, 0, this).y + ebv.getBaselineOffset() + cap;
        // Baseline over preferred height, for example 15 / 40 = 0.375.
        return baseline / getPreferredSize().height;
    }

    public void afterAddNotify() {
        // For example, a 14-point main font gives 10-point upper and lower fonts. The main font is
        // read only when this runs.
        float fontSize = mainPane.getFont().getSize() - 4;
        upperPane.setFont(mainPane.getFont().deriveFont(fontSize));
        lowerPane.setFont(mainPane.getFont().deriveFont(fontSize));
    }
}
