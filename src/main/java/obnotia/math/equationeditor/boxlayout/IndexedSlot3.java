package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot3 extends EquationEditorKit {
	
	private final EditorHost8 owner;

	IndexedSlot3(EditorHost8 owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
