/*
 * Nested text pane held by a FormulaPane; its default editor kit is a RadicalPaneKit built from
 * the pane itself with 0.
 */
package obnotia.math.equationeditor.matrix;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class RadicalPane extends NestedTextPane {

    private final FormulaPane owner;
    
	RadicalPane(FormulaPane fp){
		owner = fp;
	}

    public EditorKit createDefaultEditorKit() {
        return new RadicalPaneKit(this, 0);
    }
}
