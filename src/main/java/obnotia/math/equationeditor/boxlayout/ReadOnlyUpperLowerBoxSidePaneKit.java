/*
 * Editor kit created with the given drag action that holds a reference to the
 * ReadOnlyUpperLowerBoxSidePane it serves as owner.
 */
package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class ReadOnlyUpperLowerBoxSidePaneKit extends EquationEditorKit {
	
	private final ReadOnlyUpperLowerBoxSidePane owner;

	ReadOnlyUpperLowerBoxSidePaneKit(ReadOnlyUpperLowerBoxSidePane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
