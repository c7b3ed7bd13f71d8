/*
 * Equation editor kit bound to one UpperLowerBoxLowerPane. The drag action goes to
 * EquationEditorKit unchanged.
 */
package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class UpperLowerBoxLowerPaneKit extends EquationEditorKit {
	
	private final UpperLowerBoxLowerPane owner;

	UpperLowerBoxLowerPaneKit(UpperLowerBoxLowerPane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
