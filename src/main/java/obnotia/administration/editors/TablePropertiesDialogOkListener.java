/*
 * Sends each action event to the static TablePropertiesDialog.dispatchOk, passing along the owner
 * dialog given at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TablePropertiesDialogOkListener implements ActionListener {
    private final TablePropertiesDialog owner;

    TablePropertiesDialogOkListener(TablePropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        TablePropertiesDialog.dispatchOk(owner, event);
    }
}
