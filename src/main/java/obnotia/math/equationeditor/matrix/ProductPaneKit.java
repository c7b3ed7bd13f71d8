package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class ProductPaneKit extends EquationEditorKit {
	private final ProductPane productPane;

	ProductPaneKit(ProductPane paramCellIProductPane, int caretBlinkRate) {
		super(caretBlinkRate);
		productPane = paramCellIProductPane;

	}
}
