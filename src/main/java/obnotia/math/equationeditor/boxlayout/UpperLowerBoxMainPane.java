/*
 * Nested pane for the main part of an UpperLowerBox. It keeps its box and supplies an
 * UpperLowerBoxMainPaneKit bound to itself, built with 0.
 */
package obnotia.math.equationeditor.boxlayout;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class UpperLowerBoxMainPane extends NestedTextPane {
    private final UpperLowerBox owner;

    UpperLowerBoxMainPane(UpperLowerBox owner) {
        this.owner = owner;
    }

    public EditorKit createDefaultEditorKit() {
        return new UpperLowerBoxMainPaneKit(this, 0);
    }
}
