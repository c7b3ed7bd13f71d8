package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot4 extends EquationEditorKit {
	
	private final EditorHost9 owner;

	IndexedSlot4(EditorHost9 owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
