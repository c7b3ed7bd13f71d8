/*
 * Equation editor kit that passes its int argument to EquationEditorKit and keeps the
 * FractionEditorHost it receives.
 */
package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class BaseKit extends EquationEditorKit {

	private final FractionEditorHost owner;

	BaseKit(final FractionEditorHost ebSup, int i) {
		super(i);
		owner = ebSup;
	}
}
