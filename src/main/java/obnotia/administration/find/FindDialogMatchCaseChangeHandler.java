/*
 * Passes every ChangeEvent it receives to the owning FindDialog's onMatchCaseChanged, so the
 * dialog alone handles the change.
 */
package obnotia.administration.find;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FindDialogMatchCaseChangeHandler implements ChangeListener {
    
    FindDialogMatchCaseChangeHandler(FindDialog owner) {
        this.owner = owner;
    }
    
    public void stateChanged(ChangeEvent event) {
        owner.onMatchCaseChanged(event);
    }
    
    private final FindDialog owner;
}
