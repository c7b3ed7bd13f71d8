package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot15 extends EquationEditorKit {
	
	private final StackBoxMainPane owner;

	IndexedSlot15(StackBoxMainPane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
