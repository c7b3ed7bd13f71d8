package obnotia.math.equationeditor.matrix;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class ItalicEditorHost extends NestedTextPane{
    
    private final EquationPanel parent;
    
    /**
     * Creates a new instance of ItalicEditorHost
     * @param parent 
     */
    ItalicEditorHost(EquationPanel parent) {
        super();
        this.parent = parent;
    }
    
    /**
     * Creates editor kit
     * @return proper EditorKit
     */
    @Override
    public EditorKit createDefaultEditorKit(){
        return new DenominatorKit(this, 0);
    }
}
