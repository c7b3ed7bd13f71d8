/*
 * Nested pane for the side part of a TwoPartFractionBox. It keeps its box and supplies a
 * TwoPartFractionBoxSidePaneKit bound to itself, built with drag action 0.
 */
package obnotia.math.equationeditor.boxlayout;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class TwoPartFractionBoxSidePane extends NestedTextPane {
    private final TwoPartFractionBox owner;

    TwoPartFractionBoxSidePane(TwoPartFractionBox owner) {
        this.owner = owner;
    }

    public EditorKit createDefaultEditorKit() {
        return new TwoPartFractionBoxSidePaneKit(this, 0);
    }
}
