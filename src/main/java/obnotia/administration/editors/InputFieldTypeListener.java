/*
 * Sends each action event, with its InputFieldDialog, to relayFieldTypeChanged, so the dialog can
 * respond when the field type changes.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputFieldTypeListener implements ActionListener {
    private final InputFieldDialog owner;

    InputFieldTypeListener(InputFieldDialog owner) {
        this.owner = owner;
    }

    /**
     * The event is passed unchanged, so the dialog can read its source or command.
     */
    public void actionPerformed(ActionEvent e) {
        InputFieldDialog.relayFieldTypeChanged(owner, e);
    }
}
