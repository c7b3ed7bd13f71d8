package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class ParamCellI extends EquationEditorKit {
	private final ProductPane productPane;

	ParamCellI(ProductPane paramCellIProductPane, int caretBlinkRate) {
		super(caretBlinkRate);
		productPane = paramCellIProductPane;

	}
}
