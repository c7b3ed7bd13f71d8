package obnotia.math.equationeditor.boxlayout;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class EditorHost17 extends NestedTextPane {
    private final ReversedUpperLowerBox owner;

    EditorHost17(ReversedUpperLowerBox owner) {
        this.owner = owner;
    }

    public EditorKit createDefaultEditorKit() {
        return new IndexedSlot12(this, 0);
    }
}
