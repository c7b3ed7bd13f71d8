/*
 * Forwards every action event to the static EquationEditorPane.relayCutPopupMenuItem, along with
 * the editor pane given at construction.
 */
package obnotia.math.equationeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CutPopupMenuItemListener implements ActionListener {
    private final EquationEditorPane editor;

    CutPopupMenuItemListener(EquationEditorPane editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EquationEditorPane.relayCutPopupMenuItem(editor, e);
    }
}
