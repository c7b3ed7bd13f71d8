/*
 * An EquationEditorKit that passes its view type on to the superclass and keeps its owning
 * SubscriptPane.
 */
package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class SubscriptPaneKit extends EquationEditorKit
{
	private final SubscriptPane subscriptPane;

	SubscriptPaneKit(SubscriptPane owner, int viewType)
	{
		super(viewType);
		subscriptPane = owner;

	}
}
