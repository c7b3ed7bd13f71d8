package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot8 extends EquationEditorKit {
	
	private final ReadOnlyUpperLowerBoxSidePane owner;

	IndexedSlot8(ReadOnlyUpperLowerBoxSidePane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
