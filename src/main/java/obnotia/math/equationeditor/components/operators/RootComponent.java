/*
 * A nested text pane marked as an EditorMarker whose constructor installs an EquationEditorKit
 * built with 10.
 */
package obnotia.math.equationeditor.components.operators;

import obnotia.math.equationeditor.EquationEditorKit;
import obnotia.math.equationeditor.views.EditorMarker;
import obnotia.math.equationeditor.views.NestedTextPane;

public class RootComponent extends NestedTextPane implements EditorMarker {

    public RootComponent() {
        setEditorKit(new EquationEditorKit(10));
    }
}
