package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot13 extends EquationEditorKit {
	
	private final ReversedUpperLowerBoxUpperPane owner;

	IndexedSlot13(ReversedUpperLowerBoxUpperPane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
