/*
 * Forwards every action event to the static EquationEditorPane.relayOpenFileButton, passing along
 * the editor pane that was fixed at construction together with the event.
 */
package obnotia.math.equationeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenFileButtonListener implements ActionListener {
    private final EquationEditorPane editor;

    OpenFileButtonListener(EquationEditorPane editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EquationEditorPane.relayOpenFileButton(editor, e);
    }
}
