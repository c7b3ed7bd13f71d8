/*
 * An EquationEditorKit that passes its view type to the superclass and keeps its owning
 * OverlinePane.
 */
package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class OverlinePaneKit extends EquationEditorKit {
	private final OverlinePane overlinePane;

	OverlinePaneKit(OverlinePane owner, int viewType) {
		super(viewType);
		overlinePane = owner;

	}
}
