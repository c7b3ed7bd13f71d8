/*
 * Defines two tag objects that are created once in a static initializer and shared by every
 * reader, which registers both with plain character actions. The primary tag is an instance of
 * this class and the secondary one is a HiddenTag. Each takes its name from a decoded constant
 * and, by the false constructor flags, neither breaks flow nor is a block tag.
 */
package obnotia.administration.editors;

import javax.swing.text.html.HTML;

public class CustomTags extends HTML.Tag {
    public static HTML.Tag primaryTag;
    public static HTML.Tag secondaryTag;
    
    public CustomTags() {
        super(decodeString(""), false, false);
    }
    
    static {
        primaryTag = new CustomTags();
        secondaryTag = new HiddenTag();
    }
    
    // Reverses the XOR applied to string constants (five-value rolling key)
    private static String decodeString(String string) {
        // Empty input returns unchanged. Other input is changed in place, one position at a time,
        // with this class's own five key values.
        if (string.isEmpty()) return string;
        char[] value = string.toCharArray();
        int i = 0;
        do {
            switch(i%5) {
                case 0:
                    value[i] ^= 72;
                    break;
                case 1:
                    value[i] ^= 120;
                    break;
                case 2:
                    value[i] ^= 95;
                    break;
                case 3:
                    value[i] ^= 125;
                    break;
                default:
                    value[i] ^= 13;
                    break;
            }
            i++;
        } while(i < value.length);
        return new String(value);
    }

}
