/*
 * Equation editor kit bound to one TwoPartFractionBoxSidePane. It passes its drag action to
 * EquationEditorKit unchanged and keeps a fixed pane reference.
 */
package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class TwoPartFractionBoxSidePaneKit extends EquationEditorKit {
	
	private final TwoPartFractionBoxSidePane owner;

	TwoPartFractionBoxSidePaneKit(TwoPartFractionBoxSidePane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
