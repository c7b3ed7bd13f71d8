package obnotia.math.equationeditor.boxlayout;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class EditorHost7 extends NestedTextPane {
    private final TwoPartFractionBox owner;

    EditorHost7(TwoPartFractionBox owner) {
        this.owner = owner;
    }

    public EditorKit createDefaultEditorKit() {
        return new IndexedSlot2(this, 0);
    }
}
