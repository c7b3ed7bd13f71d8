/*
 * Nested text pane for the upper part of a StackBox. It keeps its owning box, and its default
 * editor kit is a StackBoxUpperPaneKit tied to this pane and built with drag action 0.
 */
package obnotia.math.equationeditor.boxlayout;

import javax.swing.text.EditorKit;
import obnotia.math.equationeditor.components.boxes.StackBox;
import obnotia.math.equationeditor.views.NestedTextPane;

public class StackBoxUpperPane extends NestedTextPane {
    private final StackBox owner;

    public StackBoxUpperPane(StackBox owner) {
        this.owner = owner;
    }

    public EditorKit createDefaultEditorKit() {
        return new StackBoxUpperPaneKit(this, 0);
    }
}
