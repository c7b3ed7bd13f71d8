/*
 * Records bold-type tags while the editor's HTML reader builds the document. start either opens a
 * bold level, storing the tag's attributes on the reader's bold character attributes, or only pops
 * the end-tag style when the attributes carry ENDTAG. end pops the level that start opened, so
 * calls must come in pairs. For the B tag, a font-weight rule is also added to the style sheet.
 */
package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

class BoldTagAction
    extends HTMLDocument.HTMLReader.TagAction {

    private final EditorReader editor;

    BoldTagAction(EditorReader reader) {
        // TagAction is an inner class of HTMLReader, so a reader instance must enclose it; the
        // same reader is kept for the static helper calls.
        reader.super();
        this.editor = reader;
    }

    @Override
    public void start(HTML.Tag t, MutableAttributeSet a) {
        if (a.getAttribute(HTML.Attribute.ENDTAG) != null) {
            EditorReader.popBoldEndTagStyle(this.editor);
            return;
        }

        EditorReader.pushBoldStyle(this.editor);
        if (a.isDefined(HTMLEditorKit.ParserCallback.IMPLIED)) {
            // Removed before the copy below so the stored attributes never keep the IMPLIED
            // marker.
            a.removeAttribute(HTMLEditorKit.ParserCallback.IMPLIED);
        }
        EditorReader.getBoldCharAttr(this.editor).addAttribute(t, a.copyAttributes());
        // Other tags routed here keep their attributes but add no CSS rule.
        if (t == HTML.Tag.B) {
            EditorReader.getDocument(this.editor).getStyleSheet().addCSSAttribute(
                    EditorReader.getBoldCssAttr(this.editor),
                    CSS.Attribute.FONT_WEIGHT,
                    decodeString(""));
        }
    }

    @Override
    public void end(HTML.Tag t) {
        EditorReader.popBoldStyle(this.editor);
    }

    // XOR-decodes the string with a five-character key.
    private static String decodeString(String encoded) {
        if (encoded.isEmpty()) return encoded;
        final char[] chars = encoded.toCharArray();
        final int length = chars.length;
        int index = 0;
        do {
            // The key is chosen by index mod 5, so index 7 uses the third key value, 81.
            chars[index] = (char) (chars[index] ^ (index % 5 == 0 ?
                    15 : index % 5 == 1 ?
                    98 : index % 5 == 2 ?
                    81 : index % 5 == 3 ?
                    46 : 76));
            index++;
        } while (index < length);
        return new String(chars);
    }
}
