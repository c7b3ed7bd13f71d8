/*
 * Subclasses the nested text pane so that it builds an ArrayEditorKit from this pane and 0, and
 * keeps its FractionBox owner in a final field.
 */
package obnotia.math.equationeditor.boxlayout;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class ArrayKitProvider extends NestedTextPane {
    private final FractionBox owner;

    ArrayKitProvider(FractionBox owner) {
        this.owner = owner;
    }

    public EditorKit createDefaultEditorKit() {
        return new ArrayEditorKit(this, 0);
    }
}
