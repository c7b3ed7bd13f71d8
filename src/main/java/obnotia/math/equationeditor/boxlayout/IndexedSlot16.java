package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot16 extends EquationEditorKit {
	
	private final StackBoxSidePane owner;

	IndexedSlot16(StackBoxSidePane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
