package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot12 extends EquationEditorKit {
	
	private final EditorHost17 owner;

	IndexedSlot12(EditorHost17 owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
