package obnotia.math.equationeditor.matrix;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.EquationEditorKit;
import obnotia.math.equationeditor.views.NestedTextPane;

class NumberEditorHost extends NestedTextPane{
    
    private final MatrixPanel parent;
    
    /**
     * Creates a new instance of NumberEditorHost
     * @param parent 
     */
    NumberEditorHost(MatrixPanel parent) {
        super();
        this.parent = parent;
    }
    
    /**
     * Creates editor kit
     * @return proper EditorKit
     */
    @Override
    public EditorKit createDefaultEditorKit(){
        return new EquationEditorKit(0);
    }
}
