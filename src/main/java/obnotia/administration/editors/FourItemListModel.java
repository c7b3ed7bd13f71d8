/*
 * Supplies a fixed list of four strings to a Swing list, each produced by decode when the model is
 * built.
 */
package obnotia.administration.editors;

import javax.swing.AbstractListModel;

class FourItemListModel
        extends AbstractListModel {

    String[] items;
    private final TextStyleDialog owner;

    FourItemListModel(TextStyleDialog owner) {
        this.owner = owner;
        this.items = new String[]{
            decode(""),
            decode(""),
            decode(""),
            decode("")};
    }

    public int getSize() {
        return this.items.length;
    }

    public Object getElementAt(int i) {
        // Indexes the array directly, so any index outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        return this.items[i];
    }

    // Reverses the XOR masking of the embedded string constants.
    private static String decode(String s) {
        // Needed because the do-while below reads chars[0] before checking the length.
        if (s.isEmpty()) return s;
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            // Picks the key from the character's position modulo 5, so positions 0, 5, 10 and so
            // on share a key.
            switch (i % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        } while (++i < chars.length);
        return new String(chars);
    }
}
