/*
 * Subclasses the nested text pane so that it builds a BarViewKit from this pane and 0, and keeps
 * its LabeledEquation owner in a final field.
 */
package obnotia.math.equationeditor.boxlayout;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class MatrixKitProvider extends NestedTextPane {
    private final LabeledEquation owner;

    MatrixKitProvider(LabeledEquation owner) {
        this.owner = owner;
    }

    public EditorKit createDefaultEditorKit() {
        return new BarViewKit(this, 0);
    }
}
