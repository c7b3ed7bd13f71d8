/*
 * Equation editor kit tied to one StackBoxLowerPane. The drag action goes to EquationEditorKit
 * unchanged.
 */
package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class StackBoxLowerPaneKit extends EquationEditorKit {
	
	private final StackBoxLowerPane owner;

	StackBoxLowerPaneKit(StackBoxLowerPane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
