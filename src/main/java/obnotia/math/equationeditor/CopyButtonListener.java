/*
 * Relays each action event to the static EquationEditorPane.relayCopyButton, together with the
 * pane fixed at construction.
 */
package obnotia.math.equationeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyButtonListener implements ActionListener {
    private final EquationEditorPane editor;

    CopyButtonListener(EquationEditorPane editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EquationEditorPane.relayCopyButton(editor, e);
    }
}
