package obnotia.math.equationeditor.boxlayout;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class EditorHost18 extends NestedTextPane {
    private final ReversedUpperLowerBox owner;

    EditorHost18(ReversedUpperLowerBox owner) {
        this.owner = owner;
    }

    public EditorKit createDefaultEditorKit() {
        return new IndexedSlot13(this, 0);
    }
}
