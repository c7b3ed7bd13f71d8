/*
 * Hands each action event to the static TablePropertiesDialog.dispatchSelectBackgroundColor, along
 * with the owner dialog given at construction, leaving the handling to it.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TablePropertiesDialogSelectBackgroundColorListener implements ActionListener {
    private final TablePropertiesDialog owner;

    TablePropertiesDialogSelectBackgroundColorListener(TablePropertiesDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        TablePropertiesDialog.dispatchSelectBackgroundColor(owner, event);
    }
}
