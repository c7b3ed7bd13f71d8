package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class ParamCellC extends EquationEditorKit
{
	private final ParagraphPane host;

	ParamCellC(ParagraphPane host, int caretBlinkRate)
	{
		super(caretBlinkRate);
		this.host = host;
	}
}
