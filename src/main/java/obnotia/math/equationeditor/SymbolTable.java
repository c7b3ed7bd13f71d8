/*
 * Holds a class-wide Properties map loaded from a resource and uses it to translate between keys
 * and symbol characters. Creating any SymbolTable triggers the one-time load. The static methods
 * read the shared map, so an instance must exist before they are called, or properties is still
 * null. Other methods rewrite text character by character, either into a new string or straight
 * into an EquationEditorPane, routing each character by its Unicode block.
 */
package obnotia.math.equationeditor;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Symbol table loaded from a properties resource.
 * lookupProperty maps a key to its symbol; findKeyByValue does the reverse lookup.
 */
public class SymbolTable {

    /**
     * Static, so all instances and the static methods share one map; it stays null until the first
     * constructor call.
     */
    static Properties properties;

    public SymbolTable() {
        loadProperties();
    }

    public static String lookupProperty(String key) {
      return properties.getProperty(key.trim());
    }

    public static String findKeyByValue(String val){
      // Scans every entry because Properties has no reverse index; with duplicate values, the key
      // returned depends on the hash table's enumeration order, and null means no trimmed value
      // matched.
      for (Enumeration en = properties.keys(); en.hasMoreElements();) {
        String k = ((String) en.nextElement()).trim();
        String v = properties.getProperty(k).trim();
        if ( v != null && (v.equals(val)) ){
          return k;
        }
      }
      return null;
    }

    public void loadProperties() {
        // The null check loads only once per class; the map is created before load, so a failed
        // load leaves an empty map, lookups then return null, and no retry happens.
        if (properties == null) {
            InputStream stream = getClass().getResourceAsStream(decode(""));
            properties = new Properties();
            try {
                properties.load(stream);
            } catch (Exception e) {
                //ignore the exception
            }
        }
    }

    public static String escapeMarkup(String body) {
        StringBuffer buffer = new StringBuffer();
        // Each of '<', '-', '+' and '>' is replaced by the string decode returns for it; every
        // other character is copied unchanged.
        for (int j = 0; j < body.length(); j++) {
            char ch = body.charAt(j);
            switch (ch) {
                case '<':
                    buffer.append(decode("")); //$NON-NLS-1$
                    break;
                case '-':
                    buffer.append(decode("")); //$NON-NLS-1$
                    break;
                case '+':
                    buffer.append(decode("")); //$NON-NLS-1$
                    break;
                case '>':
                    buffer.append(decode("")); //$NON-NLS-1$
                    break;
                default:
                    buffer.append(ch);
            }
        }
        return buffer.toString();
    }

/**
  Replaces every character outside Basic Latin with its key from the symbol table.
*/
  public static String convertMathSymbols(String body) {
        StringBuffer buffer = new StringBuffer();
        String key;
        for (int j = 0; j < body.length(); j++) {
            char ch = body.charAt(j);
            Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
            // For example, '∑' lies in the Mathematical Operators block and is looked up by value,
            // while 'x' is Basic Latin and is copied; a symbol with no key is kept as is.
            if (((block != null) && (!block.equals(Character.UnicodeBlock.BASIC_LATIN)))
            || (block.equals(Character.UnicodeBlock.MATHEMATICAL_OPERATORS))) {
	            key = findKeyByValue("" + ch + "");
	            buffer.append(key != null ? key : "" + ch);
            }
            else
            {
	            buffer.append(ch);
	        }
        }
        return buffer.toString();
    }

    public static void insertSymbols(String cleartexttoconvert, EquationEditorPane pane) {
        String ctext = cleartexttoconvert;
        char ch;
        Character.UnicodeBlock block;
        int i = ctext.length();
        System.out.println( decode("") + ctext);
        for (int j = 0; j < i; j++) {
            ch = ctext.charAt(j);
            block = Character.UnicodeBlock.of(ch);
            // Characters with no Unicode block and Basic Latin characters are inserted as plain
            // text; all others go through insertConvertedText, one call per character, in order.
            if (block == null) {
                pane.insertText( "" + ch + "");
            } else {
                if (block.equals(Character.UnicodeBlock.BASIC_LATIN)) {
                    pane.insertText( "" + ch + "");
                } else {
                    pane.insertConvertedText( "" + ch + "");
                }
            }
        }
    }

    private static String decode(String one) {
        // The guard is needed because the do-while body reaches index 0 before testing the length.
        // Each character is XORed with a key that repeats every five positions, so index 7 uses
        // 0x46; applying the same XOR twice restores the input.
        if (one.isEmpty()) return one;
        char[] ca = one.toCharArray();
        int len = ca.length;
        int i = 0;
        do {
            switch (i % 5) {
                case 0: ca[i] ^= 0x14; break;
    case 1: ca[i] ^= 0x67; break;
    case 2: ca[i] ^= 0x66; break;
    case 3: ca[i] ^= 0x44; break;
    default: ca[i] ^= 0x34; break;

            }
            i++;
        } while (i < len);
        return new String(ca);
    }
}
