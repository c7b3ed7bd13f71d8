/*
 * Nested pane for the upper part of an UpperLowerBox. It keeps its box and supplies an
 * UpperLowerBoxUpperPaneKit bound to itself, built with 0.
 */
package obnotia.math.equationeditor.boxlayout;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class UpperLowerBoxUpperPane extends NestedTextPane {
    private final UpperLowerBox owner;

    UpperLowerBoxUpperPane(UpperLowerBox owner) {
        this.owner = owner;
    }

    public EditorKit createDefaultEditorKit() {
        return new UpperLowerBoxUpperPaneKit(this, 0);
    }
}
