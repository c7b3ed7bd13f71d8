package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot4 extends EquationEditorKit {
	
	private final UpperLowerBoxSidePane owner;

	IndexedSlot4(UpperLowerBoxSidePane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
