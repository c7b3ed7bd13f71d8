/*
 * Nested text pane held by a FormulaPane; its default editor kit is a ProductPaneKit built from
 * the pane itself with 0.
 */
package obnotia.math.equationeditor.matrix;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class ProductPane extends NestedTextPane {

    private final FormulaPane owner;
    
	ProductPane(FormulaPane fp){
		owner = fp;
	}
	
    public EditorKit createDefaultEditorKit() {
        return new ProductPaneKit(this, 0);
    }
}
