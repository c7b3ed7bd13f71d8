package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot14 extends EquationEditorKit {
	
	private final ReversedUpperLowerBoxLowerPane owner;

	IndexedSlot14(ReversedUpperLowerBoxLowerPane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
