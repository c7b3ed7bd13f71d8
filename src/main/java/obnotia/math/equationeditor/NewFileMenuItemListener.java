/*
 * Forwards every action event to the static EquationEditorPane.relayNewFileMenuItem, passing along
 * the editor pane that was fixed at construction together with the event.
 */
package obnotia.math.equationeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewFileMenuItemListener implements ActionListener {
    private final EquationEditorPane editor;

    NewFileMenuItemListener(EquationEditorPane editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EquationEditorPane.relayNewFileMenuItem(editor, e);
    }
}
