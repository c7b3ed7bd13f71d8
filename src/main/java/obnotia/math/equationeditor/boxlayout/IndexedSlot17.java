package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot17 extends EquationEditorKit {
	
	private final EditorHost22 owner;

	IndexedSlot17(EditorHost22 owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
