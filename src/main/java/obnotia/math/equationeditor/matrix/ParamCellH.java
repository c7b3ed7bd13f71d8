package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class ParamCellH extends EquationEditorKit
{
	private final SumPane sumPane;

	ParamCellH(SumPane paramCellHSumPane, int caretBlinkRate)
	{
		super(caretBlinkRate);
		sumPane = paramCellHSumPane;
	}
}
