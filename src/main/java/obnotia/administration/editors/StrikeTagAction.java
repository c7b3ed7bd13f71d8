/*
 * Records strike-through tags on the reader's strike character attributes. start pushes a strike
 * level and stores a copy of the attributes, or only pops the end-tag style for an ENDTAG start.
 * end pops the level that start pushed. Every tag is stored under STRIKE, but only S adds a
 * text-decoration CSS rule to the style sheet.
 */
package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

class StrikeTagAction
    extends HTMLDocument.HTMLReader.TagAction {

    private final EditorReader editor;

    StrikeTagAction(EditorReader reader) {
        // The enclosing reader is needed to build this inner TagAction and is kept for the helper
        // calls.
        reader.super();
        this.editor = reader;
    }

    @Override
    public void start(HTML.Tag t, MutableAttributeSet a) {
        if (a.getAttribute(HTML.Attribute.ENDTAG) != null) {
            EditorReader.popStrikeEndTagStyle(this.editor);
            return;
        }

        EditorReader.pushStrikeStyle(this.editor);
        // Strip IMPLIED first so the copy stored below does not keep it.
        if (a.isDefined(HTMLEditorKit.ParserCallback.IMPLIED)) {
            a.removeAttribute(HTMLEditorKit.ParserCallback.IMPLIED);
        }
        // The key is STRIKE even when t is S or another tag, so the strike tags share one entry.
        EditorReader.getStrikeCharAttr(this.editor).addAttribute(
                HTML.Tag.STRIKE,
                a.copyAttributes());
        // Only S gets a CSS rule; other tags rely on the stored STRIKE attributes.
        if (t == HTML.Tag.S) {
            EditorReader.getDocument(this.editor).getStyleSheet().addCSSAttribute(
                    EditorReader.getStrikeCssAttr(this.editor),
                    CSS.Attribute.TEXT_DECORATION,
                    decodeString(""));
        }
    }

    @Override
    public void end(HTML.Tag t) {
        EditorReader.popStrikeStyle(this.editor);
    }

    // XOR-decodes the string with a five-character key.
    private static String decodeString(String encoded) {
        if (encoded.isEmpty()) return encoded;
        final char[] chars = encoded.toCharArray();
        final int length = chars.length;
        int index = 0;
        do {
            chars[index] = (char) (chars[index] ^ (index % 5 == 0 ?
                    4 : index % 5 == 1 ?
                    21 : index % 5 == 2 ?
                    120 : index % 5 == 3 ?
                    96 : 118));
            index++;
        } while (index < length);
        return new String(chars);
    }
}
