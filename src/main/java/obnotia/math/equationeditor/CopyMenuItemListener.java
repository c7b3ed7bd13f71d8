/*
 * Sends every action event to the static EquationEditorPane.relayCopyMenuItem, along with the pane
 * given at construction.
 */
package obnotia.math.equationeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyMenuItemListener implements ActionListener {
    private final EquationEditorPane editor;

    CopyMenuItemListener(EquationEditorPane editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EquationEditorPane.relayCopyMenuItem(editor, e);
    }
}
