/*
 * Nested text pane and EditorMarker that installs an EquationEditorKit built with 1 and wraps its
 * inherited formula text in decoded pieces.
 */
package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;
import obnotia.math.equationeditor.views.EditorMarker;
import obnotia.math.equationeditor.views.NestedTextPane;

public class ScriptedTextPane extends NestedTextPane 
									implements EditorMarker{

	public ScriptedTextPane() {
		super();
		// Any Throwable from installing the kit is swallowed, so construction still completes.
		try {
			setEditorKit(new EquationEditorKit(1)); 
		} catch (Throwable t) {}
	}

	public String getFormulaText(){
		return decodeString("")
			+ super.getFormulaText()
			+decodeString("");
	}

	// XORs each character with a repeating five-value key
	private static String decodeString(String encoded_s){
		// Returns at once on empty input, since the do-while would otherwise index into an empty
		// array.
		if (encoded_s.isEmpty()) return encoded_s;
		char[] c=encoded_s.toCharArray();
		int n=c.length;
		int i=0;
		do{
			c[i]^=(i%5)==4?18:(i%5)==3?78:(i%5)==2?40:(i%5)==1?76:60;
			i++;
		}while(i<n);
		return new String(c);
	}
}
