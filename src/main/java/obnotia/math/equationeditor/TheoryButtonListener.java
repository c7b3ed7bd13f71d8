/*
 * Forwards every action event to the static EquationEditorPane.relayTheoryButton, passing along
 * the editor pane fixed at construction together with the event.
 */
package obnotia.math.equationeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TheoryButtonListener implements ActionListener {
    private final EquationEditorPane editor;

    TheoryButtonListener(EquationEditorPane editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EquationEditorPane.relayTheoryButton(editor, e);
    }
}
