/*
 * UndoManager bound to an HTMLEditor that makes editToBeUndone and editToBeRedone public;
 * UndoManager declares them protected, and both here just return the superclass result.
 */
package obnotia.administration.editors;

import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

class EditorUndoManager
extends UndoManager {
    private final HTMLEditor editor;

    EditorUndoManager(HTMLEditor editor) {
        this.editor = editor;
    }

    public UndoableEdit editToBeRedone() {
        return super.editToBeRedone();
    }

    public UndoableEdit editToBeUndone() {
        return super.editToBeUndone();
    }
}
