/*
 * Passes each field type action event, together with the input element dialog given at
 * construction, to the static relayFieldTypeChanged method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputElementFieldTypeListener implements ActionListener {
    private final InputElementDialog owner;
    InputElementFieldTypeListener(InputElementDialog d) { this.owner = d; }
    public void actionPerformed(ActionEvent e) { InputElementDialog.relayFieldTypeChanged(owner, e); }
}
