package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class ParamCellA extends EquationEditorKit
{
	private final MatrixEditorHost host;

	ParamCellA(MatrixEditorHost paramCellAHost, int caretBlinkRate)
	{
		super(caretBlinkRate);
		host = paramCellAHost;
	}
}
