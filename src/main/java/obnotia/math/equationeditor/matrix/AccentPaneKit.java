package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class AccentPaneKit extends EquationEditorKit
{
	private final AccentPane accentPane;

	AccentPaneKit(AccentPane paramCellMAccentPane, int caretBlinkRate)
	{
		super(caretBlinkRate);
		accentPane = paramCellMAccentPane;
	}
}
