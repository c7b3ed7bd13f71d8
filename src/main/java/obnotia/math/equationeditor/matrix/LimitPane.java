/*
 * Nested text pane held by a StackedFormulaPanel; its default editor kit is a LimitPaneKit built
 * from the pane itself with 0.
 */
package obnotia.math.equationeditor.matrix;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class LimitPane extends NestedTextPane {

    private final StackedFormulaPanel owner;
    
	LimitPane(StackedFormulaPanel fp){
		owner = fp;
	}
	
    public EditorKit createDefaultEditorKit() {
        return new LimitPaneKit(this, 0);
    }
}
