/*
 * Hands every action event to the static TablePropertiesDialog.dispatchClearBackgroundColor, along
 * with the owner dialog passed in at construction, leaving all handling to it.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TablePropertiesDialogClearBackgroundColorListener implements ActionListener {
    private final TablePropertiesDialog owner;

    TablePropertiesDialogClearBackgroundColorListener(TablePropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        TablePropertiesDialog.dispatchClearBackgroundColor(owner, event);
    }
}
