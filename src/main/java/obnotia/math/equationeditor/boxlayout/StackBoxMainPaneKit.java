/*
 * Equation editor kit tied to one StackBoxMainPane. The drag action goes to EquationEditorKit
 * unchanged.
 */
package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class StackBoxMainPaneKit extends EquationEditorKit {
	
	private final StackBoxMainPane owner;

	StackBoxMainPaneKit(StackBoxMainPane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
