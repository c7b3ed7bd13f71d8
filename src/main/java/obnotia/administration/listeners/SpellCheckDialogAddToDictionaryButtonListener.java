/*
 * Hands each action event to the static SpellCheckDialog.handleAddToDictionary, along with the
 * dialog given at construction, leaving all handling to it.
 */
package obnotia.administration.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SpellCheckDialogAddToDictionaryButtonListener implements ActionListener {
    private final SpellCheckDialog dialog;

    SpellCheckDialogAddToDictionaryButtonListener(SpellCheckDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        SpellCheckDialog.handleAddToDictionary(dialog, e);
    }
}
