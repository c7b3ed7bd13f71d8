package obnotia.math.equationeditor.views.matrix;

import javax.swing.text.Element;

/**
 * Binomial-style content with its brackets removed.
 */
public class ChooseRmBracView extends FencedView {

    public ChooseRmBracView(Element element, int axis) {
        super(element, axis, NONE, NONE);
    }
}
