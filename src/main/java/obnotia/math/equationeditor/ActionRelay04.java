package obnotia.math.equationeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelay04 implements ActionListener {
    private final EquationEditorPane editor;

    ActionRelay04(EquationEditorPane editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EquationEditorPane.relayAction12(editor, e);
    }
}
