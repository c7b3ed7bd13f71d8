/*
 * Relays each action event to the static EquationEditorPane.relayEditMenu, together with the pane
 * fixed at construction.
 */
package obnotia.math.equationeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditMenuListener implements ActionListener {
    private final EquationEditorPane editor;

    EditMenuListener(EquationEditorPane editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EquationEditorPane.relayEditMenu(editor, e);
    }
}
