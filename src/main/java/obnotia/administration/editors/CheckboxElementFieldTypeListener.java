/*
 * Passes each field type action event, together with the checkbox element dialog given at
 * construction, to that dialog's static relayFieldTypeChanged method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckboxElementFieldTypeListener implements ActionListener {
    private final CheckboxElementDialog owner;
    CheckboxElementFieldTypeListener(CheckboxElementDialog d) { this.owner = d; }
    public void actionPerformed(ActionEvent e) { CheckboxElementDialog.relayFieldTypeChanged(owner, e); }
}
