/*
 * Equation editor kit tied to one TableKitProvider. The drag action goes to EquationEditorKit
 * unchanged.
 */
package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.EquationEditorKit;

class TableEditorKit extends EquationEditorKit {
	
	private final TableKitProvider owner;

	TableEditorKit(TableKitProvider owner, int dragAction) {
		super(dragAction);
		this.owner = owner;
	}

}
