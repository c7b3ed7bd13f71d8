/*
 * Action listener that hands each action event, with its InputFieldDialog, to
 * InputFieldDialog.relayCancel; it keeps no other state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputFieldCancelListener implements ActionListener {
    private final InputFieldDialog owner;

    InputFieldCancelListener(InputFieldDialog owner) {
        this.owner = owner;
    }

    /**
     * Runs once for each action event the component fires.
     */
    public void actionPerformed(ActionEvent e) {
        InputFieldDialog.relayCancel(owner, e);
    }
}
