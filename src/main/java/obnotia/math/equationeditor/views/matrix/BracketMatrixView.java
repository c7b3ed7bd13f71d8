/*
 * A FencedView whose constructor sets both the left and the right fence kind to BRACE.
 */
package obnotia.math.equationeditor.views.matrix;

import javax.swing.text.Element;

/**
 * Content between curly braces.
 */
public class BracketMatrixView extends FencedView {

    public BracketMatrixView(Element element, int axis) {
        super(element, axis, BRACE, BRACE);
    }
}
