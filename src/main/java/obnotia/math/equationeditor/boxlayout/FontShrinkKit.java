/*
 * Editor kit created with the given drag action that keeps a reference to its UnderlineKitProvider
 * owner.
 */
package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class FontShrinkKit extends EquationEditorKit {
	
	private final UnderlineKitProvider owner;

	FontShrinkKit(UnderlineKitProvider owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
