package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot5 extends EquationEditorKit {

	private final EditorHost10 owner;

	IndexedSlot5(EditorHost10 owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
