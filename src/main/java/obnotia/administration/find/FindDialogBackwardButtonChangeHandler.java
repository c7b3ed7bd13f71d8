/*
 * Passes every ChangeEvent it receives straight to the owning FindDialog's onBackwardChanged, so
 * all reaction logic stays inside the dialog.
 */
package obnotia.administration.find;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FindDialogBackwardButtonChangeHandler implements ChangeListener {
    
    FindDialogBackwardButtonChangeHandler(FindDialog owner) {
        this.owner = owner;
    }
    
    public void stateChanged(ChangeEvent event) {
        owner.onBackwardChanged(event);
    }
    
    /**
     * Set once by the constructor and used for every event.
     */
    private final FindDialog owner;
}
