/*
 * Forwards each Swing change event to the onStateChanged method of the EquationEditorFrame given
 * at construction.
 */
package obnotia.math.equationeditor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FrameChangeRelay implements ChangeListener {
    private final EquationEditorFrame frame;

    FrameChangeRelay(EquationEditorFrame frame) {
        this.frame = frame;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        frame.onStateChanged(e);
    }
}
