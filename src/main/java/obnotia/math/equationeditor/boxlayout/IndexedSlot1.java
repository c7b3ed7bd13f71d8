package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot1 extends EquationEditorKit {
	
	private final EditorHost6 owner;

	IndexedSlot1(EditorHost6 owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
