/*
 * Editor kit created with the given drag action that keeps a reference to its RootKitProvider
 * owner.
 */
package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class RootEditorKit extends EquationEditorKit {
	
	private final RootKitProvider owner;

	RootEditorKit(RootKitProvider owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
