/*
 * Equation editor kit that passes its int argument to EquationEditorKit and keeps the
 * ScriptEditorHost it receives.
 */
package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class IndexKit extends EquationEditorKit {

	private final ScriptEditorHost owner_index;

	IndexKit(final ScriptEditorHost ebIndexSup, int i) {
		super(i);
		owner_index = ebIndexSup;
	}
}
