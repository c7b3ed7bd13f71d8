package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class ParamCellN extends EquationEditorKit
{
	private final ArrowPane arrowPane;

	ParamCellN(ArrowPane paramCellNArrowPane, int caretBlinkRate)
	{
		super(caretBlinkRate);
		arrowPane = paramCellNArrowPane;
	}
}
