/*
 * Sends every action event it receives, along with its InputFieldDialog2, to the dialog's static
 * forwardCancel, where the cancel handling lives.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputFieldDialog2CancelListener
        implements ActionListener {

    private final InputFieldDialog2 dialog;

    /**
     * The dialog is stored under the field name dialog and kept for the listener's whole life.
     */
    InputFieldDialog2CancelListener(InputFieldDialog2 owner) {
        this.dialog = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        InputFieldDialog2.forwardCancel(this.dialog, event);
    }
}
