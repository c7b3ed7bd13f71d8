package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot11 extends EquationEditorKit {
	
	private final ReversedUpperLowerBoxMainPane owner;

	IndexedSlot11(ReversedUpperLowerBoxMainPane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
