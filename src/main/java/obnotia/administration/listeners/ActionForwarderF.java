package obnotia.administration.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderF implements ActionListener {
    private final SpellCheckDialog dialog;

    ActionForwarderF(SpellCheckDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        SpellCheckDialog.handleAddToDictionary(dialog, e);
    }
}
