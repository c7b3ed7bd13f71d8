package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot3 extends EquationEditorKit {
	
	private final UpperLowerBoxMainPane owner;

	IndexedSlot3(UpperLowerBoxMainPane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
