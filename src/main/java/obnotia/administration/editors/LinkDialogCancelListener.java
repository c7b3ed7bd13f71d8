/*
 * Passes each cancel action event, together with the link dialog given at construction, to that
 * dialog's static handleCancel method.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LinkDialogCancelListener implements ActionListener {
    private final LinkDialog owner;
    LinkDialogCancelListener(LinkDialog d) { this.owner = d; }
    public void actionPerformed(ActionEvent e) { LinkDialog.handleCancel(owner, e); }
}
