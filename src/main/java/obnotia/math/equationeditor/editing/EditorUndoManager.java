/*
 * UndoManager tied to an EquationTextPane. Its overrides only call the superclass, so undo and
 * redo behave as in UndoManager, with the two protected queries made public.
 */
package obnotia.math.equationeditor.editing;

import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

class EditorUndoManager
        extends UndoManager {
    private final EquationTextPane editor;

    EditorUndoManager(EquationTextPane equationTextPane) {
        this.editor = equationTextPane;
    }

    public UndoableEdit editToBeRedone() {
        return super.editToBeRedone();
    }

    public UndoableEdit editToBeUndone() {
        return super.editToBeUndone();
    }
}
