package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot7 extends EquationEditorKit {
	
	private final ReadOnlyUpperLowerBoxMainPane owner;

	IndexedSlot7(ReadOnlyUpperLowerBoxMainPane owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
