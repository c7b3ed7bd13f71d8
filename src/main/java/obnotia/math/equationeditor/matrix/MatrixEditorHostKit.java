package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class MatrixEditorHostKit extends EquationEditorKit
{
	private final MatrixEditorHost host;

	MatrixEditorHostKit(MatrixEditorHost paramCellAHost, int caretBlinkRate)
	{
		super(caretBlinkRate);
		host = paramCellAHost;
	}
}
