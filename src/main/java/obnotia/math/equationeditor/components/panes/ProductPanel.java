package obnotia.math.equationeditor.components.panes;

import obnotia.math.equationeditor.matrix.FractionPanel;

/**
 * Pair panel of a product: a smaller upper part over the main part.
 */
public class ProductPanel extends FractionPanel {
}
