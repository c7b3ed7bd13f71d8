/*
 * Action listener that hands each action event, with its InputFieldDialog, to
 * InputFieldDialog.relayConfirm; it keeps no state of its own.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputFieldOkListener implements ActionListener {
    private final InputFieldDialog owner;

    InputFieldOkListener(InputFieldDialog owner) {
        this.owner = owner;
    }

    /**
     * Runs once for each action event from its source.
     */
    public void actionPerformed(ActionEvent e) {
        InputFieldDialog.relayConfirm(owner, e);
    }
}
