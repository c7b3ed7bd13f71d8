/*
 * Editor kit created with the given drag action that keeps a reference to its MatrixKitProvider
 * owner.
 */
package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class BarViewKit extends EquationEditorKit {
	
	private final MatrixKitProvider owner;

	BarViewKit(MatrixKitProvider owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
