/*
 * Forwards mouse presses to ImagePropertiesDialog.dispatchMouseEvent together with the owning
 * dialog; MouseAdapter's empty defaults ignore releases, clicks and motion.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ImagePropertiesDialogOkMouseListener
extends MouseAdapter {
    private final ImagePropertiesDialog owner;

    ImagePropertiesDialogOkMouseListener(ImagePropertiesDialog owner) {
        this.owner = owner;
    }

    /**
     * Reacts on press, not on click, so the dialog hears of it as soon as the button goes down.
     */
    @Override
    public void mousePressed(MouseEvent event) {
        ImagePropertiesDialog.dispatchMouseEvent(this.owner, event);
    }
}
