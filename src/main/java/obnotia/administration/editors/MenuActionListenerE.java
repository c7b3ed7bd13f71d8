package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuActionListenerE implements ActionListener {
    private final TablePropertiesDialog owner;

    MenuActionListenerE(TablePropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        TablePropertiesDialog.dispatchBrowseBackgroundPicture(owner, event);
    }
}
