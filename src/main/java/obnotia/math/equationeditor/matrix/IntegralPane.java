/*
 * Nested text pane held by a FormulaPane; its default editor kit is an IntegralPaneKit built from
 * the pane itself with 0.
 */
package obnotia.math.equationeditor.matrix;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class IntegralPane extends NestedTextPane {

    private final FormulaPane owner;
    
	IntegralPane(FormulaPane fp){
		owner = fp;
	}
	
    public EditorKit createDefaultEditorKit() {
        return new IntegralPaneKit(this, 0);
    }
}
