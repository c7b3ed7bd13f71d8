/*
 * Lays out its children left to right with no gaps, and is transparent, so they sit flush against
 * each other.
 */
package obnotia.math.equationeditor.matrix;

import java.awt.FlowLayout;

import javax.swing.JPanel;

class ZeroGapFlowPanel extends JPanel{
    
    private final QuadEquationPane parent;
    
    public ZeroGapFlowPanel(QuadEquationPane parent) {
        super();
        this.parent = parent;
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        setOpaque(false);
    }
}
