/*
 * Records each undoable edit from an EquationTextPane's document in the shared
 * EquationTextPane.sharedHelper, refreshes the pane's caretHandler and mouseHandler enabled
 * states, and stores the edit as the pane's pendingEdit.
 */
package obnotia.math.equationeditor.editing;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;


class EditListener implements UndoableEditListener {

    private final EquationTextPane editor;

    EditListener(EquationTextPane editor) {
        this.editor = editor;
    }

    public void undoableEditHappened(UndoableEditEvent e) {
        EquationTextPane.sharedHelper.addEdit(e.getEdit());
        editor.caretHandler.updateEnabled();
        editor.mouseHandler.updateEnabled();
        editor.pendingEdit = e.getEdit();
    }
}
