/*
 * A nested text pane marked as an EditorMarker whose constructor installs an EquationEditorKit
 * built with 17.
 */
package obnotia.math.equationeditor.components.operators;

import obnotia.math.equationeditor.EquationEditorKit;
import obnotia.math.equationeditor.views.EditorMarker;
import obnotia.math.equationeditor.views.NestedTextPane;

public class DerivativeComponent extends NestedTextPane implements EditorMarker {

    public DerivativeComponent() {
        setEditorKit(new EquationEditorKit(17));
    }
}
