package obnotia.math.equationeditor.matrix;

import javax.swing.JPanel;

/**
 * Panel aligned to the vertical centre
 */
class CenteredPanel extends JPanel{
    
    private final QuadEquationPane parent;
    
    /**
     * Creates a new instance of CenteredPanel
     * @param parent 
     */
    CenteredPanel(QuadEquationPane parent){
        super();
        this.parent = parent;
    }
    
    /**
     * Returns alignment y coordinate
     * @return e.g. 0.5f
     */
    @Override
    public float getAlignmentY(){
        return 0.5f;
    }
}
