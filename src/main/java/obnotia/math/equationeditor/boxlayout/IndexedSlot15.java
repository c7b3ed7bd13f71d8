package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot15 extends EquationEditorKit {
	
	private final EditorHost20 owner;

	IndexedSlot15(EditorHost20 owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
