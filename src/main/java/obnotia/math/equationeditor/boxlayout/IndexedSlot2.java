package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot2 extends EquationEditorKit {
	
	private final EditorHost7 owner;

	IndexedSlot2(EditorHost7 owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
