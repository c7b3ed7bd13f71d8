/*
 * Hands each ActionEvent to the owning FindDialog's onFieldAction, so the dialog reacts to that
 * action in one place.
 */
package obnotia.administration.find;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindDialogFindFieldHandler implements ActionListener {
    
    FindDialogFindFieldHandler(FindDialog owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent event) {
        owner.onFieldAction(event);
    }
    
    private final FindDialog owner;
}
