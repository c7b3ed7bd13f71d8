/*
 * Nested text pane held by a StackedFormulaPanel; its default editor kit is a SubscriptPaneKit
 * built from the pane itself with 0.
 */
package obnotia.math.equationeditor.matrix;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class SubscriptPane extends NestedTextPane {

    private final StackedFormulaPanel owner;
    
	SubscriptPane(StackedFormulaPanel fp){
		owner = fp;
	}
	
    public EditorKit createDefaultEditorKit() {
        return new SubscriptPaneKit(this, 0);
    }
}
