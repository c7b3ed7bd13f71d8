package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class ParamCellJ extends EquationEditorKit {
	private final BracketPane bracketPane;

	ParamCellJ(BracketPane paramCellJBracketPane, int caretBlinkRate) {
		super(caretBlinkRate);
		bracketPane = paramCellJBracketPane;

	}
}
