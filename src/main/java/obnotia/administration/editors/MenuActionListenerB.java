package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuActionListenerB implements ActionListener {
    private final TablePropertiesDialog owner;

    MenuActionListenerB(TablePropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        TablePropertiesDialog.dispatchSelectBorderColor(owner, event);
    }
}
