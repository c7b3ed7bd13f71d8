/*
 * Sends each action event to the static EquationEditorPane.relayCutMenuItem, together with the
 * pane fixed at construction.
 */
package obnotia.math.equationeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CutMenuItemListener implements ActionListener {
    private final EquationEditorPane editor;

    CutMenuItemListener(EquationEditorPane editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EquationEditorPane.relayCutMenuItem(editor, e);
    }
}
