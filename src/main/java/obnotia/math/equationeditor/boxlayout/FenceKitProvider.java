/*
 * Subclasses the nested text pane so that it builds a FenceEditorKit from this pane and 0, and
 * keeps its EmptyFractionBox owner in a final field.
 */
package obnotia.math.equationeditor.boxlayout;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class FenceKitProvider extends NestedTextPane {
    private final EmptyFractionBox owner;

    FenceKitProvider(EmptyFractionBox owner) {
        this.owner = owner;
    }

    public EditorKit createDefaultEditorKit() {
        return new FenceEditorKit(this, 0);
    }
}
