package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot14 extends EquationEditorKit {
	
	private final EditorHost19 owner;

	IndexedSlot14(EditorHost19 owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
