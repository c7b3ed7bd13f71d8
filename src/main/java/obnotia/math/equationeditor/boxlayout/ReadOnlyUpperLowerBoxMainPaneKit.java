/*
 * Editor kit created with the given drag action that holds a reference to the
 * ReadOnlyUpperLowerBoxMainPane it serves as owner.
 */
package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class ReadOnlyUpperLowerBoxMainPaneKit extends EquationEditorKit {
	
	private final ReadOnlyUpperLowerBoxMainPane owner;

	ReadOnlyUpperLowerBoxMainPaneKit(ReadOnlyUpperLowerBoxMainPane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
