package obnotia.math.equationeditor.boxlayout;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class EditorHost14 extends NestedTextPane {
    private final ReadOnlyUpperLowerBox owner;

    EditorHost14(ReadOnlyUpperLowerBox owner) {
        this.owner = owner;
    }

    public EditorKit createDefaultEditorKit() {
        return new IndexedSlot9(this, 0);
    }
}
