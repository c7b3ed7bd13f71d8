/*
 * Relays every action event to the static TextAreaDialog.forwardConfirm, along with the owner
 * dialog given at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextAreaDialogOkListener implements ActionListener {
    private final TextAreaDialog owner;

    TextAreaDialogOkListener(TextAreaDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        TextAreaDialog.forwardConfirm(owner, event);
    }
}
