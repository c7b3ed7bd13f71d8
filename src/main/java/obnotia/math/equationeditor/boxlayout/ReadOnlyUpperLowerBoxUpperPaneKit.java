/*
 * Editor kit created with the given drag action that holds a reference to the
 * ReadOnlyUpperLowerBoxUpperPane it serves as its owner.
 */
package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class ReadOnlyUpperLowerBoxUpperPaneKit extends EquationEditorKit {
	
	private final ReadOnlyUpperLowerBoxUpperPane owner;

	ReadOnlyUpperLowerBoxUpperPaneKit(ReadOnlyUpperLowerBoxUpperPane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
