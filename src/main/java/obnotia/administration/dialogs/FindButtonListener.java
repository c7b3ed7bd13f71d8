/*
 * Relays every action event it receives, with the FindReplaceDialog given at construction, to the
 * static FindReplaceDialog.findAction method.
 */
package obnotia.administration.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindButtonListener implements ActionListener {
    private final FindReplaceDialog dialog;

    FindButtonListener(FindReplaceDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        FindReplaceDialog.findAction(dialog, evt);
    }
}
