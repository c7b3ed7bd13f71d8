/*
 * Equation editor kit that passes its int argument to EquationEditorKit and keeps the
 * ItalicEditorHost it receives.
 */
package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class DenominatorKit extends EquationEditorKit {

	private final ItalicEditorHost owner;

	DenominatorKit(final ItalicEditorHost ebSup, int i) {
		super(i);
		owner = ebSup;
	}
}
