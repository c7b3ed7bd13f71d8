package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class ParamCellP extends EquationEditorKit
{
	private final SubscriptPane subscriptPane;

	ParamCellP(SubscriptPane paramCellPSubscriptPane, int caretBlinkRate)
	{
		super(caretBlinkRate);
		subscriptPane = paramCellPSubscriptPane;

	}
}
