/*
 * Contract pairing a test on an EquationEditorPane with two actions on it: apply, and replace with
 * given content.
 */
package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorPane;

public interface ElementHandler {

	boolean accepts(EquationEditorPane editor);

	void apply(EquationEditorPane editor);

	void replace(EquationEditorPane editor, String content);
}
