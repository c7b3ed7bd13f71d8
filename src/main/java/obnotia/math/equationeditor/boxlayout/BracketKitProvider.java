/*
 * Subclasses the nested text pane so that it builds a BracketEditorKit from this pane and 0, and
 * keeps its LabeledBox owner in a final field.
 */
package obnotia.math.equationeditor.boxlayout;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class BracketKitProvider extends NestedTextPane {
    private final LabeledBox owner;

    BracketKitProvider(LabeledBox owner) {
        this.owner = owner;
    }

    public EditorKit createDefaultEditorKit() {
        return new BracketEditorKit(this, 0);
    }
}
