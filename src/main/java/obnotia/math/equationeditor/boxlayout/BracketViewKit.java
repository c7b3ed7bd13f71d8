/*
 * Editor kit created with the given drag action that keeps a reference to its SymbolKitProvider
 * owner.
 */
package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class BracketViewKit extends EquationEditorKit {
	
	private final SymbolKitProvider owner;

	BracketViewKit(SymbolKitProvider owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
