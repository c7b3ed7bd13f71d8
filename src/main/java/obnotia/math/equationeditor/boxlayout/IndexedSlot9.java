package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot9 extends EquationEditorKit {
	
	private final EditorHost14 owner;

	IndexedSlot9(EditorHost14 owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
