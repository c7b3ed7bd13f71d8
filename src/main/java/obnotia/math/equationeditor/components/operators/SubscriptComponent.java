/*
 * A nested text pane marked as an EditorMarker whose constructor installs an EquationEditorKit
 * built with 18.
 */
package obnotia.math.equationeditor.components.operators;

import obnotia.math.equationeditor.EquationEditorKit;
import obnotia.math.equationeditor.views.EditorMarker;
import obnotia.math.equationeditor.views.NestedTextPane;

public class SubscriptComponent extends NestedTextPane implements EditorMarker {

    public SubscriptComponent() {
        setEditorKit(new EquationEditorKit(18));
    }
}
