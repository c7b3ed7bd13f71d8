/*
 * An EquationEditorKit that passes its view type on to the superclass and keeps its owning
 * TableEditorHost.
 */
package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class TableEditorHostKit extends EquationEditorKit
{
	private final TableEditorHost tableEditorHost;

	TableEditorHostKit(TableEditorHost owner, int viewType)
	{
		super(viewType);
		tableEditorHost = owner;

	}
}
