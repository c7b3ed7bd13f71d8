package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class ParamCellG extends EquationEditorKit
{
	private final IntegralPane integralPane;

	ParamCellG(IntegralPane paramCellGIntegralPane, int caretBlinkRate)
	{
		super(caretBlinkRate);
		integralPane = paramCellGIntegralPane;
	}
}
