/*
 * Relays every action event it receives, with the FindReplaceDialog given at construction, to the
 * static FindReplaceDialog.replaceAllAction method.
 */
package obnotia.administration.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReplaceAllButtonListener implements ActionListener {
    private final FindReplaceDialog dialog;

    ReplaceAllButtonListener(FindReplaceDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        FindReplaceDialog.replaceAllAction(dialog, evt);
    }
}
