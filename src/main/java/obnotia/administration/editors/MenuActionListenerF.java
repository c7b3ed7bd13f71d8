package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuActionListenerF implements ActionListener {
    private final ImagePropertiesDialog3 owner;

    MenuActionListenerF(ImagePropertiesDialog3 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ImagePropertiesDialog3.dispatchSelectBackgroundColor(owner, event);
    }
}
