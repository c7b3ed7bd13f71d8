/*
 * Sends every action event to the static SpellCheckDialog.handleClose, together with the dialog
 * fixed at construction.
 */
package obnotia.administration.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SpellCheckDialogCloseButtonListener implements ActionListener {
    private final SpellCheckDialog dialog;

    SpellCheckDialogCloseButtonListener(SpellCheckDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        SpellCheckDialog.handleClose(dialog, e);
    }
}
