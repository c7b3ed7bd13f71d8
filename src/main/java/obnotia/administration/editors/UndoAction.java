/*
 * Runs the editor's undo step as a Swing action and keeps both its own enabled state and the redo
 * action's in line with what the editor's undoManager can still undo or redo.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

public class UndoAction
        extends AbstractAction {

    private final HTMLEditor editor;

    public UndoAction(HTMLEditor editor) {
        super(decode(""));
        this.editor = editor;
        // Starts disabled until updateEnabled finds something to undo.
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent event) {

        UndoableEdit edit = null;

        try {
            // The edit is taken before undo runs so that its description can be tested afterwards
            // for the text that triggers afterUndoRedo.
            edit = this.editor.undoManager.editToBeUndone();
            if (HTMLEditor.controlFlag == 0) {
                this.editor.undoManager.undo();

                if (edit.toString().indexOf(decode("")) != -1) {
                    this.editor.afterUndoRedo("");
                }
            } else {
                this.editor.afterUndoRedo("");
            }
        } catch (CannotUndoException cre) {
        }

        // Reached even when a CannotUndoException was swallowed, so the enabled state still
        // follows the manager; redo is refreshed as well because an undo makes a redo available.
        updateEnabled();
        this.editor.redoAction.updateEnabled();
    }

    protected void updateEnabled() {
        // Enabled only when controlFlag is 0 and the manager reports something to undo.
        if (HTMLEditor.controlFlag == 0 && this.editor.undoManager.canUndo()) {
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
                    key = 44;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        } while (++i < chars.length);
        return new String(chars);
    }
}
