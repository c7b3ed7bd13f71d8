/*
 * Forwards every action event to the static EquationEditorPane.relayClearAllButton, along with the
 * pane given at construction.
 */
package obnotia.math.equationeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearAllButtonListener implements ActionListener {
    private final EquationEditorPane editor;

    ClearAllButtonListener(EquationEditorPane editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EquationEditorPane.relayClearAllButton(editor, e);
    }
}
