package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

public class SpecialTagAction
    extends HTMLDocument.HTMLReader.TagAction {

    private final EditorReader editor;

    public SpecialTagAction(EditorReader reader) {
        reader.super();
        this.editor = reader;
    }

    @Override
    public void start(HTML.Tag t, MutableAttributeSet a) {
        this.editor.addSpecialElement(t, a);
    }

    public void end(HTML.Tag t) {
        if (this.isSkippedEnd(t)) {
            return;
        }

        final MutableAttributeSet a = new SimpleAttributeSet();
        a.addAttribute(HTML.Attribute.ENDTAG, decodeString(""));
        this.editor.addSpecialElement(t, a);
    }

    /**
     * Tells whether the closing tag of a special element is left out.
     * This implementation never leaves it out.
     *
     * @param t the tag
     * @return <code>true</code> if the closing tag should be ignored and
     * <code>false</code> in the other case
     */
    boolean isSkippedEnd(HTML.Tag t) {
        return false;
    }

    // XOR-decodes the string with a five-character key.
    private static String decodeString(String encoded) {
        if (encoded.isEmpty()) return encoded;
        final char[] chars = encoded.toCharArray();
        final int length = chars.length;
        int index = 0;
        do {
            chars[index] = (char) (chars[index] ^ (index % 5 == 0 ?
                    2 : index % 5 == 1 ?
                    120 : index % 5 == 2 ?
                    62 : index % 5 == 3 ?
                    42 : 97));
            index++;
        } while (index < length);
        return new String(chars);
    }
}
