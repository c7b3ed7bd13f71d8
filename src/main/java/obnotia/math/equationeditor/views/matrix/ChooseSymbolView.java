/*
 * A FencedView whose constructor sets both the left fence kind and the right fence kind to SQUARE.
 */
package obnotia.math.equationeditor.views.matrix;

import javax.swing.text.Element;

/**
 * Binomial-style content between square brackets.
 */
public class ChooseSymbolView extends FencedView {

    public ChooseSymbolView(Element element, int axis) {
        super(element, axis, SQUARE, SQUARE);
    }
}
