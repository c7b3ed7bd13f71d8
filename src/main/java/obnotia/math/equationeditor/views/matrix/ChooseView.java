/*
 * A FencedView whose constructor sets both the left and the right fence kind to PAREN.
 */
package obnotia.math.equationeditor.views.matrix;

import javax.swing.text.Element;

/**
 * Binomial content between parentheses.
 */
public class ChooseView extends FencedView {

    public ChooseView(Element element, int axis) {
        super(element, axis, PAREN, PAREN);
    }
}
