/*
 * Editor kit created with the given drag action that keeps a reference to its ArrayKitProvider
 * owner.
 */
package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class ArrayEditorKit extends EquationEditorKit {
	
	private final ArrayKitProvider owner;

	ArrayEditorKit(ArrayKitProvider owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
