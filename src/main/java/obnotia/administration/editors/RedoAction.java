/*
 * Runs the editor's redo step as a Swing action and keeps both its own enabled state and the undo
 * action's in line with what the editor's undoManager can still redo or undo.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.UndoableEdit;

public class RedoAction
        extends AbstractAction {

    private final HTMLEditor editor;

    public RedoAction(HTMLEditor editor) {
        super(decode(""));
        this.editor = editor;
        // Starts disabled until updateEnabled finds something to redo.
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        UndoableEdit edit = null;

        try {
            // The edit is captured before redo runs so that its description can be checked
            // afterwards for the text that triggers afterUndoRedo.
            edit = this.editor.undoManager.editToBeRedone();
            if (HTMLEditor.controlFlag == 0) {
                this.editor.undoManager.redo();

                if (edit.toString().indexOf(decode("")) != -1) {
                    this.editor.afterUndoRedo("");
                }
            } else {
                this.editor.afterUndoRedo("");
            }
        } catch (CannotRedoException cre) {
        }

        // Runs even when a CannotRedoException was swallowed, so the enabled state still follows
        // the manager; undo is refreshed too because a redo makes an undo available.
        updateEnabled();
        this.editor.undoAction.updateEnabled();
    }

    protected void updateEnabled() {
        // Enabled only when controlFlag is 0 and the manager reports something to redo.
        if (HTMLEditor.controlFlag == 0 && this.editor.undoManager.canRedo()) {
            setEnabled(true);
        } else {
            setEnabled(false);
        }
    }

    // Reverses the XOR masking of the embedded string constants.
    private static String decode(String s) {
        if (s.isEmpty()) return s;
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 17;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        } while (++i < chars.length);
        return new String(chars);
    }
}
