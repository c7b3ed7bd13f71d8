/*
 * Nested text pane held by an AnnotatedFormulaPane; its default editor kit is an UnderlinePaneKit
 * built from the pane itself with 0.
 */
package obnotia.math.equationeditor.matrix;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class UnderlinePane extends NestedTextPane {
    
	private final AnnotatedFormulaPane owner;
	 UnderlinePane(AnnotatedFormulaPane fp) {
		owner = fp;
	}


    public EditorKit createDefaultEditorKit() {
        return new UnderlinePaneKit(this, 0);
    }
}
