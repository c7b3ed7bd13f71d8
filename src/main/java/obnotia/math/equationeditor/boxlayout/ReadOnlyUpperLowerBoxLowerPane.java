/*
 * Nested text pane bound to its ReadOnlyUpperLowerBox owner; its default editor kit is a
 * ReadOnlyUpperLowerBoxLowerPaneKit that refers back to this pane, with drag action 0.
 */
package obnotia.math.equationeditor.boxlayout;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class ReadOnlyUpperLowerBoxLowerPane extends NestedTextPane {
    private final ReadOnlyUpperLowerBox owner;

    ReadOnlyUpperLowerBoxLowerPane(ReadOnlyUpperLowerBox owner) {
        this.owner = owner;
    }

    public EditorKit createDefaultEditorKit() {
        return new ReadOnlyUpperLowerBoxLowerPaneKit(this, 0);
    }
}
