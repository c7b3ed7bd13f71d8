package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

class ItalicTagAction
    extends HTMLDocument.HTMLReader.TagAction {

    private final EditorReader editor;

    ItalicTagAction(EditorReader reader) {
        // The qualified super call is needed because TagAction is an inner class of the reader.
        reader.super();
        this.editor = reader;
    }
    
    @Override
    public void start(HTML.Tag t, MutableAttributeSet a) {
        if (a.getAttribute(HTML.Attribute.ENDTAG) != null) {
            EditorReader.popItalicEndTagStyle(this.editor);
            return;
        }

        EditorReader.pushItalicStyle(this.editor);
        // IMPLIED is removed before copying so the stored attributes do not contain it.
        if (a.isDefined(HTMLEditorKit.ParserCallback.IMPLIED)) {
            a.removeAttribute(HTMLEditorKit.ParserCallback.IMPLIED);
        }
        // Keyed by the actual tag t, so different italic tags stay separate entries.
        EditorReader.getItalicCharAttr(this.editor).addAttribute(t, a.copyAttributes());
        if (t == HTML.Tag.I) {
            EditorReader.getDocument(this.editor).getStyleSheet().addCSSAttribute(
                    EditorReader.getItalicCssAttr(this.editor),
                    CSS.Attribute.FONT_STYLE,
                    decodeString(""));
        }
    }

    @Override
    public void end(HTML.Tag t) {
        EditorReader.popItalicStyle(this.editor);
    }

    // XOR-decodes the string with a five-character key.
    private static String decodeString(String encoded) {
        if (encoded.isEmpty()) return encoded;
        final char[] chars = encoded.toCharArray();
        final int length = chars.length;
        int index = 0;
        do {
            // The key repeats every five characters; index 5 uses the first value again, 115.
            chars[index] = (char) (chars[index] ^ (index % 5 == 0 ?
                    115 : index % 5 == 1 ?
                    101 : index % 5 == 2 ?
                    22 : index % 5 == 3 ?
                    42 : 84));
            index++;
        } while (index < length);
        return new String(chars);
    }
}
