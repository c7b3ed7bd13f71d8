/*
 * Forwards mouse presses to InputFieldDialog.relayFocusOkButton with the owning dialog; clicks,
 * releases and motion keep MouseAdapter's empty defaults.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class InputFieldDialogOkMouseListener
extends MouseAdapter {
    private final InputFieldDialog owner;

    InputFieldDialogOkMouseListener(InputFieldDialog owner) {
        this.owner = owner;
    }

    /**
     * Fires as soon as the button goes down, before any click event would.
     */
    @Override
    public void mousePressed(MouseEvent event) {
        InputFieldDialog.relayFocusOkButton(this.owner, event);
    }
}
