/*
 * Passes each cancel action event, together with the input element dialog given at construction,
 * to that dialog's static relayCancel method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputElementCancelListener implements ActionListener {
    private final InputElementDialog owner;
    InputElementCancelListener(InputElementDialog d) { this.owner = d; }
    public void actionPerformed(ActionEvent e) { InputElementDialog.relayCancel(owner, e); }
}
