package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse presses to the owning <code>InputFieldDialog2</code>.
 */
class InputFieldDialog2OkMouseListener extends MouseAdapter {
    /** Receiver of the events. */
    private final InputFieldDialog2 target;

    /**
     * Creates a new listener associated with the given dialog.
     * 
     * @param src
     *            the dialog that receives the events
     */
    InputFieldDialog2OkMouseListener(final InputFieldDialog2 src) {
        target = src;
    }

    /**
     * Passes the press event on to the <code>InputFieldDialog2</code>.
     * 
     * @param evt
     *            the press event
     */
    public void mousePressed(MouseEvent evt) {
        InputFieldDialog2.forwardFocusOk(target, evt);
    }
}
