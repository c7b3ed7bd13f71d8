/*
 * Forwards each action event to the static EquationEditorPane.relayFencesButton, together with the
 * pane fixed at construction.
 */
package obnotia.math.equationeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FencesButtonListener implements ActionListener {
    private final EquationEditorPane editor;

    FencesButtonListener(EquationEditorPane editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EquationEditorPane.relayFencesButton(editor, e);
    }
}
