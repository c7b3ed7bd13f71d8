/*
 * Editor kit created with the given drag action that keeps a reference to its FenceKitProvider
 * owner.
 */
package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class FenceEditorKit extends EquationEditorKit {
	
	private final FenceKitProvider owner;

	FenceEditorKit(FenceKitProvider owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
