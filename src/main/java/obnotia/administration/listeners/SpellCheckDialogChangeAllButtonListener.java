/*
 * Forwards every action event to the static SpellCheckDialog.handleChangeAll, together with the
 * dialog fixed at construction.
 */
package obnotia.administration.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SpellCheckDialogChangeAllButtonListener implements ActionListener {
    private final SpellCheckDialog dialog;

    SpellCheckDialogChangeAllButtonListener(SpellCheckDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        SpellCheckDialog.handleChangeAll(dialog, e);
    }
}
