/*
 * Nested text pane held by a LabeledEquationPane; its default editor kit is a ParagraphPaneKit
 * built from the pane itself with 0.
 */
package obnotia.math.equationeditor.matrix;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class ParagraphPane extends NestedTextPane {
    
	private final LabeledEquationPane owner;
	ParagraphPane(LabeledEquationPane fp){
		owner = fp;
	}
	
    public EditorKit createDefaultEditorKit() {
        return new ParagraphPaneKit(this, 0);
    }
}
