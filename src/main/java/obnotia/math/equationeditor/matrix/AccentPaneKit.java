/*
 * An EquationEditorKit that passes its view type to the superclass and keeps its owning
 * AccentPane.
 */
package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class AccentPaneKit extends EquationEditorKit
{
	private final AccentPane accentPane;

	AccentPaneKit(AccentPane owner, int viewType)
	{
		super(viewType);
		accentPane = owner;
	}
}
