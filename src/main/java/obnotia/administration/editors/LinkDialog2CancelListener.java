/*
 * Forwards each action event, with the LinkDialog2 passed to its constructor, to the static
 * LinkDialog2.forwardCancel; the dialog reference is its only state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LinkDialog2CancelListener
implements ActionListener {
    private final LinkDialog2 dialog;

    LinkDialog2CancelListener(LinkDialog2 linkDialog2) {
        this.dialog = linkDialog2;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        LinkDialog2.forwardCancel(this.dialog, actionEvent);
    }
}
