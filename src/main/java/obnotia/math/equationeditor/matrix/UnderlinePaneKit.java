package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class UnderlinePaneKit extends EquationEditorKit
{
	private final UnderlinePane underlinePane;

	UnderlinePaneKit(UnderlinePane paramCellLUnderlinePane, int caretBlinkRate)
	{
		super(caretBlinkRate);
		underlinePane = paramCellLUnderlinePane;
	}
}
