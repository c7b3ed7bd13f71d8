package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class ParamCellD extends EquationEditorKit
{
	private final FractionPane host;

	ParamCellD(FractionPane host, int caretBlinkRate)
	{
		super(caretBlinkRate);
		this.host = host;
	}
}
