package obnotia.math.equationeditor.matrix;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

class HalfHeightPanel extends JPanel{
    
    private final StackedEquationPane parent;
    
    JPanel content;
    
    /**
     * Creates a new instance of HalfHeightPanel 
     * @param content panel whose height is halved
     */
    HalfHeightPanel(StackedEquationPane parent, JPanel content) {
        super();
        this.parent = parent;
        this.content = content;
        setOpaque(true);
        setBackground(Color.red);
    }
   
    /**
     * Returns preferred size
     * @return size
     */
    public Dimension getPreferredSize(){
        Dimension dim = super.getPreferredSize();
        dim.height = content.getPreferredSize().height / 2;
        return dim;
    }
}
