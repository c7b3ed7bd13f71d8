package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuActionListenerG implements ActionListener {
    private final ImagePropertiesDialog3 owner;

    MenuActionListenerG(ImagePropertiesDialog3 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ImagePropertiesDialog3.dispatchOk(owner, event);
    }
}
