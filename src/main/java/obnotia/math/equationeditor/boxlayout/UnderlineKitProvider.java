/*
 * Subclasses the nested text pane so that it builds a FontShrinkKit from this pane and 0, and
 * keeps its LabeledInputBox owner in a final field.
 */
package obnotia.math.equationeditor.boxlayout;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class UnderlineKitProvider extends NestedTextPane {
    private final LabeledInputBox owner;

    UnderlineKitProvider(LabeledInputBox owner) {
        this.owner = owner;
    }

    public EditorKit createDefaultEditorKit() {
        return new FontShrinkKit(this, 0);
    }
}
