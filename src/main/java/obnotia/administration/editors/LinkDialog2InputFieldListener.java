/*
 * Sends each action event from LinkDialog2's input field, together with the dialog, to
 * LinkDialog2.forwardInputEntered, which handles the entered input.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LinkDialog2InputFieldListener
implements ActionListener {
    private final LinkDialog2 dialog;

    /**
     * The given dialog stays the listener's only target.
     */
    LinkDialog2InputFieldListener(LinkDialog2 linkDialog2) {
        this.dialog = linkDialog2;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        LinkDialog2.forwardInputEntered(this.dialog, actionEvent);
    }
}
