/*
 * Passes every ActionEvent it receives to the owning FindDialog's onCancelAction, so the dialog
 * alone decides what cancelling does.
 */
package obnotia.administration.find;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindDialogCancelButtonHandler implements ActionListener {
    
    FindDialogCancelButtonHandler(FindDialog owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent event) {
        owner.onCancelAction(event);
    }
    
    /**
     * Set once by the constructor.
     */
    private final FindDialog owner;
}
