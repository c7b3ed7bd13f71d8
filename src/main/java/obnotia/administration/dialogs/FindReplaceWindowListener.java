/*
 * Relays the window-closing event, with its FindReplaceDialog, to FindReplaceDialog.windowClosing;
 * other window events keep WindowAdapter's empty handlers.
 */
package obnotia.administration.dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FindReplaceWindowListener extends WindowAdapter {
    private final FindReplaceDialog dialog;

    FindReplaceWindowListener(FindReplaceDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent evt) {
        FindReplaceDialog.windowClosing(dialog, evt);
    }
}
