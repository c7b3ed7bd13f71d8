/*
 * Nested text pane bound to its FourPartBox owner, whose default editor kit is a plain
 * EquationEditorKit created with drag action 0.
 */
package obnotia.math.equationeditor.boxlayout;

import javax.swing.text.EditorKit;
import obnotia.math.equationeditor.EquationEditorKit;
import obnotia.math.equationeditor.views.NestedTextPane;

class FourPartBoxBottomEditor extends NestedTextPane {
    private final FourPartBox owner;

    FourPartBoxBottomEditor(FourPartBox owner) {
        this.owner = owner;
    }

    public EditorKit createDefaultEditorKit() {
        return new EquationEditorKit(0);
    }
}
