/*
 * An EquationEditorKit that passes its view type to the superclass and keeps its owning
 * RadicalPane.
 */
package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class RadicalPaneKit extends EquationEditorKit
{
	private final RadicalPane radicalPane;

	RadicalPaneKit(RadicalPane owner, int viewType)
	{
		super(viewType);
		radicalPane = owner;
	}
}
