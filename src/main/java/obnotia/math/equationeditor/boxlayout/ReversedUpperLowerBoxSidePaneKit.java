/*
 * Editor kit created with the given drag action that holds a reference to the
 * ReversedUpperLowerBoxSidePane it serves as owner.
 */
package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class ReversedUpperLowerBoxSidePaneKit extends EquationEditorKit {
	
	private final ReversedUpperLowerBoxSidePane owner;

	ReversedUpperLowerBoxSidePaneKit(ReversedUpperLowerBoxSidePane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
