/*
 * Equation editor kit bound to one TwoPartFractionBoxMainPane. It passes its drag action to
 * EquationEditorKit unchanged and keeps a fixed pane reference.
 */
package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class TwoPartFractionBoxMainPaneKit extends EquationEditorKit {
	
	private final TwoPartFractionBoxMainPane owner;

	TwoPartFractionBoxMainPaneKit(TwoPartFractionBoxMainPane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
