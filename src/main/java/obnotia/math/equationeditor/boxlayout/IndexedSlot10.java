package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot10 extends EquationEditorKit {

	private final ReadOnlyUpperLowerBoxLowerPane owner;

	IndexedSlot10(ReadOnlyUpperLowerBoxLowerPane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
