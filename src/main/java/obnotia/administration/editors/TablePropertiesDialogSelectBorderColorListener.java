/*
 * Forwards every action event to the static TablePropertiesDialog.dispatchSelectBorderColor,
 * together with the owner dialog fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TablePropertiesDialogSelectBorderColorListener implements ActionListener {
    private final TablePropertiesDialog owner;

    TablePropertiesDialogSelectBorderColorListener(TablePropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        TablePropertiesDialog.dispatchSelectBorderColor(owner, event);
    }
}
