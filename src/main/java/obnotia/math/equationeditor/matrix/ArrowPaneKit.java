/*
 * An EquationEditorKit that passes its view type to the superclass and keeps its owning ArrowPane.
 */
package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class ArrowPaneKit extends EquationEditorKit
{
	private final ArrowPane arrowPane;

	ArrowPaneKit(ArrowPane owner, int viewType)
	{
		super(viewType);
		arrowPane = owner;
	}
}
