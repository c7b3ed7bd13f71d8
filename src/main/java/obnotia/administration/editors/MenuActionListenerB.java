package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuActionListenerB implements ActionListener {
    private final ImagePropertiesDialog3 owner;

    MenuActionListenerB(ImagePropertiesDialog3 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ImagePropertiesDialog3.dispatchSelectBorderColor(owner, event);
    }
}
