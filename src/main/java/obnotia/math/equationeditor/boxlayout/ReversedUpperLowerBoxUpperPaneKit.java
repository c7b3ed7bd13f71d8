/*
 * Editor kit created with the given drag action that holds a reference to the
 * ReversedUpperLowerBoxUpperPane it serves as its owner.
 */
package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class ReversedUpperLowerBoxUpperPaneKit extends EquationEditorKit {
	
	private final ReversedUpperLowerBoxUpperPane owner;

	ReversedUpperLowerBoxUpperPaneKit(ReversedUpperLowerBoxUpperPane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
