/*
 * Forwards every action event to the static EquationEditorPane.relayRedoButton, passing along the
 * editor pane fixed at construction together with the event.
 */
package obnotia.math.equationeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RedoButtonListener implements ActionListener {
    private final EquationEditorPane editor;

    RedoButtonListener(EquationEditorPane editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EquationEditorPane.relayRedoButton(editor, e);
    }
}
