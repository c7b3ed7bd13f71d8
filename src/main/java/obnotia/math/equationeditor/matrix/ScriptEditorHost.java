package obnotia.math.equationeditor.matrix;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class ScriptEditorHost extends NestedTextPane{
    
    private final FractionPanel parent;
    
    /**
     * Creates a new instance of ScriptEditorHost
     * @param parent 
     */
    ScriptEditorHost(FractionPanel parent) {
        super();
        this.parent = parent;
    }
    
    /**
     * Creates editor kit
     * @return proper EditorKit
     */
    @Override
    public EditorKit createDefaultEditorKit(){
        return new IndexKit(this, 0);
    }
}
