/*
 * Relays each action event to the static TablePropertiesDialog.dispatchCancel, together with the
 * owner dialog that was fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TablePropertiesDialogCancelListener implements ActionListener {
    private final TablePropertiesDialog owner;

    TablePropertiesDialogCancelListener(TablePropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        TablePropertiesDialog.dispatchCancel(owner, event);
    }
}
