/*
 * Lays out its children left to right, with 2-pixel gaps, over a transparent background so the
 * parent shows through.
 */
package obnotia.math.equationeditor.matrix;

import java.awt.FlowLayout;

import javax.swing.JPanel;

class FlowPanel extends JPanel{
    
    private final ReadOnlyEquationPane parent;
    
    public FlowPanel(ReadOnlyEquationPane parent){
        super();
        this.parent = parent;
        setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        setOpaque(false);
    }
}
