/*
 * An EquationEditorKit that passes its view type to the superclass and keeps its owning
 * ProductPane.
 */
package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.EquationEditorKit;

class ProductPaneKit extends EquationEditorKit {
	private final ProductPane productPane;

	ProductPaneKit(ProductPane owner, int viewType) {
		super(viewType);
		productPane = owner;

	}
}
