/*
 * Supplies a fixed list of eight strings to a Swing list, each produced by decode when the model
 * is built.
 */
package obnotia.administration.editors;

import javax.swing.AbstractListModel;

class EightItemListModel
        extends AbstractListModel {

    String[] items;
    private final TextStyleDialog owner;

    EightItemListModel(TextStyleDialog owner) {
        this.owner = owner;
        this.items = new String[]{
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")};
    }

    /**
     * Reads the array on each call, so the size follows any array later assigned to the
     * package-visible items field.
     */
    public int getSize() {
        return this.items.length;
    }

    public Object getElementAt(int i) {
        // No bounds check: an index outside 0 to 7 throws ArrayIndexOutOfBoundsException.
        return this.items[i];
    }

    // Reverses the XOR masking of the embedded string constants.
    private static String decode(String s) {
        // The do-while reads chars[0] before testing the length, so an empty string must return
        // here.
        if (s.isEmpty()) return s;
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            // The key repeats every five characters, and because XOR undoes itself, applying the
            // same routine twice gives back the input.
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        } while (++i < chars.length);
        return new String(chars);
    }
}
