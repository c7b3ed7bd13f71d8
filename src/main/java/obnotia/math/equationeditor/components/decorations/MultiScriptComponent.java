/*
 * Nested equation pane whose editor kit is built with 27. getFormulaText wraps the inherited
 * formula text with one decoded literal before it and two after it. While Flags.suppressed is
 * true, each call also adds one to the shared static EquationTextPane.bindingCount.
 */
package obnotia.math.equationeditor.components.decorations;

import obnotia.math.equationeditor.EquationEditorKit;
import obnotia.math.equationeditor.editing.EquationTextPane;
import obnotia.math.equationeditor.views.EditorMarker;
import obnotia.math.equationeditor.views.NestedTextPane;

public class MultiScriptComponent extends NestedTextPane implements EditorMarker {
    String prefix = "";
    String suffix = "";

    public MultiScriptComponent() {
        setEditorKit(new EquationEditorKit(27));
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
            // For example, index 7 gives 7 % 5 = 2, so the key is 119.
            switch (i % 5) {
                case 0: key = 63; break;
                case 1: key = 80; break;
                case 2: key = 119; break;
                case 3: key = 79; break;
                default: key = 117; break;
            }
            ca[i] ^= (char) key;
            i++;
        } while (i < ca.length);
        return new String(ca);
    }

    public String getFormulaText() { 
    	// The flag is read once, before the text is built. The counter therefore rises by exactly
    	// one per call while the flag is true, and not at all otherwise.
    	boolean b = obnotia.math.equationeditor.text.Flags.suppressed;
        
        String content = unscramble("") + super.getFormulaText();    
        content += unscramble("");
        content += unscramble("");
        if (b) {
            int n = EquationTextPane.bindingCount;
            EquationTextPane.bindingCount = n + 1;
        }
        return content;   
    }//getFormulaText()
}
