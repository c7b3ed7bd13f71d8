/*
 * Subclasses the nested text pane so that it builds an AccentEditorKit from this pane and 0, and
 * keeps its EmptyFractionBox owner in a final field.
 */
package obnotia.math.equationeditor.boxlayout;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class AccentKitProvider extends NestedTextPane {
    private final EmptyFractionBox owner;

    AccentKitProvider(EmptyFractionBox owner) {
        this.owner = owner;
    }

    public EditorKit createDefaultEditorKit() {
        return new AccentEditorKit(this, 0);
    }
}
