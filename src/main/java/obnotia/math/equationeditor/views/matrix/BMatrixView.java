/*
 * A FencedView whose constructor sets both the left and the right fence kind to SQUARE.
 */
package obnotia.math.equationeditor.views.matrix;

import javax.swing.text.Element;

/**
 * Content between square brackets.
 */
public class BMatrixView extends FencedView {

    public BMatrixView(Element element, int axis) {
        super(element, axis, SQUARE, SQUARE);
    }
}
