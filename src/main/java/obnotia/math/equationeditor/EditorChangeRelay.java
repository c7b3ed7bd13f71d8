/*
 * Forwards each Swing change event to a fixed EquationEditorPane by passing the pane and the event
 * to its static relayChange method.
 */
package obnotia.math.equationeditor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class EditorChangeRelay implements ChangeListener {
    private final EquationEditorPane editor;

    EditorChangeRelay(EquationEditorPane editor) {
        this.editor = editor;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        EquationEditorPane.relayChange(editor, e);
    }
}
