package obnotia.math.equationeditor.views.matrix;

import javax.swing.text.Element;

/**
 * Content closed by a square bracket on the right.
 */
public class RightSquareBracketView extends FencedView {

    public RightSquareBracketView(Element element, int axis) {
        super(element, axis, NONE, SQUARE);
    }
}
