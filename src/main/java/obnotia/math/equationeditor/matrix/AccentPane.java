/*
 * Nested text pane held by an AnnotatedFormulaPane; its default editor kit is an AccentPaneKit
 * built from the pane itself with 0.
 */
package obnotia.math.equationeditor.matrix;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class AccentPane extends NestedTextPane {
    
	private final AnnotatedFormulaPane owner;
	 AccentPane(AnnotatedFormulaPane fp) {
		owner = fp;
	}


    public EditorKit createDefaultEditorKit() {
        return new AccentPaneKit(this, 0);
    }
}
