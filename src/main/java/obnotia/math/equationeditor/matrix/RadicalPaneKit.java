package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class RadicalPaneKit extends EquationEditorKit
{
	private final RadicalPane radicalPane;

	RadicalPaneKit(RadicalPane paramCellFRadicalPane, int caretBlinkRate)
	{
		super(caretBlinkRate);
		radicalPane = paramCellFRadicalPane;
	}
}
