package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class ParamCellB extends EquationEditorKit
{
	private final TableEditorHost tableEditorHost;

	ParamCellB(TableEditorHost paramCellBTableEditorHost, int caretBlinkRate)
	{
		super(caretBlinkRate);
		tableEditorHost = paramCellBTableEditorHost;

	}
}
