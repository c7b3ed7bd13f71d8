/*
 * Nested text pane bound to its ReadOnlyUpperLowerBox owner; its default editor kit is a
 * ReadOnlyUpperLowerBoxSidePaneKit that refers back to this pane, with drag action 0.
 */
package obnotia.math.equationeditor.boxlayout;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class ReadOnlyUpperLowerBoxSidePane extends NestedTextPane {
    private final ReadOnlyUpperLowerBox owner;

    ReadOnlyUpperLowerBoxSidePane(ReadOnlyUpperLowerBox owner) {
        this.owner = owner;
    }

    public EditorKit createDefaultEditorKit() {
        return new ReadOnlyUpperLowerBoxSidePaneKit(this, 0);
    }
}
