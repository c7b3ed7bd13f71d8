package obnotia.math.equationeditor.views.matrix;

import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.text.Element;

import obnotia.math.equationeditor.views.EditorBoxView;

/**
 * Binomial-style content with its brackets removed.
 */
public class ChooseRmBracView extends EditorBoxView {

    public ChooseRmBracView(Element element, int axis) {
        super(element, axis);
    }

    public short getLeftInset() {
        return Fences.INSET;
    }

    public short getRightInset() {
        return Fences.INSET;
    }

    public void paint(Graphics g, Shape allocation) {
        Fences.paint(g, allocation, Fences.NONE, Fences.NONE);
        super.paint(g, allocation);
    }
}
