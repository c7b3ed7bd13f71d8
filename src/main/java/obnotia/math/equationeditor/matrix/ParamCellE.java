package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class ParamCellE extends EquationEditorKit
{
	private final MatrixPane matrixPane;

	ParamCellE(MatrixPane paramCellEMatrixPane, int caretBlinkRate)
	{
		super(caretBlinkRate);
		matrixPane = paramCellEMatrixPane;
	}
}
