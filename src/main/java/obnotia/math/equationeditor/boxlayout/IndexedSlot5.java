package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot5 extends EquationEditorKit {

	private final UpperLowerBoxUpperPane owner;

	IndexedSlot5(UpperLowerBoxUpperPane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
