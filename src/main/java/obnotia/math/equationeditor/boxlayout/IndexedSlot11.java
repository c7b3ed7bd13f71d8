package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot11 extends EquationEditorKit {
	
	private final EditorHost16 owner;

	IndexedSlot11(EditorHost16 owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
