package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot13 extends EquationEditorKit {
	
	private final EditorHost18 owner;

	IndexedSlot13(EditorHost18 owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
