/*
 * An EquationEditorKit that passes its view type on to the superclass and keeps its owning
 * UnderlinePane.
 */
package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class UnderlinePaneKit extends EquationEditorKit
{
	private final UnderlinePane underlinePane;

	UnderlinePaneKit(UnderlinePane owner, int viewType)
	{
		super(viewType);
		underlinePane = owner;
	}
}
