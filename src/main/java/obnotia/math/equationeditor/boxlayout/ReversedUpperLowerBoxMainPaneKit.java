/*
 * Editor kit created with the given drag action that holds a reference to the
 * ReversedUpperLowerBoxMainPane it serves as owner.
 */
package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class ReversedUpperLowerBoxMainPaneKit extends EquationEditorKit {
	
	private final ReversedUpperLowerBoxMainPane owner;

	ReversedUpperLowerBoxMainPaneKit(ReversedUpperLowerBoxMainPane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
