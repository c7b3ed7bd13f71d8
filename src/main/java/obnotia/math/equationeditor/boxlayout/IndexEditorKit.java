/*
 * Editor kit created with the given drag action that keeps a reference to its IndexKitProvider
 * owner.
 */
package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexEditorKit extends EquationEditorKit {
	
	private final IndexKitProvider owner;

	IndexEditorKit(IndexKitProvider owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
