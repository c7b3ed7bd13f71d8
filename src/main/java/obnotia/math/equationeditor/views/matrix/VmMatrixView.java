package obnotia.math.equationeditor.views.matrix;

import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.text.Element;

import obnotia.math.equationeditor.views.EditorBoxView;

/**
 * Content between double vertical bars.
 */
public class VmMatrixView extends EditorBoxView {

    public VmMatrixView(Element element, int axis) {
        super(element, axis);
    }

    public short getLeftInset() {
        return Fences.INSET;
    }

    public short getRightInset() {
        return Fences.INSET;
    }

    public void paint(Graphics g, Shape allocation) {
        Fences.paint(g, allocation, Fences.DOUBLE_BAR, Fences.DOUBLE_BAR);
        super.paint(g, allocation);
    }
}
