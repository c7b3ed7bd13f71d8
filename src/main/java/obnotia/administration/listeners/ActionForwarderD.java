package obnotia.administration.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderD implements ActionListener {
    private final SpellCheckDialog dialog;

    ActionForwarderD(SpellCheckDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        SpellCheckDialog.handleChangeAll(dialog, e);
    }
}
