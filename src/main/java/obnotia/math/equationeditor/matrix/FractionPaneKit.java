package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class FractionPaneKit extends EquationEditorKit
{
	private final FractionPane host;

	FractionPaneKit(FractionPane host, int caretBlinkRate)
	{
		super(caretBlinkRate);
		this.host = host;
	}
}
