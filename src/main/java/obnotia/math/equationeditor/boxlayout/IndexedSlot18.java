package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot18 extends EquationEditorKit {
	
	private final StackBoxLowerPane owner;

	IndexedSlot18(StackBoxLowerPane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
