package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuActionListenerD implements ActionListener {
    private final TablePropertiesDialog owner;

    MenuActionListenerD(TablePropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        TablePropertiesDialog.dispatchClearBorderColor(owner, event);
    }
}
