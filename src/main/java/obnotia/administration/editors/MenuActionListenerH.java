package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuActionListenerH implements ActionListener {
    private final ImagePropertiesDialog3 owner;

    MenuActionListenerH(ImagePropertiesDialog3 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ImagePropertiesDialog3.dispatchCancel(owner, event);
    }
}
