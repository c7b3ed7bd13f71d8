/*
 * Relays every change event it receives, with the FindReplaceDialog given at construction, to the
 * static FindReplaceDialog.caseSensitiveStateChanged method.
 */
package obnotia.administration.dialogs;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CaseSensitiveChangeListener implements ChangeListener {
    private final FindReplaceDialog dialog;

    CaseSensitiveChangeListener(FindReplaceDialog dialog) {
        this.dialog = dialog;
    }

    public void stateChanged(ChangeEvent evt) {
        FindReplaceDialog.caseSensitiveStateChanged(dialog, evt);
    }
}
