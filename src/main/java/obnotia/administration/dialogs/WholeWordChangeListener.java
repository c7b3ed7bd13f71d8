/*
 * Relays every change event it receives, with the FindReplaceDialog given at construction, to the
 * static FindReplaceDialog.wholeWordStateChanged method.
 */
package obnotia.administration.dialogs;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class WholeWordChangeListener implements ChangeListener {
    private final FindReplaceDialog dialog;

    WholeWordChangeListener(FindReplaceDialog dialog) {
        this.dialog = dialog;
    }

    public void stateChanged(ChangeEvent evt) {
        FindReplaceDialog.wholeWordStateChanged(dialog, evt);
    }
}
