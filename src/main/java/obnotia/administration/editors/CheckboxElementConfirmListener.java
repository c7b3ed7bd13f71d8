/*
 * Passes each confirm action event, together with the checkbox element dialog given at
 * construction, to that dialog's static relayConfirm method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckboxElementConfirmListener implements ActionListener {
    private final CheckboxElementDialog owner;
    CheckboxElementConfirmListener(CheckboxElementDialog d) { this.owner = d; }
    public void actionPerformed(ActionEvent e) { CheckboxElementDialog.relayConfirm(owner, e); }
}
