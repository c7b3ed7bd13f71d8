/*
 * Sends each action event, with its SelectEditorDialog, to the dialog's static dispatchAccept,
 * which carries out the acceptance.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonActionListener implements ActionListener {
    private final SelectEditorDialog owner;

    OkButtonActionListener(SelectEditorDialog owner) {
        this.owner = owner;
    }

    /**
     * Holds no state beyond its owner, so repeated events are each forwarded.
     */
    public void actionPerformed(ActionEvent e) {
        SelectEditorDialog.dispatchAccept(owner, e);
    }
}
