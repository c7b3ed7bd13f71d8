package obnotia.administration.editors;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Forwards mouse movement and dragging events to the owning
 * <code>CharacterPickerDialog</code>.
 */
class DragListener extends MouseMotionAdapter {
    /** Dialog that receives the events. */
    private final CharacterPickerDialog target;

    /**
     * Instantiates a new listener tied to the given <code>dialog</code>.
     * 
     * @param dialog
     *            the dialog to be attached to the listener
     */
    DragListener(CharacterPickerDialog dialog) {
        target = dialog;
    }

    /**
     * Passes mouse movements on to the <code>dialog</code>.
     * 
     * @param evt
     *            the event that is fired
     */
    public void mouseMoved(MouseEvent evt) {
        CharacterPickerDialog.forwardMouseMoved(target, evt);
    }

    /**
     * Passes mouse dragging on to the <code>dialog</code>.
     * 
     * @param evt
     *            the event that is fired
     */
    public void mouseDragged(MouseEvent evt) {
        CharacterPickerDialog.dispatchMousePressed(target, evt);
    }
}
