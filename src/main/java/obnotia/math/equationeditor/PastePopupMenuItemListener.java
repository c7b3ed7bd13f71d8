/*
 * Forwards every action event to the static EquationEditorPane.relayPastePopupMenuItem, passing
 * along the editor pane that was fixed at construction together with the event.
 */
package obnotia.math.equationeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PastePopupMenuItemListener implements ActionListener {
    private final EquationEditorPane editor;

    PastePopupMenuItemListener(EquationEditorPane editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EquationEditorPane.relayPastePopupMenuItem(editor, e);
    }
}
