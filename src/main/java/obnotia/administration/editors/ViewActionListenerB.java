package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewActionListenerB implements ActionListener {
    private final TextAreaDialog owner;

    ViewActionListenerB(TextAreaDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        TextAreaDialog.forwardConfirm(owner, event);
    }
}
