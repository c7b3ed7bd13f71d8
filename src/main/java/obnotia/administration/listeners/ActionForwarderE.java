package obnotia.administration.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderE implements ActionListener {
    private final SpellCheckDialog dialog;

    ActionForwarderE(SpellCheckDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        SpellCheckDialog.handleClose(dialog, e);
    }
}
