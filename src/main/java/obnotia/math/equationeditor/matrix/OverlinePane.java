/*
 * Nested text pane held by an AnnotatedFormulaPane; its default editor kit is an OverlinePaneKit
 * built from the pane itself with 0.
 */
package obnotia.math.equationeditor.matrix;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class OverlinePane extends NestedTextPane {
    
	private final AnnotatedFormulaPane owner;
	 OverlinePane(AnnotatedFormulaPane fp) {
		owner = fp;
	}


    public EditorKit createDefaultEditorKit() {
        return new OverlinePaneKit(this, 0);
    }
}
