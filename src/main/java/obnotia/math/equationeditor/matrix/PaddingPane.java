/*
 * Nested text pane held by a QuadEquationPane; its default editor kit is a plain EquationEditorKit
 * built with 0.
 */
package obnotia.math.equationeditor.matrix;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.EquationEditorKit;
import obnotia.math.equationeditor.views.NestedTextPane;

class PaddingPane extends NestedTextPane {

    private final QuadEquationPane owner;
    
	PaddingPane(QuadEquationPane fp){
		owner = fp;
	}
	
    public EditorKit createDefaultEditorKit() {
        return new EquationEditorKit(0);
    }
}
