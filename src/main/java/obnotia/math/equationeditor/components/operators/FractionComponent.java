/*
 * A nested text pane marked as an EditorMarker whose constructor installs an EquationEditorKit
 * built with 15.
 */
package obnotia.math.equationeditor.components.operators;

import obnotia.math.equationeditor.EquationEditorKit;
import obnotia.math.equationeditor.views.EditorMarker;
import obnotia.math.equationeditor.views.NestedTextPane;

public class FractionComponent extends NestedTextPane implements EditorMarker {

    public FractionComponent() {
        setEditorKit(new EquationEditorKit(15));
    }
}
