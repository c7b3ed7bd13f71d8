/*
 * Editor kit created with the given drag action that keeps a reference to its BracketKitProvider
 * owner.
 */
package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class BracketEditorKit extends EquationEditorKit {
	
	private final BracketKitProvider owner;

	BracketEditorKit(BracketKitProvider owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
