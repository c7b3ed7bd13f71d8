/*
 * Walks the attribute names of every set held by a CompositeAttributeSet as one enumeration, set
 * by set in array order. The constructor calls advance, which scans forward from index and keeps
 * in current the first name enumeration that has elements, skipping empty sets. nextElement calls
 * advance again as soon as current runs dry. The array is fetched from the owner on each advance,
 * and names defined in several sets are returned once per set.
 */
package obnotia.administration.editors;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import javax.swing.text.AttributeSet;

class CompositeAttributeNames implements Enumeration {
    /**
     * Position in the owner's array of the next set advance will try; it only grows.
     */
    private int index;
    /**
     * Name enumeration being drained, or null once every set has been used up.
     */
    private Enumeration current;
    private final CompositeAttributeSet owner;

    CompositeAttributeNames(CompositeAttributeSet owner) {
        this.owner = owner;
        advance();
    }

    public boolean hasMoreElements() {
        int flag = HTMLEditor.flag;
        if (!(flag != 0)) {
            if (!(current == null)) {
                return current.hasMoreElements();
            } else {
                return false;
            }
        } else {
            return current.hasMoreElements();
        }
    }

    public Object nextElement() {
        int flag = HTMLEditor.flag;
        Object nextElement = current;
        if (!(flag != 0)) {
            if (!(current == null)) {
                nextElement = current.nextElement();
            } else {
                // Reached only after advance found no further non-empty set.
                NoSuchElementException noSuchElementException = new NoSuchElementException(decodeText(""));
                throw noSuchElementException;
            }
        }
        if (!(flag != 0)) {
            // Advancing right after taking a name, not on the next call, lets hasMoreElements
            // answer from current alone.
            if (!current.hasMoreElements()) {
                advance();
            }
            return nextElement;
        }
        return current;
    }

    // moves to the next set that still has attribute names, or leaves current null
    void advance() {
        int flag = HTMLEditor.flag;
        AttributeSet[] attrs = owner.getAttributes();
        current = null;
        while (current == null) {
            int found = index;
            if (!(flag != 0)) {
                if (index >= attrs.length) {
                    return;
                }
                current = attrs[index++].getAttributeNames();
                found = current.hasMoreElements() ? 1 : 0;
            }
            if (found != 0)
                continue;
            current = null;
            if (flag != 0)
                break;
        }
    }

    /**
     * XORs each character with mask(i) for its position i; both branches apply the same transform,
     * and since XOR undoes itself, applying it twice gives back the input.
     */
    private static String decodeText(String str) {
        if (str.isEmpty()) return str;
        char[] chars = str.toCharArray();
        int length = chars.length;
        int i = 0;
        while (!(length > 1)) {
            do {
                chars[i] = (char) (chars[i] ^ mask(i));
                i++;
            } while (i < length);
            return new String(chars);
        }
        int j = 0;
        for (; j < length; j++) {
            chars[j] = (char) (chars[j] ^ mask(j));
        }
        return new String(chars);
    }

    /**
     * Five masks cycle by index modulo 5, so position 7 uses the case-2 mask 0x73.
     */
    private static int mask(int idx) {
        switch (idx % 5) {
            case 0:
                return 0x3C;
            case 1:
                return 0x15;
            case 2:
                return 0x73;
            case 3:
                return 0x17;
            default:
                return 0x75;
        }
    }
}
