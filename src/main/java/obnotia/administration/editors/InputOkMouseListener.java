/*
 * Watches mouse input for an InputElementDialog and forwards two kinds of event to separate static
 * relays on the dialog: a press goes to relayFocusOkButton, a click to relayOkMouseClicked.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class InputOkMouseListener
extends MouseAdapter {
    private final InputElementDialog owner;

    InputOkMouseListener(InputElementDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        InputElementDialog.relayFocusOkButton(this.owner, event);
    }

    /**
     * AWT reports a click after the press and release on the same spot, so on one click both
     * relays run, the press relay first.
     */
    @Override
    public void mouseClicked(MouseEvent event) {
        InputElementDialog.relayOkMouseClicked(this.owner, event);
    }
}
