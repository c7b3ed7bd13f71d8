/*
 * An EquationEditorKit that passes its view type to the superclass and keeps its owning
 * MatrixPane.
 */
package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class MatrixPaneKit extends EquationEditorKit
{
	private final MatrixPane matrixPane;

	MatrixPaneKit(MatrixPane owner, int viewType)
	{
		super(viewType);
		matrixPane = owner;
	}
}
