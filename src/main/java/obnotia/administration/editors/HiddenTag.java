/*
 * Defines the tag type used for the secondary shared tag. Its name comes from a decoded constant,
 * and by the false constructor flags it neither breaks flow nor is a block tag.
 */
package obnotia.administration.editors;

import javax.swing.text.html.HTML;

class HiddenTag extends HTML.Tag {
    public HiddenTag() {
        super(decodeString(""), false, false);
    }

    // Reverses the XOR applied to string constants (five-value rolling key)
    private static String decodeString(String string) {
        // The early return is needed because the do-while always touches index 0.
        if (string.isEmpty()) return string;
        char[] value = string.toCharArray();
        int i = 0;
        do {
            switch(i%5) {
                case 0:
                    value[i] ^= 68;
                    break;
                case 1:
                    value[i] ^= 12;
                    break;
                case 2:
                    value[i] ^= 110;
                    break;
                case 3:
                    value[i] ^= 78;
                    break;
                default:
                    value[i] ^= 44;
                    break;
            }
            i++;
        } while(i < value.length);
        return new String(value);
    }
}
