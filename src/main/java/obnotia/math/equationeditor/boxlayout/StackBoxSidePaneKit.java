/*
 * Equation editor kit tied to one StackBoxSidePane. The drag action goes to EquationEditorKit
 * unchanged.
 */
package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class StackBoxSidePaneKit extends EquationEditorKit {
	
	private final StackBoxSidePane owner;

	StackBoxSidePaneKit(StackBoxSidePane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
