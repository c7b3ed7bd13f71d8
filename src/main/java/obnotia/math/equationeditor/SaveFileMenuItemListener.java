/*
 * Forwards every action event to the static EquationEditorPane.relaySaveFileMenuItem, passing
 * along the editor pane that was fixed at construction together with the event.
 */
package obnotia.math.equationeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveFileMenuItemListener implements ActionListener {
    private final EquationEditorPane editor;

    SaveFileMenuItemListener(EquationEditorPane editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EquationEditorPane.relaySaveFileMenuItem(editor, e);
    }
}
