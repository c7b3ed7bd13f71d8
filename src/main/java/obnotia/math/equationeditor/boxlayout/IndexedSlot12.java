package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot12 extends EquationEditorKit {
	
	private final ReversedUpperLowerBoxSidePane owner;

	IndexedSlot12(ReversedUpperLowerBoxSidePane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
