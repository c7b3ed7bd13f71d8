/*
 * Nested equation pane whose editor kit is built with 24. getFormulaText wraps the inherited
 * formula text with one decoded literal before it and two after it.
 */
package obnotia.math.equationeditor.components.decorations;

import obnotia.math.equationeditor.EquationEditorKit;
import obnotia.math.equationeditor.views.EditorMarker;
import obnotia.math.equationeditor.views.NestedTextPane;

public class ArrowComponent extends NestedTextPane implements EditorMarker {
    String prefix = "";
    String suffix = "";

    public ArrowComponent() {
        setEditorKit(new EquationEditorKit(24));
    }

    // Decodes an obfuscated literal by XOR-ing each char with a rotating five-value key
    private static String unscramble(String s) {
        // The guard is needed because the do-while runs once before its test, so an empty array
        // would be indexed at 0.
        if (s.isEmpty()) return s;
        char[] ca = s.toCharArray();
        int i = 0;
        do {
            int key;
            // For example, index 7 gives 7 % 5 = 2, so the key is 24. The array comes from
            // toCharArray, so s itself is unchanged.
            switch (i % 5) {
                case 0: key = 83; break;
                case 1: key = 30; break;
                case 2: key = 24; break;
                case 3: key = 18; break;
                default: key = 15; break;
            }
            ca[i] ^= (char) key;
            i++;
        } while (i < ca.length);
        return new String(ca);
    }

    public String getFormulaText() { 
        
        String content = unscramble("") + super.getFormulaText();    
        content += unscramble("");
        content += unscramble("");
        return content;   
    }//getFormulaText()
}
