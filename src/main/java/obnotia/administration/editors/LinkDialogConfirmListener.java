/*
 * Passes each confirm action event, together with the link dialog given at construction, to that
 * dialog's static handleConfirm method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LinkDialogConfirmListener implements ActionListener {
    private final LinkDialog owner;
    LinkDialogConfirmListener(LinkDialog d) { this.owner = d; }
    public void actionPerformed(ActionEvent e) { LinkDialog.handleConfirm(owner, e); }
}
