/*
 * Forwards every action event to the static EquationEditorPane.relayRelationSymbolsButton, passing
 * along the editor pane that was fixed at construction together with the event itself.
 */
package obnotia.math.equationeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RelationSymbolsButtonListener implements ActionListener {
    private final EquationEditorPane editor;

    RelationSymbolsButtonListener(EquationEditorPane editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EquationEditorPane.relayRelationSymbolsButton(editor, e);
    }
}
