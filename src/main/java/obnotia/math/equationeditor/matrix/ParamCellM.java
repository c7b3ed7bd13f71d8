package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class ParamCellM extends EquationEditorKit
{
	private final AccentPane accentPane;

	ParamCellM(AccentPane paramCellMAccentPane, int caretBlinkRate)
	{
		super(caretBlinkRate);
		accentPane = paramCellMAccentPane;
	}
}
