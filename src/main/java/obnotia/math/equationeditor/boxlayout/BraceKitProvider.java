/*
 * Subclasses the nested text pane so that it builds a BraceEditorKit from this pane and 0, and
 * keeps its LabeledBox owner in a final field.
 */
package obnotia.math.equationeditor.boxlayout;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class BraceKitProvider extends NestedTextPane {
    private final LabeledBox owner;

    BraceKitProvider(LabeledBox owner) {
        this.owner = owner;
    }

    public EditorKit createDefaultEditorKit() {
        return new BraceEditorKit(this, 0);
    }
}
