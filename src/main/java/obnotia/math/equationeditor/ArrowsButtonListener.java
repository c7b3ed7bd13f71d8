/*
 * Relays every action event to the static EquationEditorPane.relayArrowsButton, along with the
 * pane given at construction.
 */
package obnotia.math.equationeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ArrowsButtonListener implements ActionListener {
    private final EquationEditorPane editor;

    ArrowsButtonListener(EquationEditorPane editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EquationEditorPane.relayArrowsButton(editor, e);
    }
}
