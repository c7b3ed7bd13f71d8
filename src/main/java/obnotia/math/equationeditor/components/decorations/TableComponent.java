/*
 * Nested equation pane whose editor kit is built with 21. getFormulaText wraps the inherited
 * formula text with one decoded literal before it and two after it.
 */
package obnotia.math.equationeditor.components.decorations;

import obnotia.math.equationeditor.EquationEditorKit;
import obnotia.math.equationeditor.views.EditorMarker;
import obnotia.math.equationeditor.views.NestedTextPane;

public class TableComponent extends NestedTextPane implements EditorMarker {
	String prefix = "";
	String suffix = "";    

    public TableComponent() {
        setEditorKit(new EquationEditorKit(21));
    }

    public String getFormulaText() { 
        
        String content = unscramble("") + super.getFormulaText();    
        content += unscramble("");
        content += unscramble("");
        
        return content;   
    }//getFormulaText()

	// Decodes an obfuscated literal by XOR-ing each char with a rotating five-value key
	private static String unscramble(String s) {
		// The guard is needed because the do-while runs once before its test, so an empty array
		// would be indexed at 0.
		if (s.isEmpty()) return s;
		char[] ca = s.toCharArray();
		int i = 0;
		do {
			int key;
			// For example, index 7 gives 7 % 5 = 2, so the key is 33.
			switch (i % 5) {
				case 0: key = 116; break;
				case 1: key = 126; break;
				case 2: key = 33; break;
				case 3: key = 31; break;
				default: key = 55; break;
			}
			ca[i] ^= (char) key;
			i++;
		} while (i < ca.length);
		return new String(ca); 
	}
}
