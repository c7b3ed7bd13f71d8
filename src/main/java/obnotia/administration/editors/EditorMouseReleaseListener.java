/*
 * Routes mouse-release events from the component it is registered on to
 * HTMLEditor.handleMouseRelease, passing along the editor it was created for.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EditorMouseReleaseListener extends MouseAdapter {
    private final HTMLEditor owner;

    EditorMouseReleaseListener(HTMLEditor owner) {
        this.owner = owner;
    }

    public void mouseReleased(MouseEvent event) {
        HTMLEditor.handleMouseRelease(owner, event);
    }
}
