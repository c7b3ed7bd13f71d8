package obnotia.math.equationeditor.matrix;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class RootEditorHost extends NestedTextPane{
    
    private final MatrixPanel parent;
    
    /**
     * Creates a new instance of RootEditorHost
     * @param parent 
     */
    RootEditorHost(MatrixPanel parent) {
        super();
        this.parent = parent;
    }
    
    /**
     * Creates editor kit
     * @return proper EditorKit
     */
    @Override
    public EditorKit createDefaultEditorKit(){
        return new ExponentKit(this, 0);
    }
}
