package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class ArrowPaneKit extends EquationEditorKit
{
	private final ArrowPane arrowPane;

	ArrowPaneKit(ArrowPane paramCellNArrowPane, int caretBlinkRate)
	{
		super(caretBlinkRate);
		arrowPane = paramCellNArrowPane;
	}
}
