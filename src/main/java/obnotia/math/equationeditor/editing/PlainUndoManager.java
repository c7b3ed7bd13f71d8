/*
 * UndoManager with no extra state; its two overrides only call the superclass, which makes the
 * protected editToBeRedone and editToBeUndone public.
 */
package obnotia.math.equationeditor.editing;

import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

class PlainUndoManager
        extends UndoManager {
    public UndoableEdit editToBeRedone() {
        return super.editToBeRedone();
    }

    public UndoableEdit editToBeUndone() {
        return super.editToBeUndone();
    }
}
