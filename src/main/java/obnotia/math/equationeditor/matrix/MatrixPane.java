/*
 * Nested text pane held by a LabeledEquationPane; its default editor kit is a MatrixPaneKit built
 * from the pane itself with 0.
 */
package obnotia.math.equationeditor.matrix;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class MatrixPane extends NestedTextPane {
	private final LabeledEquationPane owner;

	MatrixPane(LabeledEquationPane fp) {
		owner = fp;
	}
	
    public EditorKit createDefaultEditorKit() {
        return new MatrixPaneKit(this, 0);
    }
}
