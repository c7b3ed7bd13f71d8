/*
 * Equation editor kit that passes its int argument to EquationEditorKit and keeps the
 * RootEditorHost it receives.
 */
package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class ExponentKit extends EquationEditorKit {

	private final RootEditorHost owner;

	ExponentKit(final RootEditorHost ebSup, int i) {
		super(i);
		owner = ebSup;
	}
}
