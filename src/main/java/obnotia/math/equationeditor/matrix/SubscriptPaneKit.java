package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class SubscriptPaneKit extends EquationEditorKit
{
	private final SubscriptPane subscriptPane;

	SubscriptPaneKit(SubscriptPane paramCellPSubscriptPane, int caretBlinkRate)
	{
		super(caretBlinkRate);
		subscriptPane = paramCellPSubscriptPane;

	}
}
