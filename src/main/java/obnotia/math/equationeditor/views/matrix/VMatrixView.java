/*
 * Passes the element and axis on to FencedView, with BAR as both of its delimiter arguments.
 */
package obnotia.math.equationeditor.views.matrix;

import javax.swing.text.Element;

/**
 * Content between vertical bars.
 */
public class VMatrixView extends FencedView {

    public VMatrixView(Element element, int axis) {
        super(element, axis, BAR, BAR);
    }
}
