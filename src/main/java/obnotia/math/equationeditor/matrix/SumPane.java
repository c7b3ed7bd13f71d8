/*
 * Nested text pane held by a FormulaPane; its default editor kit is a SumPaneKit built from the
 * pane itself with 0.
 */
package obnotia.math.equationeditor.matrix;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class SumPane extends NestedTextPane {

    private final FormulaPane owner;
    
	SumPane(FormulaPane fp){
		owner = fp;
	}
	
    public EditorKit createDefaultEditorKit() {
        return new SumPaneKit(this, 0);
    }
}
