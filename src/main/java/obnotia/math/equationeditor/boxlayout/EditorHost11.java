package obnotia.math.equationeditor.boxlayout;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class EditorHost11 extends NestedTextPane {
    private final UpperLowerBox owner;

    EditorHost11(UpperLowerBox owner) {
        this.owner = owner;
    }

    public EditorKit createDefaultEditorKit() {
        return new IndexedSlot6(this, 0);
    }
}
