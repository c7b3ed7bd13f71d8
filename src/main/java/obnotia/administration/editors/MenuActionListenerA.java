package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuActionListenerA implements ActionListener {
    private final ImagePropertiesDialog3 owner;

    MenuActionListenerA(ImagePropertiesDialog3 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ImagePropertiesDialog3.dispatchClearBackgroundColor(owner, event);
    }
}
