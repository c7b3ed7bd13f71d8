/*
 * Equation editor kit tied to one StackBoxUpperPane. The drag action goes to EquationEditorKit
 * unchanged.
 */
package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class StackBoxUpperPaneKit extends EquationEditorKit {
	
	private final StackBoxUpperPane owner;

	StackBoxUpperPaneKit(StackBoxUpperPane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
