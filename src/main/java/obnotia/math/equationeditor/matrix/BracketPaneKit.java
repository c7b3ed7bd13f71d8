/*
 * An EquationEditorKit that passes its view type to the superclass and keeps its owning
 * BracketPane.
 */
package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class BracketPaneKit extends EquationEditorKit {
	private final BracketPane bracketPane;

	BracketPaneKit(BracketPane owner, int viewType) {
		super(viewType);
		bracketPane = owner;

	}
}
