package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot2 extends EquationEditorKit {
	
	private final TwoPartFractionBoxSidePane owner;

	IndexedSlot2(TwoPartFractionBoxSidePane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
