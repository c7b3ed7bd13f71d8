package obnotia.administration.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderG implements ActionListener {
    private final SpellCheckDialog dialog;

    ActionForwarderG(SpellCheckDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.actionPerformedG(e);
    }
}
