package obnotia.administration.editors;

import java.util.Vector;

import javax.swing.text.BadLocationException;
import javax.swing.text.GapContent;
import javax.swing.undo.UndoableEdit;

/**
 * The text storage of an {@link EditableHtmlDocument}: a gap buffer whose
 * insertions are undone by {@link TextChangeEdit}.
 */
class EditorDocument extends GapContent {

    EditorDocument(int initialLength) {
        super(initialLength);
    }

    public UndoableEdit insertString(int where, String str) throws BadLocationException {
        if (where > length() || where < 0) {
            throw new BadLocationException("", length());
        }
        char[] chars = str.toCharArray();
        replace(where, 0, chars, chars.length);
        return new TextChangeEdit(this, where, str.length());
    }

    // Static accessors for TextChangeEdit, which cannot reach the protected members itself

    static Vector collectElements(EditorDocument document, Vector v, int offset, int length) {
        return document.getPositionsInRange(v, offset, length);
    }

    static void restoreElements(EditorDocument document, Vector positions, int offset, int length) {
        document.updateUndoPositions(positions, offset, length);
    }
}
