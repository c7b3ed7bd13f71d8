package obnotia.math.equationeditor.matrix;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Panel with margins
 */
class PaddedPanel extends JPanel{
    
    private final MatrixPanel parent;
    
    /**
     * Creates a new instance of PaddedPanel 
     */
    PaddedPanel(MatrixPanel parent) {
        super();
        this.parent = parent;
    }
   
    /**
     * Returns preferred size
     * @return size
     */
    public Dimension getPreferredSize(){
        Dimension dim = super.getPreferredSize();
        dim.width += 5;
        dim.height += 5;
        return dim;
    }
}
