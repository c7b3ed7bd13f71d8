/*
 * Relays each mouse press, with its CheckboxElementDialog, to
 * CheckboxElementDialog.relayFocusOkButton; other mouse events keep MouseAdapter's empty handlers.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CheckboxOkMouseListener
extends MouseAdapter {
    private final CheckboxElementDialog owner;

    CheckboxOkMouseListener(CheckboxElementDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        CheckboxElementDialog.relayFocusOkButton(this.owner, event);
    }
}
