/*
 * Equation editor kit bound to one UpperLowerBoxSidePane. The drag action goes to
 * EquationEditorKit unchanged.
 */
package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class UpperLowerBoxSidePaneKit extends EquationEditorKit {
	
	private final UpperLowerBoxSidePane owner;

	UpperLowerBoxSidePaneKit(UpperLowerBoxSidePane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
