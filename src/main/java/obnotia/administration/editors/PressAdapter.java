/*
 * Forwards each mouse press to the editor given at construction, through
 * HTMLEditor.relayMousePressed, keeping no other state.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PressAdapter extends MouseAdapter {

    private final HTMLEditor editor;

    PressAdapter(final HTMLEditor editor) {
        this.editor = editor;
    }

    @Override
    public void mousePressed(final MouseEvent event) {
        HTMLEditor.relayMousePressed(editor, event);
    }
}
