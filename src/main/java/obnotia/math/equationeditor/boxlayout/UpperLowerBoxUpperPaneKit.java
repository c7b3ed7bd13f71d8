/*
 * Equation editor kit bound to one UpperLowerBoxUpperPane. The drag action goes to
 * EquationEditorKit unchanged.
 */
package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class UpperLowerBoxUpperPaneKit extends EquationEditorKit {

	private final UpperLowerBoxUpperPane owner;

	UpperLowerBoxUpperPaneKit(UpperLowerBoxUpperPane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
