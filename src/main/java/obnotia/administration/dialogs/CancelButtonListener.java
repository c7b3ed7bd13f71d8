/*
 * Relays every action event it receives, with the FindReplaceDialog given at construction, to the
 * static FindReplaceDialog.cancelAction method.
 */
package obnotia.administration.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {
    private final FindReplaceDialog dialog;

    CancelButtonListener(FindReplaceDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        FindReplaceDialog.cancelAction(dialog, evt);
    }
}
