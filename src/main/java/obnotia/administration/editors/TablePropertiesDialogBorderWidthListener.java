/*
 * Sends each action event from its control to the static
 * TablePropertiesDialog.dispatchBorderWidthAction, together with the owner dialog fixed at
 * construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TablePropertiesDialogBorderWidthListener implements ActionListener {
    private final TablePropertiesDialog owner;

    TablePropertiesDialogBorderWidthListener(TablePropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        TablePropertiesDialog.dispatchBorderWidthAction(owner, event);
    }
}
