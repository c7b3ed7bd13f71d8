package obnotia.math.equationeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelay03 implements ActionListener {
    private final EquationEditorPane editor;

    ActionRelay03(EquationEditorPane editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EquationEditorPane.relayAction11(editor, e);
    }
}
