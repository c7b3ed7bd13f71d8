package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class ParamCellO extends EquationEditorKit
{
	private final LimitPane limitPane;

	ParamCellO(LimitPane paramCellOLimitPane, int caretBlinkRate)
	{
		super(caretBlinkRate);
		limitPane = paramCellOLimitPane;
	}
}
