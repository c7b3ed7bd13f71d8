/*
 * Sends each action event to the static EquationEditorPane.relayCalcButton, together with the pane
 * fixed at construction.
 */
package obnotia.math.equationeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CalcButtonListener implements ActionListener {
    private final EquationEditorPane editor;

    CalcButtonListener(EquationEditorPane editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EquationEditorPane.relayCalcButton(editor, e);
    }
}
