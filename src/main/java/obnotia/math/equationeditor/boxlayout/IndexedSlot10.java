package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexedSlot10 extends EquationEditorKit {

	private final EditorHost15 owner;

	IndexedSlot10(EditorHost15 owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
