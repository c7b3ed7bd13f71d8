/*
 * Relays every action event to the static SpellCheckDialog.handleIgnore, together with the dialog
 * fixed at construction.
 */
package obnotia.administration.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SpellCheckDialogIgnoreButtonListener implements ActionListener {
    private final SpellCheckDialog dialog;

    SpellCheckDialogIgnoreButtonListener(SpellCheckDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        SpellCheckDialog.handleIgnore(dialog, e);
    }
}
