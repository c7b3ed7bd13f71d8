package obnotia.administration.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderC implements ActionListener {
    private final SpellCheckDialog dialog;

    ActionForwarderC(SpellCheckDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        SpellCheckDialog.handleChange(dialog, e);
    }
}
