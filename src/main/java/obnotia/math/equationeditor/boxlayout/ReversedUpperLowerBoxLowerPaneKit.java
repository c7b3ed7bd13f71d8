/*
 * Editor kit created with the given drag action that holds a reference to the
 * ReversedUpperLowerBoxLowerPane it serves as its owner.
 */
package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class ReversedUpperLowerBoxLowerPaneKit extends EquationEditorKit {
	
	private final ReversedUpperLowerBoxLowerPane owner;

	ReversedUpperLowerBoxLowerPaneKit(ReversedUpperLowerBoxLowerPane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
