/*
 * Routes mouse press, release and exit events to CharacterPickerDialog's static dispatch methods,
 * passing each one the dialog given at construction along with the event.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ButtonMouseAdapter
extends MouseAdapter {
    /**
     * Dialog passed unchanged to all three dispatchers.
     */
    private final CharacterPickerDialog owner;

    ButtonMouseAdapter(CharacterPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        CharacterPickerDialog.dispatchMousePressed(this.owner, event);
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        CharacterPickerDialog.dispatchMouseReleased(this.owner, event);
    }

    @Override
    public void mouseExited(MouseEvent event) {
        CharacterPickerDialog.dispatchMouseExited(this.owner, event);
    }
}
