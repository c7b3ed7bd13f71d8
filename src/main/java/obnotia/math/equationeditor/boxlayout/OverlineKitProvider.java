/*
 * Subclasses the nested text pane so that it builds an OverlineEditorKit from this pane and 0, and
 * keeps its LabeledInputBox owner in a final field.
 */
package obnotia.math.equationeditor.boxlayout;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class OverlineKitProvider extends NestedTextPane {
    private final LabeledInputBox owner;

    OverlineKitProvider(LabeledInputBox owner) {
        this.owner = owner;
    }

    public EditorKit createDefaultEditorKit() {
        return new OverlineEditorKit(this, 0);
    }
}
