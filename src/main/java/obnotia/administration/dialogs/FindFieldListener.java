/*
 * Relays every action event it receives, with the FindReplaceDialog given at construction, to the
 * static FindReplaceDialog.findFieldAction method.
 */
package obnotia.administration.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindFieldListener implements ActionListener {
    private final FindReplaceDialog dialog;

    FindFieldListener(FindReplaceDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        FindReplaceDialog.findFieldAction(dialog, evt);
    }
}
