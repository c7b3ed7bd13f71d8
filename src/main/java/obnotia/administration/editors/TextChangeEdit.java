/*
 * Undoable edit over a range of an EditorDocument: undo removes the range and redo puts it back.
 * undo first saves the range's text and the elements returned by collectElements; redo reinserts
 * the text at the same offset, passes the saved elements to restoreElements while controlFlag is
 * zero, and then clears the saved copies. AbstractUndoableEdit makes the calls alternate, and
 * position errors surface as CannotUndoException or CannotRedoException.
 */
package obnotia.administration.editors;

import java.util.Vector;

import javax.swing.text.BadLocationException;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

class TextChangeEdit
extends AbstractUndoableEdit {
    private final EditorDocument document;
    protected int offset;
    protected int length;
    protected String text;
    protected Vector savedElements;

    protected TextChangeEdit(EditorDocument document, int off, int len) {
        this.document = document;
        this.offset = off;
        this.length = len;
    }

    @Override
    public void undo() throws CannotUndoException {
        // super.undo throws before the document is touched if the edit cannot be undone.
        super.undo();
        try {
            this.savedElements = EditorDocument.collectElements(this.document, null, this.offset, this.length);
            this.text = this.document.getString(this.offset, this.length);
            this.document.remove(this.offset, this.length);
        }
        catch (BadLocationException e) {
            throw new CannotUndoException();
        }
    }

    @Override
    public void redo() throws CannotRedoException {
        super.redo();
        try {
            this.document.insertString(this.offset, this.text);
            this.text = null;
            if (HTMLEditor.controlFlag != 0 || this.savedElements != null) {
                if (HTMLEditor.controlFlag == 0) {
                    EditorDocument.restoreElements(this.document, this.savedElements, this.offset, this.length);
                }
                this.savedElements = null;
            }
        }
        catch (BadLocationException e) {
            throw new CannotRedoException();
        }
    }
}
