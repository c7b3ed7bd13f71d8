/*
 * Sends every action event to the static EquationEditorPane.relayExitMenuItem, along with the pane
 * given at construction.
 */
package obnotia.math.equationeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitMenuItemListener implements ActionListener {
    private final EquationEditorPane editor;

    ExitMenuItemListener(EquationEditorPane editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EquationEditorPane.relayExitMenuItem(editor, e);
    }
}
