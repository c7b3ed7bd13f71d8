/*
 * Relays each action event, with the DragReleaseHandler given at construction, to the static
 * DragReleaseHandler.onSecondaryAction method, unchanged.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DragReleaseHandlerCloseListener implements ActionListener {
    private final DragReleaseHandler owner;

    DragReleaseHandlerCloseListener(DragReleaseHandler owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        DragReleaseHandler.onSecondaryAction(owner, event);
    }
}
