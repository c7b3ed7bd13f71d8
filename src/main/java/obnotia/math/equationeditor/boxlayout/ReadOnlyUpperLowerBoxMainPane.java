/*
 * Nested text pane bound to its ReadOnlyUpperLowerBox owner; its default editor kit is a
 * ReadOnlyUpperLowerBoxMainPaneKit that refers back to this pane, with drag action 0.
 */
package obnotia.math.equationeditor.boxlayout;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class ReadOnlyUpperLowerBoxMainPane extends NestedTextPane {
    private final ReadOnlyUpperLowerBox owner;

    ReadOnlyUpperLowerBoxMainPane(ReadOnlyUpperLowerBox owner) {
        this.owner = owner;
    }

    public EditorKit createDefaultEditorKit() {
        return new ReadOnlyUpperLowerBoxMainPaneKit(this, 0);
    }
}
