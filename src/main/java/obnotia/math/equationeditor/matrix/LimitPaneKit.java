package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class LimitPaneKit extends EquationEditorKit
{
	private final LimitPane limitPane;

	LimitPaneKit(LimitPane paramCellOLimitPane, int caretBlinkRate)
	{
		super(caretBlinkRate);
		limitPane = paramCellOLimitPane;
	}
}
