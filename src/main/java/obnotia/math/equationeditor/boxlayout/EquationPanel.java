/*
 * Builds an equation panel that lays out a large title label, a box holding a read-only upper pane
 * above a lower pane, and the main editing pane in one centered row, and acts as an element
 * handler for an equation editor pane. The constructor creates four host panes, each given this
 * panel, and gives each its own highlighter. afterAddNotify then shrinks the upper and lower fonts
 * relative to the main pane. getPlaceholder joins the lower and main formula texts, replace steers
 * the editor pane's focus to the main pane, and getAlignmentY lines the panel up on the main
 * pane's baseline.
 */
package obnotia.math.equationeditor.boxlayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.View;

import obnotia.math.equationeditor.EquationEditorPane;
import obnotia.math.equationeditor.LockableHighlighter;
import obnotia.math.equationeditor.editing.EquationTextPane;
import obnotia.math.equationeditor.editing.TextPaneEditor;
import obnotia.math.equationeditor.views.EditorBoxView;
import obnotia.math.equationeditor.matrix.ElementHandler;

public class EquationPanel extends TextPaneEditor implements ElementHandler {
 
    JLabel titleLabel;
    JLabel hintLabel;

    public JTextPane upperPane;
    public JTextPane lowerPane;

    /**
     * mainPane and sidePane are inherited fields, and all four panes must exist before the layout
     * code below reads mainPane's font or adds the panes.
     */
    public EquationPanel() {
        super();

        mainPane = new MainEditorHost(this);

        sidePane = new SideEditorHost(this);

        upperPane = new UpperEditorHost(this);

        lowerPane = new LowerEditorHost(this);

        setLayout(new BorderLayout(0, 0));

        JPanel outerPanel = new JPanel();
        outerPanel.setOpaque(false);

        JPanel topPanel = new JPanel();
        topPanel.setOpaque(false);

        JPanel borderPanel = new JPanel();
        borderPanel.setOpaque(false);
        borderPanel.setLayout(new BorderLayout(0, 0));
        outerPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        topPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        titleLabel = new JLabel("", SwingConstants.CENTER);

        Font labelFont = mainPane.getFont();
        // The title is 15 points larger than the main pane's font, so a 12-point main font gives a
        // 27-point title.
        titleLabel.setFont(labelFont.deriveFont((float) (labelFont.getSize() + 15)));

        borderPanel.add(upperPane, BorderLayout.NORTH);
        borderPanel.add(lowerPane, BorderLayout.SOUTH);

        // The centered FlowLayout with zero gaps places the title, the upper and lower box, and
        // the main pane side by side in this order.
        topPanel.add(titleLabel, unscramble(""));
        topPanel.add(borderPanel, unscramble(""));
        topPanel.add(mainPane, unscramble(""));
        add(topPanel, BorderLayout.CENTER);
        mainPane.setOpaque(false);
        sidePane.setOpaque(false);
        // Each pane gets a separate LockableHighlighter with layered drawing switched off, so no
        // highlighter is shared between panes.
        LockableHighlighter lockablehighlighter = new LockableHighlighter();
        lockablehighlighter.setDrawsLayeredHighlights(false);
        LockableHighlighter lockablehighlighter1 = new LockableHighlighter();
        lockablehighlighter1.setDrawsLayeredHighlights(false);
        mainPane.setHighlighter(lockablehighlighter);
        sidePane.setHighlighter(lockablehighlighter1);
        upperPane.setOpaque(false);
        lowerPane.setOpaque(false);
        LockableHighlighter lockablehighlighter2 = new LockableHighlighter();
        lockablehighlighter2.setDrawsLayeredHighlights(false);
        LockableHighlighter lockablehighlighter3 = new LockableHighlighter();
        lockablehighlighter3.setDrawsLayeredHighlights(false);
        upperPane.setHighlighter(lockablehighlighter2);
        lowerPane.setHighlighter(lockablehighlighter3);
        upperPane.setEditable(false);
    }

    /**
     * When the guard flag is false, the listener goes to mainPane if it is set and then to
     * lowerPane if that is set. When the flag is true, it goes to mainPane only.
     */
    public void addFocusListener(FocusListener focuslistener) {
        boolean flag = FractionBox.guard2;
        JTextPane pane = mainPane;
        if (!flag) {
            if (mainPane != (JTextPane) null) {
                mainPane.addFocusListener(focuslistener);
            }
            pane = lowerPane;
            if (pane == (JTextPane) null) {
                return;
            }
        }
        pane.addFocusListener(focuslistener);
    }

    /**
     * Both casts require lowerPane and mainPane to be EquationTextPane instances. The lower pane's
     * formula comes before the main pane's formula.
     */
    public String getPlaceholder() {
        String placeHolder = unscramble("");
        placeHolder += unscramble("");
        placeHolder += (((EquationTextPane) lowerPane).getFormulaText());
        placeHolder += unscramble("");
        placeHolder += ((EquationTextPane) mainPane).getFormulaText();
        placeHolder += unscramble("");
        return placeHolder;
    }

    public boolean accepts(EquationEditorPane equationeditorpane) {
        return true;
    }

    public void apply(EquationEditorPane equationeditorpane) {
    }

    /**
     * With the guard false, a matching s moves the editor pane to mainPane and returns. Otherwise
     * the method goes on only if the editor pane is already on mainPane. With the guard true,
     * selectEditorFor always runs.
     */
    public void replace(EquationEditorPane equationeditorpane, String s) {
        boolean flag = FractionBox.guard2;

        if (s.equals(unscramble(""))) {
            equationeditorpane.editorPane = mainPane;
            if (!flag) {
                return;
            }
        }

        if (!flag) {
            if (equationeditorpane.editorPane != mainPane) {
                return;
            }
        }
        equationeditorpane.selectEditorFor(this);
    }

    /**
     * The result is mainPane's top offset within this panel, plus the first root child view's
     * baseline offset, plus the main font's ascent, all divided by this panel's preferred height.
     * The view must be an EditorBoxView.
     */
    public float getAlignmentY() {
        int titleVerticalSize = titleLabel.getPreferredSize().height;
        int upperBoxVerticalSize = mainPane.getPreferredSize().height;
        int lowerBoxVerticalSize = upperPane.getPreferredSize().height;
        int upperPaneVerticalSize = lowerPane.getPreferredSize().height;
        float align = 0.0F;
        FontMetrics fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(mainPane.getFont());
        View view = mainPane.getUI().getRootView(mainPane).getView(0);
        Point p = SwingUtilities.convertPoint(mainPane, 0, 0, this);

        align = (p.y + ((EditorBoxView) view).getBaselineOffset() + fontMetrics.getAscent()) / getPreferredSize().height;
        return align;
    }

    /**
     * Both side panes use the main font size minus 4, so a 12-point main pane gives 8-point upper
     * and lower panes.
     */
    public void afterAddNotify() {

        Font genericFont = mainPane.getFont();
        Font smallerFont = genericFont.deriveFont((float) (genericFont.getSize() - 4));

        upperPane.setFont(smallerFont);
        lowerPane.setFont(smallerFont);
    }

    // Decodes an obfuscated literal by XOR-ing each char with a rotating five-value key
    private static String unscramble(String s) {
        // Returning early on empty input also keeps the do-while from indexing an empty array.
        if (s.isEmpty()) return s;
        char[] ca = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0: key = 21; break;
                case 1: key = 94; break;
                case 2: key = 80; break;
                case 3: key = 85; break;
                default: key = 106; break;
            }
            ca[i] ^= (char) key;
            i++;
        } while (i < ca.length);
        return new String(ca);
    }
}
