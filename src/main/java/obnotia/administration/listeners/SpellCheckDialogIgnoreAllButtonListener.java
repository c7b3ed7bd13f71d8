/*
 * Forwards each action event to the static SpellCheckDialog.handleIgnoreAll, along with the dialog
 * given at construction.
 */
package obnotia.administration.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SpellCheckDialogIgnoreAllButtonListener implements ActionListener {
    private final SpellCheckDialog dialog;

    SpellCheckDialogIgnoreAllButtonListener(SpellCheckDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        SpellCheckDialog.handleIgnoreAll(dialog, e);
    }
}
