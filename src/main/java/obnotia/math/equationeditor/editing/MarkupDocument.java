/*
 * Styled document that colours markup as text is inserted. Each inserted string is split into
 * tokens with the delimiters kept. Tokens inside a tag get a blue style, quoted tokens get a
 * darker green, and text outside tags keeps the attributes already at its insertion point. The
 * inTag and inQuote flags carry over between insertString calls, so a tag or quote opened in one
 * insertion still styles later ones until it is closed. The three styles are static, so each
 * constructor call rebuilds them for every instance.
 */
package obnotia.math.equationeditor.editing;

import java.awt.Color;
import java.util.StringTokenizer;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class MarkupDocument
        extends DefaultStyledDocument {
    /**
     * Static, so every MarkupDocument shares the styles built by the most recent constructor call.
     */
    static MutableAttributeSet tagStyle;
    static MutableAttributeSet quoteStyle;
    static MutableAttributeSet textStyle;
    /**
     * Turned on by a "<" token and turned off only by a ">" token met outside quotes.
     */
    boolean inTag = false;

    /**
     * Flipped by each double-quote token, so quotes pair in the order they arrive, even across
     * insertions.
     */
    boolean inQuote = false;

    public MarkupDocument() {
        tagStyle = new SimpleAttributeSet();
        StyleConstants.setForeground(tagStyle, Color.blue);
        StyleConstants.setFontSize(tagStyle, 13);

        textStyle = new SimpleAttributeSet();
        StyleConstants.setForeground(textStyle, Color.black);
        StyleConstants.setFontSize(textStyle, 13);

        quoteStyle = new SimpleAttributeSet();
        StyleConstants.setForeground(quoteStyle, Color.green.darker());
        StyleConstants.setFontSize(quoteStyle, 13);
        // Building a document raises EditablePanel.guard by one whenever
        // EquationTextPane.bindingCount is nonzero.
        if (EquationTextPane.bindingCount != 0) {
            EditablePanel.guard++;
        }
    }


    public void insertString(int offset, String text, AttributeSet attributes)
            throws BadLocationException {
        // Null text inserts nothing and leaves both flags unchanged.
        if (text == null) {
            return;
        }
        // Running offset into the text; each token goes at offset + i, so the tokens land back in
        // their original order.
        int i = 0;
        // Passing true makes the tokenizer return each delimiter character as a token of its own
        // instead of dropping it.
        StringTokenizer tokenizer = new StringTokenizer(text, decodeString(""), true);
        while (tokenizer.hasMoreTokens()) {
            String str = tokenizer.nextToken();
            if (str.equals("<")) {
                this.inTag = true;
            }
            // A closing quote flips inQuote to false, is inserted in quoteStyle and skips the tag
            // logic. An opening quote inside a tag falls through and also gets quoteStyle, so in a
            // href="x" both marks and x share the quote colour.
            if (str.equals("\"")) {
                this.inQuote = (!this.inQuote);
                if (!this.inQuote) {
                    super.insertString(offset + i, str, quoteStyle);
                    i += str.length();
                    continue;
                }
            }
            if (this.inTag) {
                if (!this.inQuote) {
                    // A ">" inside quotes does not end the tag, and the closing ">" itself still
                    // gets tagStyle because the insert follows the check.
                    if (str.equals(">")) {
                        this.inTag = false;
                    }
                    super.insertString(offset + i, str, tagStyle);
                } else {
                    super.insertString(offset + i, str, quoteStyle);
                }
            } else {
                // Outside a tag, the token takes the attributes of the character element at its
                // insertion offset, so plain text continues the surrounding style.
                super.insertString(offset + i, str, getCharacterElement(offset + i).getAttributes());
            }
            i += str.length();
            // With guard nonzero, only the first token is inserted and the rest of the text is
            // dropped.
            if (EditablePanel.guard != 0) {
                break;
            }
        }
    }

    // Undoes the position-dependent XOR applied to this class's string literals.
    private static String decodeString(String encoded) {
        // The do-while reads chars[0] before it checks the length, so an empty input returns here.
        if (encoded.isEmpty()) return encoded;
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
