/*
 * Relays every change event it receives, with the FindReplaceDialog given at construction, to the
 * static FindReplaceDialog.backwardStateChanged method.
 */
package obnotia.administration.dialogs;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class BackwardChangeListener implements ChangeListener {
    private final FindReplaceDialog dialog;

    BackwardChangeListener(FindReplaceDialog dialog) {
        this.dialog = dialog;
    }

    public void stateChanged(ChangeEvent evt) {
        FindReplaceDialog.backwardStateChanged(dialog, evt);
    }
}
