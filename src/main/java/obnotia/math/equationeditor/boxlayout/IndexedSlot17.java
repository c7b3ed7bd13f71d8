package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot17 extends EquationEditorKit {
	
	private final StackBoxUpperPane owner;

	IndexedSlot17(StackBoxUpperPane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
