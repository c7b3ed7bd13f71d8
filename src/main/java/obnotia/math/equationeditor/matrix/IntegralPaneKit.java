/*
 * An EquationEditorKit that passes its view type to the superclass and keeps its owning
 * IntegralPane.
 */
package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class IntegralPaneKit extends EquationEditorKit
{
	private final IntegralPane integralPane;

	IntegralPaneKit(IntegralPane owner, int viewType)
	{
		super(viewType);
		integralPane = owner;
	}
}
