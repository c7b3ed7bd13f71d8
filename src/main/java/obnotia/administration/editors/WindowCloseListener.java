package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window closing events to the owning <code>LinkDialog</code>.
 */
class WindowCloseListener extends WindowAdapter {
    /** Listened dialog. */
    private final LinkDialog target;

    /**
     * Attach this window adapter to the given <code>LinkDialog</code>.
     * 
     * @param dialog
     *            the <code>LinkDialog</code> to trace
     */
    WindowCloseListener(LinkDialog dialog) {
        target = dialog;
    }

    /**
     * Called when the user asks for the dialog to be closed.
     * 
     * @param evt
     *            the event which has been intercepted
     */
    public void windowClosing(WindowEvent evt) {
        LinkDialog.handleWindowClosing(target, evt);
    }
}
