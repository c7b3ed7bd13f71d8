/*
 * Base TextAction for the editor commands. It keeps the EquationTextPane it was built for and
 * passes the name to TextAction. Its own actionPerformed does nothing, so each subclass supplies
 * the behaviour.
 */
package obnotia.math.equationeditor.editing;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

class EditorAction
        extends TextAction {
    private final EquationTextPane editor;

    public EditorAction(EquationTextPane equationTextPane, String name) {
        super(name);
        this.editor = equationTextPane;
    }

    public void actionPerformed(ActionEvent e) {
    }

    /**
     * Makes TextAction's protected getTextComponent public; that method returns the event source
     * when it is a JTextComponent and otherwise the last focused one.
     */
    public JTextComponent resolveComponent(ActionEvent event) {
        return super.getTextComponent(event);
    }
}
