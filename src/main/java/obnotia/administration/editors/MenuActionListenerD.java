package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuActionListenerD implements ActionListener {
    private final ImagePropertiesDialog3 owner;

    MenuActionListenerD(ImagePropertiesDialog3 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ImagePropertiesDialog3.dispatchClearBorderColor(owner, event);
    }
}
