package obnotia.math.equationeditor.matrix;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class BoldEditorHost extends NestedTextPane {
    
    private final EquationPanel parent;
    
    /**
     * Creates a new instance of BoldEditorHost 
     * @param parent 
     */
    BoldEditorHost(EquationPanel parent) {
        super();
        this.parent = parent;
    }
    
    /**
     * Creates editor kit
     * @return proper EditorKit
     */
    @Override
    public EditorKit createDefaultEditorKit(){
        return new NumeratorKit(this, 0);
    }
}
