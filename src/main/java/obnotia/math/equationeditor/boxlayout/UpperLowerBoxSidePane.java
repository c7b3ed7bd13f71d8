/*
 * Nested pane for the side part of an UpperLowerBox. It keeps its box and supplies an
 * UpperLowerBoxSidePaneKit bound to itself, built with 0.
 */
package obnotia.math.equationeditor.boxlayout;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class UpperLowerBoxSidePane extends NestedTextPane {
    private final UpperLowerBox owner;

    UpperLowerBoxSidePane(UpperLowerBox owner) {
        this.owner = owner;
    }

    public EditorKit createDefaultEditorKit() {
        return new UpperLowerBoxSidePaneKit(this, 0);
    }
}
