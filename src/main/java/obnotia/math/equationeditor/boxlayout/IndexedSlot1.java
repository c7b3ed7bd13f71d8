package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot1 extends EquationEditorKit {
	
	private final TwoPartFractionBoxMainPane owner;

	IndexedSlot1(TwoPartFractionBoxMainPane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
