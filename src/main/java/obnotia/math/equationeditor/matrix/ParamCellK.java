package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class ParamCellK extends EquationEditorKit {
	private final OverlinePane overlinePane;

	ParamCellK(OverlinePane paramCellKOverlayPane, int caretBlinkRate) {
		super(caretBlinkRate);
		overlinePane = paramCellKOverlayPane;

	}
}
