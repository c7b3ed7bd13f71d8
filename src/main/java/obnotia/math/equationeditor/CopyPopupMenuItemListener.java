/*
 * Forwards each action event to the static EquationEditorPane.relayCopyPopupMenuItem, together
 * with the editor pane fixed at construction.
 */
package obnotia.math.equationeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyPopupMenuItemListener implements ActionListener {
    private final EquationEditorPane editor;

    CopyPopupMenuItemListener(EquationEditorPane editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EquationEditorPane.relayCopyPopupMenuItem(editor, e);
    }
}
