/*
 * Relays every action event it receives, with the FindReplaceDialog given at construction, to the
 * static FindReplaceDialog.noOpAction method.
 */
package obnotia.administration.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackwardButtonListener implements ActionListener {
    private final FindReplaceDialog dialog;

    BackwardButtonListener(FindReplaceDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        FindReplaceDialog.noOpAction(dialog, evt);
    }
}
