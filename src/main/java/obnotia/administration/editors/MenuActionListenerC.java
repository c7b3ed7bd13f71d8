package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuActionListenerC implements ActionListener {
    private final ImagePropertiesDialog3 owner;

    MenuActionListenerC(ImagePropertiesDialog3 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ImagePropertiesDialog3.dispatchBorderWidthAction(owner, event);
    }
}
