/*
 * Marker nested pane whose editor kit is built with 22. It keeps the inherited formula text as it
 * is, with no wrapping literals.
 */
package obnotia.math.equationeditor.components.decorations;

import obnotia.math.equationeditor.EquationEditorKit;
import obnotia.math.equationeditor.views.EditorMarker;
import obnotia.math.equationeditor.views.NestedTextPane;

public class BraceComponent extends NestedTextPane implements EditorMarker {

    public BraceComponent() {
        setEditorKit(new EquationEditorKit(22));
    }
}
