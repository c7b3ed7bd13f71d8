/*
 * Presents an ordered array of AttributeSets as one read-only AttributeSet in which lookups scan
 * the array front to back and the first set defining a key wins. getAttribute, isDefined,
 * containsAttribute and copyAttributes follow that precedence, while getAttributeCount sums member
 * counts without merging duplicate keys. getAttributeNames hands off to CompositeAttributeNames,
 * which reads the same array. Subclasses change the array through setAttributes, insertAttribute
 * and removeAttribute; insert and remove build a new array and swap it in under the object's lock,
 * so an array obtained earlier from getAttributes is never modified by them.
 */
package obnotia.administration.editors;

import java.io.Serializable;
import java.util.Enumeration;

import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;

class CompositeAttributeSet implements AttributeSet, Serializable {
    /**
     * Must be non-null before any lookup; the protected constructor leaves it null, so a subclass
     * has to call setAttributes first.
     */
    private AttributeSet[] attributes;

    public CompositeAttributeSet(AttributeSet[] attributes) {
        this.attributes = attributes;
    }

    protected CompositeAttributeSet() {
    }

    protected synchronized void setAttributes(AttributeSet[] attributes) {
        this.attributes = attributes;
    }

    protected synchronized AttributeSet[] getAttributes() {
        return attributes;
    }

    /**
     * Puts the set at position count and shifts later sets one place right; with sets A, B, C and
     * count 1 the result is A, new, B, C.
     */
    protected synchronized void insertAttribute(AttributeSet attributeSet, int count) {
        int flag = HTMLEditor.flag;
        int attributesLength = this.attributes.length;
        AttributeSet[] updatedAttributes = new AttributeSet[attributesLength + 1];
        if (!(flag != 0)) {
            // an index at or past the end appends the set
            if (count >= attributesLength) {
                System.arraycopy(this.attributes, 0, updatedAttributes, 0, attributesLength);
                updatedAttributes[count] = attributeSet;
                this.attributes = updatedAttributes;
                return;
            }
        }
        if (count > 0) {
            System.arraycopy(this.attributes, 0, updatedAttributes, 0, count);
            System.arraycopy(this.attributes, count, updatedAttributes, count + 1, attributesLength - count);
            if (!(flag != 0)) {
                updatedAttributes[count] = attributeSet;
                this.attributes = updatedAttributes;
                return;
            }
        }
        // Reached for count 0: every existing set moves up one slot and the new one goes first.
        System.arraycopy(this.attributes, 0, updatedAttributes, 1, attributesLength);
        if (flag != 0) {
            System.arraycopy(this.attributes, 0, updatedAttributes, 0, attributesLength);
        }
        updatedAttributes[count] = attributeSet;
        this.attributes = updatedAttributes;
    }

    /**
     * Drops the set at index and closes the gap: index 0 copies from slot 1 on, an index at or
     * past the last slot drops the last set, and any index in between copies the parts on either
     * side. With sets A, B, C, index 1 gives A, C and index 5 gives A, B. The new array is sized
     * before the length check, so on an empty array the length -1 allocation throws
     * NegativeArraySizeException.
     */
    protected synchronized void removeAttribute(int index) {
        int flag = HTMLEditor.flag;
        int attributesLength = this.attributes.length;
        AttributeSet[] updatedAttributes = new AttributeSet[attributesLength - 1];
        if (!(flag != 0)) {
            if (!(attributesLength <= 0)) {
                block:
                {
                    int useIndex = index;
                    if (!(flag != 0)) {
                        if (!(useIndex != 0)) {
                            System.arraycopy(this.attributes, 1, updatedAttributes, 0, attributesLength - 1);
                            if (!(flag != 0)) {
                                break block;
                            }
                        }
                        useIndex = index;
                    }
                    if (!(useIndex >= attributesLength - 1)) {
                        System.arraycopy(this.attributes, 0, updatedAttributes, 0, index);
                        System.arraycopy(this.attributes, index + 1, updatedAttributes, index, attributesLength - index - 1);
                        if (flag != 0) {
                            System.arraycopy(this.attributes, 0, updatedAttributes, 0, attributesLength - 1);
                        }
                    } else {
                        System.arraycopy(this.attributes, 0, updatedAttributes, 0, attributesLength - 1);
                    }
                }
                this.attributes = updatedAttributes;
            }
        }
    }

    /**
     * A key defined in two sets is counted twice, so the result can exceed the number of distinct
     * names visible through getAttribute.
     */
    public int getAttributeCount() {
        int flag = HTMLEditor.flag;
        int count = 0;
        AttributeSet[] attrs = getAttributes();
        int idx = 0;
        while (idx < attrs.length) {
            count += attrs[idx].getAttributeCount();
            if (flag != 0)
                break;
            idx++;
        }
        return count;
    }

    public boolean isDefined(Object key) {
        int flag = HTMLEditor.flag;
        boolean bool = false;
        AttributeSet[] attrs = getAttributes();
        int idx = 0;
        while (idx < attrs.length) {
            bool = attrs[idx].isDefined(key);
            if (flag != 0)
                return bool;
            if (flag == 0) {
                if (bool)
                    return true;
                idx++;
            }
            if (flag != 0)
                break;
        }
        return bool;
    }

    /**
     * Equal only when the summed counts match and every attribute of attrs has an equal winning
     * value here; because of the summing, overlapping keys can make sets with the same visible
     * values compare unequal.
     */
    public boolean isEqual(AttributeSet attrs) {
        int flag = HTMLEditor.flag;
        boolean equal = false;
        int count = getAttributeCount();
        if (!(flag != 0)) {
            if (!(count != attrs.getAttributeCount())) {
                equal = (containsAttributes(attrs));
            } else {
                return false;
            }
        }
        if (flag != 0)
            return (count & 1) != 0;
        return equal;
    }

    /**
     * Flattens all sets into one SimpleAttributeSet; if A and then B both define a key, B's value
     * is added first and A's overwrites it, so the copy agrees with getAttribute.
     */
    public AttributeSet copyAttributes() {
        int flag = HTMLEditor.flag;
        AttributeSet[] attrs = getAttributes();
        MutableAttributeSet copied = new SimpleAttributeSet();
        // later sets are added first so that earlier ones take precedence
        int idx = attrs.length - 1;
        while (idx >= 0) {
            if (flag != 0)
                break;
            copied.addAttributes(attrs[idx]);
            idx--;
        }
        return copied;
    }

    /**
     * Returns the first non-null value found scanning from index 0, or null when no set has the
     * key.
     */
    public Object getAttribute(Object key) {
        int flag = HTMLEditor.flag;
        Object value = null;
        AttributeSet[] attrs = getAttributes();
        int limit = attrs.length;
        int idx = 0;
        while (idx < limit) {
            value = attrs[idx].getAttribute(key);
            if (!(flag != 0)) {
                if (value == null) {
                    idx++;
                } else {
                    return value;
                }
            }
            if (flag != 0)
                break;
        }
        return null;
    }

    public Enumeration getAttributeNames() {
        return new CompositeAttributeNames(this);
    }

    /**
     * Compares only against the winning value from getAttribute; value must be non-null because
     * equals is called on it.
     */
    public boolean containsAttribute(Object key, Object value) {
        return value.equals(getAttribute(key));
    }

    /**
     * Stops at the first name of attrs whose value differs from this set's winning value; an attrs
     * with no names yields true. equals is called on attrs.getAttribute(name), so attrs must
     * return non-null for its own names.
     */
    public boolean containsAttributes(AttributeSet attrs) {
        int flag = HTMLEditor.flag;
        boolean allMatch = true;
        Enumeration keys = attrs.getAttributeNames();
        while (allMatch) {
            boolean hasMore = keys.hasMoreElements();
            if (flag != 0) {
                return hasMore;
            }
            if (!(flag != 0)) {
                if (!hasMore) {
                    break;
                }
                Object name = keys.nextElement();
                allMatch = attrs.getAttribute(name).equals(getAttribute(name));
                if (flag != 0) {
                    break;
                }
            }
        }
        return allMatch;
    }

    /**
     * The composite declares no parent of its own; any fallback happens inside the member sets.
     */
    public AttributeSet getResolveParent() {
        return null;
    }
}
