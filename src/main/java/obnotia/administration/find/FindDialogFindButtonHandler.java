/*
 * Hands each ActionEvent to the owning FindDialog's onFindAction and keeps no state beyond that
 * dialog reference.
 */
package obnotia.administration.find;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindDialogFindButtonHandler implements ActionListener {
    
    FindDialogFindButtonHandler(FindDialog owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent event) {
        owner.onFindAction(event);
    }
    
    private final FindDialog owner;
}
