/*
 * Relays every action event it receives, with the FindReplaceDialog given at construction, to the
 * static FindReplaceDialog.replaceFieldAction method.
 */
package obnotia.administration.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReplaceFieldListener implements ActionListener {
    private final FindReplaceDialog dialog;

    ReplaceFieldListener(FindReplaceDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        FindReplaceDialog.replaceFieldAction(dialog, evt);
    }
}
