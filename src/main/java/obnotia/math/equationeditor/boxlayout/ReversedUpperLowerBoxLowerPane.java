/*
 * Nested text pane bound to its ReversedUpperLowerBox owner; its default editor kit is a
 * ReversedUpperLowerBoxLowerPaneKit that refers back to this pane, with drag action 0.
 */
package obnotia.math.equationeditor.boxlayout;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class ReversedUpperLowerBoxLowerPane extends NestedTextPane {
    private final ReversedUpperLowerBox owner;

    ReversedUpperLowerBoxLowerPane(ReversedUpperLowerBox owner) {
        this.owner = owner;
    }

    public EditorKit createDefaultEditorKit() {
        return new ReversedUpperLowerBoxLowerPaneKit(this, 0);
    }
}
