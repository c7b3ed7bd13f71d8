package obnotia.math.equationeditor.matrix;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class MatrixEditorHost extends NestedTextPane{
    
    private final FractionPanel parent;
    
    /**
     * Creates a new instance of MatrixEditorHost
     * @param parent 
     */
    MatrixEditorHost(FractionPanel parent) {
        super();
        this.parent = parent;
    }
    
    /**
     * Creates editor kit
     * @return proper EditorKit
     */
    @Override
    public EditorKit createDefaultEditorKit(){
        return new MatrixEditorHostKit(this, 0);
    }
}
