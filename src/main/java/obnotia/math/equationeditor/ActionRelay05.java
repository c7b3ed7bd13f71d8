package obnotia.math.equationeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelay05 implements ActionListener {
    private final EquationEditorPane editor;

    ActionRelay05(EquationEditorPane editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EquationEditorPane.relayAction13(editor, e);
    }
}
