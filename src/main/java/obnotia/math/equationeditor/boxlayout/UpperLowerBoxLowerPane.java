/*
 * Nested pane for the lower part of an UpperLowerBox. It keeps its box and supplies an
 * UpperLowerBoxLowerPaneKit bound to itself, built with 0.
 */
package obnotia.math.equationeditor.boxlayout;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class UpperLowerBoxLowerPane extends NestedTextPane {
    private final UpperLowerBox owner;

    UpperLowerBoxLowerPane(UpperLowerBox owner) {
        this.owner = owner;
    }

    public EditorKit createDefaultEditorKit() {
        return new UpperLowerBoxLowerPaneKit(this, 0);
    }
}
