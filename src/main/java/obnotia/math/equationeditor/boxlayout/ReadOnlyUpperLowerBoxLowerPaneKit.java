/*
 * Editor kit created with the given drag action that holds a reference to the
 * ReadOnlyUpperLowerBoxLowerPane it serves as its owner.
 */
package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class ReadOnlyUpperLowerBoxLowerPaneKit extends EquationEditorKit {

	private final ReadOnlyUpperLowerBoxLowerPane owner;

	ReadOnlyUpperLowerBoxLowerPaneKit(ReadOnlyUpperLowerBoxLowerPane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
