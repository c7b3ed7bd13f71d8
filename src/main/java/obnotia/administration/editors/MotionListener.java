package obnotia.administration.editors;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Forwards "move" and "drag" events to the owning <code>EditorPanel</code>.
 */
class MotionListener extends MouseMotionAdapter {
    /** Enclosing panel. */
    private final EditorPanel target;

    /**
     * Creates a new <code>MotionListener</code> for the given panel.
     * 
     * @param src
     *            the <code>EditorPanel</code> that receives the events
     */
    MotionListener(final EditorPanel src) {
        target = src;
    }

    /**
     * Passes mouse movements on to the panel.
     * 
     * @param evt
     *            the <code>MouseEvent</code> derived from mouse movement
     */
    public void mouseMoved(MouseEvent evt) {
        EditorPanel.handleMouseMoved(target, evt);
    }

    /**
     * Passes mouse dragging on to the panel.
     * 
     * @param evt
     *            the <code>MouseEvent</code> derived from mouse dragging
     */
    public void mouseDragged(MouseEvent evt) {
        EditorPanel.handleMouseDragged(target, evt);
    }
}
