/*
 * An EquationEditorKit that passes its view type to the superclass and keeps its owning
 * MatrixEditorHost.
 */
package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class MatrixEditorHostKit extends EquationEditorKit
{
	private final MatrixEditorHost host;

	MatrixEditorHostKit(MatrixEditorHost owner, int viewType)
	{
		super(viewType);
		host = owner;
	}
}
