/*
 * Forwards each action event to the static TablePropertiesDialog.dispatchClearBorderColor,
 * together with the owner dialog that was fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TablePropertiesDialogClearBorderColorListener implements ActionListener {
    private final TablePropertiesDialog owner;

    TablePropertiesDialogClearBorderColorListener(TablePropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        TablePropertiesDialog.dispatchClearBorderColor(owner, event);
    }
}
