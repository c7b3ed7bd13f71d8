/*
 * Nested pane for the main part of a TwoPartFractionBox. It keeps its box and supplies a
 * TwoPartFractionBoxMainPaneKit bound to itself, built with drag action 0.
 */
package obnotia.math.equationeditor.boxlayout;

import javax.swing.text.EditorKit;

import obnotia.math.equationeditor.views.NestedTextPane;

class TwoPartFractionBoxMainPane extends NestedTextPane {
    private final TwoPartFractionBox owner;

    TwoPartFractionBoxMainPane(TwoPartFractionBox owner) {
        this.owner = owner;
    }

    public EditorKit createDefaultEditorKit() {
        return new TwoPartFractionBoxMainPaneKit(this, 0);
    }
}
