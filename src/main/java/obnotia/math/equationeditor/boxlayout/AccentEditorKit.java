/*
 * Editor kit created with the given drag action that keeps a reference to its AccentKitProvider
 * owner.
 */
package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class AccentEditorKit extends EquationEditorKit {
	
	private final AccentKitProvider owner;

	AccentEditorKit(AccentKitProvider owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
