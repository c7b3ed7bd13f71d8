package obnotia.math.equationeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelay01 implements ActionListener {
    private final EquationEditorPane editor;

    ActionRelay01(EquationEditorPane editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EquationEditorPane.relayAction1(editor, e);
    }
}
