/*
 * Passes only mouse releases to DragReleaseHandler's static dispatcher, along with the handler
 * given at construction; the other MouseAdapter callbacks stay empty.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DragReleaseAdapter
extends MouseAdapter {
    private final DragReleaseHandler owner;

    DragReleaseAdapter(DragReleaseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        DragReleaseHandler.dispatchMouseReleased(this.owner, event);
    }
}
