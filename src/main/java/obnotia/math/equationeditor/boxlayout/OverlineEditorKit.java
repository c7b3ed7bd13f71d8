/*
 * Editor kit created with the given drag action that keeps a reference to its OverlineKitProvider
 * owner.
 */
package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class OverlineEditorKit extends EquationEditorKit {
	
	private final OverlineKitProvider owner;

	OverlineEditorKit(OverlineKitProvider owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
