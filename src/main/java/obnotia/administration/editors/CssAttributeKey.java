/*
 * Wraps a mutable string as an attribute key and maps Swing CSS attributes onto a set of shared
 * key instances. Every constant and every comparison string is produced at load or call time by
 * passing a literal through xorTransform. fromCssAttribute reads HTMLEditor.controlFlag once, then
 * compares the attribute's text against those strings in turn and returns the first matching
 * constant.
 */
package obnotia.administration.editors;

import javax.swing.text.html.CSS;

public class CssAttributeKey {
   /**
    * Package-private and changeable through setValue, so changing a shared constant's value is
    * seen by every holder of that same instance.
    */
   String value;
   /**
    * Built once when the class loads, so fromCssAttribute hands out these same instances rather
    * than new objects when it finds a match.
    */
   public static final CssAttributeKey DEFAULT_ATTR_1 = new CssAttributeKey(xorTransform(""));
   public static final CssAttributeKey DEFAULT_ATTR_2 = new CssAttributeKey(xorTransform(""));
   public static final CssAttributeKey DEFAULT_ATTR_3 = new CssAttributeKey(xorTransform(""));
   public static final CssAttributeKey DEFAULT_ATTR_4 = new CssAttributeKey(xorTransform(""));
   public static final CssAttributeKey DEFAULT_ATTR_5 = new CssAttributeKey(xorTransform(""));
   public static final CssAttributeKey DEFAULT_ATTR_6 = new CssAttributeKey(xorTransform(""));
   public static final CssAttributeKey DEFAULT_ATTR_7 = new CssAttributeKey(xorTransform(""));
   public static final CssAttributeKey DEFAULT_ATTR_8 = new CssAttributeKey(xorTransform(""));
   public static final CssAttributeKey DEFAULT_ATTR_9 = new CssAttributeKey(xorTransform(""));
   public static final CssAttributeKey DEFAULT_ATTR_10 = new CssAttributeKey(xorTransform(""));
   public static final CssAttributeKey DEFAULT_ATTR_11 = new CssAttributeKey(xorTransform(""));

   public CssAttributeKey(String value) {
      this.value = value;
   }

   public String getValue() {
      return this.value;
   }

   public void setValue(String value) {
      this.value = value;
   }

   @Override
   public String toString() {
      return this.value;
   }

   /**
    * While the flag is zero, each block returns its constant if the previous comparison matched,
    * or else computes the next comparison. Checks therefore run in order from DEFAULT_ATTR_1
    * through DEFAULT_ATTR_6, and the first match wins.
    */
   public static CssAttributeKey fromCssAttribute(CSS.Attribute attribute) {
      int flag = HTMLEditor.controlFlag;
      // Calls toString on the argument, so a null attribute throws NullPointerException before the
      // flag is used.
      boolean matches = attribute.toString().equals(xorTransform(""));
      if (flag == 0) {
         if (matches) {
            return DEFAULT_ATTR_1;
         }

         matches = attribute.toString().equals(xorTransform(""));
      }

      if (flag == 0) {
         if (matches) {
            return DEFAULT_ATTR_2;
         }

         matches = attribute.toString().equals(xorTransform(""));
      }

      if (flag == 0) {
         if (matches) {
            return DEFAULT_ATTR_3;
         }

         matches = attribute.toString().equals(xorTransform(""));
      }

      if (flag == 0) {
         if (matches) {
            return DEFAULT_ATTR_4;
         }

         matches = attribute.toString().equals(xorTransform(""));
      }

      if (flag == 0) {
         if (matches) {
            return DEFAULT_ATTR_5;
         }

         matches = attribute.toString().equals(xorTransform(""));
      }

      if (flag == 0) {
         if (matches) {
            return DEFAULT_ATTR_6;
         }

         matches = attribute.toString().equals(xorTransform(""));
      }

      // Reached after no match through DEFAULT_ATTR_6, or at once when the flag is non-zero, in
      // which case matches still holds the first comparison. True yields DEFAULT_ATTR_11; false
      // builds a fresh unshared key, so identity checks fail for unmatched input.
      return matches ? DEFAULT_ATTR_11 : new CssAttributeKey(xorTransform(""));
   }

   // Reverses the XOR masking of string constants with a repeating five-value key.
   private static String xorTransform(String encoded) {
      // Empty input is returned unchanged and never reaches the loop below.
      if (encoded.isEmpty()) return encoded;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int index = 0;
      // Strings of two or more chars start with pending set, which only adds one pass through the
      // bounds check. A single char starts clear and is transformed at once.
      int pending = length <= 1 ? 0 : 1;

      while (true) {
         if (pending != 0) {
            // The bounds check runs again after each transformed char, so every index from 0 to
            // length-1 is XORed exactly once before the result is built.
            if (index >= length) {
               return new String(chars);
            }

            pending = 0;
            continue;
         }

         char[] target = chars;
         int position = index;

         while (true) {
            // Uses key entry index % 5; for example, index 7 uses entry 2, which is 28. XOR is its
            // own inverse, so one pass restores whatever a matching pass masked.
            target[position] = (char)(target[position] ^ new int[]{84, 12, 28, 90, 22}[index % 5]);
            ++index;
            // Length cannot be zero here because empty input returned early, so this always breaks
            // back to the bounds check after one char.
            if (length != 0) {
               pending = 1;
               break;
            }

            target = chars;
            position = length;
         }
      }
   }
}
