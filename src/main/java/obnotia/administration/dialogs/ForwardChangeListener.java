/*
 * Relays every change event it receives, with the FindReplaceDialog given at construction, to the
 * static FindReplaceDialog.forwardStateChanged method.
 */
package obnotia.administration.dialogs;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ForwardChangeListener implements ChangeListener {
    private final FindReplaceDialog dialog;

    ForwardChangeListener(FindReplaceDialog dialog) {
        this.dialog = dialog;
    }

    public void stateChanged(ChangeEvent evt) {
        FindReplaceDialog.forwardStateChanged(dialog, evt);
    }
}
