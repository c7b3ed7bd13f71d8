package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EditorMouseReleaseListener extends MouseAdapter {
    private final EditorPanel owner;

    EditorMouseReleaseListener(EditorPanel owner) {
        this.owner = owner;
    }

    public void mouseReleased(MouseEvent event) {
        EditorPanel.handleMouseRelease(owner, event);
    }
}
