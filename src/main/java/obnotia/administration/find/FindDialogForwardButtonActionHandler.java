/*
 * Hands each ActionEvent to the owning FindDialog's onIdleAction, so the dialog and not this class
 * decides what that action does.
 */
package obnotia.administration.find;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindDialogForwardButtonActionHandler implements ActionListener {
    
    FindDialogForwardButtonActionHandler(FindDialog owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent event) {
        owner.onIdleAction(event);
    }
    
    private final FindDialog owner;
}
