package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot8 extends EquationEditorKit {
	
	private final EditorHost13 owner;

	IndexedSlot8(EditorHost13 owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
