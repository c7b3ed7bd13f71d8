package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse presses to the owning <code>TextAreaDialog</code>.
 */
class TextAreaDialogOkMouseListener extends MouseAdapter {
    /** The dialog that handles the presses. */
    private final TextAreaDialog target;

    /**
     * Creates a new <code>TextAreaDialogOkMouseListener</code> instance.
     * 
     * @param clickSrc
     *            the <code>TextAreaDialog</code> that receives the events
     */
    TextAreaDialogOkMouseListener(final TextAreaDialog clickSrc) {
        target = clickSrc;
    }

    /**
     * Passes the press event on to the <code>TextAreaDialog</code>.
     * 
     * @param evt
     *            the <code>MouseEvent</code> that has been triggered
     */
    public void mousePressed(MouseEvent evt) {
        TextAreaDialog.forwardFocusOk(target, evt);
    }
}
