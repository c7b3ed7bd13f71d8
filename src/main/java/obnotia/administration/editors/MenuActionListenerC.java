package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuActionListenerC implements ActionListener {
    private final TablePropertiesDialog owner;

    MenuActionListenerC(TablePropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        TablePropertiesDialog.dispatchBorderWidthAction(owner, event);
    }
}
