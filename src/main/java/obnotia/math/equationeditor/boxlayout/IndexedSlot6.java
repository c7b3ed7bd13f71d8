package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot6 extends EquationEditorKit {
	
	private final EditorHost11 owner;

	IndexedSlot6(EditorHost11 owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
