package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class ParamCellL extends EquationEditorKit
{
	private final UnderlinePane underlinePane;

	ParamCellL(UnderlinePane paramCellLUnderlinePane, int caretBlinkRate)
	{
		super(caretBlinkRate);
		underlinePane = paramCellLUnderlinePane;
	}
}
