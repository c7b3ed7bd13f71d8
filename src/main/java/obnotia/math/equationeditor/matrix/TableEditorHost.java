package obnotia.math.equationeditor.matrix;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class TableEditorHost extends NestedTextPane{
    
    private final LabeledEquationPane parent;
    
    /**
     * Creates a new instance of TableEditorHost
     * @param parent 
     */
    TableEditorHost(LabeledEquationPane parent) {
        super();
        this.parent = parent;
    }
    
    /**
     * Creates editor kit
     * @return proper EditorKit
     */
    @Override
    public EditorKit createDefaultEditorKit(){
        return new TableEditorHostKit(this, 0);
    }
}
