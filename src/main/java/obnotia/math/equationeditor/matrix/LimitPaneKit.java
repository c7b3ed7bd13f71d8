/*
 * An EquationEditorKit that passes its view type to the superclass and keeps its owning LimitPane.
 */
package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class LimitPaneKit extends EquationEditorKit
{
	private final LimitPane limitPane;

	LimitPaneKit(LimitPane owner, int viewType)
	{
		super(viewType);
		limitPane = owner;
	}
}
