/*
 * Subclasses the nested text pane so that it builds a TableEditorKit from this pane and 0, and
 * keeps its FractionBox owner in a final field.
 */
package obnotia.math.equationeditor.boxlayout;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class TableKitProvider extends NestedTextPane {
    private final FractionBox owner;

    TableKitProvider(FractionBox owner) {
        this.owner = owner;
    }

    public EditorKit createDefaultEditorKit() {
        return new TableEditorKit(this, 0);
    }
}
