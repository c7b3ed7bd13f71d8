/*
 * An EquationEditorKit that passes its view type up and keeps its owning SumPane.
 */
package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class SumPaneKit extends EquationEditorKit
{
	private final SumPane sumPane;

	SumPaneKit(SumPane owner, int viewType)
	{
		super(viewType);
		sumPane = owner;
	}
}
