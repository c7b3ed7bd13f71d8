package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot7 extends EquationEditorKit {
	
	private final EditorHost12 owner;

	IndexedSlot7(EditorHost12 owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
