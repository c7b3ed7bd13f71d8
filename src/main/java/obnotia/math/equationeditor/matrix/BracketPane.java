/*
 * Nested text pane held by a QuadEquationPane; its default editor kit is a BracketPaneKit built
 * from the pane itself with 0.
 */
package obnotia.math.equationeditor.matrix;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class BracketPane extends NestedTextPane {

    private final QuadEquationPane owner;
    
	BracketPane(QuadEquationPane fp){
		owner = fp;
	}
	
    public EditorKit createDefaultEditorKit() {
        return new BracketPaneKit(this, 0);
    }
}
