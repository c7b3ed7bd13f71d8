/*
 * An EquationEditorKit that passes its view type to the superclass and keeps its owning
 * FractionPane.
 */
package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class FractionPaneKit extends EquationEditorKit
{
	private final FractionPane host;

	FractionPaneKit(FractionPane host, int viewType)
	{
		super(viewType);
		this.host = host;
	}
}
