/*
 * Equation editor kit that passes its int argument to EquationEditorKit and keeps the
 * BoldEditorHost it receives.
 */
package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class NumeratorKit extends EquationEditorKit {
	private final BoldEditorHost owner;

	NumeratorKit(final BoldEditorHost ebSup, int i) {
		super(i);
		owner = ebSup;
	}
}
