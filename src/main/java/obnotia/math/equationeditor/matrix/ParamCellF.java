package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class ParamCellF extends EquationEditorKit
{
	private final RadicalPane radicalPane;

	ParamCellF(RadicalPane paramCellFRadicalPane, int caretBlinkRate)
	{
		super(caretBlinkRate);
		radicalPane = paramCellFRadicalPane;
	}
}
