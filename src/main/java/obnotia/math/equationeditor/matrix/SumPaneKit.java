package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class SumPaneKit extends EquationEditorKit
{
	private final SumPane sumPane;

	SumPaneKit(SumPane paramCellHSumPane, int caretBlinkRate)
	{
		super(caretBlinkRate);
		sumPane = paramCellHSumPane;
	}
}
