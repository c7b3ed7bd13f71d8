/*
 * Passes every caret event, together with the dialog it was built for, to SpellCheckDialog's
 * static handleCaretUpdate.
 */
package obnotia.administration.listeners;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

class CaretForwarder implements CaretListener {
    private final SpellCheckDialog dialog;

    CaretForwarder(SpellCheckDialog dialog) {
        this.dialog = dialog;
    }

    public void caretUpdate(CaretEvent e) {
        SpellCheckDialog.handleCaretUpdate(dialog, e);
    }
}
