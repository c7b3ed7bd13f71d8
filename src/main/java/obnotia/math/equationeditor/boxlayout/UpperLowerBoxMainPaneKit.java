/*
 * Equation editor kit bound to one UpperLowerBoxMainPane. The drag action goes to
 * EquationEditorKit unchanged.
 */
package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class UpperLowerBoxMainPaneKit extends EquationEditorKit {
	
	private final UpperLowerBoxMainPane owner;

	UpperLowerBoxMainPaneKit(UpperLowerBoxMainPane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
