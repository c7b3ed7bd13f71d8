package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuActionListenerE implements ActionListener {
    private final ImagePropertiesDialog3 owner;

    MenuActionListenerE(ImagePropertiesDialog3 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ImagePropertiesDialog3.dispatchBrowseBackgroundPicture(owner, event);
    }
}
