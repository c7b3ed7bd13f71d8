/*
 * Forwards each action event to the static EquationEditorPane.relayAccentsButton, together with
 * the editor pane fixed at construction.
 */
package obnotia.math.equationeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AccentsButtonListener implements ActionListener {
    private final EquationEditorPane editor;

    AccentsButtonListener(EquationEditorPane editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EquationEditorPane.relayAccentsButton(editor, e);
    }
}
