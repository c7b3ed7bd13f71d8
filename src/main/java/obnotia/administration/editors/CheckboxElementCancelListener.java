/*
 * Passes each cancel action event, together with the checkbox element dialog given at
 * construction, to that dialog's static relayCancel method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckboxElementCancelListener implements ActionListener {
    private final CheckboxElementDialog owner;
    CheckboxElementCancelListener(CheckboxElementDialog d) { this.owner = d; }
    public void actionPerformed(ActionEvent e) { CheckboxElementDialog.relayCancel(owner, e); }
}
