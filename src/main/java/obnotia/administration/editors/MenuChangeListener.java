package obnotia.administration.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class MenuChangeListener implements ChangeListener {
    private final ImagePropertiesDialog3 owner;

    MenuChangeListener(ImagePropertiesDialog3 owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent e) {
        ImagePropertiesDialog3.dispatchBackgroundToggle(owner, e);
    }
}
