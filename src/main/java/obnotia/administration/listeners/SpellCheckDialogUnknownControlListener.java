/*
 * Unlike its siblings, it calls the instance method actionPerformedG directly on the dialog fixed
 * at construction, passing each event unchanged.
 */
package obnotia.administration.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SpellCheckDialogUnknownControlListener implements ActionListener {
    private final SpellCheckDialog dialog;

    SpellCheckDialogUnknownControlListener(SpellCheckDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.actionPerformedG(e);
    }
}
