/*
 * Relays every action event to the static EquationEditorPane.relayCutButton, along with the pane
 * given at construction.
 */
package obnotia.math.equationeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CutButtonListener implements ActionListener {
    private final EquationEditorPane editor;

    CutButtonListener(EquationEditorPane editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EquationEditorPane.relayCutButton(editor, e);
    }
}
