/*
 * Builds span attribute levels on the editor's reader. start pushes a span style and stores a copy
 * marked with the next value of the document's depth counter under SPAN. It also merges the raw
 * attributes and any attributes the reader is holding in pendingAttributes. Closing starts and end
 * both take pendingAttributes back out. Whether end pops the span level depends on
 * HTMLEditor.modeName.
 */
package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

class SpanTagAction
    extends HTMLDocument.HTMLReader.TagAction {

    private final EditorReader editor;
    
    SpanTagAction(EditorReader reader) {
        reader.super();
        this.editor = reader;
    }

    @Override
    public void start(HTML.Tag t, MutableAttributeSet a) {
        if (a.getAttribute(HTML.Attribute.ENDTAG) != null) {
            // pendingAttributes may be null; nothing is removed then, and the pop still happens.
            if (this.editor.pendingAttributes != null) {
                EditorReader.getSpanEndTagCharAttr(this.editor).removeAttributes(
                        this.editor.pendingAttributes);
            }
            EditorReader.popSpanEndTagStyle(this.editor);
            return;
        }
        
        EditorReader.pushSpanStyle(this.editor);
        final MutableAttributeSet attr =
                (MutableAttributeSet) a.copyAttributes();
        EditorReader.getDocument(this.editor).depth =
                EditorReader.getDocument(this.editor).depth + 1;
        // If depth was 6, this span is marked 7.
        attr.addAttribute(
                EditableHtmlDocument.MARKER_C,
                new Integer(EditorReader.getDocument(this.editor).depth));

        EditorReader.getSpanCharAttr(this.editor).addAttribute(HTML.Tag.SPAN, attr);
        // Besides the nested SPAN entry, all the span's own attributes are merged directly, so
        // they are seen without looking up the SPAN key.
        EditorReader.getSpanAttributesCharAttr(this.editor).addAttributes(a.copyAttributes());

        if (this.editor.pendingAttributes != null) {
            // Pending attributes from the reader apply to the span's content as well.
            EditorReader.getSpanPendingCharAttr(this.editor).addAttributes(this.editor.pendingAttributes);
        }
    }

    @Override
    public void end(HTML.Tag t) {
        if (this.editor.pendingAttributes != null) {
            EditorReader.getSpanEndCharAttr(this.editor).removeAttributes(this.editor.pendingAttributes);
        }
        // When modeName starts with the decoded prefix, the span level stays pushed; otherwise
        // popSpanStyle runs.
        if (HTMLEditor.modeName.startsWith(decodeString(""))) {
            return;
        }
        if (!HTMLEditor.modeName.startsWith(decodeString(""))) {
            EditorReader.popSpanStyle(this.editor);
        }
    }

    // XOR-decodes the string with a five-character key.
    private static String decodeString(String encoded) {
        if (encoded.isEmpty()) return encoded;
        final char[] chars = encoded.toCharArray();
        final int length = chars.length;
        int index = 0;
        do {
            chars[index] = (char) (chars[index] ^ (index % 5 == 0 ?
                    29 : index % 5 == 1 ?
                    116 : index % 5 == 2 ?
                    79 : index % 5 == 3 ?
                    53 : 17));
            index++;
        } while (index < length);
        return new String(chars);
    }
}
