package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class BracketPaneKit extends EquationEditorKit {
	private final BracketPane bracketPane;

	BracketPaneKit(BracketPane paramCellJBracketPane, int caretBlinkRate) {
		super(caretBlinkRate);
		bracketPane = paramCellJBracketPane;

	}
}
