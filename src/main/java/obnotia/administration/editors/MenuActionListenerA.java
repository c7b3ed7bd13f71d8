package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuActionListenerA implements ActionListener {
    private final TablePropertiesDialog owner;

    MenuActionListenerA(TablePropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        TablePropertiesDialog.dispatchClearBackgroundColor(owner, event);
    }
}
