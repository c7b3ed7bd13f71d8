package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot16 extends EquationEditorKit {
	
	private final EditorHost21 owner;

	IndexedSlot16(EditorHost21 owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
