/*
 * Editor kit created with the given drag action that keeps a reference to its BraceKitProvider
 * owner.
 */
package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class BraceEditorKit extends EquationEditorKit {
	
	private final BraceKitProvider owner;

	BraceEditorKit(BraceKitProvider owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
