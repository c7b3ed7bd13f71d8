/*
 * Nested text pane held by a StackedEquationPane; updateFontSize sets its font three points below
 * computeFontSize, e.g. 14 gives 11.
 */
package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.views.NestedTextPane;

class ScaledFontPane extends NestedTextPane{

    private final StackedEquationPane owner;
    
	ScaledFontPane(StackedEquationPane sep){
		owner = sep;
	}
	
	public void updateFontSize() {
		this.setFont(this.getFont().deriveFont((float) (this
				.computeFontSize() - 3)));
	}
}
