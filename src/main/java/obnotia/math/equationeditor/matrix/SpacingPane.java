/*
 * Nested text pane held by a QuadEquationPane; its default kit is built with 50, while GapPane,
 * PaddingPane and SpacePane use 0.
 */
package obnotia.math.equationeditor.matrix;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.EquationEditorKit;
import obnotia.math.equationeditor.views.NestedTextPane;

class SpacingPane extends NestedTextPane {
    
	private final QuadEquationPane owner;
	SpacingPane(QuadEquationPane fp){
		owner = fp;
	}
	
    public EditorKit createDefaultEditorKit() {
        return new EquationEditorKit(50);
    }

}
