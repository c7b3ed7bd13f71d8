package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot6 extends EquationEditorKit {
	
	private final UpperLowerBoxLowerPane owner;

	IndexedSlot6(UpperLowerBoxLowerPane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
