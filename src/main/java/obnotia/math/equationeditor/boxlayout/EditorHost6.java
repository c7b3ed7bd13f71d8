package obnotia.math.equationeditor.boxlayout;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class EditorHost6 extends NestedTextPane {
    private final TwoPartFractionBox owner;

    EditorHost6(TwoPartFractionBox owner) {
        this.owner = owner;
    }

    public EditorKit createDefaultEditorKit() {
        return new IndexedSlot1(this, 0);
    }
}
