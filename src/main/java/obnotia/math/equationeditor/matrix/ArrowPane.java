/*
 * Nested text pane held by an AnnotatedFormulaPane; its default editor kit is an ArrowPaneKit
 * built from the pane itself with 0.
 */
package obnotia.math.equationeditor.matrix;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class ArrowPane extends NestedTextPane {
    
	private final AnnotatedFormulaPane owner;
	 ArrowPane(AnnotatedFormulaPane fp) {
		owner = fp;
	}


    public EditorKit createDefaultEditorKit() {
        return new ArrowPaneKit(this, 0);
    }
}
