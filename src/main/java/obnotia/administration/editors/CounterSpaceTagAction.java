/*
 * Turns counter-space tags into marked nesting levels on the editor's reader. Every start call
 * draws the next number from the document's shared depth counter and stores it on the attributes,
 * and that happens before the ENDTAG check, so end tags also use up a number. A closing start only
 * clears the tag and pops the end-tag style. end adds one space character of content.
 */
package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

public class CounterSpaceTagAction
    extends HTMLDocument.HTMLReader.TagAction {

    private final EditorReader editor;

    public CounterSpaceTagAction(EditorReader reader) {
        reader.super();
        this.editor = reader;
    }

    @Override
    public void start(HTML.Tag t, MutableAttributeSet a) {
        // Sequence number: if depth is 4, it becomes 5, and 5 is stored under MARKER_C.
        EditorReader.getDocument(this.editor).depth =
                EditorReader.getDocument(this.editor).depth + 1;
        a.addAttribute(
                EditableHtmlDocument.MARKER_C,
                new Integer(EditorReader.getDocument(this.editor).depth));

        if (a.getAttribute(HTML.Attribute.ENDTAG) != null) {
            // Only the entry keyed by this tag is removed from the end-tag attributes.
            EditorReader.getCounterSpaceEndTagCharAttr(this.editor).removeAttribute(t);
            EditorReader.popCounterSpaceEndTagStyle(this.editor);
            return;
        }

        EditorReader.pushCounterSpaceStyle(this.editor);
        EditorReader.getCounterSpaceCharAttr(this.editor).addAttribute(t, a.copyAttributes());
    }

    @Override
    public void end(HTML.Tag t) {
        final char[] chars = new char[1];
        chars[0] = ' ';
        // Passes a one-character array with offset 0 and length 1, so exactly one space is added.
        EditorReader.addCounterSpaceContent(this.editor, chars, 0, 1);
    }
}
