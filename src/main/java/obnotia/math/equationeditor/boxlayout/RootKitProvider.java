/*
 * Subclasses the nested text pane so that it builds a RootEditorKit from this pane and 0, and
 * keeps its FractionBox owner in a final field.
 */
package obnotia.math.equationeditor.boxlayout;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class RootKitProvider extends NestedTextPane {
    private final FractionBox owner;

    RootKitProvider(FractionBox owner) {
        this.owner = owner;
    }

    public EditorKit createDefaultEditorKit() {
        return new RootEditorKit(this, 0);
    }
}
