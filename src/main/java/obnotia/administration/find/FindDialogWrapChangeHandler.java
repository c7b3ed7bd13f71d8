/*
 * Passes every ChangeEvent it receives to the owning FindDialog's onWrapChanged, so the handling
 * stays in the dialog.
 */
package obnotia.administration.find;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FindDialogWrapChangeHandler implements ChangeListener {
    
    FindDialogWrapChangeHandler(FindDialog owner) {
        this.owner = owner;
    }
    
    public void stateChanged(ChangeEvent event) {
        owner.onWrapChanged(event);
    }
    
    private final FindDialog owner;
}
