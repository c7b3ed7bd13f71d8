package obnotia.administration.editors;

import javax.swing.AbstractAction;

/**
 * Base of the editor's key-binding actions: an action bound to the editor it acts on.
 */
public abstract class EditorActionBase extends AbstractAction {

    protected final HTMLEditor editor;

    EditorActionBase(HTMLEditor editor, String name) {
        super(name);
        this.editor = editor;
    }
}
