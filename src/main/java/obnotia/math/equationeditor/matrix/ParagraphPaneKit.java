/*
 * An EquationEditorKit that passes its view type to the superclass and keeps its owning
 * ParagraphPane.
 */
package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class ParagraphPaneKit extends EquationEditorKit
{
	private final ParagraphPane host;

	ParagraphPaneKit(ParagraphPane host, int viewType)
	{
		super(viewType);
		this.host = host;
	}
}
