/*
 * Places tags the parser does not recognize into the document being read. A closing start pops the
 * object style and drops the tag from the unknown-tag attributes. Otherwise, the tag's style
 * decides the path: a visible element opens an object block through the reader, and a hidden one
 * becomes a single content element in the parse buffer. end closes blocks while nestingDepth shows
 * any are open; otherwise it emits an end-marker element followed by a space. start and end
 * therefore share nestingDepth.
 */
package obnotia.administration.editors;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

class UnknownTagAction
    extends HTMLDocument.HTMLReader.TagAction {

    private final EditorReader editor;

    /**
     * Counts object blocks opened by start and not yet closed by end; it is never negative.
     */
    int nestingDepth;

    UnknownTagAction(EditorReader reader) {
        reader.super();
        this.editor = reader;
        this.nestingDepth = 0;
    }

    @Override
    public void start(HTML.Tag t, MutableAttributeSet a) {
        if (a.getAttribute(HTML.Attribute.ENDTAG) != null) {
            EditorReader.popObjectStyle(this.editor);
            EditorReader.getUnknownCharAttr(this.editor).removeAttribute(t);
            return;
        }

        final SimpleAttributeSet a0 = new SimpleAttributeSet();
        // a0 is named with an unknown-tag name and then holds all of the tag's attributes; the
        // hidden element is built from it.
        a0.addAttribute(
                StyleConstants.NameAttribute,
                new HTML.UnknownTag(decodeString("")));
        a0.addAttributes(a);
        final MutableAttributeSet attrs =
                (MutableAttributeSet) a.copyAttributes();
        // The copy is named with t so the display check sees it as tag t.
        attrs.addAttribute(StyleConstants.NameAttribute, t);

        // Only elements the style sheet does not hide (not display none) get an object block.
        if (! HtmlEditorUtils.isDisplayNone(
                attrs,
                EditorReader.getDocument(this.editor).getStyleSheet())) {
            EditorReader.openObjectBlock(
                    this.editor,
                    t,
                    a);
            // Each opened block raises the count, so end knows to close it. With two nested
            // visible tags, the first two end calls close blocks.
            this.nestingDepth++;
            final MutableAttributeSet attra =
                    (MutableAttributeSet) a.copyAttributes();
            attra.addAttribute(decodeString(""), decodeString(""));
            return;
        }

        // Hidden elements are added as a single content element.
        final MutableAttributeSet attra =
                (MutableAttributeSet) a.copyAttributes();
        attra.addAttribute(decodeString(""), decodeString(""));

        final DefaultStyledDocument.ElementSpec e =
                new DefaultStyledDocument.ElementSpec(
                        a0,
                        DefaultStyledDocument.ElementSpec.ContentType);

        // A hidden element adds no block and does not change nestingDepth, so its end goes down
        // the end-marker path.
        EditorReader.getParseBuffer(this.editor).addElement(e);
    }

    @Override
    public void end(HTML.Tag t) {
        // One open block is closed and the count drops, for example from 2 to 1.
        if (this.nestingDepth > 0) {
            EditorReader.closeObjectBlock(this.editor, t);
            this.nestingDepth--;
            return;
        }
        final SimpleAttributeSet a0 = new SimpleAttributeSet();
        a0.addAttribute(
                StyleConstants.NameAttribute,
                new HTML.UnknownTag(decodeString("")));
        // Marks this content element as an end tag.
        a0.addAttribute(HTML.Attribute.ENDTAG, decodeString(""));

        // A copy is passed so the element keeps its own snapshot of a0's attributes.
        final DefaultStyledDocument.ElementSpec e =
                new DefaultStyledDocument.ElementSpec(
                        a0.copyAttributes(),
                        DefaultStyledDocument.ElementSpec.ContentType);
        EditorReader.getUnknownEndParseBuffer(this.editor).addElement(e);

        // The space after the end marker gives the element text to follow it.
        this.editor.addSpace();
    }

    // XOR-decodes the string with a five-character key.
    private static String decodeString(String encoded) {
        if (encoded.isEmpty()) return encoded;
        final char[] chars = encoded.toCharArray();
        final int length = chars.length;
        int index = 0;
        do {
            // The key index is index mod 5; index 3 uses the fourth value, 23.
            chars[index] = (char) (chars[index] ^ (index % 5 == 0 ?
                    29 : index % 5 == 1 ?
                    102 : index % 5 == 2 ?
                    61 : index % 5 == 3 ?
                    23 : 73));
            index++;
        } while (index < length);
        return new String(chars);
    }
}
