/*
 * A nested text pane marked as an EditorMarker whose constructor installs an EquationEditorKit
 * built with 14.
 */
package obnotia.math.equationeditor.components.operators;

import obnotia.math.equationeditor.EquationEditorKit;
import obnotia.math.equationeditor.views.EditorMarker;
import obnotia.math.equationeditor.views.NestedTextPane;

public class SumComponent extends NestedTextPane implements EditorMarker {

    public SumComponent() {
        setEditorKit(new EquationEditorKit(14));
    }
}
