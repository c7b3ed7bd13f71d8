/*
 * Relays each action event, with the DragReleaseHandler given at construction, to the static
 * DragReleaseHandler.onPrimaryAction method, unchanged.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DragReleaseHandlerOkListener implements ActionListener {
    private final DragReleaseHandler owner;

    DragReleaseHandlerOkListener(DragReleaseHandler owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        DragReleaseHandler.onPrimaryAction(owner, event);
    }
}
