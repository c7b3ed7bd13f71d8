package obnotia.math.equationeditor.boxlayout;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class EditorHost15 extends NestedTextPane {
    private final ReadOnlyUpperLowerBox owner;

    EditorHost15(ReadOnlyUpperLowerBox owner) {
        this.owner = owner;
    }

    public EditorKit createDefaultEditorKit() {
        return new IndexedSlot10(this, 0);
    }
}
