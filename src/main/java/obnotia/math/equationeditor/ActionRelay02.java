package obnotia.math.equationeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelay02 implements ActionListener {
    private final EquationEditorPane editor;

    ActionRelay02(EquationEditorPane editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EquationEditorPane.relayAction10(editor, e);
    }
}
