/*
 * Relays each action event to the static SpellCheckDialog.handleChange, along with the dialog
 * given at construction.
 */
package obnotia.administration.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SpellCheckDialogChangeButtonListener implements ActionListener {
    private final SpellCheckDialog dialog;

    SpellCheckDialogChangeButtonListener(SpellCheckDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        SpellCheckDialog.handleChange(dialog, e);
    }
}
