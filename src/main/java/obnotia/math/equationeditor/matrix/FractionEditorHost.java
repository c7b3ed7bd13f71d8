package obnotia.math.equationeditor.matrix;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class FractionEditorHost extends NestedTextPane{
    
    private final MatrixPanel parent;
    
    /**
     * Creates a new instance of FractionEditorHost
     * @param parent 
     */
    FractionEditorHost(MatrixPanel parent) {
        super();
        this.parent = parent;
    }
    
    /**
     * Creates editor kit
     * @return proper EditorKit
     */
    @Override
    public EditorKit createDefaultEditorKit(){
        return new BaseKit(this, 0);
    }
}
