/*
 * Nested text pane held by a LabeledEquationPane; its default editor kit is a FractionPaneKit
 * built from the pane itself with 0.
 */
package obnotia.math.equationeditor.matrix;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class FractionPane extends NestedTextPane {

    private final LabeledEquationPane owner;
    
	FractionPane(LabeledEquationPane lep) {
		owner = lep;
	}
	
    public EditorKit createDefaultEditorKit() {
        return new FractionPaneKit(this, 0);
    }
}
