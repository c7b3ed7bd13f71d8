package obnotia.math.equationeditor.views;

import java.awt.Container;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import obnotia.math.equationeditor.LockableHighlighter;
import obnotia.math.equationeditor.editing.EditablePanel;
import obnotia.math.equationeditor.editing.EquationTextPane;
import obnotia.math.equationeditor.matrix.EquationPanel;

/**
 * Transparent text pane nested inside another equation pane.
 */
public class NestedTextPane extends EquationTextPane {
    public static int instanceCount;

    /**
     * The counter is only raised when EquationTextPane.bindingCount is nonzero.
     */
    public NestedTextPane() {
        super();
        int count = instanceCount;

        // Not opaque, so the enclosing pane's background shows through this nested pane.
        setOpaque(false);
        LockableHighlighter highlighter = new LockableHighlighter();
        highlighter.setDrawsLayeredHighlights(false);
        setHighlighter(highlighter);
        if (EquationTextPane.bindingCount != 0) {
            count++;
            instanceCount = count;
        }
    }

    /**
     * Returns the number of <code>EditablePanel</code>s in the parent chain
     * of this pane, up to the nearest <code>JScrollPane</code> or the top of
     * the hierarchy.
     */
    protected int getScrollDepth() {
        // The walk stops at the first JScrollPane, so EditablePanels above it are not counted.
        Container parent = this.getParent();
        int depth1 = 0;
        while (parent != null) {
            boolean depth = parent instanceof JScrollPane;
            if (instanceCount != 0) return depth ? 1 : 0;
            if (depth) break;
            if (parent instanceof EditablePanel) depth1++;
            parent = parent.getParent();
        }
        return depth1;
    }

    /**
     * Updates the font size once the pane has been added to its container.
     */
    public void addNotify() {
        super.addNotify();
        // The size is taken from the ancestors, so it can only be computed once this pane has a
        // parent.
        updateFontSize();
    }

    public void updateFontSize() {
        setFont(getFont().deriveFont((float) computeFontSize()));
    }

    /**
     * Uses the font size of the enclosing <code>JTextPane</code>, two points
     * smaller when this pane sits inside an <code>EquationPanel</code>.
     */
    protected int computeFontSize() {
        Container parent = this.getParent();
        boolean matrix = false;
        if (instanceCount != 0) return parent.getFont().getSize();
        // Requires a JTextPane ancestor; without one parent ends as null and getFont throws.
        // Example: a 14 pt enclosing pane gives 12 pt inside an EquationPanel.
        while (parent != null && !(parent instanceof JTextPane)) {
            if (parent instanceof EquationPanel) matrix = true;
            parent = parent.getParent();
        }
        if (matrix)
            return parent.getFont().getSize() - 2;
        else
            return parent.getFont().getSize();
    }

    /**
     * Hands this pane to the enclosing editable panel, or places the caret
     * after this pane in the enclosing equation pane.
     */
    public void requestCaret() {
        Container parent = this.getParent();
        boolean insertionPoint = false;
        while (instanceCount == 0 && parent != null && !(parent instanceof JTextPane)) {
            if (parent instanceof EditablePanel) {
                insertionPoint = true;
                break;
            }
            parent = parent.getParent();
        }
        // Without an EditablePanel or JTextPane ancestor the request is ignored.
        if (parent == null) return;
        // The else branch casts the found JTextPane to EquationTextPane, so it must be one.
        if (insertionPoint) {
            ((EditablePanel) parent).attachPane(this);
        } else {
            ((EquationTextPane) parent).setCaretPosition(((EquationTextPane) parent).getEndOffsetOf(this));
            ((EquationTextPane) parent).getCaret().setVisible(true);
            ((EquationTextPane) parent).grabFocus();
        }
    }
}
