/*
 * Forwards every action event to the static EquationEditorPane.relayTrigButton, passing along the
 * editor pane fixed at construction together with the event.
 */
package obnotia.math.equationeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrigButtonListener implements ActionListener {
    private final EquationEditorPane editor;

    TrigButtonListener(EquationEditorPane editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EquationEditorPane.relayTrigButton(editor, e);
    }
}
