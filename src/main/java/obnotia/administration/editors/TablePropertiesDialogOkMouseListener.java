/*
 * Relays presses and releases to two separate static TablePropertiesDialog handlers, passing each
 * the owner dialog fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TablePropertiesDialogOkMouseListener
extends MouseAdapter {
    private final TablePropertiesDialog owner;

    TablePropertiesDialogOkMouseListener(TablePropertiesDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        TablePropertiesDialog.dispatchFocusOkButton(this.owner, event);
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        // Overriding mouseReleased sends releases to the dialog; without it they would fall to
        // MouseAdapter's empty default.
        TablePropertiesDialog.dispatchOkMouseNoop(this.owner, event);
    }
}
