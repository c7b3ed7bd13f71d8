package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot18 extends EquationEditorKit {
	
	private final EditorHost23 owner;

	IndexedSlot18(EditorHost23 owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
