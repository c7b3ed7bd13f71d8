package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SplitterMouseAdapter
extends MouseAdapter {
    private final ImagePropertiesDialog3 owner;

    SplitterMouseAdapter(ImagePropertiesDialog3 owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        ImagePropertiesDialog3.dispatchFocusOkButton(this.owner, event);
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        ImagePropertiesDialog3.dispatchOkMouseNoop(this.owner, event);
    }
}
