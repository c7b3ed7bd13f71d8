/*
 * Passes each confirm action event, together with the input element dialog given at construction,
 * to that dialog's static relayConfirm method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputElementConfirmListener implements ActionListener {
    private final InputElementDialog owner;
    InputElementConfirmListener(InputElementDialog d) { this.owner = d; }
    public void actionPerformed(ActionEvent e) { InputElementDialog.relayConfirm(owner, e); }
}
