package obnotia.math.equationeditor.boxlayout;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class EditorHost12 extends NestedTextPane {
    private final ReadOnlyUpperLowerBox owner;

    EditorHost12(ReadOnlyUpperLowerBox owner) {
        this.owner = owner;
    }

    public EditorKit createDefaultEditorKit() {
        return new IndexedSlot7(this, 0);
    }
}
