/*
 * Passes every ChangeEvent it receives to the owning FindDialog's onForwardChanged, so the
 * reaction logic stays inside the dialog.
 */
package obnotia.administration.find;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FindDialogForwardButtonChangeHandler implements ChangeListener {
    
    FindDialogForwardButtonChangeHandler(FindDialog owner) {
        this.owner = owner;
    }
    
    public void stateChanged(ChangeEvent event) {
        owner.onForwardChanged(event);
    }
    
    private final FindDialog owner;
}
