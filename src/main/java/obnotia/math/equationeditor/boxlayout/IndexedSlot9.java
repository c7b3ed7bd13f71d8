package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot9 extends EquationEditorKit {
	
	private final ReadOnlyUpperLowerBoxUpperPane owner;

	IndexedSlot9(ReadOnlyUpperLowerBoxUpperPane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
