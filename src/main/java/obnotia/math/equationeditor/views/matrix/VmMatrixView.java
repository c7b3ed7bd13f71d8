/*
 * Passes the element and axis on to FencedView, with DOUBLE_BAR as both of its delimiter
 * arguments.
 */
package obnotia.math.equationeditor.views.matrix;

import javax.swing.text.Element;

/**
 * Content between double vertical bars.
 */
public class VmMatrixView extends FencedView {

    public VmMatrixView(Element element, int axis) {
        super(element, axis, DOUBLE_BAR, DOUBLE_BAR);
    }
}
