/*
 * Passes the element and axis on to FencedView, with PAREN as both of its delimiter arguments.
 */
package obnotia.math.equationeditor.views.matrix;

import javax.swing.text.Element;

/**
 * Content between parentheses.
 */
public class PMatrixView extends FencedView {

    public PMatrixView(Element element, int axis) {
        super(element, axis, PAREN, PAREN);
    }
}
