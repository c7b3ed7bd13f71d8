/*
 * Forwards every action event to the static EquationEditorPane.relayUndoButton, passing along the
 * editor pane fixed at construction together with the event.
 */
package obnotia.math.equationeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UndoButtonListener implements ActionListener {
    private final EquationEditorPane editor;

    UndoButtonListener(EquationEditorPane editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EquationEditorPane.relayUndoButton(editor, e);
    }
}
