package obnotia.administration.editors;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Forwards "move" and "drag" events to the owning <code>HTMLEditor</code>.
 */
class MotionListener extends MouseMotionAdapter {
    /** Enclosing panel. */
    private final HTMLEditor target;

    /**
     * Creates a new <code>MotionListener</code> for the given panel.
     * 
     * @param src
     *            the <code>HTMLEditor</code> that receives the events
     */
    MotionListener(final HTMLEditor src) {
        target = src;
    }

    /**
     * Passes mouse movements on to the panel.
     * 
     * @param evt
     *            the <code>MouseEvent</code> derived from mouse movement
     */
    public void mouseMoved(MouseEvent evt) {
        HTMLEditor.handleMouseMoved(target, evt);
    }

    /**
     * Passes mouse dragging on to the panel.
     * 
     * @param evt
     *            the <code>MouseEvent</code> derived from mouse dragging
     */
    public void mouseDragged(MouseEvent evt) {
        HTMLEditor.handleMouseDragged(target, evt);
    }
}
