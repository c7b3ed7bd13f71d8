package obnotia.math.equationeditor.boxlayout;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class EditorHost16 extends NestedTextPane {
    private final ReversedUpperLowerBox owner;

    EditorHost16(ReversedUpperLowerBox owner) {
        this.owner = owner;
    }

    public EditorKit createDefaultEditorKit() {
        return new IndexedSlot11(this, 0);
    }
}
