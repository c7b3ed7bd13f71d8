/*
 * Forwards each action event to the static TextAreaDialog.forwardCancel, together with the owner
 * dialog fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextAreaDialogCancelListener implements ActionListener {
    private final TextAreaDialog owner;

    TextAreaDialogCancelListener(TextAreaDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        TextAreaDialog.forwardCancel(owner, event);
    }
}
