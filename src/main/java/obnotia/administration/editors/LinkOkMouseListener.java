/*
 * Forwards mouse presses to HyperlinkDialog.dispatchFocusOkButton with the owning dialog; other
 * mouse events keep MouseAdapter's empty defaults.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LinkOkMouseListener
extends MouseAdapter {
    private final HyperlinkDialog owner;

    LinkOkMouseListener(HyperlinkDialog owner) {
        this.owner = owner;
    }

    /**
     * Acts on press, before any click event is delivered.
     */
    @Override
    public void mousePressed(MouseEvent event) {
        HyperlinkDialog.dispatchFocusOkButton(this.owner, event);
    }
}
